/*
 * Plays a muted, looping video ad in the headline area on one shared MediaPlayer from
 * AdsSingleMediaPlayer_, drawn on an ExoTextureView with a Fresco thumbnail shown whenever no
 * video frame is. The lifecycle callbacks set isUserVisible and call startView or endView.
 * startView picks a cached local file, a fresh download or the remote URL, prepares the player off
 * the main thread, then starts it on the main thread. endView stops the progress timer, pauses,
 * keeps the current frame as the thumbnail and sends the exposure log. While playing, a Timer
 * reports progress about 100 times per play, and completion restarts playback and logs events.
 */
package ralbezo.newpiki.module.common.widget.headline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.AdsHeadlineVideoLogController_;
import ralbezo.newpiki.module.ads.AdsSingleMediaPlayer_;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.Action;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class AdsVideoHeadlineView extends RelativeLayout implements HeadLineView {

    public ExoTextureView textureView;

    public SimpleDraweeView thumbnailView;

    public TextView titleText;

    public ImageView liveIconImage;

    private final Logger logger = LoggerFactory.getLogger("NitmusLog", getClass());

    /**
     * Progress tick driven by the Timer from initTimer; reports the current position and the
     * percentage played to the log controller. The context must implement Available, and ticks do
     * nothing while it reports unavailable.
     */
    public void checkPlayTime(final int duration) {

        if (getContext() == null) {
            return;
        }

        if (!((Available) getContext()).isAvailable()) {
            return;
        }

        // isPrepared is only true after startPlayback ran, so no position is read from a player
        // that is still preparing.
        if (mediaPlayer != null && isPrepared) {
            try {
                // Percentage example: position 2500 ms of duration 10000 ms gives round(0.25 *
                // 100) = 25.
                AdsHeadlineVideoLogController_.getInstance_(getContext()).checkPlayTime(nitmusAdsInfo,
                        mediaPlayer.getCurrentPosition(),
                        (int) Math.round((double) mediaPlayer.getCurrentPosition() / duration * 100.0));
            } catch (Exception exception) {
                // Any failure from the player or controller cancels the timer, so no further ticks
                // run for this play.
                releaseTimer();
            }
        }
    }

    private NitmusAdsInfo nitmusAdsInfo;
    private int index;
    /**
     * Shared player; prepareAndPlay fetches it again from AdsSingleMediaPlayer_ before each
     * preparation.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set by the lifecycle callbacks; clicks, starting playback and the restart on completion all
     * check it.
     */
    public boolean isUserVisible;
    /**
     * Cleared before each prepare and set in startPlayback; the surface callback starts the player
     * only when it is true.
     */
    public boolean isPrepared;
    /**
     * Set by a click and not cleared here; on API 23+ it keeps endView and onDestroyed from
     * showing the thumbnail again.
     */
    private boolean isHeadlineClick;

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; MP4s smaller than this are played from a local file
     * instead of streamed.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;
    private Timer timer;
    /**
     * Exposure log created in the constructor and set to null by endView once sent, so later
     * endView calls log nothing.
     */
    private LogModel logModel;

    /**
     * Held weakly; get() returns null once the activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;

    public AdsVideoHeadlineView(Context context) {
        super(context);
        mediaPlayer = AdsSingleMediaPlayer_.getInstance_(getContext()).getAdsHeadlineMediaPlayer();
    }

    /**
     * index must be assigned before initLogModel, which writes the field as ranking_index.
     */
    public AdsVideoHeadlineView(Activity activity, NitmusAdsInfo nitmusAdsInfo, int index) {
        this(activity);
        this.nitmusAdsInfo = nitmusAdsInfo;
        this.index = index;
        activityWeakReference = new WeakReference<>(activity);
        initLogModel(nitmusAdsInfo);
        AdsHeadlineVideoLogController_.getInstance_(getContext()).setNitmusAdsInfo(nitmusAdsInfo);
        logger.d("adsInfo: %s", nitmusAdsInfo);
    }

    /**
     * Runs after the four view fields have been bound; the default click listener set here is
     * replaced if onClick(Action) is called.
     */
    public void afterViews() {
        titleText.setText(nitmusAdsInfo.getTitle());
        liveIconImage.setVisibility(View.GONE);
        initTextureView();
        initThumbnailView();
        setOnClickListener(this::onViewClick);
    }

    /**
     * Clicks while hidden are ignored; isHeadlineClick is set before the open and click events are
     * sent.
     */
    private void onViewClick(View view) {
        if (isUserVisible) {
            isHeadlineClick = true;
            showDaHeadline(nitmusAdsInfo, index);
        }
    }

    /**
     * Replaces the default listener, so a click runs the given action instead of showDaHeadline.
     */
    @Override
    public void onClick(final Action action) {
        setOnClickListener((View view) -> {
            onActionClick(action, view);
        });
    }

    private void onActionClick(Action action, View view) {
        if (isUserVisible) {
            isHeadlineClick = true;
            action.call();
        }
    }

    @Override
    public void onSelect() {
        logger.d("onSelect: ");
        this.isUserVisible = true;
        startView();
    }

    @Override
    public void onAttached() {
        logger.d("onAttached: ");
        this.isUserVisible = true;
        startView();
    }

    @Override
    public void onDeselect() {
        logger.d("onDeselect: ");
        this.isUserVisible = false;
        endView();
    }

    @Override
    public void onDetached() {
        logger.d("onDetached: ");
        this.isUserVisible = false;
        endView();
    }

    @Override
    public void onPauseCurrently() {
        logger.d("onPauseCurrently: ");
        this.isUserVisible = false;
        endView();
    }

    @Override
    public void onResumeCurrently() {
        logger.d("onResumeCurrently: ");
        this.isUserVisible = true;
        startView();
    }

    /**
     * Example: a 3 MB MP4 already on disk plays from its local path, one not yet on disk is
     * downloaded first, and an 8 MB MP4 or any other type streams from the URL.
     */
    private void startView() {

        String videoUrl = nitmusAdsInfo.getUrl();

        if (nitmusAdsInfo.getFile_size() < MAX_DOWNLOAD_VIDEO_SIZE
                && VideoBaseUrl.getVideoType(videoUrl) == VideoBaseUrl.VideoType.MP4) {

            Downloader downloader = new Downloader(getContext());

            if (downloader.existFile(videoUrl)) {
                String localFile = Downloader.getLocalFilePath(getContext(), videoUrl);
                prepareAndPlay(localFile);
            } else {
                // The file arrives on the main thread via playFile; errors are only printed, so a
                // failed download plays nothing.
                downloader.download(videoUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::playFile, Throwable::printStackTrace);
            }

        } else {
            prepareAndPlay(videoUrl);
        }
    }

    private void playFile(File mp4Path) {
        String localFile = mp4Path.getAbsolutePath();
        prepareAndPlay(localFile);
    }

    /**
     * The timer is released first so no tick reads the player after it is paused; pause throws
     * IllegalStateException when the player is in a state that cannot pause.
     */
    private void endView() {

        releaseTimer();

        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Except after a click on API 23+, the current texture frame is copied into the thumbnail
        // so the view does not go blank.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isHeadlineClick) {
            // do nothing
        } else {
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null) {
                thumbnailView.setImageBitmap(bitmap);
            }

            thumbnailView.setVisibility(View.VISIBLE);
        }

        if (null != logModel) {
            logModel.setOutTime(System.currentTimeMillis());


            JsonObject jsonField = logModel.getJsonField();
            if (jsonField == null) {
                // Without a JSON field nothing is sent and logModel is kept.
                return;
            }

            jsonField.addProperty("duration", logModel.getDuration1());
            jsonField.addProperty("loading_duration", logModel.getDuration2());
            logModel.setJsonField(jsonField);

            try {
                // A clone is queued, then logModel is cleared so the exposure is sent at most
                // once.
                LoggingThread.getLoggingThread().addLog(logModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            logModel = null;
        }
    }

    /**
     * prepare() blocks, so it runs on an io thread, and startPlayback runs on the main thread
     * afterwards. When the shared player already has a data source, preparation is skipped and
     * playback starts with what it already holds.
     */
    private void prepareAndPlay(String dataSource) {
        mediaPlayer = AdsSingleMediaPlayer_.getInstance_(getContext()).getAdsHeadlineMediaPlayer();
        setupMediaPlayer(mediaPlayer);
        isPrepared = false;

        // the shared player is only prepared when it has no data source yet
        Completable.fromCallable(() -> {
            if (TextUtils.isEmpty(AdsSingleMediaPlayer_.getInstance_(getContext()).getDataSource())) {
                AdsSingleMediaPlayer_.getInstance_(getContext()).setDataSource(dataSource);
                mediaPlayer.prepare();
            }
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    startPlayback();
                }, Throwable::printStackTrace);
    }

    /**
     * Returns while hidden and leaves isPrepared false, so a later surface callback will not start
     * the player either.
     */
    private void startPlayback() {
        if (!isUserVisible) {
            return;
        }
        isPrepared = true;

        mediaPlayer.setSurface(textureView.getSurface());
        // Crops the video to fill the view, using half the surface height as the vertical pivot.
        textureView.centerCrop(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), textureView.getSurfaceHeight()/2f, 0);
        mediaPlayer.start();
        initTimer();

        AdsHeadlineVideoLogController_.getInstance_(getContext()).initVideoPlayTime(mediaPlayer.getDuration());

        // add ad log start.
        AdsHeadlineVideoLogController_.getInstance_(activityWeakReference.get()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.START, 0);
    }

    /**
     * Completion restarts the player so the ad loops, then logs COMPLETE with the position after
     * the restart and the time spent from the controller.
     */
    private void onPlaybackCompleted(MediaPlayer mp1, MediaPlayer mp2) {
        if (!isUserVisible) {
            return;
        }

        mp1.start();

        AdsHeadlineVideoLogController_.getInstance_(getContext()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.COMPLETE, mp1.getCurrentPosition());
        AdsHeadlineVideoLogController_.getInstance_(getContext()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.TIME_SPENT_VIEWING, AdsHeadlineVideoLogController_.getInstance_(getContext()).getTimeSpent());
    }

    /**
     * Muted, and the completion listener is set again on every prepareAndPlay, so it calls back
     * the view that prepared the player last.
     */
    private void setupMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.setVolume(0, 0);
        mediaPlayer.setOnCompletionListener((mp) -> {
            onPlaybackCompleted(mediaPlayer, mp);
        });
    }

    /**
     * Sends the open log and the click event, plus a FULLSCREEN event only for ADS_VIDEO and
     * ADS_VERTICAL_VIDEO cards; when the card type is not found, no FULLSCREEN event is sent.
     */
    private void showDaHeadline(NitmusAdsInfo nitmusAdsInfo, int index) {

        // add mainFeedAdOpen log.
        LogTransporter_.getInstance_(getContext()).sendMainfeedAdOpenLog(getContext(), nitmusAdsInfo, null, "h", index);
        AdsEventDispatcher_.getInstance_(getContext()).click(activityWeakReference.get(), nitmusAdsInfo, "HEAD", textureView);

        NitmusAdsInfo.AdsCardType adsCardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());
        if (adsCardType != null) {
            if (adsCardType == NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO || adsCardType == NitmusAdsInfo.AdsCardType.ADS_VIDEO) {
                AdsHeadlineVideoLogController_.getInstance_(getContext()).addAdsLog(nitmusAdsInfo.getTracking_log(), AdsLogRequestContainer.EventLogType.FULLSCREEN, 0);
            }
        }
    }

    /**
     * The surface can become available before or after preparation; onAvailable binds it to the
     * current player and starts it only when both prepared and visible.
     */
    private void initTextureView() {
        textureView.setOnSurfaceAvailableListener(new ExoTextureView.SimpleOnSurfaceAvailableListener() {
            @Override
            public void onAvailable() {
                final MediaPlayer mp = mediaPlayer;
                if (mp == null) {
                    return;
                }

                mp.setSurface(textureView.getSurface());
                textureView.centerCrop(mp.getVideoWidth(), mp.getVideoHeight(), textureView.getSurfaceHeight()/2f, 0);

                if (isPrepared && isUserVisible) {
                    mp.start();
                }
            }

            @Override
            public void onSurfaceTextureUpdated() {
                // The first rendered frame hides the thumbnail.
                if (thumbnailView.getVisibility() == View.VISIBLE) {
                    thumbnailView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDestroyed() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isHeadlineClick) {
                    // do nothing
                } else {
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Times the thumbnail load into logModel: submit sets the start time and the final image sets
     * the end time, while failure sets start, end and duration1 to -1.
     */
    private void initThumbnailView() {
        thumbnailView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageBaseService.getInstance().getFullImageUrl(nitmusAdsInfo.getThumbnail_url()))
                .setOldController(thumbnailView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (logModel != null) {
                            logModel.setStartTime(-1);
                            logModel.setEndTime(-1);
                            logModel.setDuration1(-1);
                        }
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (logModel != null) {
                            logModel.setStartTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (logModel != null) {
                            logModel.setEndTime(System.currentTimeMillis());
                        }
                    }
                })
                .build());
    }

    /**
     * The tick period is duration / 100: a 10000 ms video is checked every 100 ms, about 100 times
     * per play. Timer.schedule rejects a period of 0, so no timer is started below 100 ms.
     */
    private synchronized void initTimer() {
        final int duration = mediaPlayer.getDuration();
        final int delayTime = duration / 100;

        // An existing timer is cancelled first, so a restart never leaves two timers ticking.
        if (timer != null) {
            releaseTimer();
        }

        if (delayTime <= 0) {
            return;
        }

        timer = new Timer();
        // Ticks run on the Timer's thread; AdsVideoHeadlineView_ posts checkPlayTime on to the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkPlayTime(duration);
            }
        }, delayTime, delayTime);
    }

    /**
     * Does nothing when no timer exists; synchronized with initTimer, which also reads and
     * replaces the field.
     */
    private synchronized void releaseTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * When MainApplication.loadTime does not parse as a long, timestamp_of_load is left out and
     * the other properties are still set.
     */
    private void initLogModel(NitmusAdsInfo nitmusAdsInfo) {
        logModel = new LogModel(getContext());
        logModel.setCategoryType("MAINFEED_AD");
        logModel.setEventType("EXPOSURE");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setInTime(System.currentTimeMillis());


        JsonObject jsonField = new JsonObject();
        jsonField.addProperty("ads_id", nitmusAdsInfo.getAds_id());
        jsonField.addProperty("creative_id", nitmusAdsInfo.getCreative_id());
        jsonField.addProperty("from_key", "h");
        try {
            jsonField.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        jsonField.addProperty("ranking_index", index);
        jsonField.addProperty("thumbnail_type", "IMG");

        logModel.setJsonField(jsonField);
    }
}
