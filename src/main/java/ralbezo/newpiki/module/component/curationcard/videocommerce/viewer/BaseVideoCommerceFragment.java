/*
 * Shared base for the video commerce players: subclasses implement the player primitives declared
 * abstract here, and this class builds the rest on top of them. _afterViews needs the injected
 * args and views; it creates the presenter, sets up the views for the viewer type and decides
 * whether playback must wait for a Wi-Fi confirmation. onResume and onPause create and release the
 * player through initPlayerOnResume and releasePlayerOnPause. The VideoCommerceContract.View
 * methods at the end are the presenter's side of the contract; they start playback, show tagged
 * products and handle completion. currentVideoPosition, isPlay and the play-time log fields are
 * shared by the play, pause, tag and log paths.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCPoint;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.module.component.curationcard.videocommerce.VideoTagProductActivity;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;
import ralbezo.newpiki.module.component.curationcard.viewer.ViewerBaseFragment;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.VideoPlayWifiOnlyDialogEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.view.RippleBackground;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

/**
 * Base of the video commerce players. THUMBNAIL plays muted inside a curation card; VIEWER is the
 * full screen player, where a tap pauses the video and shows the products tagged at that moment.
 * Subclasses supply the player (ExoPlayer or MediaPlayer); the _ classes bind the views and call
 * _afterViews.
 */
public abstract class BaseVideoCommerceFragment extends ViewerBaseFragment implements VideoCommerceContract.View, Available {
    /**
     * Bundle key under which the position in milliseconds is saved.
     */
    public static final String KEY_STATE_POSITION = "position";
    /**
     * Request code of the product screen; its result clears isActivityOpen.
     */
    public static final int REQUEST_VIDEO_TAG_PRODUCT = 9991;

    public FrameLayout videoContainer;
    public ExoTextureView exoView;
    public SimpleDraweeView videoThumbnail;
    public ImageView videoLoadingProgress;
    public ImageView videoPlayback;
    public ImageView videoMute;
    public SeekBar videoSeekbar;
    public View videoController;
    public LinearLayout completeConatiner;
    public ImageView videoReplay;
    public FrameLayout touchTvContainer;
    public FrameLayout videoTagPointView;
    public TextView videoTimeStamp;
    public RelativeLayout videocommerceInfoContainer;
    public RelativeLayout videocommerceInfo;
    public ImageView videocommerceInfoStopButton;
    public RippleBackground stopButtonAnimation;
    public TextView videocommerceInfoTitle;
    public TextView videocommerceInfoDesc;
    public RelativeLayout videocommerceInfoChild;
    public FrameLayout loadingProgressBarContainer;
    public RelativeLayout videoReplayContainer;
    public RelativeLayout showProductContainer;
    public FrameLayout videoTouchView;
    public FrameLayout playButtonLayout;

    public VideoCommerceViewerArgs videoCommerceViewerArgs;
    public RxEventBus<RxEvent> eventBus;
    public VideoCommerceContract.Presenter presenter;

    public boolean isMute;
    /**
     * Cleared when the user pauses or the video completes; playVideo reads it to decide whether to
     * start at once.
     */
    public boolean isPlay = true;
    public boolean isUserVisible;
    public boolean isLoadingVisible;
    /**
     * True while the product screen started here is open.
     */
    public boolean isActivityOpen;
    /**
     * While true the player is not created on resume; the Wi-Fi dialog's confirm clears it.
     */
    public boolean videoPlayDisable = false;
    /**
     * Set when playback is allowed without Wi-Fi, either because the check was not needed or
     * because the user confirmed.
     */
    public boolean ltePlayCheck = false;
    public boolean initialized = false;

    public long currentVideoPosition;
    /**
     * Each value emitted ends the running seek bar update loop; it is created only for the viewer,
     * so the loop never runs in the thumbnail.
     */
    public Subject<Long, Long> seekBarUpdateStopper;

    /**
     * Play-time log state: milliseconds played since the last log, the system time the current
     * stretch of playing began (0 while stopped) and the position in seconds where it began.
     */
    public long playTimeLogInterval;
    public long prevPlayTime;
    public long startPlayPoint;

