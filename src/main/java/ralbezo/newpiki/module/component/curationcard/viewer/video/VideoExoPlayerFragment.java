/*
 * Plays a curation card's video with ExoPlayer and draws it on an ExoTextureView, reporting
 * readiness, completion and errors to the inherited presenter. initializePlayer builds the player,
 * prepareAndPlay loads renderers on an io thread, and onRenderersReady attaches the surface,
 * prepares, seeks and starts playback. The surface callbacks and the renderer result can arrive in
 * either order, so both store their value and attach it whenever the other half is already
 * present. The video size from onVideoSizeChanged drives how the texture is scaled for the card's
 * orientation and the device orientation.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.content.res.Configuration;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.component.discover.detail.BodyVideoExoPlayerFragment;
import ralbezo.newpiki.module.util.ExoPlayerUtils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

/**
 * Implements the video renderer and player listeners itself, so the same instance is passed to
 * ExoPlayerUtils.setUrl and to addListener.
 */
public class VideoExoPlayerFragment extends BaseVideoFragment
        implements MediaCodecVideoTrackRenderer.EventListener,
        ExoPlayer.Listener {

    public static final String TAG = BodyVideoExoPlayerFragment.class.getSimpleName();

    /**
     * Null until initializePlayer runs with the fragment available and visible, and again after
     * releasePlayer; every public control method checks it first.
     */
    public ExoPlayer exoPlayer;
    /**
     * Volatile because the surface callbacks write these fields on the UI thread, while
     * onRenderersReady may read and write them on the io thread.
     */
    public volatile Surface surface;
    public volatile TrackRenderer[] trackRenderers;

    /**
     * Filled only by onVideoSizeChanged and zero until then; the centerInside and centerCrop
     * helpers scale the texture from these values.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoDegree;


    @Override
    public void initializePlayer() {
        // When the fragment is not available or not visible the player is not created, so play,
        // seek, mute and the getters do nothing or return zero.
        if (isAvailable() && isUserVisible) {
            // Two renderers, matching the audio at index 0 and video at index 1 that mute and
            // setSurfaceToExoPlayer address.
            exoPlayer = ExoPlayer.Factory.newInstance(2);
            exoPlayer.addListener(this);
        }
    }

    @Override
    public void initExoView() {
        exoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // The loading indicator is shown only if it is not already showing and playback is
                // not disabled; the thumbnail covers the texture until onDrawnToSurface hides it.
                if (!isLoadingVisible && !videoPlayDisable) startLoadingProgress();
                videoThumbnail.setVisibility(View.VISIBLE);
                // Cached so that onRenderersReady can attach it if the renderers arrive after the
                // surface.
                surface = exoView.getSurface();
                setSurfaceToExoPlayer(surface);
            }

            @Override
            public void onDestroyed() {
                // Passing null detaches the released surface from the video renderer.
                surface = null;
                setSurfaceToExoPlayer(surface);
            }

            private void setSurfaceToExoPlayer(Surface surface) {
                // If renderers are not ready yet nothing is sent here; onRenderersReady attaches
                // the cached surface later instead.
                if (!isUserVisible) return;
                if (trackRenderers == null) return;
                if (exoPlayer != null) {
                    // renderer index 1 is the video renderer
                    ExoPlayerUtils.setSurface(exoPlayer, surface, trackRenderers[1]);
                }
            }
        });
    }

    @Override
    public void resizeVideoTexture(int orientation) {
        // Portrait fits the whole frame and landscape fills and crops. Any other value leaves the
        // current layout unchanged.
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
    public boolean isPlaying() {
        // Reports the requested play-when-ready flag, so it stays true while the player is still
        // buffering.
        return exoPlayer == null ? false : exoPlayer.getPlayWhenReady();
    }

    @Override
    public void play(boolean isPlaying) {
        if (exoPlayer == null) return;
        exoPlayer.setPlayWhenReady(isPlaying);
        // play can be reached from onRenderersReady off the main thread, so the window flag is
        // changed on the UI thread; keeping the screen on follows the play state.
        getActivity().runOnUiThread(() -> setKeepScreenOn(isPlaying));
    }

    private void setKeepScreenOn(boolean keep) {
        if (getActivity().getWindow() == null) {
            return;
        }
        if (keep) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void mute(boolean isMute) {
        // Before renderers exist there is no audio renderer to address, so the request is dropped
        // and not stored.
        if (trackRenderers == null || exoPlayer == null) return;
        try {
            // renderer index 0 is the audio renderer, message 1 sets its volume
            trackRenderers[0].handleMessage(1, isMute ? 0f : 1f);
        } catch (ExoPlaybackException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seek(long time) {
        if (exoPlayer == null) return;
        exoPlayer.seekTo(time);
    }

    @Override
    public ConnectableObservable prepareAndPlay(String url, long seekPos) {
        // Cleared first so that surface callbacks and mute ignore the previous source's renderers
        // until the new ones are delivered.
        trackRenderers = null;
        // publish means nothing is loaded until the caller connects the returned observable; the
        // subscription below is registered before that, so it receives the renderers.
        ConnectableObservable<TrackRenderer[]> rendererCache =
                ExoPlayerUtils.setUrl(getContext(), url, new Handler(), null, this)
                        .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                        .subscribeOn(Schedulers.io())
                        .publish();
        // No observeOn is applied, so onRenderersReady runs on the thread the source emits on.
        rendererCache.subscribe(result -> onRenderersReady(seekPos, result), e -> handleError(e));
        return rendererCache;
    }

    /**
     * The surface is attached before prepare so the first decoded frame has a target; then the
     * player seeks to seekPos and starts, e.g. resuming at 15000 ms.
     */
    private void onRenderersReady(long seekPos, TrackRenderer[] result) {
        trackRenderers = result;
        if (exoPlayer != null) {
            if (surface != null)
                ExoPlayerUtils.setSurface(exoPlayer, surface, trackRenderers[1]);

            exoPlayer.prepare(trackRenderers);
            exoPlayer.seekTo(seekPos);
            play(true);
        }
    }

    /**
     * Errors are reported to the presenter only while the fragment is visible to the user.
     */
    private void handleError(Throwable e) {
        e.printStackTrace();
        if (isUserVisible)
            presenter.onPlayerError();
    }

    @Override
    public void releasePlayer() {
        if (exoPlayer != null) {
            // After release the field is nulled so later calls are no-ops; a new player needs
            // another initializePlayer call.
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0L : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Returns the player's value directly, which ExoPlayer gives as UNKNOWN_TIME while the
        // duration is not yet known.
        return exoPlayer == null ? 0L : exoPlayer.getDuration();
    }

    @Override
    public int getBufferedPercent() {
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPercentage();
    }

    /**
     * Of the video renderer's events only onDrawnToSurface and onVideoSizeChanged drive the UI;
     * the others are left empty.
     */
    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

    }

    @Override
    public void onDecoderInitialized(String s, long l, long l1) {

    }

    @Override
    public void onDroppedFrames(int i, long l) {

    }

    /**
     * The first frame on the surface is the point where the loading indicator and thumbnail are
     * removed and orientation is applied.
     */
    @Override
    public void onDrawnToSurface(Surface surface) {
        setOrientation(videoViewerArgs.getCard().isHorizontalVideo());
        endLoadingProgress();
        videoThumbnail.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerError(ExoPlaybackException exo) {
        if (isUserVisible)
            presenter.onPlayerError();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only ENDED and READY are forwarded; READY can be reported again after each rebuffer, so
        // onPlayReady may be called more than once.
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                if (isUserVisible)
                    presenter.onPlayCompletely();

                break;

            case ExoPlayer.STATE_READY:
                if (isUserVisible)
                    presenter.onPlayReady();

                break;
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int degree, float pixelWidthHeightRatio) {
        // The size is stored before scaling because centerInside and centerCrop read these fields;
        // horizontal cards are fitted whole, vertical cards fill and crop.
        videoWidth = width;
        videoHeight = height;
        videoDegree = degree;
        if (videoViewerArgs.getCard().isHorizontalVideo()) {
            centerInside();
        } else {
            centerCrop();
        }
    }

    private void centerInside() {
        exoView.centerInside(videoWidth, videoHeight, videoDegree);
    }

    private void centerCrop() {
        // The crop is anchored at half the surface height, e.g. a 1920-pixel surface gives 960f.
        exoView.centerCrop(videoWidth, videoHeight, exoView.getSurfaceHeight() / 2f, videoDegree);
    }
}
