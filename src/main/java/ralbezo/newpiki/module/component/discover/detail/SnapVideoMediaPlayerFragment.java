/*
 * Plays a snap's video with Android's MediaPlayer on devices where Factory does not choose
 * ExoPlayer. The player is created only while the fragment is user-visible. prepareAndPlay resets
 * it and prepares the source synchronously on an IO thread. Then startMediaPlayback, on the main
 * thread, attaches the surface, crops, seeks, applies the audio setting and starts. Completion
 * restarts the video, and errors reach the presenter only while the fragment is visible.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.media.MediaPlayer;
import android.view.View;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import ralbezo.newpiki.module.util.DiscoverAudioConfig;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class SnapVideoMediaPlayerFragment extends SnapVideoFragment
        implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    public static final String TAG = SnapVideoMediaPlayerFragment.class.getSimpleName();

    public MediaPlayer mMediaPlayer;

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void initExoView() {
        mExoView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                // With no player there is nothing to attach; startMediaPlayback sets the surface
                // itself.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mExoView.getSurface());
                }
            }

            @Override
            public void onSurfaceTextureUpdated() {
                // Hides the thumbnail at the first new frame drawn into the texture.
                if (mThumbnailView.getVisibility() == View.VISIBLE) {
                    mThumbnailView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initializePlayer() {
        if (!isVisible())
            return;

        if (!isUserVisible())
            return;

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void mute(boolean mute) {
        if (mMediaPlayer == null)
            return;

        if (mute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isUserVisible()) {
            // Starting after completion plays again from the beginning, so the video loops while
            // the user sees it.
            mMediaPlayer.start();
            mPresenter.onPlayCompletely();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }

        // Returning true marks the error as handled, so the completion listener is not also
        // invoked.
        return true;
    }

    @Override
    public void play(boolean playWhenReady) {
        if (mMediaPlayer == null)
            return;

        if (playWhenReady) {
            mMediaPlayer.start();
            return;
        }

        mMediaPlayer.pause();
    }

    @Override
    public void prepareAndPlay(String videoUrl, final long seekPosition) {
        // reset returns the player to its idle state so a new data source can be set; the
        // listeners are registered again after it.
        mMediaPlayer.reset();
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);

        // prepare blocks, so it runs on an IO thread; the result is delivered on the main thread
        // and dropped after DESTROY_VIEW.
        Completable.create(emitter -> prepareDataSource(videoUrl, emitter))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW).forCompletable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> startMediaPlayback(seekPosition), SnapVideoMediaPlayerFragment.this::onMediaError);
    }

    private void prepareDataSource(String videoUrl, rx.CompletableSubscriber emitter) {
        try {
            mMediaPlayer.setDataSource(videoUrl);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }

        emitter.onCompleted();
    }

    private void startMediaPlayback(long seekPosition) {
        // The loading animation ends even when playback is then skipped.
        endLoadingProgress();

        // The player may have been released, or the page hidden, while the source was preparing.
        if (mMediaPlayer == null || !isUserVisible())
            return;

        mMediaPlayer.setSurface(mExoView.getSurface());
        // Uses the prepared video's size, half the view height and 0 rotation, as the ExoPlayer
        // variant does with its reported values.
        mExoView.centerCrop(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mExoView.getHeight() / 2, 0);
        // The saved position is in milliseconds and is narrowed to int for MediaPlayer.
        mMediaPlayer.seekTo((int) seekPosition);
        mute(!DiscoverAudioConfig.getInstance().isActive());
        mMediaPlayer.start();
    }

    private void onMediaError(Throwable throwable) {
        throwable.printStackTrace();

        if (isUserVisible()) {
            mPresenter.onPlayerError();
        }
    }

    @Override
    public void releasePlayer() {
        if (mMediaPlayer == null)
            return;

        mMediaPlayer.release();
        mMediaPlayer = null;
    }
}
