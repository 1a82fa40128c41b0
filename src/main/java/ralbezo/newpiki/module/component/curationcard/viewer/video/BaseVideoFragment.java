/*
 * Base fragment that shows one card's video, either in a full-screen viewer with controls or as a
 * muted thumbnail, leaving the player itself (prepare, play, seek, mute, position queries) to
 * subclasses that Factory picks by SDK level. _afterViews builds the presenter and sets up the
 * controller, seek-bar stopper and backgrounds by viewer type. onResume starts the player through
 * initPlayerOnResume unless the Wi-Fi-only dialog has blocked playback, and onPause releases it.
 * playVideo prepares from currentVideoPosition, then starts the 100 ms seek-bar ticker and, in
 * viewer mode, the 3 s auto-hide of controls. Mute state, controller visibility and the saved
 * position are fields shared by these callbacks.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.facebook.drawee.drawable.ScalingUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.afollestad.materialdialogs.DialogAction;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.subjects.Subject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.module.component.curationcard.model.VideoViewerArgs;
import ralbezo.newpiki.module.component.curationcard.viewer.ViewerBaseFragment;
import ralbezo.newpiki.module.component.discover.detail.BodyVideoExoPlayerFragment;
import ralbezo.newpiki.module.util.DiscoverAudioConfig;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.AudioActiveEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.VideoPlayWifiOnlyDialogEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

@EFragment
public abstract class BaseVideoFragment extends ViewerBaseFragment implements VideoContract.View, Available {
    /**
     * Bundle key under which onSaveInstanceState stores currentVideoPosition and
     * onViewStateRestored reads it back.
     */
    public static final String KEY_STATE_POSITION = "position";

    private static final String TAG = BodyVideoExoPlayerFragment.class.getSimpleName();

    @ViewById public FrameLayout videoContainer;
    @ViewById public ExoTextureView exoView;
    @ViewById public SimpleDraweeView videoThumbnail;
    @ViewById public View videoController;
    @ViewById public ImageView videoPlayback;
    @ViewById public ImageView videoReplay;
    @ViewById public ImageView videoMute;
    @ViewById public SeekBar videoSeekbar;
    @ViewById public FrameLayout completeConatiner;
    @ViewById public ImageView videoLoadingProgress;

    @FragmentArg public VideoViewerArgs videoViewerArgs;

    /**
     * Current mute state; onViewStateRestored resets it by viewer type, and the click handlers
     * also push its inverse to DiscoverAudioConfig.
     */
    public boolean isMute;
    /**
     * Tracks the controller's target alpha; viewerModeVideoComplete fades the controller out only
     * while this is true.
     */
    public boolean videoControllerVisible = true;
    /**
     * Set when the Wi-Fi-only dialog is shown; while true, onResume does not start the player, and
     * confirming the dialog clears it.
     */
    public boolean videoPlayDisable = false;
    /**
     * True once playback is allowed without the Wi-Fi restriction: set when no check is needed or
     * the dialog is confirmed, and cleared when it is cancelled.
     */
    public boolean ltePlayCheck = false;
    public boolean firstClick;
    public boolean isUserVisible;
    public boolean initialized = false;
    public boolean isLoadingVisible;

    /**
     * Start point passed to prepareAndPlay by playVideo; filled from the args, by pauseVideo and
     * from restored state.
     */
    public long currentVideoPosition;
    /**
     * Created only in VIEWER mode. Any value it emits ends every running seek-bar ticker, and
     * while it is null the ticker never starts.
     */
    public Subject<Long, Long> seekBarUpdateStopper;
    public RxEventBus<RxEvent> eventBus;
    public VideoContract.Presenter presenter;

    /**
     * Latest subscriber of getReadyObservable, completed by playReady; a new subscription replaces
     * the previous one.
     */
    private Subscriber<? super Void> readySubscriber;


    // seek 하고 있는 상태에서의 progress 업데이트를 멈추기 위한 구독이다.
    // 1. 사용자가 seek bar를 조작할 때는 progress를 업데이트 하지 않는다.
    // 2. 미디어플레이어가 prepare 되었을 때 업데이트를 시작한다.
    private void updateSeekBarProgress(Long tick) {
        // Maps position onto the bar's scale: 30 000 of 120 000 with a max of 1000 gives 250, and
        // the float cast keeps the ratio from truncating to 0. Secondary progress is the buffered
        // percent times ten, so 40 becomes 400, which lines up with a max of 1000.
        videoSeekbar.setProgress((int) (((float) getCurrentPosition() / getDuration()) * videoSeekbar.getMax()));
        videoSeekbar.setSecondaryProgress(getBufferedPercent() * 10);
    }

    /**
     * The chosen resource must be an AnimationDrawable, or the cast below throws
     * ClassCastException.
     */
    private void animateMute(boolean mute) {
        videoMute.setImageResource(mute ? R.drawable.discover_sound_mute : R.drawable.discover_sound_unmute);
        ((AnimationDrawable) videoMute.getDrawable()).start();
    }

    private void animatePlay(boolean play) {
        videoPlayback.setImageResource(play ? R.drawable.playback_to_play : R.drawable.playback_to_pause);
        ((AnimationDrawable) videoPlayback.getDrawable()).start();
    }

    private void fadeOutFirst() {
        // Fires once, 3 s after preparation in viewer mode; binding to DESTROY_VIEW drops the
        // timer if the view is destroyed first.
        Observable.timer(3, TimeUnit.SECONDS)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::hideSystemUiAfterDelay, Throwable::printStackTrace);
    }

    private void onAudioActiveChanged(Boolean audioActive) {
        // Mute is the inverse of audio being active, and when it already matches, nothing is
        // animated or sent to the player. Unlike the click handlers, this does not write back to
        // DiscoverAudioConfig.
        if (isMute == !audioActive) return;
        animateMute(isMute = !audioActive);
        mute(isMute);
    }

    private void hideSystemUiAfterDelay(Long aLong) {
        // The auto-hide only applies while the user has not clicked first and the system UI is
        // still showing.
        if (!firstClick && isSystemUiShow()) {
            toggleSystemUi();
            fadeOutVideoController();
        }
    }

    private void initThumbnailView() {
        // Local cards hold a file path that becomes a file URI, and remote ones are expanded by
        // ImageBaseService.
        if (videoViewerArgs.getCard().isLocalFile()) {
            videoThumbnail.setImageURI(Uri.fromFile(new File(videoViewerArgs.getCard().getVideoThumbnailUrl())));
        } else {
            videoThumbnail.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(videoViewerArgs.getCard().getVideoThumbnailUrl())));
        }

        // Thumbnails always crop to fill; the viewer fits horizontal videos whole and crops all
        // others.
        if (videoViewerArgs.getViewerType().equals(TYPE.THUMBNAIL)) {
            videoThumbnail.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            videoThumbnail.getHierarchy().setActualImageScaleType(videoViewerArgs.getCard().isHorizontalVideo()
                    ? ScalingUtils.ScaleType.FIT_CENTER : ScalingUtils.ScaleType.CENTER_CROP);

        }
    }

    private void initVideoController() {
        RxView.clicks(videoPlayback).subscribe(this::onPlaybackClicked, Throwable::printStackTrace);
        RxView.clicks(videoReplay).subscribe(this::onReplayClicked, Throwable::printStackTrace);

        // Cards without audio keep the mute button's layout space but hide it, and playReady
        // forces them muted.
        if (!videoViewerArgs.getCard().isVolumeUsing()) {
            videoMute.setVisibility(View.INVISIBLE);
        }

        RxView.clicks(videoMute).subscribe(this::onMuteClicked, Throwable::printStackTrace);

        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public int prevVideoProgress;
            public long seekPosition;

            private void processLog() {
                // Guards the division below while the duration is still 0.
                if (getDuration() == 0) {
                    return;
                }

                // The tenth of the video reached: 45 000 of 120 000 gives floor(3.75) = 3.
                int currentVideoProgress = (int) Math.floor((double) BaseVideoFragment.this.getCurrentPosition() / BaseVideoFragment.this.getDuration() * 10);

                if (currentVideoProgress > 0 &&
                        currentVideoProgress != prevVideoProgress &&
                        isAvailable() ) {
                    prevVideoProgress = currentVideoProgress;
                }
            }

            private void updateSeekPosition(SeekBar seekBar, float progress) {
                // Converts bar progress to a player position: 500 of 1000 on a duration of 120 000
                // gives 60 000. The actual seek waits for onStopTrackingTouch.
                seekPosition = (long) (getDuration() * (progress / seekBar.getMax()));
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the seek target; programmatic updates from the ticker go to
                // processLog instead.
                if (fromUser) {
                    updateSeekPosition(seekBar, progress);
                } else {
                    processLog();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker so it cannot move the thumb under the user's finger, and seeds
                // the target with the present position.
                stopUpdateSeekBar();
                seekPosition = getCurrentPosition();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the updates, then seeks. If no drag happened during this touch,
                // seekPosition still holds the playback position from when the touch started.
                startUpdateSeekBar();
                seek(seekPosition);
            }
        });
    }

    private void setReadySubscriber(Subscriber<? super Void> readySubscriber) {
        this.readySubscriber = readySubscriber;
    }

    private void onPlaybackClicked(Void aVoid) {
        // isPlaying is read before play changes it, so the icon and the command use the same
        // toggled value.
        animatePlay(!isPlaying());
        play(!isPlaying());
    }

    /**
     * Forces mute with no animation and reports audio as inactive; playReady uses this for cards
     * without audio.
     */
    private void mute() {
        isMute = true;
        mute(true);
        DiscoverAudioConfig.getInstance().setActive(!isMute);
    }

    private void onReplayClicked(Void aVoid) {
        // Since completion paused playback and showed this overlay, the toggle below normally
        // starts playback again after the UI is restored.
        completeConatiner.setVisibility(View.GONE);

        if (!isSystemUiShow()) {
            toggleSystemUi();
        }

        fadeInVideoController();
        animatePlay(!isPlaying());
        play(!isPlaying());
    }

    private void onMuteClicked(Void aVoid) {
        // Toggles mute, then keeps DiscoverAudioConfig in step with the new state.
        animateMute(isMute = !isMute);
        mute(isMute);
        DiscoverAudioConfig.getInstance().setActive(!isMute);
    }

    private void resizeTextureOnRotate(Configuration configuration) {
        resizeVideoTexture(configuration.orientation);
    }

    private void startUpdateSeekBar() {
        // Each call subscribes a new 100 ms ticker observed on the main thread. takeUntil ends it
        // at the next stopper emission, and onBackpressureDrop skips ticks the main thread cannot
        // keep up with.
        if (seekBarUpdateStopper != null) {
            Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .takeUntil(seekBarUpdateStopper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateSeekBarProgress, Throwable::printStackTrace);
        }
    }

    private void stopUpdateSeekBar() {
        if (seekBarUpdateStopper != null) {
            seekBarUpdateStopper.onNext(0L);
        }
    }

    private void thumbnailModeVideoComplete() {
        // Below API 21 Factory supplies the MediaPlayer variant, and completion toggles its
        // playback once more.
        if (Build.VERSION.SDK_INT < 21) {
            play(!isPlaying());
        }
    }

    private void onVideoPrepared(Object o) {
        // Runs on the main thread once prepareAndPlay emits; the current mute state is reapplied
        // to the fresh player.
        startUpdateSeekBar();
        mute(isMute);

        if (videoViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            fadeOutFirst();
        }
    }

    private void viewerModeVideoComplete() {
        // If the system UI is showing, only the controller fades out; if it is hidden, the UI is
        // brought back instead. Either way playback pauses and the replay overlay appears.
        if (isSystemUiShow()) {
            if (videoControllerVisible) {
                fadeOutVideoController();
            }
        } else {
            toggleSystemUi();
        }
        play(false);
        completeConatiner.setVisibility(View.VISIBLE);
    }

    private void onWifiDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        videoPlayDisable = false;
        ltePlayCheck = true;
        // onResume skipped the player while playback was blocked, so it is started here directly.
        initPlayerOnResume();
        eventBus.post(new VideoPlayWifiOnlyDialogEvent(0, true));
    }

    private void onWifiDialogCancelled(MaterialDialog dialog, DialogAction which) {
        eventBus.post(new VideoPlayWifiOnlyDialogEvent(0, false));
        ltePlayCheck = false;
    }

    @AfterViews
    public void _afterViews() {

        // Created first because onResume and onPause call into it.
        presenter = new VideoViewerPresenter(this, videoViewerArgs.getCard());

        if (videoViewerArgs.getViewerType().equals(TYPE.THUMBNAIL)) {
            // Thumbnails get no toolbar, no controller and no stopper, so their seek bar is never
            // updated.
            toolbar.setVisibility(View.GONE);
            videoController.setVisibility(View.GONE);
            videoContainer.setBackgroundColor(Color.WHITE);

        } else {
            initToolbar();

            initVideoController();

            seekBarUpdateStopper = rx.subjects.PublishSubject.create();

            videoContainer.setBackgroundColor(Color.BLACK);
        }

        initThumbnailView();
        initExoView();

        // Follows audio-active events until the view is destroyed, dropping extra ones under
        // backpressure.
        RxEventBus_.getInstance_(getContext())
                    .observeEvent(AudioActiveEvent.class).map(RxEventParam1::value)
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAudioActiveChanged, Throwable::printStackTrace);

        // Single taps toggle the system UI and fade the controller to match; videoContainer
        // forwards taps only in viewer mode.
        setEventListener(new EventListener() {
            @Override
            public void onSingleTab() {
                toggleSystemUi();
                if (isSystemUiShow()) {
                    fadeInVideoController();
                } else {
                    fadeOutVideoController();
                }
            }

            @Override
            public void onLongClicked() {
            }
        });

        // Start position from the args; onViewStateRestored runs later and overrides it when a
        // saved state exists.
        setCurrentVideoPosition(videoViewerArgs.getVideoPosition());

        // Playback is blocked only when the Wi-Fi-play setting is off, there is no Wi-Fi
        // connection and the args ask for the check. In every other case playback is allowed at
        // once.
        if (!Setting.getWifiPlay(getContext()) && !NetworkUtil.hasWifiConnection(getContext()) && videoViewerArgs.isWifiOnlyCheck()) {
            videoPlayDisable = true;
            showVideoPlayWifiOnlyDialog();
        } else {
            ltePlayCheck = true;
        }

        // Portrait padding for the navigation bar; onConfigurationChanged removes it in landscape
        // and restores it in portrait.
        setNavigationBarPadding(videoController);
    }


    public abstract void initExoView();

    public void videoContainer() {
        if (eventListener != null && videoViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            eventListener.onSingleTab();
        }
    }

    public Observable<Void> getReadyObservable() {
        // Completes without emitting when playReady runs; a subscription made after playReady
        // stays open until the next playReady.
        return Observable.create((Observable.OnSubscribe<Void>) this::setReadySubscriber);
    }

    public abstract void initializePlayer();

    public abstract void releasePlayer();

    public void initPlayerOnResume() {
        // Marks the video visible before starting, which showError requires before it shows
        // anything.
        isUserVisible = true;
        initializePlayer();
        presenter.onResumeCurrently();
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isVideoMuteStatus() {
        return isMute;
    }

    public boolean isLtePlayCheck() {
        return ltePlayCheck;
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A horizontal video that is being watched is resized only after the texture view's next
        // layout, once the new dimensions are in place.
        if (isUserVisible && videoViewerArgs.getCard().isHorizontalVideo()) {
            Utils.runAfterLaidOutOnce(exoView, () -> resizeTextureOnRotate(newConfig));
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                removeNavigationBarPadding(videoController);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setNavigationBarPadding(videoController);
                break;
            default:
                break;
        }
    }

    @Override
    public abstract void seek(long position);

    /**
     * Toggles mute exactly as the mute button does and returns the new state.
     */
    public boolean isMainVideoViewMute() {

        animateMute(isMute = !isMute);
        mute(isMute);

        DiscoverAudioConfig.getInstance().setActive(!isMute);

        return isMute;
    }

    public abstract void mute(boolean mute);

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null in thumbnail mode, where no ticker ever ran.
        if (seekBarUpdateStopper != null) {
            seekBarUpdateStopper.onCompleted();
        }

        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayerOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the Wi-Fi dialog is pending; initialized becomes true after the first
        // resume either way.
        if (!videoPlayDisable) {
            initPlayerOnResume();
        }
        initialized = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_STATE_POSITION, currentVideoPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentVideoPosition = savedInstanceState.getLong(KEY_STATE_POSITION);
        }

        // The viewer type decides mute after a restore, whatever it was before: thumbnails start
        // muted and the viewer starts with sound.
        switch (videoViewerArgs.getViewerType()) {
            case THUMBNAIL:
                isMute = true;
                break;
            case VIEWER:
                isMute = false;
                break;
        }

        if (isMute) {
            videoMute.setImageResource(R.drawable.sound_on_seq_00);
        }
    }

    @Override
    public void pauseVideo() {
        // Saves the position so the next playVideo resumes from it.
        play(false);
        currentVideoPosition = getCurrentPosition();
        stopUpdateSeekBar();
    }

    public void releasePlayerOnPause() {
        isUserVisible = false;
        firstClick = false;
        presenter.onPauseCurrently();
        releasePlayer();
        // Releasing also returns the activity from sensor rotation to portrait.
        setOrientation(false);
    }

    @Override
    public void playCompletely() {
        switch (videoViewerArgs.getViewerType()) {
            case THUMBNAIL:
                thumbnailModeVideoComplete();
                break;
            case VIEWER:
                viewerModeVideoComplete();
                break;
        }
    }

    @Override
    public void playReady() {
        // Null when nothing has subscribed to getReadyObservable.
        if (readySubscriber != null) {
            readySubscriber.onCompleted();
        }
        if (!videoViewerArgs.getCard().isVolumeUsing()) {
            mute();
        }
    }

    public void fadeInVideoController() {
        videoControllerVisible = true;
        videoController.animate().alpha(1f).setDuration(300).start();
    }

    public void fadeOutVideoController() {
        videoControllerVisible = false;
        videoController.animate().alpha(0f).setDuration(300).start();
    }

    public void setCurrentVideoPosition(long curVideoPosition) {
        this.currentVideoPosition = curVideoPosition;
    }

    public abstract void resizeVideoTexture(int orientation);

    @Override
    public void playVideo(String url) {
        startLoadingProgress();
        // Subscribing before connect makes sure the prepared emission is not missed; binding to
        // DESTROY_VIEW drops it if the view is destroyed first.
        ConnectableObservable<Object> prepare = prepareAndPlay(url, currentVideoPosition);
        prepare.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoPrepared, Throwable::printStackTrace);
        prepare.connect();
    }

    public void setOrientation(boolean isRequest) {
        if (videoViewerArgs.getCard().isHorizontalVideo() && videoViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            // Sensor rotation is used only for horizontal viewer videos, on request, and only
            // while the system auto-rotate setting is on (a missing setting counts as on). Every
            // other case locks to portrait.
            if (isRequest && Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public abstract ConnectableObservable<Object> prepareAndPlay(String url, long seekPosition);

    @Override
    public abstract void play(boolean play);

    @Override
    public void setPlaybackImageResource(@DrawableRes int resourceId) {
        videoPlayback.setImageResource(resourceId);
    }

    @Override
    public void showError(@StringRes int messageResId) {
        // Shown only while the activity is alive and the video is visible; the loading animation
        // stops and hidden controls come back.
        if (isAvailable() && isUserVisible) {
            new AlertDialog.Builder(getContext())
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();

            endLoadingProgress();

            if (!isSystemUiShow()) {
                toggleSystemUi();
                fadeInVideoController();
            }
        }
    }

    public void showVideoPlayWifiOnlyDialog() {
        if (isAvailable()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            // Cancelling is disabled on both the builder and the dialog, and outside touches are
            // ignored, so only the two buttons close it.
            builder.cancelable(false);

            builder.content(R.string.VIDEO_PLAY_WIFI_ONLY_MSG);
            builder.positiveText(R.string.COMMON_OK).onPositive(this::onWifiDialogConfirmed);
            builder.negativeText(R.string.COMMON_CANCEL).onNegative(this::onWifiDialogCancelled);

            MaterialDialog dialog = builder.build();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void startLoadingProgress() {
        isLoadingVisible = true;
        // The beat animation runs until endLoadingProgress swaps in the pop animation.
        videoLoadingProgress.setImageResource(R.drawable.player_loading_beat_80);
        ((AnimationDrawable) videoLoadingProgress.getDrawable()).start();
    }

    public void endLoadingProgress() {
        isLoadingVisible = false;
        videoLoadingProgress.setImageResource(R.drawable.player_loading_pop_80);
        AnimationDrawable animationDrawable = ((AnimationDrawable) videoLoadingProgress.getDrawable());
        // One-shot makes the pop animation stop on its last frame instead of repeating.
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }

    public abstract boolean isPlaying();
    public abstract long getCurrentPosition();
    public abstract long getDuration();
    public abstract int getBufferedPercent();

    public static class Factory {
        public static BaseVideoFragment newInstance(final VideoViewerArgs videoViewerArgs) {
            // API 21 and above get the ExoPlayer variant; older devices get the MediaPlayer one.
            return Build.VERSION.SDK_INT >= 21 ?
                    VideoExoPlayerFragment_.builder()
                            .videoViewerArgs(videoViewerArgs)
                            .build() :
                    VideoMediaPlayerFragment_.builder()
                            .videoViewerArgs(videoViewerArgs)
                            .build();
        }

    }

    /**
     * Viewer mode carried in the args: VIEWER for full-screen playback with controls, THUMBNAIL
     * for a muted preview without them.
     */
    public enum TYPE {
        VIEWER, THUMBNAIL
    }

}
