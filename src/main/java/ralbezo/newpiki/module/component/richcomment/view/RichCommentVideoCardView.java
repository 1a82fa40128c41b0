/*
 * Shows a rich-comment video card: it binds the author info and sidebar, loads a thumbnail off the
 * main thread, and plays the card's video in a loop through ExoPlayer on a texture view. Playback
 * needs two things that arrive separately: the surface from the texture view and the renderer
 * array from ExoPlayerUtils.setUrl. Each one is stored in a shared field when it arrives. If the
 * other is already there, the surface is attached to renderer 1 and the player is prepared and
 * started. startPlay builds this pipeline, play toggles it, and release tears it down and clears
 * the shared fields so late callbacks do nothing.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import com.jakewharton.rxbinding.view.RxView;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.cache.VideoThumbDownloader;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.util.ExoPlayerUtils;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class RichCommentVideoCardView extends BaseRichCommentCardView implements MediaCodecVideoTrackRenderer.EventListener, ExoPlayer.Listener {

    public SimpleDraweeView videoThumbnail;
    public AppCompatImageView videoPlayback;
    public RelativeLayout videoController;
    public FrameLayout container;

    /**
     * Null until startPlay and again after release, so every user checks it first.
     */
    public ExoPlayer exoPlayer;
    public ExoTextureView exoView;

    /**
     * Written by the surface callbacks and read by onRenderersReady; volatile makes a write on one
     * thread visible on another.
     */
    public volatile Surface surface;
    /**
     * Set when the renderers are built and cleared by release; index 1 is the renderer that
     * receives the surface.
     */
    public volatile TrackRenderer[] trackRenderers;

    public boolean initialized; // 버퍼링이 끝났는지 여부

    public RichCommentVideoCardView(final Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
    }

    /**
     * The thumbnail download runs on the io scheduler and delivers to the main thread, where
     * showThumbnail touches the view; errors are only printed.
     */
    public void afterViews() {
        userInfoView.bindData(
                ImageBaseService.getInstance().getFullUserPhotoUrl(mUserRichCommentCard.getUserPhoto()),
                mUserRichCommentCard.getUserName(),
                mUserRichCommentCard.getDescription());

        new VideoThumbDownloader(getContext())
            .download(ImageBaseService.getInstance().getFullImageUrl(mUserRichCommentCard.getUrl()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showThumbnail, Throwable::printStackTrace);

        userInfoSidebarView.bindData(index, mUserRichCommentCard);

        // Taps on the playback icon toggle at any time, while taps on the controller wait for the
        // first READY state.
        RxView.clicks(videoPlayback).subscribe(this::onPlaybackClicked, Throwable::printStackTrace);
        videoController.setOnClickListener(this::onVideoControllerClicked);
    }

    @Override
    public void onPause() {

        // Stops the player if one exists and shows the playback icon again.
        play(false);
    }

    @Override
    public void startPlay() {

        // Drops any texture view left from an earlier start, so only one surface is in the
        // container.
        container.removeAllViews();

        exoView = new ExoTextureView(getContext());
        container.addView(exoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Creates a player for two renderers, matching the renderer array whose slot 1 gets the
        // surface.
        exoPlayer = ExoPlayer.Factory.newInstance(2);
        exoPlayer.addListener(this);

        exoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {

                Log.d(RichCommentVideoCardView.class.getSimpleName(), "onAvailable");
                // Handles the case where the surface comes after the renderers. If the renderers
                // are still missing, setSurfaceToExoPlayer returns and onRenderersReady finishes
                // the setup later.
                surface = exoView.getSurface();
                setSurfaceToExoPlayer(surface);
            }

            @Override
            public void onDestroyed() {
                // Clearing the field first keeps onRenderersReady from preparing against a
                // destroyed surface.
                surface = null;
                if (trackRenderers != null && exoPlayer != null) {
                    ExoPlayerUtils.setSurface(exoPlayer, null, trackRenderers[1]);
                }
            }

            private void setSurfaceToExoPlayer(final Surface surface) {

                Log.d(RichCommentVideoCardView.class.getSimpleName(), "setSurfaceToExoPlayer" + trackRenderers + "  exoPlayer: " + exoPlayer);
                if (trackRenderers == null) {
                    return ;
                }

                if (exoPlayer == null) {
                    return ;
                }

                ExoPlayerUtils.setSurface(exoPlayer, surface, trackRenderers[1]);
                exoPlayer.prepare(trackRenderers);
                exoPlayer.setPlayWhenReady(true);
            }
        });

        // Renderer building starts right after the surface listener is set, so either one may
        // finish first.
        prepareAndPlay(ImageBaseService.getInstance().getFullImageUrl(mUserRichCommentCard.getUrl()));
    }

    @Override
    public void release() {

        videoPlayback.setVisibility(View.GONE);

        initialized = false;
        // Nulling the renderers before the view and player makes any pending surface callback
        // return early.
        trackRenderers = null;

        if (exoView != null) {
            container.removeAllViews();
            exoView.setOnSurfaceAvailableListener(null);
            exoView = null;
        }

        surface = null;

        if (exoPlayer != null) {
            // Removing the listener before release keeps state callbacks from reaching this view
            // during teardown.
            exoPlayer.removeListener(this);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public boolean isPlaying() {
        // Reports the requested play state, not actual rendering, so it is already true while the
        // player is still buffering.
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public void prepareAndPlay(final String filePath) {

        // Subscribing before connect attaches the subscriber before the upstream starts, so the
        // renderer emission is not missed. The work runs on io and the result arrives on the main
        // thread.
        ConnectableObservable<TrackRenderer[]> c
                = ExoPlayerUtils.setUrl(getContext(), filePath, new Handler(), null, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .publish();
        c.subscribe(this::onRenderersReady, (e) -> {
            e.printStackTrace();
        });
        c.connect();
    }

    /**
     * Mirrors setSurfaceToExoPlayer for renderers that arrive after the surface. If the surface or
     * player is missing, the array is kept for the surface callback to use.
     */
    private void onRenderersReady(TrackRenderer[] renderers) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "prepareAndPlay" + renderers);
        trackRenderers = renderers;

        if (exoPlayer == null) {
            return;
        }

        if (surface == null) {
            return;
        }

        ExoPlayerUtils.setSurface(exoPlayer, surface, renderers[1]);
        exoPlayer.prepare(renderers);
        exoPlayer.setPlayWhenReady(true);
    }

    private void play(final boolean play) {
        videoPlayback.setVisibility(play ? View.GONE : View.VISIBLE);

        if (exoPlayer == null) {
            return;
        }

        exoPlayer.setPlayWhenReady(play);
    }

    /**
     * A null or missing file leaves the thumbnail as it is.
     */
    private void showThumbnail(File file) {
        if (file == null) {
            return ;
        }

        if (file.exists()) {
            videoThumbnail.setImageURI(FileHelper.getOutputMediaFileUri(MainApplication.getContext(), file));
        }
    }

    private void onPlaybackClicked(Void aVoid) {

        play(!isPlaying());
    }

    private void onVideoControllerClicked(View view) {

        // Ignores taps until the player first reaches READY, so a tap during the first buffering
        // cannot pause the start.
        if (!initialized) {
            return;
        }

        play(!isPlaying());
    }

    ////////////////////////////// MediaCodecVideoTrackRenderer.EventListener

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onDroppedFrames");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onVideoSizeChanged" + width + " x "+ height);
        // Rescales the video inside the view for the reported size and rotation; skipped once the
        // view is released.
        if (exoView != null) {
            exoView.centerInside(width, height, unappliedRotationDegrees);
        }
    }

    @Override
    public void onDrawnToSurface(Surface surface) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onDrawnToSurface");
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onDecoderInitializationError");
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onCryptoError");
    }

    @Override
    public void onDecoderInitialized(String name, long initializedTimestampMs, long initializationDurationMs) {

    }

    ////////////////////////////// ExoPlayer.Listener

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            // Loops the video: at the end it seeks back to zero and keeps playing.
            case ExoPlayer.STATE_ENDED: {

                exoPlayer.seekTo(0);
                exoPlayer.setPlayWhenReady(true);
                break;
            }

            case ExoPlayer.STATE_READY: {
                // Set once and cleared only by release, so later rebuffering does not block
                // controller taps.
                initialized = true;
                break;
            }
        }

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onPlayerStateChanged " + playWhenReady);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onPlayerError " + error.getMessage());
    }

    @Override
    public void onPlayWhenReadyCommitted() {

        Log.d(RichCommentVideoCardView.class.getSimpleName(), "onPlayWhenReadyCommitted");
    }
}
