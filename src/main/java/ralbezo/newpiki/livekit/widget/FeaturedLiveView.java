/*
 * Renders one featured live channel card from a SprintInfo: its thumbnail, title, creator name,
 * and either an on-air badge or the next broadcast time. Only the three-argument constructor
 * inflates the layout and binds the data. The XML constructors leave the view empty and every view
 * field null.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.util.CommonUtils;

public class FeaturedLiveView extends RelativeLayout {

    private int index;
    private SprintInfo sprintInfo;
    private SimpleDraweeView thumbnail;
    private AppCompatImageView ivOnAir;
    private AppCompatTextView tvUserName;
    private AppCompatTextView tvNextTime;
    private AppCompatTextView tvDesc;

    public FeaturedLiveView(Context context) {
        super(context);
    }

    public FeaturedLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedLiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * sprintInfo must not be null, since loadingData dereferences it at once.
     */
    public FeaturedLiveView(Context context, int index, SprintInfo sprintInfo) {
        super(context);

        this.index = index;
        this.sprintInfo = sprintInfo;

        findViewById();
        loadingData();
    }

    /**
     * Despite its name, this sets the light background and inflates the card layout into this view
     * before looking up the child views.
     */
    private void findViewById() {

        setBackgroundColor(Color.parseColor("#FAFAFA"));

        // Passing this as the root attaches the layout and returns this, so the lookups below
        // search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lq_item_channel_featured, this);

        thumbnail = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
        ivOnAir = (AppCompatImageView) view.findViewById(R.id.lq_iv_on_air);

        tvUserName = (AppCompatTextView) view.findViewById(R.id.lq_live_user);
        tvNextTime = (AppCompatTextView) view.findViewById(R.id.lq_tv_next_up);

        tvDesc = (AppCompatTextView) view.findViewById(R.id.lq_tv_desc);
    }

    /**
     * Empty thumbnail, title or name fields leave the layout's defaults in place.
     */
    private void loadingData() {
        if(!TextUtils.isEmpty(sprintInfo.getThumbnail())) {
            thumbnail.setImageURI(LiveKit.getInstance().getFullImageUrl(sprintInfo.getThumbnail()));
        }

        if(!TextUtils.isEmpty(sprintInfo.getTitle())) {
            tvDesc.setText(sprintInfo.getTitle());
        }

        if(!TextUtils.isEmpty(sprintInfo.getEditorName())) {
            tvUserName.setText(sprintInfo.getEditorName());
        }

        // Any other status hides the on-air badge and shows the next-up time formatted by
        // CommonUtils.
        if(sprintInfo.getStatus() == 1) {        // 1 : LIVE
            tvNextTime.setVisibility(View.GONE);
            ivOnAir.setVisibility(View.VISIBLE);
        } else {
            tvNextTime.setVisibility(View.VISIBLE);
            ivOnAir.setVisibility(View.GONE);
            tvNextTime.setText(CommonUtils.covertNextUpTime(sprintInfo.getNextUpTime()));
        }
    }
}
