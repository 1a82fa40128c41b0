/*
 * Shared base for a video page in the discover detail screen: it owns the on-screen controls, seek
 * bar, mute toggle and loading animation, while subclasses supply the player through the abstract
 * methods. Page lifecycle callbacks create or release the player and forward to a
 * BodyVideoPresenter, which calls back into playVideo or pauseVideo. playVideo asks the subclass
 * for an unconnected observable, subscribes to it and then connects it. Its emission starts a 100
 * ms seek bar refresh and a 3 second auto-hide of the controls. mCurrentVideoPosition carries the
 * resume point across pauses and saved state, and the mute state is kept in step with
 * DiscoverAudioConfig and the event bus.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.subjects.Subject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.DiscoverAudioConfig;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.AudioActiveEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public abstract class BodyVideoFragment extends BodyFragment implements BodyVideoContract.View {

    private static final String TAG = BodyVideoExoPlayerFragment.class.getSimpleName();
    private static final String KEY_STATE_POSITION = "key_state_position";

    //===============================================================
    // Creators
    //===============================================================
    public static class Factory {

        /**
         * Picks the implementation by platform level: API 21 (Lollipop) and above gets
         * BodyVideoExoPlayerFragment, and older devices get BodyVideoMediaPlayerFragment. The
         * model goes into the arguments under key_extra_data.
         */
        public static BodyVideoFragment newInstance(SnapModel model) {
            BodyVideoFragment fragment;
            Bundle args;

            args = new Bundle();
            args.putParcelable("key_extra_data", model);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment = new BodyVideoExoPlayerFragment();
            } else {
                fragment = new BodyVideoMediaPlayerFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }


    }


    //===============================================================
    // Fields
    //===============================================================
    public BodyVideoContract.Presenter mPresenter;

    @BindView(R.id.discover_extend_video_view)
    public ExoTextureView mExoView;

    @BindView(R.id.discover_extend_video_thumbnail)
    public SimpleDraweeView mThumbnailView;

    @BindView(R.id.video_loading_progress)
    public ImageView mLoadingProgress;

    @BindView(R.id.video_playback)
    public ImageView mPlayback;

    @BindView(R.id.video_mute)
    public ImageView mMute;

    @BindView(R.id.video_seekbar)
    public SeekBar mSeekBar;

    @BindView(R.id.video_controller)
    public View mVideoController;

    /**
     * Resume point in the player's time units (milliseconds for the MediaPlayer subclass). It is
     * set on pause, saved and restored with instance state, and passed as seekTo to
     * prepareAndPlay.
     */
    public long mCurrentVideoPosition;

    public boolean mIsMute;
    /**
     * Set when the user taps the video background; while it is true, the 3 second auto-hide after
     * playback starts is skipped. Pause, deselect and close reset it to false.
     */
    public boolean mFirstClick;

    /**
     * Holds the target of the last fade, not the current alpha, so a tap during an animation
     * reverses toward the other state.
     */
    public boolean mVideoControllerVisible = true;
    /**
     * Each onNext ends every seek bar refresh loop that startUpdateSeekBar has started, through
     * takeUntil. It is created in onCreate.
     */
    public Subject<Long, Long> mSeekBarUpdateStopper;


    //===============================================================
    // Abstract methods
    //===============================================================
    public abstract void initExoView();
    public abstract void initializePlayer();
    public abstract void releasePlayer();
    /**
     * Must return an observable that does nothing until it is connected; playVideo subscribes
     * first and connects afterwards.
     */
    public abstract ConnectableObservable<Object> prepareAndPlay(String videoUrl, long seekTo);

    @Override
    public abstract void seek(long position);
    @Override
    public abstract void play(boolean play);

    public abstract void resizeVideoTexture(int orientation);

    public abstract void mute(boolean mute);

    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract int getBufferedPercent();

    public abstract boolean isPlaying();

    //===============================================================
    // Presenter View implements methods
    //===============================================================
    @Override
    public void playVideo(String url) {
        startLoadingProgress();
        // Subscribing before connect ensures the prepared signal is not missed. The subscription
        // is dropped when the view is destroyed.
        ConnectableObservable<Object> player = prepareAndPlay(url, mCurrentVideoPosition);
        player.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaybackStarted, Throwable::printStackTrace);
        player.connect();
    }

    @Override
    public void pauseVideo() {
        play(false);
        // Read after pausing so the stored value is where playback stopped; the next playVideo
        // resumes from here.
        mCurrentVideoPosition = getCurrentPosition();
        stopUpdateSeekBar();
    }

    @Override
    public void setPlaybackImageResource(@DrawableRes int resId) {
        mPlayback.setImageResource(resId);
    }

    @Override
    public void fadeInVideoController() {
        this.mVideoControllerVisible = true;
        mVideoController.animate()
                        .alpha(1)
                        .setDuration(300)
                        .start();
    }
    @Override
    public void showError(@StringRes int resId) {
        super.showError(resId);
        endLoadingProgress();
    }

    //===============================================================
    // Template methods
    //===============================================================
    public void fadeOutVideoController() {
        this.mVideoControllerVisible = false;
        mVideoController.animate()
                        .alpha(0)
                        .setDuration(300)
                        .start();
    }

    public void startLoadingProgress() {
        // The drawable must be an AnimationDrawable, or the cast fails.
        mLoadingProgress.setImageResource(R.drawable.player_loading_beat_80);
        ((AnimationDrawable) mLoadingProgress.getDrawable()).start();
    }

    public void endLoadingProgress() {
        mLoadingProgress.setImageResource(R.drawable.player_loading_pop_80);
        AnimationDrawable animationDrawable = ((AnimationDrawable) mLoadingProgress.getDrawable());
        // One-shot, so the closing animation plays once and stops instead of looping.
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }

    //===============================================================
    // Inherited methods
    //===============================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new BodyVideoPresenter(this, mSnap);
        // Created before any view exists so that the start and stop of seek bar updates can use it
        // in every later callback.
        mSeekBarUpdateStopper = rx.subjects.PublishSubject.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_extend_video, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the page the user sees with a horizontal video is resized, and the resize is
        // deferred through Utils.runAfterLaidOutOnce on mExoView.
        if (isUserVisible() && mSnap.isHorizontalVideo()) {
            Utils.runAfterLaidOutOnce(mExoView, () -> onConfigurationResized(newConfig));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        initThumbnailView();
        initExoView();
        initVideoController();

        // Audio on/off changes reach this page until its view is destroyed. Events the main thread
        // has not yet taken are dropped rather than buffered.
        RxEventBus_.getInstance_(getContext()).observeEvent(AudioActiveEvent.class)
                .map(RxEventParam1::value)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAudioActiveChanged, Throwable::printStackTrace);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentVideoPosition = savedInstanceState.getLong(KEY_STATE_POSITION);
        }

        // Mute comes from the shared audio config, not from saved state; only the muted case
        // changes the icon here.
        mIsMute = !DiscoverAudioConfig.getInstance().isActive();
        if (mIsMute) {
            mMute.setImageResource(R.drawable.sound_on_seq_00);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(KEY_STATE_POSITION, mCurrentVideoPosition);
    }

    @Override
    public void onSelect() {
        super.onSelect();

        // The player must exist before the presenter's onSelect, which calls playVideo directly.
        // Selection and opening allow sensor rotation.
        initializePlayer();
        mPresenter.onSelect();
        setOrientation(true);

        sendGALog();
    }

    @Override
    public void onOpen() {
        super.onOpen();

        initializePlayer();
        mPresenter.onOpen();
        setOrientation(true);

        sendGALog();
    }

    @Override
    public void onResumeCurrently() {
        super.onResumeCurrently();

        initializePlayer();
        mPresenter.onResumeCurrently();
        // Unlike select and open, resuming locks the screen to portrait.
        setOrientation(false);

        sendGALog();
    }

    @Override
    public void onPauseCurrently() {
        super.onPauseCurrently();

        mFirstClick = false;
        // The presenter pauses and records the position before releasePlayer runs. In the reverse
        // order, the MediaPlayer subclass would report 0 from getCurrentPosition and the resume
        // point would be lost.
        mPresenter.onPauseCurrently();
        setOrientation(false);
        releasePlayer();
    }


    @Override
    public void onDeselect() {
        super.onDeselect();

        mFirstClick = false;
        mPresenter.onDeselect();
        setOrientation(false);
        releasePlayer();
    }

    @Override
    public void onClose() {
        super.onClose();

        mFirstClick = false;
        mPresenter.onClose();
        setOrientation(false);
        releasePlayer();
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public boolean isDeselectWhenNotOpen(){
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Completes the stopper subject before the player is released.
        mSeekBarUpdateStopper.onCompleted();
        releasePlayer();
    }

    //===============================================================
    // UI Events
    //===============================================================
    @OnClick(R.id.video_container)
    public void onClickBackground() {
        mFirstClick = true;
        if (mVideoControllerVisible) {
            fadeOutVideoController();
        } else {
            fadeInVideoController();
        }
    }

    //===============================================================
    // Internal methods
    //===============================================================
    private void initThumbnailView() {
        mThumbnailView.setImageURI(Uri.parse(mSnap.getLinkThumbnailUrl()));
        // Horizontal videos are fitted whole inside the view; vertical ones fill it and are
        // cropped.
        mThumbnailView.getHierarchy().setActualImageScaleType(mSnap.isHorizontalVideo() ? ScalingUtils.ScaleType.FIT_CENTER : ScalingUtils.ScaleType.CENTER_CROP);
    }

    private void initVideoController() {
        RxView.clicks(mPlayback).subscribe(this::onPlayClicked, Throwable::printStackTrace);
        RxView.clicks(mMute).subscribe(this::onMuteClicked, Throwable::printStackTrace);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int prevVideoProgress;
            public long seekPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // User drags only record the target position, and the seek happens on release.
                // Programmatic updates from the refresh loop drive progress logging instead.
                if (fromUser) {
                    updateSeekPosition(seekBar, progress);
                } else {
                    processLog();
                }
            }

            private void processLog() {
                int progressPercent;

                if (getDuration() == 0) {
                    return;
                }

                // Splits playback into tenths: 45000 ms of 100000 ms gives floor(4.5) = 4. A tenth
                // is logged only when it is above zero and differs from the last one logged, so 0
                // is never sent. The duration check above avoids dividing by zero when there is no
                // player.
                progressPercent = (int) Math.floor(getCurrentPosition() / (double) getDuration() * 10);
                if (isVisible() && progressPercent > 0 && progressPercent != prevVideoProgress) {
                    mLogTransporter.sendVideoProgressLog(getContext(), mSnap, progressPercent);
                    prevVideoProgress = progressPercent;
                }
            }

            private void updateSeekPosition(SeekBar seekBar, float progress) {
                // Scales the bar fraction to the duration: with a max of 1000, progress 500 of a
                // 60000 ms video gives 30000. Progress arrives as a float, so this is not integer
                // division.
                seekPosition = (long) (getDuration() * (progress / seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the refresh so the loop does not move the thumb during a drag.
                // seekPosition starts at the current position, so a touch without movement seeks
                // in place. Action code 4 is logged.
                stopUpdateSeekBar();
                seekPosition = getCurrentPosition();
                mLogTransporter.sendBodyClickVideoLog(getContext(), mSnap, getCurrentPosition(), 4);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the refresh, then seeks to the last dragged position.
                startUpdateSeekBar();
                seek(seekPosition);
            }
        });
    }

    //===============================================================
    // Internal methods
    //===============================================================
    private void onConfigurationResized(Configuration configuration) {
        resizeVideoTexture(configuration.orientation);
    }

    private void onAudioActiveChanged(Boolean isActive) {
        // Ignores an event that matches the current state, for example active=true while unmuted.
        // Otherwise it updates the icon and the player without writing back to
        // DiscoverAudioConfig.
        if (mIsMute == !isActive) {
            return;
        }

        mIsMute = !isActive;
        animateMute(mIsMute);
        mute(mIsMute);

    }

    private void onPlaybackStarted(Object ignore) {
        startUpdateSeekBar();
        fadeOutFirst();

        // The player is prepared anew for each play, so the stored mute state is applied again.
        if (mIsMute) {
            mute(true);
        }
    }

    private void onPlayClicked(Void ignore) {
        // Both calls read isPlaying before play changes it, so the icon and the action agree.
        animatePlay(!isPlaying());
        play(!isPlaying());
    }

    private void onMuteClicked(Void ignore) {
        mIsMute = !mIsMute;
        animateMute(mIsMute);
        mute(mIsMute);
        // Writes the choice to the shared config, which onViewStateRestored reads for later views.
        DiscoverAudioConfig.getInstance().setActive(!mIsMute);
    }

    private void fadeOutFirst() {
        // Single-shot 3 second timer, cancelled if the view is destroyed first.
        Observable.timer(3, TimeUnit.SECONDS)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFadeOutTimeout, Throwable::printStackTrace);
    }

    private void updateSeekBarProgress(Long step) {
        // Maps the position onto the bar's max: with a max of 1000, 30000 of 120000 ms gives 250.
        // The buffered percent is multiplied by ten, so 50 becomes 500. When position and duration
        // are both 0, the float quotient is NaN and the int cast gives 0.
        mSeekBar.setProgress((int) ((getCurrentPosition() / (float) getDuration()) * mSeekBar.getMax()));
        mSeekBar.setSecondaryProgress(getBufferedPercent() * 10);
    }

    private void startUpdateSeekBar() {
        // Ticks at once and then every 100 ms, and updates the bar on the main thread until the
        // stopper emits. Ticks that cannot be delivered are dropped, not queued.
        Observable.interval(0, 100, TimeUnit.MILLISECONDS).onBackpressureDrop().takeUntil(mSeekBarUpdateStopper).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateSeekBarProgress, Throwable::printStackTrace);
    }

    private void stopUpdateSeekBar() {
        mSeekBarUpdateStopper.onNext(0l);
    }

    private void onFadeOutTimeout(Long step) {
        if (!mFirstClick) {
            fadeOutVideoController();
        }
    }

    private void animatePlay(boolean play) {
        mPlayback.setImageResource(play ? R.drawable.playback_to_play : R.drawable.playback_to_pause);
        ((AnimationDrawable) mPlayback.getDrawable()).start();
    }

    private void animateMute(boolean mute) {
        mMute.setImageResource(mute ? R.drawable.discover_sound_mute : R.drawable.discover_sound_unmute);
        ((AnimationDrawable) mMute.getDrawable()).start();
    }

    private void setOrientation(boolean sensor) {
        if (sensor) {

            // Follows the sensor only when system auto-rotate is on; a missing setting counts as
            // on (default 1).
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void sendGALog() {
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_today_landing_player");
    }
}
