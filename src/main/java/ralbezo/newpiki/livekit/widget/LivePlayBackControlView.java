/*
 * Playback info bar for a channel. loadLiveInfo stores the channel and fills the title and creator
 * labels. A tap anywhere on the bar reports onOpenClicked, and the close button reports
 * onCloseClicked, through an optional listener.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.Channel;

public class LivePlayBackControlView extends FrameLayout {
    private Channel mChannel;
    private AppCompatTextView tvLiveTitle, tvCreatorName;
    private AppCompatImageButton btnClose;
    private OnPlayBackListener onPlayBackListener;

    public LivePlayBackControlView(@NonNull Context context) {
        this(context, null);
    }

    public LivePlayBackControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayBackControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public interface OnPlayBackListener {
        void onOpenClicked();
        void onCloseClicked();
    }

    public void setOnPlayBackListener(OnPlayBackListener listener) {
        this.onPlayBackListener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onCloseButtonClick(View view) {
        if (onPlayBackListener != null)
            onPlayBackListener.onCloseClicked();
    }

    private void onOpenButtonClick(View view) {
        if (onPlayBackListener != null)
            onPlayBackListener.onOpenClicked();
    }

    private void init() {
        // With a root given, inflate attaches the layout to this view and returns the root, so v
        // is this control itself and its click listener covers the whole bar.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.lq_view_live_playback_control_view, this);

        tvLiveTitle = v.findViewById(R.id.lq_tv_live_title);
        tvCreatorName = v.findViewById(R.id.lq_tv_creator_name);
        btnClose = v.findViewById(R.id.lq_btn_close);

        // The close button handles its own taps, so they report onCloseClicked without also
        // reaching the bar's open listener.
        btnClose.setOnClickListener(this::onCloseButtonClick);
        v.setOnClickListener(this::onOpenButtonClick);
    }

    public Channel getChannel() {
        return mChannel;
    }

    /**
     * An empty name or user name leaves that label's current text unchanged, but the channel is
     * stored either way and returned by getChannel.
     */
    public void loadLiveInfo(@NonNull Channel channel) {
        mChannel = channel;
        if (!TextUtils.isEmpty(channel.getName()))
            tvLiveTitle.setText(channel.getName());
        if (!TextUtils.isEmpty(channel.getUserName()))
            tvCreatorName.setText(channel.getUserName());
    }
}
