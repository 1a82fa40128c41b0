/*
 * Binds SprintInfo rows for a longer list, with a thumbnail, a type badge, a styled caption and
 * the title. The caption joins a status word, the current user's name and the formatted next-up
 * time. The status word is "ON AIR" for status 1, "READY" when the start time lies ahead within
 * readySeconds, and empty otherwise. Rehearsal items get an icon next to the status word, and rows
 * whose start time has passed without going live are drawn at 60% opacity.
 */
package ralbezo.newpiki.livekit.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;

public class LiveMoreAdapter extends BaseQuickAdapter<SprintInfo, BaseViewHolder> {
    /**
     * Status value that means the sprint is live, also written as a literal 1 elsewhere in
     * convert.
     */
    public static final int IS_LIVE = 1;

    public LiveMoreAdapter(@Nullable List<SprintInfo> data) {
        super(R.layout.lq_adapter_more, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SprintInfo item) {
        SimpleDraweeView ivLiveView = helper.getView(R.id.ivLive);
        AppCompatTextView tvCreatorName = helper.getView(R.id.tv_creator_name);
        AppCompatTextView tvDesc = helper.getView(R.id.tv_desc);
        AppCompatImageView ivBadge = helper.getView(R.id.iv_badge);
        ivLiveView.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getThumbnail()));
        // "AUDIO" and "VIDEO" get their own badges, and every other type string gets the commerce
        // badge.
        if (item.getSprintType().equals("AUDIO")) {
            ivBadge.setImageResource(R.drawable.lq_badge_voice);
        } else if (item.getSprintType().equals("VIDEO")) {
            ivBadge.setImageResource(R.drawable.lq_badge_video);
        } else {
            ivBadge.setImageResource(R.drawable.lq_live_commerce);
        }
        // 0.设置资源图片
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.lq_ic_test);
        // 1.设置资源图片的宽和高
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
        StringBuilder spanS = new StringBuilder();
        boolean isReady = false;
        // Ready means the start time is still ahead but within readySeconds: with readySeconds 300
        // and a start two minutes away, 120000 ms is under 300000 ms.
        if (item.getNextUpTime() - Calendar.getInstance().getTimeInMillis() > 0 && item.getNextUpTime() - Calendar.getInstance().getTimeInMillis() < item.getReadySeconds() * 1000L)
            isReady = true;
        boolean isOver = false;
        // Over means there is a positive start time that has already passed while the item is not
        // live; a start time of zero or less never counts as over.
        if (item.getNextUpTime() > 0 && item.getNextUpTime() < Calendar.getInstance().getTimeInMillis() && item.getStatus() != IS_LIVE)
            isOver = true;
        boolean isNotReady = false;
        // Neither live nor ready, so no status word is prepended and none of the status styling
        // below is applied.
        if (item.getStatus() != 1 && !isReady)
            isNotReady = true;
        if (item.getStatus() == 1) {
            spanS.append("ON AIR");
        } else if (isReady) {
            spanS.append("READY");
        }
        String userName = LiveKit.getInstance().getUserInfo().getName();
        String nextUpTime = String.valueOf(CommonUtils.covertNextUpTime(item.getNextUpTime()));
        // For example "READY" + name + time; without a status word the caption starts directly
        // with the user name.
        spanS.append(userName + nextUpTime);
        SpannableString spannableString;
        // For rehearsals a space goes right after the status word (index 6 after "ON AIR", 5 after
        // "READY", otherwise at the start), and the image span draws over that one space.
        if (item.getRehearsal() == 1) {
            if (spanS.toString().contains("ON AIR")) {
                spannableString = new SpannableString(spanS.insert(6, " ").toString());
                spannableString.setSpan(imageSpan, 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (spanS.toString().contains("READY")) {
                spannableString = new SpannableString(spanS.insert(5, " ").toString());
                spannableString.setSpan(imageSpan, 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(spanS.insert(0, " ").toString());
                spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableString = new SpannableString(spanS.toString());
        }

        if (!isNotReady) {
            // The end index, 6 or 5, equals the length of "ON AIR" or "READY", so the colour, 16dp
            // size and bold cover just the status word, which still starts at 0 after the
            // rehearsal space is inserted.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD0B5C")), 0, item.getStatus() == 1 ? 6 : 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
            spannableString.setSpan(sizeSpan, 0, item.getStatus() == 1 ? 6 : 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getStatus() == 1 ? 6 : 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (item.getNextUpTime() > 0) {
            // The blue colour runs from the end of the user name to the end of the string, which
            // covers the formatted start time.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#29ACFB")), spannableString.length() - nextUpTime.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The alpha is set on both branches, because a recycled row would otherwise keep the
        // dimming from an earlier item.
        if (isOver) {
            tvCreatorName.setAlpha(0.6f);
            tvDesc.setAlpha(0.6f);
        } else {
            tvCreatorName.setAlpha(1f);
            tvDesc.setAlpha(1f);
        }

        tvCreatorName.setText(spannableString);
        tvDesc.setText(item.getTitle());
    }
}
