/*
 * Plays a live card's stream in a PikiVideoView, with callers driving it through play, stop,
 * pause, resume and volume calls. onViewCreated repeats the card, layout and thumbnail setup and
 * wires the player callbacks. mPlayFlag links the two sides: videoViewPlay sets it and loads the
 * URL, and the prepared callback starts playback only while it is still set, so a stop issued
 * during preparation keeps the video from starting. mVolumn holds the volume so that a player
 * prepared later picks it up.
 */
package ralbezo.newpiki.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.bus.RxEvent;
import ralbezo.newpiki.utils.bus.RxEventBus;
import ralbezo.newpiki.view.player.PikiVideoView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class LiveContentFragmentV14 extends LiveContentCommonFragment {

    private static final String TAG = LiveContentFragmentV14.class.getSimpleName();

    @BindView(R.id.pikiVideoView) PikiVideoView mVideoView;

    /**
     * Player handed over by the prepared callback; null until preparation finishes and again after
     * videoViewStop, and while it is null volume changes are only stored.
     */
    MediaPlayer mMediaPlayer;

    boolean mPlayFlag = false;

    /**
     * Time of the last end-of-stream report; because it starts at zero, the first completion
     * reports right away.
     */
    long mRefreshTime;

    float mVolumn = 1.0f;

    private static final String KEY_LIVE_DATA = "key_live_data";

    public static LiveContentFragmentV14 newInstance(Card data) {
        LiveContentFragmentV14 fragment = new LiveContentFragmentV14();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIVE_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentCard = (Card) getArguments().getSerializable(KEY_LIVE_DATA);
        resizeLayout();

        int reqWidth = mContentCard.getWidth();
        int reqHeight = mContentCard.getHeight();
        if (reqWidth <= 0 || reqHeight <= 0) {
            reqWidth = mDeviceWidth;
            reqHeight = mDeviceHeight;
        }

        Glide.with(getActivity())
                .load(ImageBaseService.getInstance().getFullImageUrl(mContentCard.getVideoThumbnailUrl()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(reqWidth, reqHeight)
                .into(mVideoPreviewImg);

        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoDimension(mContentCard.getWidth(), mContentCard.getHeight());
        mVideoView.setScalableType(ScalableType.CENTER_CROP);

        mVideoView.setOnPreparedListener(player -> {
            if(mPlayFlag) {
                hideVideoLoading();
                mMediaPlayer = player;
                mMediaPlayer.setVolume(mVolumn, mVolumn);
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(player -> {
            // Restarts from the beginning, so the stream loops after each completion.
            mVideoView.seekTo(0);
            mVideoView.start();
            // Report the end of the stream at most once every 30 seconds, and only for clips longer than 5 seconds.
            long current = System.currentTimeMillis();
            // Both checks use whole seconds: 30999 ms elapsed gives 30 and does not report, so at
            // least 31 whole seconds must pass, and the duration check needs 6000 ms or more.
            if((current - mRefreshTime)/1000 > 30) {
                mRefreshTime = current;
                if(mVideoView.getDuration()/1000 > 5) {
                    RxEventBus.getInstance().send(new RxEvent("hls_ended_event"));
                }
            }
        });

        mVideoView.setOnErrorListener((player, what, extra) -> {
            if(isAvailable()) {
                hideVideoLoading();
                // When the network is down, the network event is posted and the error counts as
                // handled by returning true; other errors, or a fragment that is no longer
                // available, return false.
                if(!NetworkUtil.isNetworkAvailable(getActivity())) {
                    RxEventBus.getInstance().send(new RxEvent("network_disable_event"));
                    return true;
                }
            }
            return false;
        });
    }

    public void videoViewPlay() {
        mPlayFlag = true;
        if (mVideoView != null) {
            showVideoLoading();
            // Setting the URI starts preparation; playback begins in the prepared callback, which
            // also hides the loading animation.
            mVideoView.setVideoURI(Uri.parse(mContentCard.getUrl()));
        }
    }

    public void videoViewStop() {
        mPlayFlag = false;
        // Dropping the player means a later setVideoVolumn only records the value until the next
        // prepare.
        mMediaPlayer = null;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void videoViewPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void videoViewResume() {
        if (mVideoView != null) {
            // With no play started, resuming loads the stream from scratch and shows the loading
            // animation.
            if (mPlayFlag) {
                mVideoView.resume();
            } else {
                videoViewPlay();
            }
        }
    }

    public void setVideoVolumn(float volumn) {
        this.mVolumn = volumn;
        if(mMediaPlayer != null) {
            mMediaPlayer.setVolume(mVolumn, mVolumn);
        }
    }

    public void initVideoViewCoordinate() {
        // Moves the video view back to the parent's top-left corner.
        mVideoView.setX(.0f);
        mVideoView.setY(.0f);
    }
}
