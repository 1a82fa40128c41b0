/*
 * Binds SprintVod items in two layouts chosen by getItemType(). TYPE_1 is a card showing a
 * thumbnail, type badge, duration, title and relative update time. TYPE_2 is a list row that
 * additionally shows either a waiting state or the viewer count, toggles a status label and
 * registers the more button as a child click target. Both types pick the badge from sprintType,
 * matching "AUDIO" and "COMMERCE" case-insensitively with video as the default. Both also convert
 * updateDate from UTC using the pattern "yyyy-MM-dd HH:mm:ss" before formatting it as relative
 * time.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.model.SprintVod;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.livekit.util.TimeUtils;
import ralbezo.newpiki.utils.DateUtils;

public class VodListAdapter extends BaseMultiItemQuickAdapter<SprintVod, BaseViewHolder> {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public LiveViewModel viewModel;

    public VodListAdapter(@Nullable List<SprintVod> data) {
        super(data);
        this.viewModel = new LiveViewModel(mContext);
        addItemType(TYPE_2, R.layout.item_sprint_vod_list);
        addItemType(TYPE_1, R.layout.item_sprint_vod);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SprintVod item) {

        switch (item.getItemType()) {
            case TYPE_1: {
                int resId = R.drawable.lq_ic_badge_video;
                // The constant is the receiver of equalsIgnoreCase, so a null sprintType falls
                // through to the video badge without throwing.
                if ("AUDIO".equalsIgnoreCase(item.sprintType)) {
                    resId = R.drawable.lq_ic_badge_voice;
                } else if ("COMMERCE".equalsIgnoreCase(item.sprintType)) {
                    resId = R.drawable.lq_ic_badge_commerce;
                }
                //// VOD ////
                SimpleDraweeView iv_cover = helper.getView(R.id.iv_cover);
                iv_cover.setImageURI(item.thumbnail);
                helper.setImageResource(R.id.iv_live_type, resId);
                helper.setText(R.id.tv_time, TimeUtils.formatTime(item.duration));
                helper.setText(R.id.tv_title, item.title);
                // "%s" only turns the relative-time result into a string.
                helper.setText(R.id.tv_status, String.format("%s",
                        DateUtils.getTimeAgo(TimeUtils.utc2LocalLong("yyyy-MM-dd HH:mm:ss", item.updateDate))));

                break;
            }
            case TYPE_2: {
                int resId = R.drawable.lq_ic_badge_video;
                if ("AUDIO".equalsIgnoreCase(item.sprintType)) {
                    resId = R.drawable.lq_ic_badge_voice;
                } else if ("COMMERCE".equalsIgnoreCase(item.sprintType)) {
                    resId = R.drawable.lq_ic_badge_commerce;
                }

                SimpleDraweeView iv_cover = helper.getView(R.id.iv_cover);
                AppCompatTextView tv_status = helper.getView(R.id.tv_status);
                iv_cover.setImageURI(item.thumbnail);
                helper.setImageResource(R.id.iv_live_type, resId);

                helper.setText(R.id.tv_time, TimeUtils.formatTime(item.duration));
                helper.setText(R.id.tv_title, item.title);
                // A processing value below 100 counts as still in progress: the row shows blue
                // waiting text and clears any viewer icon left from an earlier bind. At 100 or
                // above, it shows the viewer icon, then the viewer count and relative time joined
                // by a middle dot.
                if (item.vodProcessStatus < 100) {
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_29ACFB));
                    tv_status.setText(R.string.PIKI_VOD_WAITING);
                    tv_status.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_viewer_bebebe);
                    // Bounds must be set for setCompoundDrawables to draw the icon; here they use
                    // the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable, null, null, null);

                    tv_status.setText(String.format("%s · %s",
                            CommonUtils.formatNumber(item.viewerCount),
                            DateUtils.getTimeAgo(TimeUtils.utc2LocalLong("yyyy-MM-dd HH:mm:ss", item.updateDate))));

                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_9b9b9b));
                }
                // The label shows for any vodStatus other than "ACTV". Because the field is the
                // receiver of equals, vodStatus must not be null here.
                helper.setVisible(R.id.tv_vod_status, !item.vodStatus.equals("ACTV"));
                // Taps on the more button reach the adapter's child click listener, not this
                // method.
                helper.addOnClickListener(R.id.btn_moreVert);
                break;
            }

        }

    }
}
