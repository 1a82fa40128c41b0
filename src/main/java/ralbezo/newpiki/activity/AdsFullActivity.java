/*
 * Plays a native ad video full screen, taking over from an inline player and handing the playback
 * position back to the launching activity as its result. startActivityForResult packs the ad, card
 * type, start position and log keys into the intent, and onCreate reads them back before building
 * the player and the orientation listener. The player plays either a cached local copy or the
 * streamed URL, reports progress for quarter, half and 15/30-second ad tracking logs, and records
 * play, pause and mute events. currentPosition and mVideoPlayerState carry playback across pause,
 * resume and prepare, and together decide what setResultIntent returns when the screen closes.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.RecycleUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.SwipeBackLayout;
import ralbezo.newpiki.view.player.PlayerCallback;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class AdsFullActivity extends AppCompatActivity implements SwipeBackLayout.OnScrollListener {

    /**
     * Request code passed to startActivityForResult, so the caller can recognise this activity's
     * result in onActivityResult.
     */
    public static final int ADS_FULL_ACTIVITY_REQUEST_CODE = 2222;
    private VideoPlayerView videoPlayerView;
    private SwipeBackLayout swipeBackLayout;
    private RelativeLayout parentLayout;
    private RelativeLayout adsFullContainer;
    private NitmusAdsInfo nitmusAdsInfo;
    private NitmusAdsInfo.AdsCardType videoType;

    private OrientationEventListener orientationEventListener;
    /**
     * Position in milliseconds to seek to: it starts as the "adsVideoPosition" extra, is refreshed
     * in onPause, and is used by both onPrepared and onResume.
     */
    private int currentPosition;
    private int contentsId;
    private String cardPosition;
    private String adsLogKey;
    private AdsLogController adsLogController;

    /**
     * The 5M limit is 5 × 1024 × 1024; setDataSource compares the ad's file size, truncated by
     * intValue, against it.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5242880L; // 5M

    /**
     * Set while a ResourceDownloadAsyncTask is in flight, so downloadVideo starts at most one
     * download at a time.
     */
    public boolean isDownloading = false;
    /**
     * Tracking thresholds in milliseconds, filled by initVideoPlayTime once the duration is known;
     * they stay 0 until the player is prepared.
     */
    private int quarterOfVideoPlayTime = 0;
    private int halfOfVideoPlayTime = 0;
    private int tquarterOfVideoPlayTime = 0;
    /**
     * Mirrors the player state for this screen; END is set only on completion and makes
     * setResultIntent report position 0.
     */
    private ContentActivity.VideoPlayerState mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;

    /**
     * A null path falls back to streaming the ad's URL directly.
     */
    private void onDownloadFinished(final String path) {
        // A null path from the download falls back to the remote URL; if that is also null, no
        // source is applied and isDownloading stays set.
        final String source = (path != null) ? path : nitmusAdsInfo.getUrl();
        if (source != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The download callback may arrive off the main thread, so the player's data source is
            // set on the main looper.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyVideoSource(source);
                }
            });
            isDownloading = false;
        }
    }

    /**
     * Does nothing when injectExtras found no "adsVideoType" extra, because the controller and ad
     * info are then still null.
     */
    private void addAdLog(AdsLogRequestContainer.EventLogType eventLogType, int playTime) {
        if (adsLogController != null && nitmusAdsInfo != null)
            adsLogController.addAdsLog(nitmusAdsInfo.getTracking_log(), eventLogType, playTime);
    }

    /**
     * value is the event code passed in by callers: 0 pause, 1 play, 2 unmute, 3 mute. field4 adds
     * the current playback position, and any exception is printed rather than thrown.
     */
    private void addVideoLog(final int value) {
        try {
            LogModel model = new LogModel(getApplicationContext());
            model.setCategoryType("AD");
            model.setEventType("CLICK_VIDEO");
            model.setEventTime(Utils.getCurrentTimeStamp());
            model.setField0(String.valueOf(contentsId));
            model.setField1(cardPosition);
            model.setField2(getAdIdForLog());
            model.setField3(String.valueOf(value));
            model.setField4(String.valueOf(videoPlayerView.getCurrentPosition()));
            LoggingThread.getLoggingThread().addLog(model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindEvent() {
        // Only horizontal ADS_VIDEO cards get a listener; vertical ads keep whatever orientation
        // they started in.
        if (orientationEventListener == null) {
            if (videoType == NitmusAdsInfo.AdsCardType.ADS_VIDEO) {
                orientationEventListener = new OrientationEventListener(AdsFullActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Rotation is followed only when the system auto-rotate setting is on
                        // (value 1).
                        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            // Angles 70–114 or 251–289 count as sideways. The switch to landscape
                            // happens only from portrait and only while the video plays, so a
                            // paused ad stays upright.
                            if ((orientation >= 70 && orientation < 115) || (orientation < 290 && orientation > 250)) {
                                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                                        videoPlayerView.isPlaying()) {
                                    // Disabling first keeps further sensor events from requesting
                                    // again mid-rotation; onConfigurationChanged re-enables the
                                    // listener once the new orientation is applied.
                                    orientationEventListener.disable();
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                                }
                            } else if ((orientation <= 20 && orientation >= 0) || (orientation <= 360 && orientation > 340)) {
                                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    orientationEventListener.disable();
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }
                        }
                    }
                };
                orientationEventListener.enable();
            }
        }
    }

    private void onCloseClick(View view) {
        finishFullScreen();
    }

    /**
     * Each range is a 100 ms window starting at its threshold, so a progress report inside it logs
     * the event. For a 60000 ms video, 15050 matches QUARTER in the first chain and SEC15 in the
     * second, because the two chains are independent.
     */
    private void checkPlayTime(int currentTime) {
        if (currentTime >= quarterOfVideoPlayTime && currentTime < (quarterOfVideoPlayTime + 100)) {
            addAdLog(AdsLogRequestContainer.EventLogType.QUARTER, currentTime);
        } else if (currentTime >= halfOfVideoPlayTime && currentTime < (halfOfVideoPlayTime + 100)) {
            addAdLog(AdsLogRequestContainer.EventLogType.HALF, currentTime);
        } else if (currentTime >= tquarterOfVideoPlayTime && currentTime < (tquarterOfVideoPlayTime + 100)) {
            addAdLog(AdsLogRequestContainer.EventLogType.TQUARTER, currentTime);
        }

        // Fixed 15 s and 30 s marks are checked whatever the video length.
        if (currentTime >= 15000 && currentTime < (15100)) {
            addAdLog(AdsLogRequestContainer.EventLogType.SEC15, currentTime);
        } else if (currentTime >= 30000 && currentTime < (30100)) {
            addAdLog(AdsLogRequestContainer.EventLogType.SEC30, currentTime);
        }
    }

    private void downloadVideo() {
        if (!isDownloading) {
            isDownloading = true;
            // The task's callback routes to onDownloadFinished, which applies the local path or
            // falls back to the URL.
            ResourceDownloadAsyncTask task = new ResourceDownloadAsyncTask(this, nitmusAdsInfo.getUrl(), path -> onDownloadFinished(path));
            // Uses the thread pool executor so this download runs in parallel with other
            // AsyncTasks rather than on the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    private void onVideoViewClick(final View view) {
        // Toggles the ad controller on each tap of the video view, using the player's static
        // controller flag.
        if (VideoPlayerView.isControllerOn()) {
            videoPlayerView.setAdsControllerOff();
        } else {
            videoPlayerView.setAdsControllerOn();
        }
    }

    private void finishFullScreen() {
        // The result must be set before finish so the caller receives the position and state.
        setResultIntent();
        finish();
    }

    /**
     * Called on every global layout of the parent, passing the swipe layout's current offset to
     * onScroll.
     */
    private void dispatchCurrentScroll() {
        final int scrollY = swipeBackLayout.getCurrentScrollY();
        onScroll(scrollY);
    }

    /**
     * Builds a JSON string holding ads_id and creative_id for the log's field2, or "-1" if JSON
     * building fails.
     */
    private String getAdIdForLog() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ads_id", nitmusAdsInfo.getAds_id());
            jsonObject.put("creative_id", nitmusAdsInfo.getCreative_id());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "-1";
        }
    }

    private void applyVideoSource(final String path) {
        if (videoPlayerView != null) {
            videoPlayerView.setDataSource(path);
            isDownloading = false;
        }
    }

    private void initVideoPlayTime() {
        // Duration is read from the prepared player, so this must run from onPrepared. For 10002
        // ms, integer division gives quarter 2500, half 5001 and three quarters 7500 (quarter ×
        // 3).
        final int runningTime = videoPlayerView.getDuration();
        quarterOfVideoPlayTime = runningTime / 4;
        halfOfVideoPlayTime = runningTime / 2;
        tquarterOfVideoPlayTime = quarterOfVideoPlayTime * 3;
    }

    private void initView() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        swipeBackLayout = (SwipeBackLayout) findViewById(R.id.ads_full_swip_view);
        swipeBackLayout.setOnScrollListener(this);

        adsFullContainer = (RelativeLayout) findViewById(R.id.ads_full_container);
        final int[] screenSize = Utils.getScreenInfo(AdsFullActivity.this);

        // Horizontal ads get a full-width box at 720:405, e.g. width 1080 gives height 1080 × 405
        // / 720 = 607.5, truncated to 607.
        if (videoType == NitmusAdsInfo.AdsCardType.ADS_VIDEO) {
            videoPlayerView = new VideoPlayerView(AdsFullActivity.this, VideoPlayerView.ShapeType.HORIZONTAL.getValue(),
                    false, screenSize[0], (int) (screenSize[0] * 405 / 720.0f));

            // FIT_CENTER is used from KitKat on; older versions use NONE.
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                videoPlayerView.setScaleType(ScalableType.FIT_CENTER);
            } else {
                videoPlayerView.setScaleType(ScalableType.NONE);
            }

            videoPlayerView.setVerticalMode(true, screenSize[0]);

        } else if (videoType == NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO) {
            videoPlayerView = new VideoPlayerView(AdsFullActivity.this, VideoPlayerView.ShapeType.VERTICAL.getValue(),
                    false, screenSize[0], screenSize[1]);
            videoPlayerView.setScaleType(ScalableType.CENTER_CROP);
            videoPlayerView.setVerticalMode(true, screenSize[0]);
        }
        
        // The name must match the one startActivityForResult gives the inline player, so the
        // shared-element transition links the two views.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            videoPlayerView.setTransitionName("activity_video_view_transition");
        }

        videoPlayerView.setCenterVideo();
        videoPlayerView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(nitmusAdsInfo.getThumbnail_url()));
        videoPlayerView.setCenterThumbnail(nitmusAdsInfo.getWidth(), nitmusAdsInfo.getHeight());
        // The thumbnail covers the player until onPrepared or the end of buffering hides it.
        videoPlayerView.showThumbnail(true);
        videoPlayerView.setControllerMode(VideoPlayerView.ControllerType.SWITCH);
        videoPlayerView.invisibleLoadingBeat();
        videoPlayerView.showPlayButtonInAds(false);

        videoPlayerView.setCloseBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        videoPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoViewClick(view);
            }
        });

        videoPlayerView.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (videoPlayerView != null) {
                    videoPlayerView.setVolumeUsing(true);
                    videoPlayerView.requestAudioFocus();
                    videoPlayerView.unmute();
                    videoPlayerView.hideAdsController();
                    // Resumes from the position handed over by the inline player, or from the one
                    // saved in onPause.
                    videoPlayerView.seekTo(currentPosition);
                    videoPlayerView.play();
                    videoPlayerView.showAdsSoundButtonDelayed();

                    mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                    setWindowFlag(ContentActivity.VideoPlayerState.PLAY);
                    // Thresholds are computed here because the duration is only valid once the
                    // media is prepared.
                    initVideoPlayTime();
                    videoPlayerView.showThumbnail(false);
                    addVideoLog(1); // play video log
                }
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false leaves error handling to the player's default behaviour.
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer, int i) {
                // COMPLETE is logged, then END is set before finishing so setResultIntent reports
                // position 0.
                addAdLog(AdsLogRequestContainer.EventLogType.COMPLETE, videoPlayerView.getCurrentPosition());
                mVideoPlayerState = ContentActivity.VideoPlayerState.END;
                finishFullScreen();
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                // do nothing...
            }

            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Buffering end is also where the thumbnail is hidden, in case prepare returned
                // before the first frames were ready.
                if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END && videoPlayerView != null) {
                    videoPlayerView.showThumbnail(false);
                }
                return false;
            }

            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {

            }
        });

        videoPlayerView.setOnVideoPlayerListener(new VideoPlayerView.OnVideoPlayerListener() {
            @Override
            public boolean isAudioPlaying() {
                // Lets the player check whether the shared audio player for this content is
                // playing.
                return MediaPlayerController.getInstance(getApplicationContext(), contentsId).isPlaying();
            }

            @Override
            public void onMute() {
                addVideoLog(3);
            }

            @Override
            public void onPause() {
                mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
                addVideoLog(0);
                setWindowFlag(ContentActivity.VideoPlayerState.PAUSE);
            }

            @Override
            public void onPlay() {
                mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                addVideoLog(1);
                setWindowFlag(ContentActivity.VideoPlayerState.PLAY);
            }

            @Override
            public void onUnMute() {
                addVideoLog(2);
            }

            @Override
            public void onSeekbarClick() {
            }

            @Override
            public void onOrientationClick() {
            }

            @Override
            public void setCurrentProgress(int currentProgress) {
                // Every progress report goes through the tracking thresholds.
                checkPlayTime(currentProgress);
            }
        });

        // The source is set only after all callbacks are registered, so onPrepared cannot fire
        // before its handler exists.
        setDataSource();

        final RelativeLayout.LayoutParams playrLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoPlayerView.setLayoutParams(playrLayoutParams);
        adsFullContainer.addView(videoPlayerView);

        final ViewTreeObserver viewTreeObserver = parentLayout.getViewTreeObserver();
        // Re-sends the scroll offset on every layout pass of the parent.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dispatchCurrentScroll();
            }
        });
    }

    private void injectExtras() {
        final Bundle extrasBundle = getIntent().getExtras();
        // Everything is read only when "adsVideoType" is present; otherwise the ad info, type and
        // log controller stay null and the ints stay 0.
        if (extrasBundle != null && extrasBundle.containsKey("adsVideoType")) {
            nitmusAdsInfo = (NitmusAdsInfo) extrasBundle.get("adsInfo");
            videoType = (NitmusAdsInfo.AdsCardType) extrasBundle.get("adsVideoType");
            currentPosition = extrasBundle.getInt("adsVideoPosition", 0);
            contentsId = extrasBundle.getInt("contentsId", 0);
            cardPosition = extrasBundle.getString("cardPosition");
            adsLogKey = extrasBundle.getString("adsLogKey");

            adsLogController = new AdsLogController(AdsFullActivity.this);
            adsLogController.setAdsLogRequestKey(adsLogKey);
            adsLogController.loadSavedAdsLog();
        }
    }

    private void setDataSource() {
        if (videoPlayerView != null) {
            final String url = nitmusAdsInfo.getUrl();
            final VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(url);

            // mp4 with file size under 5M, or Android OS under KITKAT: play from a local copy
            if ((videoType == VideoBaseUrl.VideoType.MP4 && nitmusAdsInfo.getFile_size().intValue() < MAX_DOWNLOAD_VIDEO_SIZE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Downloader downloader = new Downloader(this);
                // A cache miss starts an asynchronous download, and the source is set later in
                // onDownloadFinished; a hit plays the cached file at once.
                if (!downloader.existFile(url)) {
                    downloadVideo();
                } else {
                    videoPlayerView.setDataSource(Downloader.getLocalFilePath(this, url));
                }
            } else {
                videoPlayerView.setDataSource(url);
            }
        }
    }

    /**
     * Shared by the close button, back press, completion and swipe-back, so every exit path
     * returns the same extras.
     */
    private void setResultIntent() {
        final Intent intent = new Intent();
        // Without a player the intent carries no extras, only RESULT_OK.
        if (videoPlayerView != null) {
            if (ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) {
                intent.putExtra("playingTime", 0);
            } else {
                intent.putExtra("playingTime", videoPlayerView.getCurrentPosition());
            }
            intent.putExtra("playerState", mVideoPlayerState);
        }
        // Leaving the screen always drops keep-screen-on, whatever the player state.
        setWindowFlag(ContentActivity.VideoPlayerState.PAUSE);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        finishFullScreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the full-width 720:405 box computed in initView.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            final int[] screenSize = Utils.getScreenInfo(AdsFullActivity.this);
            videoPlayerView.setVideoDimension(screenSize[0], (int) (screenSize[0] * 405 / 720.0f));
            final RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayerView.setLayoutParams(playerLayoutParams);
            videoPlayerView.invalidate();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape passes 0,0 as the video dimension and centres the player in the parent.
            videoPlayerView.setVideoDimension(0, 0);
            final RelativeLayout.LayoutParams playrLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            playrLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoPlayerView.setLayoutParams(playrLayoutParams);
            videoPlayerView.invalidate();
        }
        // the listener only exists for horizontal ad videos
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_full);
        // Reads the theme's windowBackground resource and applies it to the decor view's first
        // child; resId is 0 if the theme does not define one.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        ViewGroup v = (ViewGroup) getWindow().getDecorView();
        v.getChildAt(0).setBackgroundResource(resId);

        // The order matters: initView needs the ad info and card type from the extras, and
        // bindEvent needs the player that initView creates.
        injectExtras();
        initView();
        bindEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adsFullContainer != null) {
            // The player is released and the view tree recycled only when the container actually
            // holds the player.
            if (adsFullContainer.getChildCount() > 0) {
                if (videoPlayerView != null) {
                    videoPlayerView.release();
                }
                // Nulling the field makes the null-guarded player callbacks return without doing
                // anything after destruction.
                videoPlayerView = null;
                RecycleUtils.recursiveRecycle(adsFullContainer);
                System.gc();
            }
        }
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Logs the stay event and saves the queued logs, so they survive if the process is killed
        // while in the background.
        if (adsLogController != null && nitmusAdsInfo != null) {
            adsLogController.addAdsLogStay(nitmusAdsInfo.getTracking_log());
            adsLogController.saveAdsLog();
        }

        // The position is saved for onResume. Only a playing video is switched to PAUSE here, and
        // that state is what lets onResume restart it.
        currentPosition = videoPlayerView.getCurrentPosition();
        if (mVideoPlayerState == ContentActivity.VideoPlayerState.PLAY) {
            mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
            videoPlayerView.pause();
        }

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new impression time each time the screen becomes visible.
        if (adsLogController != null) {
            adsLogController.setAdsImpTime();
        }

        // Seeks back to the position saved in onPause before playing again.
        if (mVideoPlayerState == ContentActivity.VideoPlayerState.PAUSE) {
            mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
            videoPlayerView.requestAudioFocus();
            videoPlayerView.seekTo(currentPosition);
            videoPlayerView.play(true);
        }

        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    public void computeScroll() {

    }

    /**
     * Receives the offset from dispatchCurrentScroll; the body is empty.
     */
    @Override
    public void onScroll(int scrollY) {
    }

    /**
     * A swipe-back close sets the same result that finishFullScreen sets.
     */
    @Override
    public void setResultBySwipeBack() {
        setResultIntent();
    }

    /**
     * The extra keys written here are the ones injectExtras reads, and playStartTime becomes
     * currentPosition.
     */
    public static void startActivityForResult(final Activity activity, final VideoPlayerView view, final NitmusAdsInfo nitmusAdsInfo,
                                              final NitmusAdsInfo.AdsCardType videoType, final int playStartTime, final int contentsId,
                                              final String cardPosition, String adsLogKey) {
        final Intent intent = new Intent(activity, AdsFullActivity.class);
        intent.putExtra("adsInfo", nitmusAdsInfo);
        intent.putExtra("adsVideoType", videoType);
        intent.putExtra("adsVideoPosition", playStartTime);
        intent.putExtra("contentsId", contentsId);
        intent.putExtra("cardPosition", cardPosition);
        intent.putExtra("adsLogKey", adsLogKey);

        // From Lollipop on, the inline view is tagged with the shared transition name so the
        // activity opens with a scene transition from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTransitionName("activity_video_view_transition");

            ActivityOptionsCompat transitionActivityOptions =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            Pair.create((View) view, view.getTransitionName()));

            activity.startActivityForResult(intent, ADS_FULL_ACTIVITY_REQUEST_CODE,
                    transitionActivityOptions.toBundle());
        } else {
            activity.startActivityForResult(intent, ADS_FULL_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * PLAY keeps the screen on, while any other state clears the flag. Nothing is done once the
     * activity is finishing or has no window.
     */
    public void setWindowFlag(ContentActivity.VideoPlayerState playerState) {
        if (isFinishing() || getWindow() == null)
            return;

        if (ContentActivity.VideoPlayerState.PLAY.equals(playerState)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
