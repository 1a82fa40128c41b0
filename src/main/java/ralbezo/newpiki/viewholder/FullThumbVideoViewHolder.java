/*
 * Binds a Contents item to a row that plays its thumbnail video over the thumbnail image, with
 * ordering and title text and, on the MYBOX path, a delete-selection check icon. The constructor
 * styles the views and creates one VideoPlayerView per holder, which setData reuses for every
 * item. Non-HLS videos under 5 MB play from a local file, downloaded in the background first if it
 * is missing; all other videos stream from their URL. Player callbacks replay the video by repeat
 * count, swap the thumbnail in and out, and stamp timings on logModel1. Taps log a
 * "CONTENT"/"OPEN" event and open the content screen.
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

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Contents;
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
public class FullThumbVideoViewHolder extends ContentsViewHolder {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. Only videos strictly smaller than this, and not HLS, are
     * cached to disk.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;

    private RelativeLayout topView;
    private VideoPlayerView playerView;
    private TextView ordering, seriesShortTitle, title;
    private ImageView selectorCheckIcon;
    private boolean isEdit;
    /**
     * Holds the item from the latest setData. The download callback compares against it so a
     * finished download is not applied to a row that has since been rebound.
     */
    private Contents boundContents;

    public FullThumbVideoViewHolder(View itemView, Activity mActivity, HolderInflowPath holderInflowPath) {
        super(mActivity, itemView, holderInflowPath);

        topView = (RelativeLayout) itemView.findViewById(R.id.top_view);

        ordering = (TextView)(itemView.findViewById(R.id.video_full_thumb_ordering));
        seriesShortTitle = (TextView)(itemView.findViewById(R.id.video_full_thumb_series_short_title));
        title = (TextView)(itemView.findViewById(R.id.title));
        selectorCheckIcon = (ImageView) itemView.findViewById(R.id.selector_check_icon);
        ordering.setSingleLine(true);
        ordering.setIncludeFontPadding(false);
        ordering.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setLineSpacing(Utils.getCalculatePx720(3), 1f);
        ImageView imageViewGradient = (ImageView) itemView.findViewById(R.id.imageview_gradient);
        imageViewGradient.setLayoutParams((RelativeLayout.LayoutParams) imageViewGradient.getLayoutParams());
        RelativeLayout.LayoutParams checkIconParams = (RelativeLayout.LayoutParams)selectorCheckIcon.getLayoutParams();
        checkIconParams.width = Utils.getCalculatePx720(74);
        checkIconParams.height = Utils.getCalculatePx720(74);
        selectorCheckIcon.setLayoutParams(checkIconParams);

        // Must run after topView is looked up, because initPlayer adds the player into it.
        initPlayer();
    }

    private void initPlayer() {

        // The null check keeps one player per holder; later binds only change its source and
        // callbacks.
        if(playerView == null) {
            playerView = new VideoPlayerView(activityWeakReference.get(), VideoPlayerView.ShapeType.VERTICAL.getValue(), false);
            playerView.setScaleType(ScalableType.CENTER_CROP);
            playerView.invisibleLoadingBeat();
            playerView.setControllerMode(VideoPlayerView.ControllerType.NONE);
            playerView.setVerticalMode(true, MainApplication.screenWidth);
            playerView.showSoundButton(false);
            playerView.setOverlap();
            topView.addView(playerView);
        }
    }

    @Override
    public void setData(Object object, int position) {
        // The base binding runs before the type check, so it also runs for objects this holder
        // then ignores.
        super.setData(object, position);

        if (object == null) return;
        if(object instanceof Contents == false) return;
        final Contents contents = (Contents) object;
        boundContents = contents;
        if(contents == null) return;

        // Both the ordering and the short title are hidden unless ordering display is on and the
        // ordering title is non-empty, even when a short title exists.
        if (contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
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
            // The loop count set here is what reaches onCompletion below as repeatCount.
            playerView.setLoopCount(contents.getThumbnailVideoRepeatCount());
            playerView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl()));
            playerView.showThumbnail(true);
            playerView.setOverlap();

            String playUrl = VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl());
            VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(playUrl);

            // small non-HLS videos are cached locally before playback
            if(contents.getThumbnailVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && (videoType != VideoBaseUrl.VideoType.HLS)) {
                // The cache lookup uses the resolved play URL, the same key that getLocalFilePath
                // uses in the cached branch.
                Downloader downloader = new Downloader(activityWeakReference.get().getBaseContext());
                boolean isExistFile = downloader.existFile(playUrl);

                if(isExistFile == false) {
                    downloadVideo(contents, new PikiCallback1<String>() {
                        @Override
                        public void call(final String localPath) {
                            // A null path leaves the player without a source, so the thumbnail
                            // image stays on screen.
                            if (localPath == null) return;
                            // The player is touched only on the main looper, because the download
                            // callback may not arrive on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reference check: if the row was rebound to other contents
                                    // during the download, the stale file is not played.
                                    if (playerView != null && boundContents == contents) {
                                        playerView.setDataSource(localPath);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    playerView.setDataSource(Downloader.getLocalFilePath(activityWeakReference.get().getBaseContext(), playUrl));
                }
            } else {
                // HLS streams and files of 5,242,880 bytes or more play straight from the URL.
                playerView.setDataSource(playUrl);
            }

            playerView.setPlayerCallback(new PlayerCallbackAdapter() {
                @Override
                public void onCompletion(MediaPlayer mp, int repeatCount) {
                    // Traced cases: -1 or any positive count (for example 3) seeks to the start
                    // and plays again; 0 or any other negative (for example -2) shows the
                    // thumbnail and stops replaying.
                    switch (repeatCount) {
                        case -1:
                            start();
                            break;
                        case 0:
                            if(playerView != null) {
                                playerView.showThumbnail(true);
                            }
                            break;
                        default:
                            if (repeatCount > 0) {
                                start();
                            } else {
                                if (playerView != null) {
                                    playerView.showThumbnail(true);
                                }
                            }
                            break;
                    }
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        // On error the start time, end time and duration are all set to -1,
                        // marking the load timing as failed.
                        if (logModel1 != null) {
                            logModel1.setStartTime(-1);
                            logModel1.setEndTime(-1);
                            long logDuration = -1;
                            logModel1.setDuration2(logDuration);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    if(playerView != null) {
                        playerView.showThumbnail(true);
                    }
                    return true;
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch(what) {
                        // Only the end of buffering hides the thumbnail; other info codes are
                        // ignored.
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if(playerView != null) {
                                playerView.showThumbnail(false);

                                // For items with cover sound, the player is unmuted and the sound
                                // button is disabled.
                                if (contents.isCoverVideoSound()) {
                                    playerView.unmute();
                                    playerView.setEnableSoundButton(false);
                                }
                            }
                            break;
                        default: break;
                    }
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(playerView != null) {
                        try {
                            if (logModel1 != null) {
                                // Together with the start time set below when binding, this marks
                                // how long it took from bind until the player was ready.
                                logModel1.setEndTime(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Playback starts once the player is prepared, and the thumbnail is hidden
                        // at that point.
                        playerView.play();
                        playerView.showThumbnail(false);

                        if(contents.isCoverVideoSound()) {
                            playerView.unmute();
                            playerView.setEnableSoundButton(false);
                        }
                    }
                }
            });
            try {
                // Stamped after the callback is installed, so onPrepared or onError can close the
                // interval.
                if(logModel1 != null)
                    logModel1.setStartTime(System.currentTimeMillis());
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Taps on the video and on the thumbnail image do the same thing as a row tap: log,
            // then open the content with trigger "MAIN".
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

        // MYBOX rows get no row click listener here. Outside edit mode each bind clears the item's
        // delete flag, so selections are dropped as rows rebind after editing ends.
        if(holderInflowPath == HolderInflowPath.MYBOX) {

            if(!isEdit) {
                contents.setDelete(false);
            }

            if (contents.isDelete()) {
                selectorCheckIcon.setVisibility(View.VISIBLE);
            } else {
                selectorCheckIcon.setVisibility(View.GONE);
            }
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contents != null) {
                        sendLog(contents);
                        showContentActivity(contents, "MAIN");
                    }
                }
            });
        }
    }

    @Override
    public void setIsEdit(boolean edit) {
        // Read only by the next setData, so the adapter must rebind rows for a change to show.
        isEdit = edit;
    }

    /**
     * Every exception is caught and printed, so a logging failure never stops the content from
     * opening. Field1 is "c" plus the category id when a category is set (which also sends a
     * Facebook content-view event with the category name), and "m" otherwise. Field3 is the item's
     * index in the home list, or -1 when it is not in that list.
     */
    private void sendLog(Contents contents) {
        try {
            if (contents != null) {
                LogModel m = new LogModel(activityWeakReference.get());
                m.setCategoryType("CONTENT");
                m.setEventType("OPEN");
                m.setEventTime(Utils.getCurrentTimeStamp());

                m.setField0(String.valueOf(contents.getContentsId()));

                HomeDataController homeDatacontroller = HomeDataController.getInstance(false, activityWeakReference.get().getApplicationContext());
                if (homeDatacontroller.getCategoryId() != null) {

                    Bundle parameters = new Bundle();
                    parameters.putString("fb_content_type", homeDatacontroller.getCategoryName());
                    AppEventsLogger.newLogger(activityWeakReference.get()).logEvent("fb_mobile_content_view", parameters);

                    m.setField1("c" + homeDatacontroller.getCategoryId());
                } else {
                    m.setField1("m");
                }

                m.setField2(MainApplication.loadTime);

                m.setField3(String.valueOf(homeDatacontroller.getHomeItemDataList().indexOf(contents)));

                m.setField4(contents.getContentsType());

                LoggingThread.getLoggingThread().addLog(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showContentActivity(Contents contents, String triggerType) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, triggerType);
    }

    /**
     * Seeks back to 0 before playing so each loop restarts from the beginning, and hides the
     * thumbnail again.
     */
    private void start() {
        if(playerView != null) {
            playerView.seekTo(0);
            playerView.play();
            playerView.showThumbnail(false);
        }
    }

    private void downloadVideo(Contents contents, PikiCallback1 callback) {
        ResourceDownloadAsyncTask videoDownAsyncTask = new ResourceDownloadAsyncTask(activityWeakReference.get().getBaseContext(), VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl()), callback);
        // The thread-pool executor lets several row downloads run in parallel instead of queuing
        // on AsyncTask's serial executor.
        videoDownAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

}
