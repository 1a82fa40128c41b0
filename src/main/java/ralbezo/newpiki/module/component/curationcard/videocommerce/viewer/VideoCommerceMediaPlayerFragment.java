/*
 * Plays the commerce video with android.media.MediaPlayer, drawing onto the surface of exoView.
 * initializePlayer creates the player and registers this fragment for its error, completion and
 * buffering callbacks. prepareAndPlay resets the player, points it at the surface and prepares the
 * URL synchronously on the io scheduler. On the main thread it then hides the thumbnail, crops the
 * texture, seeks and starts or pauses. Errors from preparation and playback reach the presenter
 * only while isUserVisible is true, and after releasePlayer nulls mediaPlayer the control methods
 * return early and position queries report 0.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.media.MediaPlayer;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class VideoCommerceMediaPlayerFragment extends BaseVideoCommerceFragment implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Null until initializePlayer runs while the fragment is available and visible, and null again
     * after releasePlayer; each public control method checks for null first.
     */
    public MediaPlayer mediaPlayer;
    public int bufferedPercent;

    /**
     * Runs on the io thread and blocks in prepare() until the source is ready; it expects
     * mediaPlayer to exist and exoView to have a surface. A failure goes to onError and returns
     * before onNext, so onSourcePrepared never runs for that attempt.
     */
    private void prepareSource(String url, final Subscriber<? super Integer> subscriber) {
        mediaPlayer.reset();
        mediaPlayer.setSurface(exoView.getSurface());

        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }

        // The emitted 0 only signals readiness; onSourcePrepared does not read the value.
        subscriber.onNext(0);
        subscriber.onCompleted();
    }

    private void onSourcePrepared(long position, boolean playWhenReady, Object o){
        // Runs on the main thread after a successful prepare; exceptions from endLoadingProgress
        // are printed and swallowed so the remaining setup still happens.
        setOrientation(videoCommerceViewerArgs.getCard().isHorizontalVideo());
        try {
            endLoadingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For the THUMBNAIL viewer type the thumbnail stays visible and the player is neither
        // sought nor started. For other types, position 15000 with playWhenReady true seeks to 15
        // s and then calls start().
        if(!videoCommerceViewerArgs.getViewerType().equals(BaseVideoCommerceFragment.TYPE.THUMBNAIL)) {
            videoThumbnail.setVisibility(View.INVISIBLE);
        }
        if (mediaPlayer != null) {
            if(videoCommerceViewerArgs.getViewerType().equals(BaseVideoCommerceFragment.TYPE.THUMBNAIL)) {
                centerCrop();
            } else {
                centerCrop();
            }
            if(!videoCommerceViewerArgs.getViewerType().equals(BaseVideoCommerceFragment.TYPE.THUMBNAIL)) {
                // MediaPlayer takes milliseconds as an int, so the long position is narrowed;
                // values above Integer.MAX_VALUE would wrap.
                mediaPlayer.seekTo((int) position);
                if (playWhenReady) {
                    play(true);
                } else {
                    play(false);
                }
            }
        }
    }

    private void handlePrepareError(Throwable e){
        e.printStackTrace();
        if (isUserVisible) {
            presenter.onPlayerError();
        }
    }

    private void centerCrop() {
        // The video size comes from the player, so the result is meaningful only after prepare;
        // before that MediaPlayer reports 0 for both dimensions.
        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        exoView.centerCrop(videoWidth, videoHeight, exoView.getHeight() / 2, 0);
    }

    private void centerInside() {
        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        exoView.centerInside(videoWidth, videoHeight, 0);
    }

    @Override
    public int getBufferedPercent() {
        return bufferedPercent;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void initExoView() {
        // A new surface can appear after preparation. The player is re-pointed at it so rendering
        // continues on the current texture, and the thumbnail shows until a frame reaches it.
        exoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // Before initializePlayer or after releasePlayer there is no player to re-point,
                // so a new surface is ignored.
                if (mediaPlayer != null) {
                    videoThumbnail.setVisibility(View.VISIBLE);
                    mediaPlayer.setSurface(exoView.getSurface());
                }
            }

            @Override
            public void onSurfaceTextureUpdated() {
                if (!videoCommerceViewerArgs.getViewerType().equals(BaseVideoCommerceFragment.TYPE.THUMBNAIL)) {
                    videoThumbnail.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initializePlayer() {
        // Both conditions must hold; otherwise mediaPlayer is left as it was, and while it is
        // null, play, seek and mute do nothing.
        if (isAvailable() && isUserVisible) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void mute(boolean mute) {
        if(mediaPlayer == null) return;

        if(mute) {
            // MediaPlayer volume is a 0.0–1.0 scalar per channel, so 0 silences both channels and
            // 1 restores full volume.
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(isUserVisible) {
            presenter.onPlayCompletely();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if(isUserVisible) {
            presenter.onPlayerError();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for it.
        return true;
    }

    @Override
    public void play(boolean play) {
        if(mediaPlayer == null) return;

        if(play) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    @Override
    public ConnectableObservable prepareAndPlay(final String url, final long position, final boolean playWhenReady) {
        // The work is deferred: publish() makes a ConnectableObservable, so preparation starts
        // only when the caller calls connect(). bindUntilEvent ends the stream when the view is
        // destroyed.
        final ConnectableObservable<Integer> connectableObservable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                prepareSource(url, subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(this.lifecycle(), FragmentEvent.DESTROY_VIEW))
                .publish();

        // This subscriber is attached before the observable is returned, so it cannot miss the
        // single readiness event; observeOn moves the view work to the main thread.
        connectableObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onSourcePrepared(position, playWhenReady, o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        handlePrepareError(e);
                    }
                });
        return connectableObservable;
    }

    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            // Releasing frees the native player; nulling the field turns the guarded methods into
            // no-ops until initializePlayer runs again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void resizeVideoTexture(int resizeMode) {
        // Mode 1 fits the whole frame with centerInside and mode 2 fills the view with centerCrop;
        // any other value leaves the texture unchanged.
        switch (resizeMode){
            case 1:
                centerInside();
                break;
            case 2:
                centerCrop();
                break;
        }
    }

    @Override
    public void seek(long position) {
        if(mediaPlayer == null) return;

        mediaPlayer.seekTo((int)position);
    }
}
