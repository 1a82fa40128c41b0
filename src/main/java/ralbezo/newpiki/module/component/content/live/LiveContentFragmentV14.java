/*
 * Plays a live card's stream in a PikiVideoView driven by MediaPlayer callbacks. videoViewPlay
 * sets mPlayFlag, shows loading and sets the URI; the prepared callback then hides loading, keeps
 * the MediaPlayer, applies the stored volume and starts playback, but only while mPlayFlag is set.
 * Completion loops the video and may post a bus event at most once per 30 seconds, and errors hide
 * loading and report a lost network. videoViewStop clears the flag and the player, so a late
 * prepare does not start playback.
 */
package ralbezo.newpiki.module.component.content.live;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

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

    private final static String TAG = LiveContentFragmentV14.class.getSimpleName();

    private static final String KEY_LIVE_DATA = "key_live_data";
    /**
     * Set only when a prepare arrives with mPlayFlag true; later volume changes reach playback
     * through it.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Starts at 0, so the first completion always passes the 30-second check.
     */
    public long mRefreshTime;
    public boolean mPlayFlag = false;
    /**
     * Kept so a volume set before prepare is applied when playback starts.
     */
    public float mVolumn = 1f;

    @BindView(R.id.pikiVideoView)
    public PikiVideoView mVideoView;

    public void initVideoViewCoordinate() {
        mVideoView.setX(0);
        mVideoView.setY(0);
    }

    public static LiveContentFragmentV14 newInstance(Card card) {

        LiveContentFragmentV14 liveContentFragmentV14 = new LiveContentFragmentV14();

        Bundle args = new Bundle();
        args.putSerializable(KEY_LIVE_DATA, card);
        liveContentFragmentV14.setArguments(args);

        return liveContentFragmentV14;
    }

    private void onVideoPrepared(MediaPlayer mp) {
        if (mPlayFlag) {
            hideVideoLoading();
            mMediaPlayer = mp;
            mMediaPlayer.setVolume(mVolumn, mVolumn);
            mVideoView.start();
        }
    }

    private void onVideoCompletion(MediaPlayer mp) {
        // 반복 재생을 위해 영상이 끝나면 다시 처음으로 되돌려준다.
        mVideoView.seekTo(0);
        mVideoView.start();

        // 30초에 한번만 처리하도록 막아주기
        long time = System.currentTimeMillis();
        // Example: last mark at 100 s and completion at 125 s gives 25, skipped; at 131 s it gives
        // 31, which passes and moves the mark even if the duration test below fails.
        long subTime = (time - mRefreshTime) / 1000;
        if (subTime > 30) {
            mRefreshTime = time;

            // Only a video whose duration divided by 1000 exceeds 5 sends the event.
            if (mVideoView.getDuration() / 1000 > 5) {
                RxEventBus.getInstance().send(new RxEvent("hls_ended_event"));
            }
        }
    }

    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        // Returns true, marking the error handled, only when the fragment is usable and the
        // network is down; every other case returns false.
        if (isAvailable()) {
            hideVideoLoading();

            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                RxEventBus.getInstance().send(new RxEvent("network_disable_event"));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        mContentCard = (Card) bundle.getSerializable(KEY_LIVE_DATA);

        resizeLayout();

        int contentWidth = mContentCard.getWidth();
        int contentHeight = mContentCard.getHeight();

        if(contentWidth <= 0 || contentHeight <= 0) {
            contentWidth = mDeviceWidth;
            contentHeight = mDeviceHeight;
        }

        Glide.with(getActivity()).load(ImageBaseService.getInstance().getFullImageUrl(
                mContentCard.getVideoThumbnailUrl()))
                .transition(DrawableTransitionOptions.withCrossFade()).override(contentWidth, contentHeight).into(mVideoPreviewImg);

        mVideoView.setVisibility(View.VISIBLE);
        // Passes the card's raw size, not the fallback used for the thumbnail.
        mVideoView.setVideoDimension(mContentCard.getWidth(), mContentCard.getHeight());
        mVideoView.setScalableType(ScalableType.CENTER_CROP);

        mVideoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));

        mVideoView.setOnCompletionListener(mediaPlayer -> onVideoCompletion(mediaPlayer));

        mVideoView.setOnErrorListener((mediaPlayer, i, i1) -> onVideoError(mediaPlayer, i, i1));
    }

    public void videoViewPlay() {
        mPlayFlag = true;

        if (null != mVideoView) {
            showVideoLoading();
            // Nothing starts here; start is called from onVideoPrepared once the player is ready.
            mVideoView.setVideoURI(Uri.parse(mContentCard.getUrl()));
        }
    }

    public void setVideoVolumn(float volumn) {
        mVolumn = volumn;

        if(null != mMediaPlayer) {
            mMediaPlayer.setVolume(mVolumn, mVolumn);
        }
    }

    public void videoViewPause() {
        if (null != mVideoView) {
            mVideoView.pause();
        }
    }

    public void videoViewResume() {
        if (null != mVideoView) {
            // If play was never requested, or videoViewStop cleared the flag, this starts a fresh
            // play from the URI instead of resuming.
            if (mPlayFlag) {
                mVideoView.resume();
            } else {
                videoViewPlay();
            }
        }
    }

    public void videoViewStop() {
        mMediaPlayer = null;
        // Clearing the flag makes onVideoPrepared ignore a prepare that arrives after stopping.
        mPlayFlag = false;
        if (null != mVideoView) {
            mVideoView.pause();
        }
    }

}
