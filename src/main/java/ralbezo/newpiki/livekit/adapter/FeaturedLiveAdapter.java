/*
 * Binds the cards of the horizontal featured strip. Each card is sized to a fixed share of the
 * screen width and shows a thumbnail, an on-air or next-up badge, a type badge, the title and the
 * creator. Card taps go to the one listener set through setItemClickListener.
 */
package ralbezo.newpiki.livekit.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;

public class FeaturedLiveAdapter extends BaseMultiItemQuickAdapter<SprintInfo, BaseViewHolder> {
    public static final int TYPE_1 = 1;
    public OnItemClickListener onItemClickListener;

    public FeaturedLiveAdapter(@Nullable List<SprintInfo> data) {
        super(data);
        addItemType(TYPE_1, R.layout.lq_item_live_featured_view);
    }

    @Override
    public void convert(BaseViewHolder helper, SprintInfo item) {
        switch (helper.getItemViewType()) {
            case TYPE_1:
                // card width scales with the screen width (128 of 375)
                View clRoot = helper.getView(R.id.lq_cl_root);
                ViewGroup.LayoutParams layoutParams = clRoot.getLayoutParams();
                // Example: on a 1080px-wide screen, 1080 * 128 / 375.0 = 368.64, which is
                // truncated to 368px.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 128 / 375.0);
                clRoot.setLayoutParams(layoutParams);

                SimpleDraweeView live_thumbnail = helper.getView(R.id.lq_iv_live_thumbnail);
                live_thumbnail.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getThumbnail()));
                int liveTypeRes = R.drawable.lq_ic_badge_video;
                // This is a case-insensitive match; any other type keeps the video badge.
                if ("AUDIO".equalsIgnoreCase(item.getSprintType())){
                    liveTypeRes = R.drawable.lq_ic_badge_voice;
                }else if ("COMMERCE".equalsIgnoreCase(item.getSprintType())){
                    liveTypeRes = R.drawable.lq_ic_badge_commerce;
                }

                // Status 1 means on air; any other status shows the next-up badge.
                helper.setImageResource(R.id.lq_iv_live_status, item.getStatus() == 1 ? R.drawable.lq_ic_badge_on_air_01 : R.drawable.lq_ic_badge_next_up);
                helper.setImageResource(R.id.lq_iv_live_type, liveTypeRes);
                // setVisible uses INVISIBLE, so the hidden time and mark still take up their
                // space, and the time text is set either way.
                helper.setVisible(R.id.lq_tv_next_up, item.getStatus() != 1);
                helper.setVisible(R.id.lq_iv_mark, item.getStatus() != 1);
                helper.setText(R.id.lq_tv_next_up, CommonUtils.covertNextUpTime(item.getNextUpTime()));
                helper.setText(R.id.lq_tv_live_title, item.getTitle());
                helper.setText(R.id.lq_tv_creator_name, item.getEditorName());
                break;
            default:
                break;
        }
        // The listener is set outside the switch, so every row reports its tap whatever its type.
        helper.itemView.setOnClickListener((v) -> {
            dispatchItemClick(item, v);
        });
    }

    /**
     * Does nothing until a listener has been set.
     */
    private void dispatchItemClick(SprintInfo item, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.click(item);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void click(SprintInfo item);
    }
}
