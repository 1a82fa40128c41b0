/*
 * Binds SprintInfo into channel list rows with a thumbnail, on-air or next-up labels, a type
 * badge, the editor name, the title and a subscribe button. The button is hidden on rows owned by
 * the user whose id is in myUid, its image shows whether the item is followed, and taps go to
 * OnSubcribeClickListener with the row's item. Status 1 counts as on air and decides which labels
 * show and how the type badge is offset.
 */
package ralbezo.newpiki.livekit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class LiveListAdapter extends BaseQuickAdapter<SprintInfo, BaseViewHolder> {


    /**
     * Id of the current user, compared with each item's owner id; while it is null, the subscribe
     * button's visibility is left as the recycled view last had it.
     */
    private Integer myUid;
    public LiveListAdapter() {
        super(R.layout.lq_item_channel_normal);
    }

    public void setMyUid(Integer myUid) {
        this.myUid = myUid;
    }

    @Override
    public void convert(BaseViewHolder helper, SprintInfo item) {
        SimpleDraweeView imageView = helper.getView(R.id.lq_live_thumbnail);
        AppCompatImageButton appCompatImageButton = helper.getView(R.id.btn_subcribe);
        // INVISIBLE rather than GONE, so the button keeps its space on rows owned by the current
        // user.
        if (myUid != null)
            appCompatImageButton.setVisibility(myUid.equals(item.getBoUserId()) ? View.INVISIBLE : View.VISIBLE);
        appCompatImageButton.setImageResource(item.isFollowed()
                ? R.drawable.lq_live_notification_allow
                : R.drawable.lq_live_notification);
        // The listener is set again on every bind so that it captures the item now shown in this
        // recycled row.
        appCompatImageButton.setOnClickListener(v -> onSubscribeClick(item, v));
        // An empty or null thumbnail uses resource 0 instead of building an image URL.
        if (!TextUtils.isEmpty(item.getThumbnail()))
            imageView.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getThumbnail()));
        else
            imageView.setActualImageResource(0);
        // In BaseViewHolder.setGone, true makes the view VISIBLE and false makes it GONE, so
        // on-air rows show both on-air views and hide the next-up text.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.lq_live_on_air_mark, true);
            helper.setGone(R.id.lq_tv_on_air, true);
            helper.setGone(R.id.lq_tv_next_up, false);
        } else {
            helper.setGone(R.id.lq_live_on_air_mark, false);
            helper.setGone(R.id.lq_tv_on_air, false);
            helper.setGone(R.id.lq_tv_next_up, true);
            // The next-up time is formatted only for rows that are not on air, because only they
            // show it.
            helper.setText(R.id.lq_tv_next_up, CommonUtils.covertNextUpTime(item.getNextUpTime()));
        }
        AppCompatImageView liveTypeView = helper.getView(R.id.lq_iv_live_type);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveTypeView.getLayoutParams();
        // On-air rows get no margin, and other rows get 4dp on the badge's right and top; for
        // example, at density 2.0 that is 8px.
        int margin = item.getStatus() == 1 ? 0 : ScreenUtils.dp2PxInt(mContext, 4.0F);
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        // The params are changed and applied again on every bind, because recycled rows keep the
        // previous row's margins otherwise.
        liveTypeView.setLayoutParams(layoutParams);
        // Same rule as the grid: "COMMERCE" and "AUDIO" change the badge, and any other type
        // string keeps video.
        int typeDrawable = R.drawable.lq_ic_badge_video;
        if (item != null) {
            switch (item.getSprintType()) {
                case "COMMERCE":
                    typeDrawable = R.drawable.lq_ic_badge_commerce;
                    break;

                case "AUDIO":
                    typeDrawable = R.drawable.lq_ic_badge_voice;
                    break;
            }
        }
        helper.setImageResource(R.id.lq_iv_live_type, typeDrawable);
        LiveKit.getInstance().getUserInfo();
        helper.setText(R.id.lq_live_user, item.getEditorName());
        helper.setText(R.id.lq_live_title, item.getTitle());

    }

    private void onSubscribeClick(SprintInfo item, View v) {
        if (onSubcribeClickListener != null)
            onSubcribeClickListener.click(item);
    }

    /**
     * Receives the SprintInfo of the row whose subscribe button was tapped.
     */
    public interface OnSubcribeClickListener {
        void click(SprintInfo item);
    }
    private OnSubcribeClickListener onSubcribeClickListener;
    public void setOnSubcribeClickListener(OnSubcribeClickListener onSubcribeClickListener) {
        this.onSubcribeClickListener = onSubcribeClickListener;
    }
}
