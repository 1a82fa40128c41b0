/*
 * Binds SprintInfo into featured grid cards with a rounded card, a thumbnail loaded from LiveKit's
 * full image URL, a type badge, a status badge, the next-up time, the title and the editor name.
 * Status 1 counts as on air. Any other status shows the next-up badge, the time text and the mark.
 */
package ralbezo.newpiki.livekit.adapter;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class LiveGridAdapter extends BaseQuickAdapter<SprintInfo, BaseViewHolder> {
    public LiveGridAdapter() {
        super(R.layout.lq_item_live_featured_view);
    }

    @Override
    public void convert(BaseViewHolder helper, SprintInfo item) {
        CardView cardView = helper.getView(R.id.lq_cv_featured);
        // The 10dp corner radius is converted to pixels for the device density and set again on
        // every bind.
        cardView.setRadius(ScreenUtils.dp2PxInt(mContext, 10.0F));
        SimpleDraweeView liveThumbnailView = helper.getView(R.id.lq_iv_live_thumbnail);
        liveThumbnailView.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getThumbnail()));

        // Video is the default badge, and only the strings "COMMERCE" and "AUDIO" select another
        // one, so any other type string keeps the video badge.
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


        // Status 1 shows the on-air badge, and every other value shows the next-up badge.
        helper.setImageResource(R.id.lq_iv_live_status, item.getStatus() == 1 ? R.drawable.lq_ic_badge_on_air_01 : R.drawable.lq_ic_badge_next_up);
        helper.setImageResource(R.id.lq_iv_live_type, typeDrawable);
        // The next-up text and the mark appear only when the item is not on air.
        helper.setVisible(R.id.lq_tv_next_up, item.getStatus() != 1);
        helper.setVisible(R.id.lq_iv_mark, item.getStatus() != 1);
        // The time text is filled in even when it is hidden, so the row is ready if the status
        // changes on a later bind.
        helper.setText(R.id.lq_tv_next_up, CommonUtils.covertNextUpTime(item.getNextUpTime()));
        helper.setText(R.id.lq_tv_live_title, item.getTitle());
        helper.setText(R.id.lq_tv_creator_name, item.getEditorName());
    }
}