    public abstract void initExoView();

    public abstract void initializePlayer();

    public abstract void releasePlayer();

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercent();

    public abstract void mute(boolean mute);

    public abstract void resizeVideoTexture(int mode);

    /**
     * Returns a connectable observable so playVideo can subscribe before anything is emitted.
     */
    public abstract ConnectableObservable prepareAndPlay(String url, long seekMs, boolean startPlayNow);

    @Override
    public abstract void play(boolean play);

    @Override
    public abstract void seek(long position);

    public void _afterViews() {
        // Needs the injected args, so it must run after they are set.
        presenter = new VideoCommerceViewerPresenter(getContext(), this, videoCommerceViewerArgs.getCard(), loadingProgressBarContainer);

        // The play-time log continues from the time the caller handed over; a new stretch of
        // playing starts here.
        playTimeLogInterval = videoCommerceViewerArgs.getPlayTimeLog();
        startPlayPoint = videoCommerceViewerArgs.getStartPlayPoint();
        prevPlayTime = 0;

        videocommerceInfoContainer.setVisibility(View.GONE);
        completeConatiner.setVisibility(View.GONE);
        loadingProgressBarContainer.setVisibility(View.GONE);

        if (videoCommerceViewerArgs.getViewerType().equals(TYPE.THUMBNAIL)) {
            toolbar.setVisibility(View.GONE);
            videoController.setVisibility(View.GONE);
            videoContainer.setBackgroundColor(Color.WHITE);
        } else {
            initToolbar();
            initVideoController();
            // Only the viewer gets the stopper, and with it the seek bar updates.
            seekBarUpdateStopper = PublishSubject.create();
            videoContainer.setBackgroundColor(Color.BLACK);
            presenter.onVideoTagInit();
        }

        initThumbnailView();
        initExoView();

        // The start position comes from the args.
        setCurrentVideoPosition(videoCommerceViewerArgs.getVideoPosition());

        // Playback waits for the user only when Wi-Fi play is off, there is no Wi-Fi and the args
        // ask for the check.
        if (!Setting.getWifiPlay(getContext()) && !NetworkUtil.hasWifiConnection(getContext()) && videoCommerceViewerArgs.isWifiOnlyCheck()) {
            // The player stays off on resume and the play button is shown until the user decides.
            videoPlayDisable = true;
            showPlayButtonLayout();
        } else {
            ltePlayCheck = true;
            playButtonLayout.setVisibility(View.GONE);
        }

        setNavigationBarPadding(videoController);
    }

