/*
 * Video playback with android.media.MediaPlayer, drawn onto ExoTextureView's surface; the factory
 * uses it below API 21. A player is created on select, open or resume while the page is visible,
 * and released on pause, deselect, close or destroy; methods that touch it return early or report
 * 0 while it is null. Preparation runs synchronously on the io scheduler inside an observable. On
 * success, the main thread hides the thumbnail, scales the texture, seeks to the saved position
 * and starts playback. Completion and error callbacks go to the presenter, and buffering feeds the
 * seek bar's secondary progress.
 */
package ralbezo.newpiki.module.component.discover.detail;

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

public class BodyVideoMediaPlayerFragment extends BodyVideoFragment implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {


    //===============================================================
    // Constants
    //===============================================================
    public static final String TAG = BodyVideoMediaPlayerFragment.class.getSimpleName();


    //===============================================================
    // Fields
    //===============================================================
    public MediaPlayer mMediaPlayer;

    public int mBufferedPercent;


    //===============================================================
    // Inherited methods
    //===============================================================
    @Override
    public void initExoView() {
        mExoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {

            @Override
            public void onAvailable() {
                // The surface can become available before or after the player exists, so only an
                // existing player is attached here; preparePlayer attaches it again.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mExoView.getSurface());
                }
            }
        });
    }

    @Override
    public void initializePlayer() {
        // A page that is not visible to the user gets no player.
        if (!isVisible() || !isUserVisible()) {
            return;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void resizeVideoTexture(int orientation) {
        // Landscape crops to fill and portrait fits the whole frame; other values leave the
        // texture unchanged.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                centerCrop();
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                centerInside();
                break;
        }
    }

    @Override
    public void mute(boolean mute) {
        if (mMediaPlayer == null) {
            return;
        }

        if (mute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }

        // Action code 3 logs a mute and 2 an unmute, each with the position at that moment.
        mLogTransporter.sendBodyClickVideoLog(getContext(), mSnap, getCurrentPosition(), mute ? 3 : 2);
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercent() {
        // Last percentage reported by onBufferingUpdate, 0 to 100.
        return mBufferedPercent;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public ConnectableObservable<Object> prepareAndPlay(String videoUrl, long seekTo) {
        // publish makes preparation run once, and only when the caller connects. It runs on the io
        // scheduler because prepare blocks.
        ConnectableObservable<Object> player = Observable.create((Subscriber<? super Object> subscriber) -> preparePlayer(videoUrl, subscriber))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .publish();
        // This internal subscriber is added before the caller's; it handles the prepared signal on
        // the main thread and turns failures into presenter errors.
        player.observeOn(AndroidSchedulers.mainThread())
                .subscribe((ig) -> onPlaybackPrepared(seekTo, ig), (e) -> onPrepareError(e));
        return player;
    }

    @Override
    public void play(boolean play) {
        if (mMediaPlayer == null) {
            return;
        }

        if (play) {
            mMediaPlayer.start();
        } else {
            mMediaPlayer.pause();
        }

        // Action code 1 logs play and 0 logs pause.
        mLogTransporter.sendBodyClickVideoLog(getContext(), mSnap, getCurrentPosition(), play ? 1 : 0);
    }

    @Override
    public void seek(long position) {
        if (mMediaPlayer == null) {
            return;
        }

        // MediaPlayer takes an int millisecond position, hence the cast.
        mMediaPlayer.seekTo((int) position);
    }

    //===============================================================
    // Interface implements methods
    //===============================================================
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The presenter rewinds and shows the controls only for the page the user sees. The
        // full-progress log of 10 is sent in either case and completes the tenths that the seek
        // bar listener logs.
        if (isUserVisible()) {
            mPresenter.onPlayCompletely();
        }

        mLogTransporter.sendVideoProgressLog(getContext(), mSnap, 10);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }


    //===============================================================
    // Internal methods
    //===============================================================
    private void centerCrop() {
        mExoView.centerCrop(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mExoView.getHeight() / 2, 0);
    }

    private void centerInside() {
        mExoView.centerInside(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), 0);
    }

    private void preparePlayer(String url, Subscriber<? super Object> subscriber) {
        // reset returns the player to the idle state so a new data source can be set. A
        // setDataSource or prepare failure goes to onError and returns before onNext.
        mMediaPlayer.reset();
        mMediaPlayer.setSurface(mExoView.getSurface());
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        // One item followed by completion signals that the player is prepared.
        subscriber.onNext(0);
        subscriber.onCompleted();
    }

    private void onPlaybackPrepared(long seekTo, Object ignore) {
        endLoadingProgress();
        mThumbnailView.setVisibility(View.INVISIBLE);
        // The player may have been released while it was preparing; in that case only the loading
        // and thumbnail changes apply.
        if (mMediaPlayer != null) {
            // Horizontal videos fit inside the view, and vertical ones are cropped to fill it.
            if (mSnap.isHorizontalVideo()) {
                centerInside();
            } else {
                centerCrop();
            }

            mMediaPlayer.seekTo((int) seekTo);
            play(true);
        }
    }

    private void onPrepareError(Throwable throwable) {
        throwable.printStackTrace();
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }
}
