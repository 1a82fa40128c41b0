package ralbezo.newpiki.module.component.discover.detail;

import android.content.res.Configuration;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.util.ExoPlayerUtils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

/**
 * Video body page backed by the ExoPlayer renderer-based API. prepareAndPlay builds the track
 * renderers on an io thread; once they are ready, onRenderersReady stores them, attaches any
 * surface to the video renderer, prepares, seeks and starts playback. The surface arrives on its
 * own from the texture view listener, so both paths try to attach it, and whichever of renderers
 * or surface comes second does the work. mSurface and mTrackRenderers are volatile because
 * different callbacks read and write them. Completion and player errors reach the presenter only
 * while this page is the current one.
 */
public class BodyVideoExoPlayerFragment extends BodyVideoFragment implements MediaCodecVideoTrackRenderer.EventListener, ExoPlayer.Listener {

    public static final String TAG = BodyVideoExoPlayerFragment.class.getSimpleName();

    public ExoPlayer mExoPlayer;
    public volatile Surface mSurface;
    public volatile TrackRenderer[] mTrackRenderers;
    /**
     * Size and rotation come from onVideoSizeChanged and feed both fitting methods.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoDegree;

    private void centerInside() {
        mExoView.centerInside(mVideoWidth, mVideoHeight, mVideoDegree);
    }

    private void centerCrop() {
        // The pivot passed is half the surface height, its vertical center.
        mExoView.centerCrop(mVideoWidth, mVideoHeight, mExoView.getSurfaceHeight() / 2f, mVideoDegree);
    }

    private void onRenderersReady(long position, TrackRenderer[] renderers) {
        mTrackRenderers = renderers;

        // Without a player the renderers are still stored but nothing is prepared.
        if (mExoPlayer == null) return;

        if (mSurface != null) {
            // index 1 holds the video renderer
            ExoPlayerUtils.setSurface(mExoPlayer, mSurface, renderers[1]);
        }

        mExoPlayer.prepare(renderers);
        // Seeking right after prepare makes playback resume at the requested position instead of
        // the start.
        mExoPlayer.seekTo(position);
        play(true);
    }

    private void onPrepareFailed(Throwable e) {
        e.printStackTrace();

        // A failure on a page that is not in front is only printed.
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }

    @Override
    public int getBufferedPercent() {
        // Before a player exists this reports 0, as do the two getters below.
        return mExoPlayer == null ? 0 : mExoPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return mExoPlayer == null ? 0L : mExoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mExoPlayer == null ? 0L : mExoPlayer.getDuration();
    }

    @Override
    public void initExoView() {
        mExoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                mSurface = mExoView.getSurface();

                setSurfaceToExoPlayer(mSurface);
            }

            @Override
            public void onDestroyed() {
                mSurface = null;

                setSurfaceToExoPlayer(null);
            }

            private void setSurfaceToExoPlayer(Surface surface) {
                // Skipped when the page is not current or the renderers are not built yet;
                // onRenderersReady attaches the stored mSurface later.
                if (!isUserVisible()) return;

                if (mTrackRenderers == null) return;

                if (mExoPlayer != null) {
                    ExoPlayerUtils.setSurface(mExoPlayer, surface, mTrackRenderers[1]);
                }
            }
        });

    }

    @Override
    public void initializePlayer() {
        // When hidden or not current, no player is made, so play, seek and prepare leave it alone.
        if (!isVisible() || !isUserVisible()) return;

        // Two renderers are set up, audio at index 0 and video at index 1, matching the indexes
        // used elsewhere.
        mExoPlayer  = ExoPlayer.Factory.newInstance(2);
        mExoPlayer.addListener(this);
    }

    @Override
    public boolean isPlaying() {
        return mExoPlayer != null && mExoPlayer.getPlayWhenReady();
    }

    @Override
    public void mute(boolean mute) {
        if (mTrackRenderers == null || mExoPlayer == null) return;

        try {
            // index 0 holds the audio renderer; message 1 sets its volume
            mTrackRenderers[0].handleMessage(1, mute ? 0f : 1f);
        } catch (ExoPlaybackException e) {
            e.printStackTrace();
        }

        // The log is sent even if the volume message failed; it uses 3 for mute and 2 for unmute,
        // beside 1 and 0 for play and pause.
        mLogTransporter.sendBodyClickVideoLog(getContext(), mSnap, getCurrentPosition(), mute ? 3 : 2);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {}

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {}

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {}

    @Override
    public void onDrawnToSurface(Surface surface) {
        // The first drawn frame ends the loading indicator and hides the thumbnail that covered
        // the texture.
        endLoadingProgress();

        mThumbnailView.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {}

    @Override
    public void onPlayWhenReadyCommitted() {}

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (!isUserVisible()) return;

        mPresenter.onPlayerError();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_ENDED is handled; its progress log with value 10 is sent whether or not the
        // page is current.
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                if (isUserVisible()) {
                    mPresenter.onPlayCompletely();
                }
                mLogTransporter.sendVideoProgressLog(getContext(), mSnap, 10);
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoDegree = unAppliedRotationDegrees;

        // Horizontal videos fit inside the view and others are cropped, whatever the device
        // orientation is.
        if (mSnap.isHorizontalVideo()) {
            centerInside();
        } else {
            centerCrop();
        }
    }

    @Override
    public void play(boolean play) {
        if (mExoPlayer == null) return;

        mExoPlayer.setPlayWhenReady(play);

        // Every call logs, pause included, with the position at that moment.
        mLogTransporter.sendBodyClickVideoLog(getContext(), mSnap, getCurrentPosition(), play ? 1 : 0);
    }

    @Override
    public ConnectableObservable prepareAndPlay(String url, long position) {
        // Cleared so that surface callbacks do not attach to the old renderers while the new ones
        // build.
        mTrackRenderers = null;

        // Publishing makes the chain wait for the caller to call connect(); the subscribe below
        // only registers handlers, and delivery stops when the view is destroyed.
        ConnectableObservable rendererBuilder = ExoPlayerUtils.setUrl(getContext(), url, new Handler(), null, this)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .publish();

        rendererBuilder.subscribe(
                (Action1<TrackRenderer[]>) (renderers) -> onRenderersReady(position, renderers),
                (Action1<Throwable>) this::onPrepareFailed
        );
        return rendererBuilder;
    }

    @Override
    public void releasePlayer() {
        // Safe to call repeatedly; the null afterwards makes the other methods no-ops.
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    /**
     * Unlike onVideoSizeChanged, this chooses the fit from the orientation passed in rather than
     * the video's shape.
     */
    @Override
    public void resizeVideoTexture(int orientation) {
        // Portrait fits inside and landscape crops. Other values are ignored.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                centerInside();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                centerCrop();
                break;
        }
    }

    @Override
    public void seek(long position) {
        if (mExoPlayer == null) return;

        mExoPlayer.seekTo(position);
    }
}
