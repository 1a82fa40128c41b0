/*
 * Shows a video ad as a card inside a paged content screen and reports its playback to the hosting
 * ContentActivity. initLayout inflates a layout for the card type and builds one VideoPlayerView.
 * arrivalOnPage and loadingContents then choose between playing a cached local file, downloading
 * first, or streaming the URL, and onPrepared starts muted playback only while the card is the
 * current page. The fields playingTime and mVideoPlayerState carry the position and state across
 * pause, page changes and the full-screen AdsFullActivity, whose result comes back through
 * onActivityResult. Progress callbacks log quarter, half, three-quarter, 15 s and 30 s milestones.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AdsFullActivity;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.RecycleUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.PlayerCallback;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class ContentsAdsVideoView extends ContentsAdsView {
    /**
     * Size limit for downloading before playing: 5 * 1024 * 1024 = 5,242,880, compared against the
     * ad's file size in loadingContents.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;

    private ImageView fullScreenButton;
    private RelativeLayout videoContainer;
    private VideoPlayerView playerView;

    // for play info
    private ContentActivity.VideoPlayerState mVideoPlayerState;
    /**
     * Last saved playback position, written on pause or full-screen return and used by playVideo
     * to resume; 0 means start at the beginning.
     */
    private int playingTime;
    /**
     * Keeps downloadVideo from starting a second task while one is in flight; cleared once a
     * download result arrives.
     */
    private boolean isDownloading = false;
    /**
     * True between arrivalOnPage and onPagePassed; prepared or downloaded video only starts
     * playing while this is set.
     */
    private boolean isCurrentPage = false;
    /**
     * Set in onPrepared; taps and play requests are ignored or turned into loadingContents until
     * then.
     */
    private boolean isVideoViewPrepared = false;
    private int viewPagerPosition;

    /**
     * Milestone positions in the same units as the player's duration, filled by initVideoPlayTime
     * once the video is prepared; they stay 0 until then.
     */
    private int quarterOfVideoPlayTime = 0;
    private int halfOfVideoPlayTime = 0;
    private int tquarterOfVideoPlayTime = 0;

    /**
     * True while AdsFullActivity is shown, so playVideo does nothing until onActivityResult clears
     * it.
     */
    private boolean isFullActivityVisible;

    public ContentsAdsVideoView(Activity activity, NitmusAdsInfo nitmusAdsInfo, int contentsId, String cardLocation) {
        super(activity, nitmusAdsInfo, contentsId, cardLocation);
    }

    @Override
    public void initLayout() {
        // Stays null for card types other than the two video types, which skips all player setup
        // below.
        View parentView = null;
        switch (adsCardType) {
            case ADS_VIDEO:
                parentView = inflate(activityWeakRef.get(), R.layout.contents_ads_video_view, this);
                View parentContainer = parentView.findViewById(R.id.parent_container);
                LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) parentContainer.getLayoutParams();
                float margin = getResources().getDimension(R.dimen.brand_card_margin_left) * 2.0F;
                float videoViewWidth = MainApplication.screenWidth - margin;
                // Keeps the ad's aspect ratio across the card width, e.g. screen 1080 minus
                // margins 48 gives 1032, and a 1920x1080 ad gives 1032 * 1080 / 1920 = 580.5,
                // truncated to 580.
                int videoViewHeight = (int) (videoViewWidth * nitmusAdsInfo.getHeight() / nitmusAdsInfo.getWidth());
                parentLayoutParams.height = videoViewHeight;
                parentContainer.setLayoutParams(parentLayoutParams);
                initDescriptionLayout(parentView, NitmusAdsInfo.AdsCardType.ADS_VIDEO);
                break;
            case ADS_VERTICAL_VIDEO:
                parentView = inflate(activityWeakRef.get(), R.layout.contents_ads_video_vertical_view, this);
                initLandingButton(parentView, NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO);
                break;
        }
        if(parentView == null)
            return;

        // Any failure here is only printed, which can leave playerView null; later methods check
        // for null before using it.
        try{
            initLayout(parentView);
            videoContainer = (RelativeLayout)findViewById(R.id.content_container);
            fullScreenButton = (ImageView)findViewById(R.id.img_full_screen);
            ViewCompat.setAlpha(fullScreenButton, 0.7f);
            initializeVideoView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void arrivalOnPage(int viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
        isCurrentPage = true;
        // Plays at once if already prepared, otherwise starts loading the video source.
        if(playerView != null)
            playVideoFromTheBeginning();
    }

    /**
     * Queues a CLICK_VIDEO log with the content id, card location, ad id, the given position value
     * and the player's current position; errors are swallowed so logging never interrupts
     * playback.
     */
    private void addVideoLog(int positionOfView) {
        try {
            LogModel logModel = new LogModel(activityWeakRef.get());
            logModel.setCategoryType("AD");
            logModel.setEventType("CLICK_VIDEO");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contentsId));
            logModel.setField1(cardLocation);
            logModel.setField2(getAdIdForLog());
            logModel.setField3(String.valueOf(positionOfView));
            logModel.setField4(String.valueOf(playerView.getCurrentPosition()));
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Intent data) {
        // Cleared before resuming, because playVideo returns early while the full-screen flag is
        // still set.
        isFullActivityVisible = false;
        playingTime = data.getIntExtra("playingTime", 0);
        mVideoPlayerState = (ContentActivity.VideoPlayerState) data.getSerializableExtra("playerState");
        checkStateAndPlayVideo();
    }

    private void applyDownloadedVideo(String path) {
        if (playerView != null) {
            playerView.setDataSource(path);
            isDownloading = false;
        }
    }

    /**
     * true resumes playback, false pauses and saves the position.
     */
    private void changeVideoState(boolean isPlaying) {
        if(isPlaying){
            playVideo();
        }else{
            onVideoPlayerPause();
        }
    }

    /**
     * Each check fires only when the reported time falls within 100 of a mark, so a mark is logged
     * only if a progress update lands in that window. With a 60000 duration the marks are 15000,
     * 30000 and 45000; a value of 15040 logs QUARTER and also SEC15, since the second chain is
     * checked separately.
     */
    private void checkPlayTime(int playTime){
        if((playTime >= quarterOfVideoPlayTime && playTime < quarterOfVideoPlayTime + 100)){
            ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.QUARTER, playTime, viewPagerPosition);
        }else if((playTime >= halfOfVideoPlayTime && playTime < halfOfVideoPlayTime + 100)){
            ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.HALF, playTime, viewPagerPosition);
        }else if((playTime >= tquarterOfVideoPlayTime && playTime < tquarterOfVideoPlayTime + 100)){
            ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.TQUARTER, playTime, viewPagerPosition);
        }

        if( playTime >= 15000 && playTime < 15100 ){
            ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.SEC15, playTime, viewPagerPosition);
        }else if( playTime >= 30000 && playTime < 30100 ){
            ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.SEC30, playTime, viewPagerPosition);
        }
    }

    /**
     * Uses the state and position returned by the full-screen activity: an ended video is left
     * showing its thumbnail and play button, anything else resumes from the returned position.
     */
    private void checkStateAndPlayVideo() {
        if (ContentActivity.VideoPlayerState.END == mVideoPlayerState) {
            playerView.setComplete(true);
            playerView.showThumbnail(true);
            playerView.showPlayButtonInAds(true);
        } else {
            playerView.setComplete(false);
            playerView.showThumbnail(false);
            playerView.seekTo(playingTime);
            playVideo();
        }
    }

    @Override
    public void clear() {
        // Releasing and recycling only happens once the player is in the container; otherwise only
        // its timeout timer is stopped.
        if (videoContainer != null && videoContainer.getChildCount() > 0) {
            if (playerView != null) {
                playerView.release();
            }
            playerView = null;
            RecycleUtils.recursiveRecycle(videoContainer);
            System.gc();
        }
        if (playerView != null) {
            playerView.stopTimeoutTimer();
        }
    }

    /**
     * The download result arrives through onVideoDownloaded; the thread pool executor lets this
     * task run alongside other AsyncTasks.
     */
    private void downloadVideo() {
        if (!isDownloading) {
            isDownloading = true;
            ResourceDownloadAsyncTask task = new ResourceDownloadAsyncTask(getContext(), nitmusAdsInfo.getUrl(),
                    filePath -> onVideoDownloaded(filePath));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Integer division truncates, e.g. a 10001 duration gives 2500, 5000 and 7500.
     */
    private void initVideoPlayTime(){
        int totalDuration = playerView.getDuration();
        quarterOfVideoPlayTime = totalDuration / 4;
        halfOfVideoPlayTime = totalDuration / 2;
        tquarterOfVideoPlayTime = quarterOfVideoPlayTime * 3;
    }

    /**
     * Builds the player only once; the ad width and height and the card type decide shape and
     * scaling.
     */
    private void initializeVideoView() {
        if (playerView == null) {
            int shape = VideoPlayerView.ShapeType.HORIZONTAL.getValue();
            if (adsCardType == NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO) {
                shape = VideoPlayerView.ShapeType.VERTICAL.getValue();
            }
            playerView = new VideoPlayerView(activityWeakRef.get(), shape, false, nitmusAdsInfo.getWidth(), nitmusAdsInfo.getHeight());

            playerView.setControllerMode(VideoPlayerView.ControllerType.NONE);
            if (Build.VERSION.SDK_INT > 15) {
                // Vertical cards crop to fill the container; other cards stretch to fit it. Older
                // platforms use no scaling for vertical cards.
                playerView.setScaleType(NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type()) ? ScalableType.CENTER_CROP : ScalableType.FIT_XY);
            } else {
                playerView.setScaleType(NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type()) ? ScalableType.NONE : ScalableType.FIT_XY);
            }

            playerView.setCenterVideo();
            playerView.invisibleLoadingBeat();
            playerView.setLongClickable(false);
            // A loop count of 0 is passed here, so completion is handled by onCompletion below.
            playerView.setLoopCount(0);
            playerView.setVerticalMode(shape == VideoPlayerView.ShapeType.VERTICAL.getValue(), MainApplication.screenWidth);
            playerView.setThumbnailImage(nitmusAdsInfo.getThumbnail_url());
            playerView.showThumbnail(true);
            playerView.setOnVideoPlayerListener(new VideoPlayerView.OnVideoPlayerListener() {

                @Override
                public boolean isAudioPlaying() {
                    return false;
                }

                @Override
                public void onMute() {
                }

                @Override
                public void onOrientationClick() {
                }

                @Override
                public void onPause() {
                    mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
                    if(getContext() instanceof ContentActivity)
                        ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
                }

                @Override
                public void onPlay() {
                    mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                    if(getContext() instanceof ContentActivity)
                        ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
                }

                @Override
                public void onSeekbarClick() {
                }

                @Override
                public void onUnMute() {
                }

                @Override
                public void setCurrentProgress(int percentage) {
                    if(percentage > 0)
                        checkPlayTime(percentage);
                }
            });

            playerView.setOnPlayerClickListener(v -> onPlayerClick(v));
            playerView.setPlayerButtonClickListener(v -> onPlayButtonClick(v));

            playerView.setPlayerCallback(new PlayerCallback() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }

                @Override
                public void onCompletion(MediaPlayer mp, int viewID) {
                    playingTime = 0;
                    mVideoPlayerState = ContentActivity.VideoPlayerState.END;
                    if(getContext() instanceof ContentActivity) {
                        ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
                        ((ContentActivity) activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.COMPLETE, playerView.getCurrentPosition(), viewPagerPosition);
                    }
                    playerView.showPlayButtonInAds(true);
                }

                @Override
                public boolean onError(MediaPlayer mp, int viewID, int extra) {
                    // On a playback error the timeout timer is stopped, the play button returned
                    // and a message shown; returning true reports the error as handled.
                    if (playerView != null) {
                        playerView.stopTimeoutTimer();
                        playerView.showPlayButton(true);
                    }
                    showAlert(activityWeakRef.get().getString(R.string.VIDEO_DONT_PLAY_MSG));
                    return true;
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int viewID, int extra) {
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The flag is set before calling playVideoFromTheBeginning, which would
                    // otherwise fall back to loadingContents again.
                    isVideoViewPrepared = true;
                    if (isCurrentPage) {
                        playVideoFromTheBeginning();
                    }
                    // Milestones are computed here because the duration is only known once the
                    // video is prepared.
                    initVideoPlayTime();
                }

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }

            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            playerView.setLayoutParams(layoutParams);
            videoContainer.addView(playerView);
        }
    }

    @Override
    public void loadingContents() {
        // Example: a 3,000,000-byte MP4 on API 24 is played from a local copy, an 8,000,000-byte
        // MP4 is streamed, and on API 18 every video is played locally.
        if(playerView != null){
            String url = nitmusAdsInfo.getUrl();
            // small MP4 files (and all videos on old devices) are played from a local copy
            if ((VideoBaseUrl.getVideoType(url) == VideoBaseUrl.VideoType.MP4 && nitmusAdsInfo.getFile_size().intValue() < MAX_DOWNLOAD_VIDEO_SIZE) || Build.VERSION.SDK_INT < 19) {
                if (!new Downloader(activityWeakRef.get()).existFile(url)) {
                    // Returns without a data source or timeout timer; onVideoDownloaded supplies
                    // the source when the task finishes.
                    downloadVideo();
                    return;
                } else {
                    playerView.setDataSource(Downloader.getLocalFilePath(activityWeakRef.get(), url));
                }
            } else {
                playerView.setDataSource(url);
            }
            // The timeout timer runs only for the visible card.
            if (isCurrentPage) {
                playerView.startTimeoutTimer();
            }
        }
    }

    /**
     * After the error dialog is dismissed, the play button is shown so the user can retry.
     */
    private void onAlertOkClicked(DialogInterface dialogInterface, int i) {
        if (playerView != null) {
            playerView.showPlayButton(true);
        }
    }

    private void onPlayButtonClick(View v) {
        playVideoFromTheBeginning();
    }

    /**
     * Taps before preparation are ignored. An ended video opens full screen from position 0;
     * otherwise playback is paused, which saves the current position to hand over.
     */
    private void onPlayerClick(View v) {
        if(!isVideoViewPrepared)
            return;

        if(mVideoPlayerState == ContentActivity.VideoPlayerState.END){
            playingTime = 0;
        }else{
            onVideoPlayerPause();
        }

        playerView.showPlayButtonInAds(false);

        // Set before launching so that resume callbacks on this card do not restart playback
        // behind the full-screen activity.
        isFullActivityVisible = true;
        ((ContentActivity)activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.FULLSCREEN, 0, viewPagerPosition);

        AdsFullActivity.startActivityForResult((Activity) getContext(), playerView, nitmusAdsInfo, adsCardType, playingTime, contentsId, cardLocation, ((ContentActivity)activityWeakRef.get()).getAdsLogRequestKey());
    }

    private void onVideoDownloaded(String filePath) {
        // A failed download (null path) falls back to streaming the ad's URL directly.
        final String source = (filePath != null) ? filePath : nitmusAdsInfo.getUrl();
        if (source != null) {
            // The source is applied only if the card is still visible; otherwise the next
            // loadingContents finds the cached file. Posting to the main looper keeps
            // setDataSource on the UI thread whichever thread delivers the callback.
            if (isCurrentPage) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> applyDownloadedVideo(source));
            }
            isDownloading = false;
        }
    }

    @Override
    public void onPause() {
        onVideoPlayerPause();
    }

    /**
     * Leaving the page rewinds to 0 and drops a finished state, so the next arrival plays from the
     * start rather than showing the end screen.
     */
    @Override
    public void onPagePassed() {
        isCurrentPage = false;
        if (playerView != null) {
            playerView.pause();
            playingTime = 0;
            playerView.seekTo(0);

            // Below API 16 the player is released and not rebuilt here, so later arrivalOnPage
            // calls find playerView null and do nothing.
            if(Build.VERSION.SDK_INT < 16){
                playerView.release();
                playerView = null;
            }
        }
        if(ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)){
            mVideoPlayerState = null;
        }
    }

    /**
     * Finished videos stay stopped; a missing or already playing player is left alone.
     */
    @Override
    public void onResume() {
        if (ContentActivity.VideoPlayerState.END != mVideoPlayerState) {
            if (playerView == null || playerView.isPlaying()){
                return;
            }
            playVideo();
        }
    }

    /**
     * Does nothing for an ended video, so END is not overwritten by PAUSE.
     */
    private void onVideoPlayerPause() {
        if(playerView == null)
            return;

        if(ContentActivity.VideoPlayerState.END != mVideoPlayerState){
            mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
            playerView.stopTimeoutTimer();
            playerView.pause();
            playingTime = playerView.getCurrentPosition();
            if(getContext() instanceof ContentActivity)
                ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
        }
    }

    /**
     * Playback is always muted. A saved position is restored first, but END wins and rewinds to 0.
     * Every call that gets past the early returns logs START and CLICK_VIDEO, resumes included.
     */
    private void playVideo() {
        if(isFullActivityVisible)
            return;

        if(playerView == null)
            return;

        playerView.mute();

        if(playingTime > 0){
            playerView.seekTo(playingTime);
            playerView.setCurrentProgress(playingTime);
        }
        if(ContentActivity.VideoPlayerState.END == mVideoPlayerState){
            playerView.seekTo(0);
        }

        playerView.play(true);

        mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;

        if(getContext() instanceof ContentActivity) {
            ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
            ((ContentActivity) activityWeakRef.get()).setAdsImpTimeIfNeed();
            ((ContentActivity) activityWeakRef.get()).addAdsLog(AdsLogRequestContainer.EventLogType.START, 0, viewPagerPosition);
        }

        addVideoLog(1);
    }

    private void playVideoFromTheBeginning() {
        // Only a prepared, idle player is started here; in any other case loadingContents sets a
        // data source and onPrepared calls back here later.
        if (isVideoViewPrepared && !playerView.isPlaying()) {
            playerView.showPlayButtonInAds(false);
            playVideo();
            playerView.showThumbnail(false);
            fullScreenButton.setVisibility(View.VISIBLE);
        }else{
            loadingContents();
        }
    }

    private void showAlert(String errorMsg) {
        try {
            // A dialog cannot be attached to an activity that is gone or finishing, so the alert
            // is silently skipped then.
            if (activityWeakRef.get() == null || activityWeakRef.get().isFinishing()) {
                return;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityWeakRef.get());
            alertDialog.setMessage(errorMsg);
            alertDialog.setPositiveButton(activityWeakRef.get().getString(R.string.COMMON_OK),
                    (dialogInterface, i) -> onAlertOkClicked(dialogInterface, i));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
