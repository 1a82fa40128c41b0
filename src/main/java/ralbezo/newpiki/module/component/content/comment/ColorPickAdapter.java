/*
 * Shows one swatch per entry of the color array and tracks a single selected index.
 * onBindViewHolder sets each holder's initial state from mSelectedPosition. A holder subscribed to
 * the subject only sees values pushed after it subscribes, so later changes reach it live without
 * a rebind. Holders subscribe when bound and unsubscribe when recycled, so the subject only drives
 * holders that are in use.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;

/**
 * Adapter for a row of color swatches. Each click pushes a position through mSelectSubject, which
 * updates mSelectedPosition, the listener and every bound holder.
 */
public class ColorPickAdapter extends RecyclerView.Adapter<ColorPickAdapter.ColorViewHolder> {

    public Subject<Integer, Integer> mSelectSubject;
    public OnItemClickListener mOnItemClickListener;
    public int[] mColors;
    public int mSelectedPosition;


    public ColorPickAdapter(int[] colors) {
        mColors = colors;
        mSelectSubject = PublishSubject.create();
        // The adapter's own subscription is made in the constructor, before any holder exists, so
        // it receives every value pushed from then on.
        mSelectSubject.subscribe( (position)-> notifySelection(colors, position), Throwable::printStackTrace );
    }

    public ColorPickAdapter(int[] colors, @NonNull OnItemClickListener onItemClickListener) {
        this(colors);
        setOnItemClickListener(onItemClickListener);
    }

    private void notifySelection(int[] colors, Integer position) {
        mSelectedPosition = position;
        if (mOnItemClickListener != null) {
            // The listener gets the color value and its index. For example, position 2 of a
            // three-color array yields colors[2] and 2.
            mOnItemClickListener.onItemClick(colors[position], position);
        }
    }

    public class ColorViewHolder extends BindableViewHolder<Data> {

        @BindView(R.id.bg_color) public View bgView;
        @BindView(R.id.bg_selector) public ImageView selector;
        private Subscription mSelectorSubscription;

        public ColorViewHolder(View view, Subject<Integer, Integer> selectSubject) {
            super(view);
            ButterKnife.bind(this, view);
            // Clicks push the holder's adapter position. Every holder subscribes when it is bound
            // (subscribeSelector), so all shown holders react to the same value.
            view.setOnClickListener(v -> onViewClicked(selectSubject, v));
        }

        private void subscribeSelector() {
            // This guard stops a holder that is bound again without being recycled from adding a
            // second subscription. It also lets a recycled holder subscribe again.
            if (mSelectorSubscription == null || mSelectorSubscription.isUnsubscribed()) {
                mSelectorSubscription = mSelectSubject
                        .subscribe(this::updateSelector, Throwable::printStackTrace);
            }
        }

        private void unsubscribeSelector() {
            if (mSelectorSubscription != null) {
                mSelectorSubscription.unsubscribe();
            }
        }

        @Override
        public void bindData(Data data, int position) {
            bgView.setBackgroundColor(data.color);
            // The selected flag comes from Data, because the subject does not replay the last
            // selection to a newly subscribed holder.
            selector.setSelected(data.isSelected);
        }


        private void onViewClicked(Subject selectSubject, View view) {
            selectSubject.onNext(getAdapterPosition());
        }

        private void updateSelector(Integer position) {
            // Every subscribed holder compares the pushed value with its own adapter position.
            // Only the match shows as selected, and all the others clear.
            selector.setSelected(position == getAdapterPosition());
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_pickable, parent, false),
                mSelectSubject);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.bindData(new Data(mColors[position], mSelectedPosition == position), position);
        // Subscribing after bindData lets the next pushed position override the state just bound.
        holder.subscribeSelector();
    }

    @Override
    public void onViewRecycled(ColorViewHolder holder) {
        // Unsubscribing stops a pooled holder from reacting to selections while it shows no item.
        holder.unsubscribeSelector();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mColors.length;
    }

    public void initializeSelection() {
        // Pushing 0 selects the first color exactly as a click would: it sets mSelectedPosition,
        // calls the listener and updates bound holders. This needs a non-empty color array.
        mSelectSubject.onNext(0);
    }

    public interface OnItemClickListener {
        void onItemClick(int color, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class Data {
        public int color;
        public boolean isSelected;

        public Data(int color, boolean isSelected) {
            this.color = color;
            this.isSelected = isSelected;
        }
    }
}