    private void initThumbnailView() {
        // A local card's thumbnail is a file path; otherwise the path is turned into a full URL by
        // ImageBaseService.
        if (videoCommerceViewerArgs.getCard().isLocalFile()) {
            videoThumbnail.setImageURI(Uri.fromFile(new File(videoCommerceViewerArgs.getCard().getVideoThumbnailUrl())));
        } else {
            videoThumbnail.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(videoCommerceViewerArgs.getCard().getVideoThumbnailUrl())));
        }

        // A horizontal video in the full viewer is fitted whole; every other case is cropped to
        // fill.
        if (videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER) && videoCommerceViewerArgs.getCard().isHorizontalVideo()) {
            videoThumbnail.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            videoThumbnail.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    private void initVideoController() {
        // Errors from the click streams are only printed.
        RxView.clicks(videoPlayback).subscribe(this::onPlaybackClicked, Throwable::printStackTrace);
        RxView.clicks(videoReplay).subscribe(this::onReplayClicked, Throwable::printStackTrace);
        RxView.clicks(videocommerceInfoStopButton).subscribe(aVoid -> resumeFromTag(), Throwable::printStackTrace);

        if (!videoCommerceViewerArgs.getCard().isVolumeUsing()) {
            // INVISIBLE keeps the button's space in the layout.
            videoMute.setVisibility(View.INVISIBLE);
        }
        RxView.clicks(videoMute).subscribe(this::onMuteClicked, Throwable::printStackTrace);

        videoSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public long seekPosition;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // With a duration of 60000 ms and progress 250 of a maximum of 1000, the
                    // target is 15000 ms.
                    seekPosition = (long) (getDuration() * ((float) progress / seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starts from the current position, so a touch without a move seeks back to where
                // it was; the update loop stops so it does not move the thumb under the finger.
                seekPosition = getCurrentPosition();
                stopUpdateSeekBar();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The loop is restarted before the seek so the bar follows the new position.
                startUpdateSeekBar();
                seek(seekPosition);
            }
        });
    }

    private void onPlaybackClicked(Void aVoid) {
        // The same toggle as a tap on the video.
        if (isPlaying()) {
            pauseForTag();
        } else {
            resumeFromTag();
        }
    }

    private void onReplayClicked(Void aVoid) {
        completeConatiner.setVisibility(View.GONE);
        resumeFromTag();
    }

    private void onMuteClicked(Void aVoid) {
        isMute = !isMute;
        // The icon follows the new state and, if it is an animation, is started.
        videoMute.setImageResource(isMute ? R.drawable.discover_sound_mute : R.drawable.discover_sound_unmute);
        Drawable drawable = videoMute.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        mute(isMute);
    }

    /**
     * A tap on the full screen player pauses it and asks for the products tagged at this moment; a
     * second tap plays on. The inline thumbnail ignores taps (its card opens the viewer).
     */
    public void videoTouchView() {
        if (!videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            return;
        }
        if (isPlaying()) {
            pauseForTag();
        } else {
            resumeFromTag();
        }
    }

    private void pauseForTag() {
        // pauseVideo stores the position first, so onVideoTagPlay and the markers use the paused
        // moment.
        pauseVideo();
        isPlay = false;
        setPlaybackImageResource(R.drawable.pause_seq_24_00);
        videocommerceInfoContainer.setVisibility(View.VISIBLE);
        if (stopButtonAnimation != null) {
            stopButtonAnimation.startRippleAnimation();
        }
        // The position goes to the presenter in seconds: 12345 ms becomes 12.345.
        presenter.onVideoTagStop(currentVideoPosition / 1000f);
    }

    private void resumeFromTag() {
        // Markers of the last pause are removed before playing on.
        videoTagPointView.removeAllViews();
        videocommerceInfoContainer.setVisibility(View.GONE);
        if (stopButtonAnimation != null) {
            stopButtonAnimation.stopRippleAnimation();
        }
        isPlay = true;
        play(true);
        // The log stretch begins after play so its start point is the position playback resumes
        // from.
        startPlayLog();
        startUpdateSeekBar();
        setPlaybackImageResource(R.drawable.play_seq_24_00);
        presenter.onVideoTagPlay(getCurrentPosition() / 1000f);
    }

    private void startUpdateSeekBar() {
        if (seekBarUpdateStopper != null) {
            // Ticks every 100 ms from the start; ticks the main thread cannot take are dropped,
            // and the loop ends when the stopper emits.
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

    private void updateSeekBarProgress(Long tick) {
        // Skipped while the duration is unknown, which also keeps the division below from dividing
        // by zero.
        if (videoSeekbar == null || getDuration() <= 0) {
            return;
        }
        // A position of 30000 ms in 120000 ms with a maximum of 1000 gives 250; a buffered 40
        // percent gives a secondary progress of 400.
        videoSeekbar.setProgress((int) (((float) getCurrentPosition() / getDuration()) * videoSeekbar.getMax()));
        videoSeekbar.setSecondaryProgress(getBufferedPercent() * videoSeekbar.getMax() / 100);
        if (videoTimeStamp != null) {
            videoTimeStamp.setText(formatTime(getCurrentPosition()) + " / " + formatTime(getDuration()));
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3725000 ms shows as 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void onVideoPrepared(Object o) {
        // The mute state is applied to the newly prepared player; the log starts only if playback
        // already runs.
        mute(isMute);
        startUpdateSeekBar();
        if (isPlaying()) {
            startPlayLog();
        }
    }

    /**
     * Begins a stretch of playing for the play-time log, unless one is already running.
     */
    private void startPlayLog() {
        // A prevPlayTime of 0 means no stretch is running, so a second call keeps the first start.
        if (prevPlayTime == 0) {
            prevPlayTime = System.currentTimeMillis();
            startPlayPoint = getCurrentPosition() / 1000;
        }
    }

    /**
     * Ends the running stretch, if any, and sends what was played since the last log. Only the full
     * screen viewer sends, and not while it finishes: then the time goes back to the card that
     * opened it (see VideoCommerceViewerActivity.finish), which hands it to the next viewer.
     */
    private void sendPlayLog() {
        if (prevPlayTime != 0) {
            // A stretch begun 4500 ms ago adds 4500 to the interval and closes.
            playTimeLogInterval += System.currentTimeMillis() - prevPlayTime;
            prevPlayTime = 0;
        }
        if (playTimeLogInterval > 0 && videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER) && isAvailable()) {
            // The interval goes out in whole seconds, 4500 ms as 4, and resets only when sent;
            // otherwise it keeps adding up.
            presenter.onVideoPlayLog(startPlayPoint, playTimeLogInterval / 1000);
            playTimeLogInterval = 0;
        }
    }

    public void initPlayerOnResume() {
        isUserVisible = true;
        // Coming back to the screen clears the product screen flag.
        isActivityOpen = false;
        initializePlayer();
        presenter.onResumeCurrently();
    }

    public void releasePlayerOnPause() {
        isUserVisible = false;
        presenter.onPauseCurrently();
        // The stretch is closed and sent before the player is released, and then the viewer
        // returns to portrait.
        sendPlayLog();
        releasePlayer();
        setOrientation(false);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLtePlayCheck() {
        return ltePlayCheck;
    }

    @Override
    public boolean isAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While playback waits for the Wi-Fi confirmation, no player is created.
        if (!videoPlayDisable) {
            initPlayerOnResume();
        }
        // Set after the first resume even when the player stayed off.
        initialized = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayerOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seekBarUpdateStopper != null) {
            // Completing the stopper ends any running update loop.
            seekBarUpdateStopper.onCompleted();
        }
        releasePlayer();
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
        // The inline thumbnail always starts muted, the viewer with sound.
        isMute = videoCommerceViewerArgs.getViewerType().equals(TYPE.THUMBNAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the product screen's result clears the flag.
        if (requestCode == REQUEST_VIDEO_TAG_PRODUCT) {
            isActivityOpen = false;
        }
    }

    public void setCurrentVideoPosition(long position) {
        this.currentVideoPosition = position;
    }

    public long getPlayTimeLogInterval() {
        // Includes the stretch still running, so a handover loses no played time.
        return prevPlayTime != 0 ? playTimeLogInterval + (System.currentTimeMillis() - prevPlayTime) : playTimeLogInterval;
    }

    public void setPlayTimeLogInterval(long playTimeLogInterval) {
        this.playTimeLogInterval = playTimeLogInterval;
    }

    public long getPrevPlayTime() {
        return prevPlayTime;
    }

    public void setPrevPlayTime(long prevPlayTime) {
        this.prevPlayTime = prevPlayTime;
    }

    public long getStartPlayPoint() {
        return startPlayPoint;
    }

    public void setStartPlayPoint(long startPlayPoint) {
        this.startPlayPoint = startPlayPoint;
    }

    public void showPlayButtonLayout() {
        if (playButtonLayout != null) {
            playButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOrientation(boolean isRequest) {
        if (getActivity() == null) {
            return;
        }
        // Sensor rotation only for a horizontal video in the viewer when asked for and auto-rotate
        // is on, reading 1 when the setting is absent; otherwise the viewer is held in portrait
        // and the thumbnail left alone.
        if (videoCommerceViewerArgs.getCard().isHorizontalVideo() && videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER)
                && isRequest && Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void startLoadingProgress() {
        isLoadingVisible = true;
        // Starts the looping loading animation; endLoadingProgress replaces it with a one-shot
        // one.
        videoLoadingProgress.setImageResource(R.drawable.player_loading_beat_80);
        ((AnimationDrawable) videoLoadingProgress.getDrawable()).start();
    }

    public void endLoadingProgress() {
        isLoadingVisible = false;
        videoLoadingProgress.setImageResource(R.drawable.player_loading_pop_80);
        AnimationDrawable animationDrawable = ((AnimationDrawable) videoLoadingProgress.getDrawable());
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }

    public void showVideoPlayWifiOnlyDialog() {
        if (isAvailable()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            // Neither back nor an outside touch closes the dialog, so the user must choose.
            builder.cancelable(false);
            builder.content(R.string.VIDEO_PLAY_WIFI_ONLY_MSG);
            builder.positiveText(R.string.COMMON_OK).onPositive(this::onWifiDialogConfirmed);
            builder.negativeText(R.string.COMMON_CANCEL).onNegative(this::onWifiDialogCancelled);
            MaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void onWifiDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        videoPlayDisable = false;
        ltePlayCheck = true;
        // Confirming enables playback and starts the player right away, then posts the choice on
        // the event bus.
        playButtonLayout.setVisibility(View.GONE);
        initPlayerOnResume();
        eventBus.post(new VideoPlayWifiOnlyDialogEvent(0, true));
    }

    private void onWifiDialogCancelled(MaterialDialog dialog, DialogAction which) {
        eventBus.post(new VideoPlayWifiOnlyDialogEvent(0, false));
        // Cancelling leaves the player off and the play button shown.
        ltePlayCheck = false;
    }

    // VideoCommerceContract.View

    @Override
    public void pauseVideo() {
        // Playback stops before the position is read, so the stored value is where it stopped;
        // then the bar updates stop and the log stretch is closed and sent.
        play(false);
        currentVideoPosition = getCurrentPosition();
        stopUpdateSeekBar();
        sendPlayLog();
    }

    @Override
    public void playVideo(String url) {
        // The viewer plays unless the user paused it; the inline thumbnail only when its card
        // plays automatically.
        boolean startNow = isPlay && (videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER) || videoCommerceViewerArgs.getCard().isAutoPlaying());
        // Preparation seeks to currentVideoPosition.
        ConnectableObservable<Object> prepare = (ConnectableObservable<Object>) prepareAndPlay(url, currentVideoPosition, startNow);
        // The subscription lasts until the view is destroyed; connect comes after subscribing so
        // the prepared signal is not missed.
        prepare.compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoPrepared, Throwable::printStackTrace);
        prepare.connect();
    }

    @Override
    public void setPlaybackImageResource(@DrawableRes int resourceId) {
        if (videoPlayback != null) {
            videoPlayback.setImageResource(resourceId);
        }
    }

    @Override
    public void showError(@StringRes int messageResId) {
        if (isAvailable() && isUserVisible) {
            new AlertDialog.Builder(getContext())
                    .setMessage(messageResId)
                    .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> dialog.dismiss())
                    .show();
            // The loading animation ends only when the error is shown.
            endLoadingProgress();
        }
    }

    @Override
    public void stopPlayLogInterval() {
        // The running stretch is dropped without being added to the interval.
        prevPlayTime = 0;
    }

    /**
     * Puts one marker per tagged product over the paused frame, at the point's position given in
     * percent of the frame. A marker opens that product.
     */
    @Override
    public void setVideoTagView(List<VCPoint> points) {
        if (!isAvailable() || videoTagPointView == null) {
            return;
        }
        videoTagPointView.removeAllViews();
        if (points == null) {
            return;
        }
        // Read once, so every marker reports the paused moment even if playback moves on.
        final float currentTime = currentVideoPosition / 1000f;
        for (final VCPoint point : points) {
            ImageView marker = new ImageView(getContext());
            marker.setImageResource(R.drawable.ic_add_b_24);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // A width of 1080 and a value of 25 give a left margin of 270.
            lp.leftMargin = (int) (videoTagPointView.getWidth() * parsePercent(point.getPositionX()));
            lp.topMargin = (int) (videoTagPointView.getHeight() * parsePercent(point.getPositionY()));
            marker.setOnClickListener(v -> presenter.onVideoTagProductInfo(point.getProductsId(), point.getProductType(), currentTime));
            videoTagPointView.addView(marker, lp);
        }
    }

    private static float parsePercent(String value) {
        try {
            return Float.parseFloat(value) / 100f;
        } catch (NumberFormatException | NullPointerException e) {
            // A missing or unparsable value places the marker at that edge.
            return 0f;
        }
    }

    @Override
    public void setVideoTagProductDialog(final Integer id, final PointProductInfo resultProduct) {
        if (!isAvailable()) {
            return;
        }
        Intent intent = new Intent(getActivity(), VideoTagProductActivity.class);
        intent.putExtra("videoCommerceProduct", resultProduct);
        // Both ids go to the product screen as strings.
        intent.putExtra("videoCommerceProductId", String.valueOf(id));
        intent.putExtra("videoCommerceVideoId", String.valueOf(videoCommerceViewerArgs.getCard().getTvContentsId()));
        intent.putExtra("videoCommerceContentId", videoCommerceViewerArgs.getCard().getContentsId());
        isActivityOpen = true;
        startActivityForResult(intent, REQUEST_VIDEO_TAG_PRODUCT);
    }

    @Override
    public void setVideoTagEnd(List<VCProduct> cProducts) {
        if (!isAvailable() || cProducts == null || cProducts.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), VideoTagProductActivity.class);
        // The products are copied into an ArrayList for the extra.
        intent.putExtra("videoCommerceEnd", new ArrayList<>(cProducts));
        intent.putExtra("videoCommerceVideoId", String.valueOf(videoCommerceViewerArgs.getCard().getTvContentsId()));
        intent.putExtra("videoCommerceContentId", videoCommerceViewerArgs.getCard().getContentsId());
        isActivityOpen = true;
        startActivityForResult(intent, REQUEST_VIDEO_TAG_PRODUCT);
    }

    @Override
    public void retryProductData(final int hotDealId, final String tagType) {
        if (!isAvailable()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.VIDEO_DONT_PLAY_MSG)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> presenter.onVideoTagProductInfo(hotDealId, tagType, currentVideoPosition / 1000f))
                .setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void retryEndData() {
        if (!isAvailable()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.VIDEO_DONT_PLAY_MSG)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> presenter.onVideoTagEnd())
                .setNegativeButton(R.string.COMMON_CANCEL, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void msgNoProductData() {
        if (isAvailable()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.empty_point_msg)
                    .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * The viewer shows the replay overlay and the products of the whole video; the thumbnail just
     * stops.
     */
    @Override
    public void playCompletely() {
        // The log is sent before playback stops; the replay overlay and the end products are for
        // the viewer only.
        sendPlayLog();
        play(false);
        isPlay = false;
        stopUpdateSeekBar();
        if (videoCommerceViewerArgs.getViewerType().equals(TYPE.VIEWER)) {
            completeConatiner.setVisibility(View.VISIBLE);
            presenter.onVideoTagEnd();
        }
    }

    public static class Factory {
        public static BaseVideoCommerceFragment newInstance(final VideoCommerceViewerArgs videoCommerceViewerArgs) {
            // API 21 and above gets the ExoPlayer fragment, older versions the MediaPlayer one.
            return Build.VERSION.SDK_INT >= 21 ?
                    VideoCommerceExoPlayerFragment_.builder()
                            .videoCommerceViewerArgs(videoCommerceViewerArgs)
                            .build() :
                    VideoCommerceMediaPlayerFragment_.builder()
                            .videoCommerceViewerArgs(videoCommerceViewerArgs)
                            .build();
        }
    }

    public enum TYPE {
        /**
         * VIEWER is the full screen player, THUMBNAIL the muted one inside a card.
         */
        VIEWER, THUMBNAIL
    }
}
