/*
 * Shows a list of content cards, each with a thumbnail and title, and fades every card except the
 * one whose id equals the id passed to the constructor. onCreateViewHolder inflates a card, and
 * CardViewHolder sizes it from MainApplication.screenWidth against a 720-pixel design width.
 * onBindViewHolder loads the thumbnail with Glide while a progress bar is shown, then sets the
 * title and forwards taps to the optional OnItemClickLitener with that card's Contents.
 */
package ralbezo.newpiki.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;

public class PikitoonCardAdapter extends RecyclerView.Adapter<PikitoonCardAdapter.CardViewHolder> {

    private Context context;

    /**
     * Marks the card rendered at full opacity; the constructor unboxes an Integer here, so passing
     * null throws NullPointerException.
     */
    private int currentContentsId = 0;

    /**
     * Used as given and never null-checked, so a null list fails in getItemCount.
     */
    private List<Contents> contentsList;

    public PikitoonCardAdapter(Context context, List<Contents> contentsList, Integer contentsId) {
        this.context = context;
        this.contentsList = contentsList;
        this.currentContentsId = contentsId;
    }

    @Override
    public int getItemCount() {
        return contentsList.size();
    }

    @Override
    public void onBindViewHolder(final CardViewHolder viewHolder, int i) {
        final Contents contents = contentsList.get(i);

        // 지금보는것과 같은것만 활성화.
        float alphaValue = 0.5f;
        // The id is unboxed, so a Contents with a null id throws here; matching cards get alpha
        // 1.0, all others 0.5.
        if (contents.getContentsId().intValue() == currentContentsId) {
            alphaValue = 1.0f;
        }
        ViewHelper.setAlpha(viewHolder.itemView, alphaValue);

        String imgUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
        viewHolder.progress.setVisibility(View.VISIBLE);
        // The placeholder shows while loading, and the same image stands in for a null URL or a
        // failed load; both listener methods hide the progress bar and return false so Glide still
        // sets the result on the ImageView.
        Glide.with(this.context).load(imgUrl).placeholder(R.drawable.image_empty_bg)
                .fallback(R.drawable.image_empty_bg)
                .error(R.drawable.image_empty_bg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {

                        viewHolder.progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(viewHolder.thumbnail);
        viewHolder.title.setText(contents.getTitle());

        // The listener is read at bind time, so setting it later only reaches cards bound
        // afterward.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(contents);
                }
            });
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root leaves the view without layout params, which is why
        // CardViewHolder creates fresh RecyclerView.LayoutParams.
        View view = View.inflate(viewGroup.getContext(), R.layout.pikitoon_card_thumbnail, null);
        CardViewHolder cardViewHolder = new CardViewHolder(view);
        // On API levels below 11 these holders are excluded from recycling, so each card keeps its
        // own view.
        if (Build.VERSION.SDK_INT < 11)
        {
            cardViewHolder.setIsRecyclable(false);
        }
        return cardViewHolder;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView title;
        private ProgressBar progress;

        public CardViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            title = (TextView) view.findViewById(R.id.title);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each size is a value for a 720-pixel-wide screen scaled by screenWidth / 720; at
            // 1080 pixels this 18 becomes 27.
            params.leftMargin = (int) (MainApplication.screenWidth * 18 / 720f);
            params.rightMargin = (int)(MainApplication.screenWidth*18/720f);
            params.topMargin = (int)(MainApplication.screenWidth*28/720f);
            params.bottomMargin = (int)(MainApplication.screenWidth*32/720f);
            view.setLayoutParams(params);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            // At a 1080-pixel screen the thumbnail is 237 by 144 pixels, and the title below gets
            // the same 237 width.
            lp.width = (int)(MainApplication.screenWidth*158/720f);
            lp.height = (int)(MainApplication.screenWidth*96/720f);
            thumbnail.setLayoutParams(lp);

            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) title.getLayoutParams();
            llp.width = (int)(MainApplication.screenWidth*158/720f);
            llp.topMargin = (int)(MainApplication.screenWidth*12/720f);
            title.setLayoutParams(llp);
            // The size is given in raw pixels, so it scales with screen width rather than with the
            // font scale setting; at 1080 pixels it is 30 px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (MainApplication.screenWidth*20/720f));
            title.setMaxLines(2);
            title.setLineSpacing((MainApplication.screenWidth*8/720f), 1);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(Contents contents);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
