/*
 * Shows a horizontally snapping list of comment cards over a background view, with a bottom
 * toolbar whose comment and draw buttons open the write and draw screens. The view fields must be
 * set before initializeViews runs. That method wires the toolbars and the card list and then
 * creates the presenter. The card list gives its first and last cards wide outer offsets. The
 * first scroll-state change fades a dim overlay out and then removes it.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;
import ralbezo.newpiki.module.common.widget.LinearSnapHelper;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Utils;

public class CommentContentActivity extends BaseRxAppCompatActivity implements CommentContentContract.View {

    public static final String TAG = CommentContentActivity.class.getSimpleName();

    public SimpleDraweeView mBackgroundView;
    public View mDimView;
    public RecyclerView mRecyclerView;
    public ImageButton mInfoButton;
    public ImageButton mCommentButton;
    public View mBottomToolBar;
    public ImageButton mDrawButton;
    public ImageButton mShareButton;
    public ImageButton mLikeButton;
    public TextView mLikeCountView;
    public TextView mShareCountView;
    public TextView mViewCountView;

    public Contents mContent;
    public CommentContentContract.Presenter mPresenter;


    // Event Handler methods
    private void openCommentWrite(Void unused) {
        // Starts CommentWriteActivity_ with no extras. The Void argument is the click event from
        // RxView.
        CommentWriteActivity_.
                intent(CommentContentActivity.this).
                start();
    }

    private void openCommentDraw(Void unused) {
        CommentDrawActivity_.
                intent(CommentContentActivity.this).
                start();
    }


    /**
     * mBottomToolBar, mCommentButton, mDrawButton, mRecyclerView and mDimView are dereferenced in
     * these steps, so all of them must be assigned before this call.
     */
    public void initializeViews() {
        initTopToolBar();
        initBottomToolBar();
        initCommentCards();
        mPresenter = new CommentContentPresenter();
    }

    private void initTopToolBar() {
    }

    /**
     * Without a navigation bar the margin is left untouched.
     */
    private void adjustBottomToolBarMargin() {
        boolean hasNavigationBar = DisplayUtil.hasNavigationBar(this);
        if(!hasNavigationBar) {
            return;
        }

        // The cast requires the toolbar's parent to be a RelativeLayout. Setting the margin to the
        // navigation bar height lifts the toolbar above that bar, and requestLayout applies the
        // change.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomToolBar.getLayoutParams();
        lp.bottomMargin = (int) DisplayUtil.getNavigationBarHeight(CommentContentActivity.this);
        mBottomToolBar.requestLayout();
    }

    private void initBottomToolBar() {
        initBottomToolBarPosition();

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap opens one screen, not two.
        RxView.clicks(mCommentButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe( v-> openCommentWrite(v), Throwable::printStackTrace);

        RxView.clicks(mDrawButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe( v -> openCommentDraw(v), Throwable::printStackTrace);
    }

    private void initBottomToolBarPosition() {
        // The margin is adjusted only after the toolbar has been laid out once.
        Utils.runAfterLaidOutOnce(mBottomToolBar, () -> adjustBottomToolBarMargin());
    }

    private void initCommentCards() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new CommentCardAdapter());
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The 8dp gap is converted to pixels once, when the decoration is created.
            public final int DP8 = (int)DisplayUtil.dpToPx(CommentContentActivity.this, 8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if(parent.getChildAdapterPosition(view) == 0) {
                    // The first card gets half of the space left beside a 256dp width. For
                    // example, with a 1080px screen and 256dp equal to 768px, the offset is 312
                    // and the left inset is 156px, so a 256dp card sits centred.
                    int leftOffset = DisplayUtil.getDisPlayWidthPixel() - DisplayUtil.dpToPxInt(256);
                    outRect.left = leftOffset / 2;
                    outRect.right = DP8;
                } else if(parent.getChildAdapterPosition(view) == (mRecyclerView.getAdapter().getItemCount() - 1)) {
                    int rightOffset = DisplayUtil.getDisPlayWidthPixel() - DisplayUtil.dpToPxInt(256);
                    outRect.left = DP8;
                    outRect.right = rightOffset / 2;
                } else {
                    // Interior cards get 8dp on each side, so neighbours end up 16dp apart.
                    outRect.left = outRect.right = DP8;
                }
            }
        });

        // The snap helper settles the list on a card after a scroll or fling.
        new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // isPassed limits the fade to one run. This listener stays on the list, so only the
            // first scroll-state change ever starts it.
            public boolean isPassed = false;

            private void updateDimColor(ValueAnimator valueAnimator) {
                int color = (int)valueAnimator.getAnimatedValue();
                mDimView.setBackgroundColor(color);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(!isPassed) {
                    isPassed = true;
                    ValueAnimator valueA = new ValueAnimator();
                    // ArgbEvaluator blends each channel separately, so the overlay goes from a
                    // translucent black to fully transparent over 500 ms.
                    valueA.setIntValues(0x99000000, 0x00000000);
                    valueA.setEvaluator(new ArgbEvaluator());
                    valueA.setDuration(500);
                    valueA.addUpdateListener(a -> updateDimColor(a));
                    valueA.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once the fade ends, the overlay is set to GONE, so it takes no
                            // layout space and is no longer drawn.
                            mDimView.setVisibility(View.GONE);
                        }
                    });
                    valueA.start();
                }
            }
        });
    }


    // region Presenter interface
    // Interface to Activity from Presenter
    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void setCommentCards() {

    }

    @Override
    public void addCommentCards() {

    }
    // endregion


    public class CommentCardAdapter extends RecyclerView.Adapter<BindableViewHolder<Contents>> {

        public static final int VIEW_TYPE_COVER = 0;
        public static final int VIEW_TYPE_TEXT = 1;
        public static final int VIEW_TYPE_IMAGE = 2;
        public static final int VIEW_TYPE_EMPTY = 3;
        public static final int VIEW_TYPE_RELOAD = 999;

        /**
         * With the count of 10, position 0 is the cover and 9 is the reload card. Position 1 is
         * the empty card, and positions 2 through 8 are images.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0) {
                return VIEW_TYPE_COVER;
            } else if(position == getItemCount() - 1) {
                return VIEW_TYPE_RELOAD;
            }

            switch (position) {
                case 1:
                    return VIEW_TYPE_EMPTY;
                default:
                    return VIEW_TYPE_IMAGE;
            }
        }

        public Contents getPositionItem(int position) {
            // Each bind receives a new, empty Contents object.
            Contents contents = new Contents();

            return contents;
        }

        @Override
        public void onBindViewHolder(BindableViewHolder<Contents> holder, int position) {
            holder.bindData(getPositionItem(position), position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public BindableViewHolder<Contents> onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Each view type maps to its own layout and holder class.
            switch (viewType) {
                case VIEW_TYPE_COVER:
                    return new CommentCoverCardHolder(inflater.inflate(R.layout.view_comment_card_cover, parent, false));
                case VIEW_TYPE_TEXT:
                    return new CommentTextCardFragment(inflater.inflate(R.layout.view_comment_text, parent, false));
                case VIEW_TYPE_IMAGE:
                    return new CommentImageCardHolder(inflater.inflate(R.layout.view_comment_image, parent, false));
                case VIEW_TYPE_EMPTY :
                    return new CommentEmptyCardHolder(inflater.inflate(R.layout.view_comment_empty, parent, false));
                case VIEW_TYPE_RELOAD :
                    return new CommentReloadCardHolder(inflater.inflate(R.layout.view_comment_reload, parent, false));
                default:
                    // Any view type outside the listed constants ends here with an exception.
                    throw new IllegalStateException("comment card type must be one of 4 types. [cover, image, text, empty, overflow]");
            }
        }

        @Override
        public void onViewAttachedToWindow(BindableViewHolder holder) {
            // Attach and detach events are passed on to the holder, so a card can react when it
            // enters or leaves the window.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(BindableViewHolder holder) {
            holder.onDetached();
        }
    }

}
