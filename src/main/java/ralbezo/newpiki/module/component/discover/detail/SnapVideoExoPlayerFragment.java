/*
 * Plays a snap's video through ExoPlayer onto the texture view's surface. initializePlayer creates
 * the player only while the fragment is visible to the user. prepareAndPlay then builds track
 * renderers on an IO thread, and startExoPlayback, back on the main thread, attaches the surface,
 * applies the mute setting, prepares, seeks and starts. The surface and the renderers can arrive
 * in either order, so both the surface listener and startExoPlayback hand the surface over once
 * the other is present. Player callbacks report errors and completion to the presenter, and
 * releasePlayer clears the player so the calls that check it do nothing.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.util.DiscoverAudioConfig;
import ralbezo.newpiki.module.util.ExoPlayerUtils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class SnapVideoExoPlayerFragment extends SnapVideoFragment
        implements MediaCodecVideoTrackRenderer.EventListener, ExoPlayer.Listener {

    public static final String TAG = SnapVideoExoPlayerFragment.class.getSimpleName();

    /**
     * Null until initializePlayer runs while the fragment is user-visible, and null again after
     * releasePlayer; the methods that drive playback check it first.
     */
    public ExoPlayer mExoPlayer;
    /**
     * Latest surface from the texture view, or null once it is destroyed; kept so startExoPlayback
     * can attach it when the renderers arrive after the surface.
     */
    public Surface mSurface;
    /**
     * Renderers from the last prepareAndPlay: index 0 receives the mute message and index 1
     * receives the surface. Null while a new source is loading.
     */
    public TrackRenderer[] mTrackRenderers;

    @Override
    public long getCurrentPosition() {
        return mExoPlayer == null ? 0 : mExoPlayer.getCurrentPosition();
    }

    @Override
    public void initExoView() {
        mExoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            private void setSurfaceToExoPlayer(Surface surface) {
                // Skipped until both the player and the renderers exist; in that case
                // startExoPlayback attaches the stored surface itself.
                if (isUserVisible() && mTrackRenderers != null && mExoPlayer != null) {
                    ExoPlayerUtils.setSurface(mExoPlayer, surface, mTrackRenderers[1]);
                }
            }

            @Override
            public void onAvailable() {
                mSurface = mExoView.getSurface();
                setSurfaceToExoPlayer(mSurface);
            }

            @Override
            public void onDestroyed() {
                mSurface = null;
                // Passes null to the player in place of the destroyed surface.
                setSurfaceToExoPlayer(null);
            }
        });
    }

    @Override
    public void initializePlayer() {
        // Both checks must pass, otherwise no player is created and the playback calls that follow
        // do nothing.
        if (!isVisible())
            return;

        if (!isUserVisible())
            return;

        mExoPlayer = ExoPlayer.Factory.newInstance(2);
        mExoPlayer.addListener(this);
    }

    @Override
    public void mute(boolean mute) {
        if (mTrackRenderers == null || mExoPlayer == null)
            return;

        try {
            // Sends 0 when muted and 1 otherwise to the renderer at index 0; a failure is only
            // logged.
            float mixing = mute ? 0 : 1;
            mTrackRenderers[0].handleMessage(1, mixing);
        } catch (ExoPlaybackException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play(boolean playWhenReady) {
        if (mExoPlayer == null)
            return;

        mExoPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void prepareAndPlay(String videoUrl, final long seekPosition) {
        // Cleared first so surface callbacks during loading don't hand the surface to the previous
        // source's renderers.
        mTrackRenderers = null;
        // Renderers are built on an IO thread and delivered on the main thread; binding to
        // DESTROY_VIEW drops a result that arrives after the view is gone.
        ExoPlayerUtils.setUrl(getContext(), videoUrl, new Handler(), null, this)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trackRenderers -> {
                    startExoPlayback(seekPosition, trackRenderers);
                }, (t) -> {
                    onExoError(t);
                });
    }

    private void startExoPlayback(long seekPosition, TrackRenderer[] trackRenderers) {
        // Stored even if the player was released meanwhile, so a later surface callback still has
        // renderers; only the playback steps are skipped.
        mTrackRenderers = trackRenderers;

        if (mExoPlayer == null)
            return;

        if (mSurface != null)
            ExoPlayerUtils.setSurface(mExoPlayer, mSurface, trackRenderers[1]);

        // Applies the saved audio setting, muting when it is inactive, before preparing and
        // starting.
        mute(!DiscoverAudioConfig.getInstance().isActive());
        mExoPlayer.prepare(trackRenderers);
        // seekPosition is the position saved by pauseVideo or restored state, and 0 on a first
        // play.
        mExoPlayer.seekTo(seekPosition);
        mExoPlayer.setPlayWhenReady(true);
    }

    private void onExoError(Throwable t) {
        t.printStackTrace();

        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }

    @Override
    public void releasePlayer() {
        if (mExoPlayer == null)
            return;

        mExoPlayer.release();
        mExoPlayer = null;
    }

    //Exo
    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }
    @Override
    public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) { }
    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }
    @Override
    public void onDrawnToSurface(Surface surface) {
        // First frame drawn: stops the loading animation and hides the thumbnail that covered the
        // video.
        endLoadingProgress();
        mThumbnailView.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onDroppedFrames(int count, long elapsed) { }
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // At the end of the video, rewinds to 0 and reports completion, but only while the
        // fragment is user-visible.
        if (playbackState == ExoPlayer.STATE_ENDED && isUserVisible()) {
            mExoPlayer.seekTo(0);
            mPresenter.onPlayCompletely();
        }
    }
    @Override
    public void onPlayWhenReadyCommitted() { }
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Passes half the view's current height and the rotation the decoder left unapplied, along
        // with the video size.
        mExoView.centerCrop(width, height, mExoView.getHeight() / 2, unappliedRotationDegrees);
    }
}
