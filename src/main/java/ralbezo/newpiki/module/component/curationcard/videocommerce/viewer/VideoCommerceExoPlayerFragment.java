/*
 * Plays a video commerce clip through ExoPlayer onto a texture view, as the concrete player for
 * BaseVideoCommerceFragment. initializePlayer creates the player, and prepareAndPlay builds
 * renderers on the io scheduler; when they arrive, applyPreparedRenderers attaches the current
 * surface, prepares, seeks and sets the play state. The surface and the renderers can arrive in
 * either order, so both paths attach the surface once the other part exists, sharing the volatile
 * surface and trackRenderers fields. Renderer 0 takes volume messages and renderer 1 takes the
 * surface. Player errors and completion reach the presenter only while the fragment is visible to
 * the user.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import com.trello.rxlifecycle.RxLifecycle;

import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.component.discover.detail.BodyVideoExoPlayerFragment;
import ralbezo.newpiki.module.util.ExoPlayerUtils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class VideoCommerceExoPlayerFragment extends BaseVideoCommerceFragment
        implements MediaCodecVideoTrackRenderer.EventListener, ExoPlayer.Listener {

    public static final String TAG = BodyVideoExoPlayerFragment.class.getSimpleName();

    /**
     * Set by applyPreparedRenderers and nulled at the start of prepareAndPlay, so surface
     * callbacks skip attaching until new renderers are in place; the prepare chain subscribes on
     * io with no observeOn, so this can be written off the main thread.
     */
    public volatile TrackRenderer[] trackRenderers;
    /**
     * Size and unapplied rotation from the last onVideoSizeChanged, used by centerCrop and
     * centerInside; they are 0 until the first report.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoDegree;
    public ExoPlayer exoPlayer;
    public volatile Surface surface;

    public VideoCommerceExoPlayerFragment() {
    }

    @Override
    public int getBufferedPercent() {
        // Each getter returns 0 while there is no player, that is before initializePlayer creates
        // one or after releasePlayer.
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer == null ? 0 : exoPlayer.getDuration();
    }

    @Override
    public void initExoView() {
        exoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {

            @Override
            public void onAvailable() {
                // The spinner starts only if it is not already showing, playback is not disabled
                // and no other activity is open; VIEWER mode also needs isPlay, while other types
                // start it regardless.
                if (!isLoadingVisible && !videoPlayDisable && !isActivityOpen) {
                    if (videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
                        if(isPlay) {
                            startLoadingProgress();
                        }
                    }else{
                        startLoadingProgress();
                    }
                }
                // The thumbnail covers the view until onDrawnToSurface hides it on the first drawn
                // frame.
                videoThumbnail.setVisibility(android.view.View.VISIBLE);
                surface = exoView.getSurface();
                // Attaching here covers a surface that arrives after the renderers;
                // applyPreparedRenderers covers the reverse order.
                setSurfaceToExoPlayer(surface);
            }

            @Override
            public void onDestroyed() {
                // Passing null detaches the video renderer from a texture that no longer exists.
                surface = null;
                setSurfaceToExoPlayer(null);
            }

            private void setSurfaceToExoPlayer(Surface s) {
                // Attaching needs visibility, renderers and a player; otherwise the surface only
                // stays in its field for applyPreparedRenderers to pick up.
                if (isUserVisible && trackRenderers != null && exoPlayer != null) {
                    ExoPlayerUtils.setSurface(exoPlayer, s, trackRenderers[1]);
                }
            }

            @Override
            public void onSurfaceSizeChanged() {
                super.onSurfaceSizeChanged();
                centerInside();
            }
        });
    }

    @Override
    public void initializePlayer() {
        // Leaving exoPlayer null here turns play, seek and the getters into no-ops.
        if (!isAvailable() || !isUserVisible) {
            return;
        }

        // Two renderer slots, matching the audio renderer at index 0 and the video renderer at
        // index 1.
        exoPlayer = ExoPlayer.Factory.newInstance(2);
        exoPlayer.addListener(this);
    }

    @Override
    public boolean isPlaying() {
        // This reflects playWhenReady, so it is true while buffering as well.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void mute(boolean mute) {
        // Before renderers are prepared this does nothing, and the request is not replayed later.
        if (trackRenderers != null && exoPlayer != null) {
            try {
                // message 1 sets the audio renderer's volume
                trackRenderers[0].handleMessage(1, mute ? 0f : 1f);
            } catch (ExoPlaybackException e) {
                e.printStackTrace();
            }
        }
    }

    // MediaCodecVideoTrackRenderer.EventListener impl
    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        // Do nothing
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        // Do nothing
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        // Do nothing
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
        try {
            // Missing args or a missing card raise the NullPointerException that ends this method
            // early.
            setOrientation(videoCommerceViewerArgs.getCard().isHorizontalVideo());
        } catch (NullPointerException e) {
            return;
        }

        // reset view
        try {
            // The first drawn frame ends the loading state.
            endLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoThumbnail != null) {
                videoThumbnail.setVisibility(android.view.View.INVISIBLE);

                // THUMBNAIL viewers at position 0 keep the still image over the first frame; other
                // cases hide it.
                if (videoCommerceViewerArgs.getViewerType().equals(TYPE.THUMBNAIL) && getCurrentPosition() == 0) {
                    videoThumbnail.setVisibility(android.view.View.VISIBLE);
                } else {
                    videoThumbnail.setVisibility(android.view.View.INVISIBLE);
                }
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // Do nothing.
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;
        videoDegree = unappliedRotationDegrees;

        // Horizontal videos are fitted inside the view, and the rest are cropped to fill it.
        if (videoCommerceViewerArgs.getCard().isHorizontalVideo()) {
            centerInside();
        } else {
            centerCrop();
        }
    }

    // ExoPlayer.Listener impl
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (isUserVisible) {
            presenter.onPlayerError();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state matters here; play and pause changes are ignored.
        if (playbackState == ExoPlayer.STATE_ENDED && isUserVisible) {
            presenter.onPlayCompletely();
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Do nothing.
    }

    @Override
    public void play(boolean start) {
        if (exoPlayer == null) {
            return;
        }

        exoPlayer.setPlayWhenReady(start);

        // Keeping the screen on is tied to playing and cleared on pause; getActivity must be
        // non-null here.
        if (this.getActivity().getWindow() != null) {
            if (start) {
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public ConnectableObservable prepareAndPlay(String url, final long seekMs, final boolean startPlayNow) {
        // Clearing first stops surface callbacks from handing the new surface to old renderers.
        trackRenderers = null;
        // publish returns a ConnectableObservable, so renderer building does not start until the
        // caller calls connect; the lifecycle binding ends the stream at DESTROY_VIEW, so a late
        // result is dropped.
        ConnectableObservable ret = ExoPlayerUtils.setUrl(getContext(), url, new Handler(), null, this, true)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .publish();

        ret.subscribe((Action1<TrackRenderer[]>) trackRenderers -> applyPreparedRenderers(seekMs, startPlayNow, trackRenderers), (Action1<Throwable>) e -> {
            handlePrepareError(e);
        });

        return ret;
    }

    private void applyPreparedRenderers(long seekMs, boolean startPlayNow, TrackRenderer[] trackRenderers) {
        this.trackRenderers = trackRenderers;
        // With no player, the renderers are stored but nothing is prepared or played.
        if (exoPlayer != null) {
            if (surface != null) {
                ExoPlayerUtils.setSurface(exoPlayer, surface, this.trackRenderers[1]);
            }

            exoPlayer.prepare(this.trackRenderers);
            // Seeking after prepare places playback at seekMs, so 0 starts from the beginning.
            exoPlayer.seekTo(seekMs);

            if (startPlayNow) {
                play(true);
            } else {
                play(false);
            }
        }
    }

    private void handlePrepareError(Throwable e) {
        e.printStackTrace();
        if (isUserVisible) {
            presenter.onPlayerError();
        }
    }

    @Override
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the player makes later calls no-ops and lets initializePlayer create a new
            // one; trackRenderers keeps its value.
            exoPlayer = null;
        }
    }

    @Override
    public void resizeVideoTexture(int playerHeight) {
        // playerHeight is not used; the video is always refitted inside the view.
        centerInside();
    }

    @Override
    public void seek(long seekMs) {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.seekTo(seekMs);
    }

    private void centerCrop() {
        if (exoView != null) {
            // The crop pivot is half the surface height, the vertical center.
            exoView.centerCrop(videoWidth, videoHeight, exoView.getSurfaceHeight() / 2.0f, videoDegree);
        }
    }

    private void centerInside() {
        if (exoView != null) {
            exoView.centerInside(videoWidth, videoHeight, videoDegree);
        }
    }
}
