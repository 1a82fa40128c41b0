/*
 * Binds a Contents item to a list row that shows an optional series ordering label, a title and a
 * looping preview video laid over its thumbnail image. The constructor sizes the views and creates
 * one VideoPlayerView, which is reused for every later bind. setData fills the text and picks the
 * video source: a cached local file, a background download swapped in on the main thread once it
 * finishes, or the remote URL streamed directly. It also installs player callbacks for looping,
 * errors and buffering, and records load timing in the inherited logModel1. Clicks log an OPEN
 * event and open the content screen. On the MYBOX path a selection check icon replaces the row
 * click, and that icon depends on setIsEdit having been called before setData.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.player.PlayerCallbackAdapter;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

@Deprecated
public class ThumbVideoViewHolder extends ContentsViewHolder {

    private RelativeLayout topView;
    private TextView ordering;
    private TextView seriesShortTitle;
    private TextView title;
    /**
     * Edit mode flag for the MYBOX path. It is read only inside setData, so changing it takes
     * effect on the next bind.
     */
    private boolean isEdit;

    private ImageView selectorCheckIcon;

    private VideoPlayerView playerView;
    /**
     * Remembers the video URL of the latest bind. A download that finishes late can then tell
     * whether this recycled holder now shows a different item.
     */
    private String boundVideoUrl;
    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes. Non-HLS videos smaller than this are cached locally
     * instead of streamed.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 1024 * 1024 * 5; // 5 Mb

    public ThumbVideoViewHolder(View itemView, Activity activity, ContentsViewHolder.HolderInflowPath path) {
        super(activity, itemView, path);
        topView = (RelativeLayout) itemView.findViewById(R.id.top_view);
        ordering = (TextView) itemView.findViewById(R.id.video_default_thumb_ordering);
        seriesShortTitle = (TextView) itemView.findViewById(R.id.video_default_thumb_series_short_title);
        title = (TextView) itemView.findViewById(R.id.title);

        selectorCheckIcon = (ImageView) itemView.findViewById(R.id.selector_check_icon);

        // thumbnailHeight comes from the superclass. Applying it here fixes the video/thumbnail
        // area height before the player view is added into topView.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.height = thumbnailHeight;
        topView.setLayoutParams(layoutParams);

        ordering.setSingleLine(true);
        ordering.setIncludeFontPadding(false);
        ordering.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setLineSpacing(Utils.getCalculatePx720(4), 1.0f);

        RelativeLayout.LayoutParams selectorCheckIconParams = (RelativeLayout.LayoutParams) selectorCheckIcon.getLayoutParams();
        selectorCheckIconParams.width = Utils.getCalculatePx720(74);
        selectorCheckIconParams.height = Utils.getCalculatePx720(74);
        selectorCheckIcon.setLayoutParams(selectorCheckIconParams);

        // Rows shown on the MYBOX or PROFILE paths get a translucent background and white title
        // text instead of the default black.
        if (path.equals(HolderInflowPath.MYBOX) || path.equals(HolderInflowPath.PROFILE)) {
            itemView.setBackgroundColor(Color.parseColor("#14FFFFFF"));
            title.setTextColor(Color.WHITE);
        }

        initPlayer();
    }

    /**
     * The null check makes this idempotent, so the holder owns exactly one player that all binds
     * reuse.
     */
    private void initPlayer() {
        if (playerView == null) {
            // The player has no controller, no sound button and no loading indicator, so it acts
            // as a passive preview stacked over the thumbnail.
            playerView = new VideoPlayerView(activityWeakReference.get(), VideoPlayerView.ShapeType.VERTICAL.getValue(), false);
            playerView.setScaleType(ScalableType.CENTER_CROP);
            playerView.invisibleLoadingBeat();
            playerView.setControllerMode(VideoPlayerView.ControllerType.NONE);
            playerView.showSoundButton(false);
            playerView.setOverlap();
            topView.addView(playerView);
        }
    }

    @Override
    public void setData(Object data, int position) {
        super.setData(data, position);

        if(data != null && data instanceof Contents) {

            final Contents contents = (Contents) data;

            if(contents != null) {

                // The ordering and short title are shown only together, and only when display is
                // enabled and the ordering text is non-empty. Otherwise both views are removed
                // from layout with GONE.
                if(contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {

                    ordering.setVisibility(View.VISIBLE);
                    seriesShortTitle.setVisibility(View.VISIBLE);

                    ordering.setText(contents.getSeriesOrderingTitle());
                    seriesShortTitle.setText(contents.getSeriesShortTitle());

                } else {

                    ordering.setVisibility(View.GONE);
                    seriesShortTitle.setVisibility(View.GONE);

                }

                title.setText(contents.getTitle());

                if (playerView != null) {

                    playerView.setLoopCount(contents.getThumbnailVideoRepeatCount());

                    String thumnailUrl = contents.getThumbnailUrl();
                    // Every bind first shows the thumbnail, so a recycled row never flashes the
                    // previous item's video. The thumbnail stays until onPrepared or buffering end
                    // hides it.
                    playerView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(thumnailUrl));
                    playerView.showThumbnail(true);
                    playerView.setOverlap();

                    final String videoUrl = VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl());
                    // Captured before any asynchronous work starts, so the download callback below
                    // can compare its own URL against it.
                    boundVideoUrl = videoUrl;

                    final VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(videoUrl);

                    // Small non-HLS videos are played from a local cached copy
                    if (contents.getThumbnailVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && videoType != VideoBaseUrl.VideoType.HLS) {

                        // Downloader checks for an existing cached file keyed by the video URL. A
                        // cache hit plays at once from the local path, and a miss starts a
                        // background download.
                        Downloader downloader = new Downloader(activityWeakReference.get().getBaseContext());
                        if (!downloader.existFile(videoUrl)) {
                            downloadVideo(contents, new PikiCallback1<String>() {
                                @Override
                                public void call(final String localVideoPath) {

                                    // A null local path means nothing is set here, so the player
                                    // keeps showing the thumbnail for this bind.
                                    if (localVideoPath != null) {
                                        Handler mainHandler = new Handler(Looper.getMainLooper());
                                        // The download callback may arrive off the main thread, so
                                        // setDataSource is posted to the main looper. The URL
                                        // comparison drops the result if the holder was rebound to
                                        // another item meanwhile.
                                        mainHandler.post(() -> {
                                            if (playerView != null && TextUtils.equals(videoUrl, boundVideoUrl)) {
                                                playerView.setDataSource(localVideoPath);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            String localPath = Downloader.getLocalFilePath(activityWeakReference.get().getBaseContext(), videoUrl);
                            playerView.setDataSource(localPath);
                        }
                    } else {
                        // Large files and HLS streams are never cached and play straight from the
                        // remote URL.
                        playerView.setDataSource(videoUrl);
                    }

                    playerView.setPlayerCallback(new PlayerCallbackAdapter() {
                        @Override
                        public void onCompletion(MediaPlayer mp, int loopCount) {

                            // With a loopCount of -1 the video always restarts, for example a
                            // repeat count of -1 loops forever. Any positive value also restarts.
                            // Zero or any other negative value shows the thumbnail again, leaving
                            // the last frame hidden.
                            switch (loopCount) {
                                case -1: {
                                    start();
                                    break;
                                } default: {
                                    if (loopCount > 0) {
                                        start();
                                    } else {
                                        if(playerView != null) {
                                            playerView.showThumbnail(true);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // On a playback error the timing fields are set to -1 so the log
                            // records a failed load. The thumbnail is then shown, and returning
                            // true marks the error as handled.
                            try {
                                if (logModel1 != null) {
                                    logModel1.setStartTime(-1);
                                    logModel1.setEndTime(-1);
                                    logModel1.setDuration2(-1);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if(playerView != null) {
                                playerView.showThumbnail(true);
                            }
                            return true;
                        }

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {

                            // Only buffering end is acted on. It hides the thumbnail and, for
                            // cover-sound contents, unmutes while disabling the sound button.
                            // Returning false leaves other info events to default handling.
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                                    if(playerView != null) {
                                        playerView.showThumbnail(false);
                                        if(contents.isCoverVideoSound()) {
                                            playerView.unmute();
                                            playerView.setEnableSoundButton(false);
                                        }
                                    }
                                    break;
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // onPrepared marks the end of load timing, then starts playback at
                            // once. The thumbnail is hidden only after play is called.
                            if (playerView != null) {

                                try {
                                    if (logModel1 != null) {
                                        logModel1.setEndTime(System.currentTimeMillis());
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                playerView.play();
                                playerView.showThumbnail(false);
                                if(contents.isCoverVideoSound()) {
                                    playerView.unmute();
                                    playerView.setEnableSoundButton(false);
                                }
                            }
                        }
                    });

                    // Start time is stamped after the source and callbacks are set. onPrepared
                    // later stamps the end time, and onError overwrites both with -1.
                    try {
                        if (logModel1 != null) {
                            logModel1.setStartTime(System.currentTimeMillis());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The player surface and its thumbnail image each get their own listener. The
                    // row-level listener below is not set on the MYBOX path, so taps there reach
                    // the content only through these two.
                    playerView.setOnPlayerClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLog(contents);
                            showContentActivity(contents, "MAIN");
                        }
                    });

                    playerView.setThumbnailImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendLog(contents);
                            showContentActivity(contents, "MAIN");
                        }
                    });
                }

                if(holderInflowPath == HolderInflowPath.MYBOX) {

                    // Outside edit mode the delete mark is cleared on every bind. Calling
                    // setIsEdit(true) before setData is therefore what keeps a selection visible.
                    if(isEdit == false) {
                        contents.setDelete(false);
                    }

                    if(contents.isDelete()) {
                        selectorCheckIcon.setVisibility(View.VISIBLE);

                    } else {
                        selectorCheckIcon.setVisibility(View.GONE);
                    }

                } else {

                    // On every path except MYBOX, tapping anywhere on the row logs and opens the
                    // content, the same as tapping the player.
                    itemView.setOnClickListener(v -> {
                        if (contents != null) {
                            sendLog(contents);
                            showContentActivity(contents, "MAIN");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Builds a CONTENT/OPEN log entry. field0 is the contents id. field1 is "c" plus the category
     * id when a category is selected, else "m". field2 is the app load time, field3 the item's
     * index in the home list, and field4 the contents type. Any exception is printed and
     * swallowed, so logging never blocks opening the content.
     */
    private void sendLog(Contents contents) {

        try {
            if (contents != null) {

                LogModel logModel = new LogModel(activityWeakReference.get());
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("OPEN");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents.getContentsId()));

                HomeDataController homeDataSingleton = HomeDataController.getInstance(false, activityWeakReference.get().getApplicationContext());
                // Only when a category is selected is an app event also sent with the category
                // name. For category id 7, field1 becomes "c7".
                if(homeDataSingleton.getCategoryId() != null) {

                    Bundle params = new Bundle();
                    params.putString("fb_content_type", homeDataSingleton.getCategoryName());
                    AppEventsLogger.newLogger(activityWeakReference.get()).logEvent("fb_mobile_content_view", params);

                    logModel.setField1("c" + homeDataSingleton.getCategoryId());
                } else {
                    logModel.setField1("m");
                }
                logModel.setField2(MainApplication.loadTime);

                List<HomeItem> homeItemDataList = homeDataSingleton.getHomeItemDataList();
                // The entry is queued only when the home list exists. indexOf returns -1 if the
                // contents is not found in that list, and the entry is still queued with that
                // value.
                if(homeItemDataList != null) {
                    int position = homeItemDataList.indexOf(contents);
                    logModel.setField3(String.valueOf(position));

                    logModel.setField4(contents.getContentsType());

                    LoggingThread.getLoggingThread().addLog(logModel);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showContentActivity(Contents contents, String interactionType) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, interactionType);
    }

    /**
     * Restarts the video from the beginning and hides the thumbnail. Both completion branches that
     * loop call this.
     */
    private void start() {
        if (playerView != null) {
            playerView.seekTo(0);
            playerView.play();
            playerView.showThumbnail(false);
        }
    }

    /**
     * Resolves the same URL that setData computed and downloads it on the shared thread pool, so
     * several rows can download in parallel. The callback receives the local path, or null as
     * handled above.
     */
    private void downloadVideo(Contents contents, PikiCallback1 pikiCallback1) {
        final String targetUrl = VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl());
        ResourceDownloadAsyncTask asyncTask = new ResourceDownloadAsyncTask(activityWeakReference.get().getBaseContext(), targetUrl, pikiCallback1);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
