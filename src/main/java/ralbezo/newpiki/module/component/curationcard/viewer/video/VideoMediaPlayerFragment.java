/*
 * Plays a curation card's video with Android's MediaPlayer on the ExoTextureView, as an
 * alternative to the ExoPlayer fragment behind the same BaseVideoFragment controls.
 * initializePlayer creates the player and registers this instance for errors, completion and
 * buffering. prepareAndPlay resets and prepares the data source on an io thread, then switches to
 * the main thread to update the view, scale the texture, seek and start. Video size is read from
 * the player itself whenever the texture is scaled.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class VideoMediaPlayerFragment extends BaseVideoFragment implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    public MediaPlayer mediaPlayer;
    /**
     * Last percentage from onBufferingUpdate; zero until the first update and not cleared by
     * releasePlayer.
     */
    public int bufferedPercent;

    @Override
    public void initializePlayer() {
        // Skipped when the fragment is not available or not visible, leaving mediaPlayer null and
        // every control a no-op.
        if (isAvailable() && isUserVisible) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    @Override
    public void initExoView() {
        exoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // With no player yet nothing is attached; prepareDataSource sets the surface
                // itself before loading.
                if (mediaPlayer != null) {
                    videoThumbnail.setVisibility(View.VISIBLE);
                    mediaPlayer.setSurface(exoView.getSurface());
                }
            }
        });
    }

    @Override
    public void resizeVideoTexture(int orientation) {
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
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void play(boolean isPlaying) {
        if (mediaPlayer == null) return;

        // start and pause change playback directly, so isPlaying then reads the player's own
        // state.
        if (isPlaying) mediaPlayer.start();
        else mediaPlayer.pause();
    }

    @Override
    public void mute(boolean isMute) {
        if (mediaPlayer == null) return;
        if (isMute) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    @Override
    public void seek(long time) {
        if (mediaPlayer == null) return;
        // MediaPlayer takes int milliseconds, so the position is narrowed.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public ConnectableObservable prepareAndPlay(String url, long seekPos) {
        // Subscribing on io keeps the blocking prepare off the main thread; publish means nothing
        // runs until the caller connects the returned observable.
        ConnectableObservable<?> prepare = Observable.create(subscriber -> prepareDataSource(url, subscriber))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .publish();
        // observeOn moves the result to the main thread because onSourceReady changes view
        // visibility and texture scaling.
        prepare.observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onSourceReady(seekPos, o), e -> onPrepareError(e));
        return prepare;
    }

    private void prepareDataSource(String url, Subscriber<? super Integer> subscriber) {
        // reset returns the player to idle so a new data source can be set even after an earlier
        // video was loaded.
        mediaPlayer.reset();
        mediaPlayer.setSurface(exoView.getSurface());

        try {
            mediaPlayer.setDataSource(url);
            // prepare blocks until the source is ready; any failure here goes to onError and no
            // value is emitted.
            mediaPlayer.prepare();
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        // The emitted 0 only signals readiness; onSourceReady ignores its value.
        subscriber.onNext(0);
        subscriber.onCompleted();
    }

    private void onSourceReady(long seekPos, Object o) {
        setOrientation(videoViewerArgs.getCard().isHorizontalVideo());
        endLoadingProgress();
        videoThumbnail.setVisibility(View.INVISIBLE);
        // The player can be released while preparation was running, so the presenter is told and
        // playback starts only if it still exists.
        if (mediaPlayer != null) {
            presenter.onPlayReady();
            // Thumbnail viewers always fill and crop; other viewers fit horizontal cards whole and
            // crop vertical ones.
            if (videoViewerArgs.getViewerType().equals(TYPE.THUMBNAIL)) {
                centerCrop();
            } else {
                if (videoViewerArgs.getCard().isHorizontalVideo()) {
                    centerInside();
                } else {
                    centerCrop();
                }
            }
            // Seeks before starting so playback resumes at the requested position rather than at
            // zero.
            mediaPlayer.seekTo((int) seekPos);
            play(true);
        }
    }

    private void onPrepareError(Throwable e) {
        e.printStackTrace();
        if (isUserVisible)
            presenter.onPlayerError();
    }

    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0L : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0L : mediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercent() {
        return bufferedPercent;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // for it.
        if (isUserVisible) presenter.onPlayerError();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (isUserVisible)
            presenter.onPlayCompletely();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        bufferedPercent = i;
    }

    private void centerInside() {
        // Rotation is passed as 0 because the width and height come straight from the player.
        exoView.centerInside(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), 0f);
    }

    private void centerCrop() {
        // Integer division sets the crop anchor, e.g. a 1081-pixel view gives 540.
        exoView.centerCrop(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), exoView.getHeight() / 2, 0);
    }
}
