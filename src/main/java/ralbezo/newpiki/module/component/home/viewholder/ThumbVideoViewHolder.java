/*
 * Binds one home-feed content card whose thumbnail can be a looping inline video. bindData fills
 * the text, badge and curation views, then addVideoPlayer picks a player: a Dailymotion web player
 * for items with a Dailymotion thumbnail, or a native VideoPlayerView for other video thumbnails.
 * The native view is reused across binds and only torn down when an item needs none. Small non-HLS
 * videos are cached on disk through a background download before playback. Taps on the card,
 * player or thumbnail log an open event and open the content screen. playerView and boundContents
 * are the state that later callbacks check against the current binding.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dailymotion.android.player.sdk.PlayerWebView;

import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.widget.PaidTagView;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.player.PlayerCallbackAdapter;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

/**
 * Recycled by the list, so every bind must reset each view it touches; the download callback uses
 * boundContents to tell whether the holder still shows the same item.
 */
public class ThumbVideoViewHolder extends ContentsViewHolder<Contents> {
    private String categoryId;

    private RelativeLayout topView;
    private TextView       editorNameTitle;
    private TextView       seriesTitle;
    private TextView       title;
    private ImageView      selectorCheckIcon;
    private ImageView      badgeIconImage;
    private FrameLayout    cardTypeTopMask;
    private ImageView      cardTypeIcon;
    private PaidTagView    paidTagView;
    private PlayerWebView  playerWebView;
    private FrameLayout    container;
    private View           bottomMaskImage;

    /**
     * Null whenever the bound item has no native video thumbnail; every callback null-checks it
     * because it can be removed between binds.
     */
    private VideoPlayerView playerView;
    private Contents        boundContents;
    /**
     * 5 MiB, i.e. 5,242,880 bytes; videos at or above this size are streamed rather than cached.
     */
    private final long      MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024;

    private final Logger logger = LoggerFactory.getLogger("contents", getClass());

    public ThumbVideoViewHolder(View view, Activity activity, HolderInflowPath holderInflowPath, String categoryId) {
        super(activity, view, holderInflowPath);

        this.categoryId = categoryId;

        topView           = (RelativeLayout) view.findViewById(R.id.top_view);
        editorNameTitle   = (TextView) view.findViewById(R.id.editorNameTitle);
        seriesTitle       = (TextView) view.findViewById(R.id.seriesTitle);
        title             = (TextView) view.findViewById(R.id.title);
        selectorCheckIcon = (ImageView) view.findViewById(R.id.selector_check_icon);
        badgeIconImage    = (ImageView) view.findViewById(R.id.badgeIconImage);
        cardTypeTopMask   = (FrameLayout) view.findViewById(R.id.cardTypeTopMask);
        cardTypeIcon      = (ImageView) view.findViewById(R.id.cardTypeIcon);
        paidTagView       = (PaidTagView) view.findViewById(R.id.paidTagView);
        playerWebView     = (PlayerWebView) view.findViewById(R.id.playerWebView);
        container         = (FrameLayout) view.findViewById(R.id.container);
        bottomMaskImage   = view.findViewById(R.id.bottomMaskImage);

        // The top area takes the app-wide thumbnail height so each card's media region has the
        // same size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        params.height = MainApplication.thumbnailImageHeight;
        topView.setLayoutParams(params);

        title.setTextColor(Color.BLACK);
        title.setLineSpacing(Utils.getCalculatePx720(4), 1f);

        RelativeLayout.LayoutParams selectorParams = (RelativeLayout.LayoutParams) selectorCheckIcon.getLayoutParams();
        // Both sides are 74 units on a 720-wide design scale, converted to pixels for this screen.
        selectorParams.width   = Utils.getCalculatePx720(74);
        selectorParams.height  = Utils.getCalculatePx720(74);
        selectorCheckIcon.setLayoutParams(selectorParams);

        // MYBOX and PROFILE lists use a mostly transparent white card background, so the title is
        // switched from black to white to stay readable.
        if (holderInflowPath.equals(HolderInflowPath.MYBOX) || holderInflowPath.equals(HolderInflowPath.PROFILE)) {
            view.setBackgroundColor(Color.parseColor("#14FFFFFF"));
            title.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Detaching stops playback and brings the thumbnail back, so an off-screen card does not
        // keep playing.
        pause();
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        // Only stores the flag; no view is changed here.
        this.isEdit = isEdit;
    }

    @Override
    public void bindData(Contents contents, int position) {
        // A null item leaves the holder exactly as it was last bound.
        if (contents == null) return;

        // Recorded before any async work starts so the download callback can compare against it.
        boundContents = contents;

        // The badge drawable is cast to AnimationDrawable, so the layout must supply an animation
        // drawable; it runs only for LIVE items and is stopped otherwise so a recycled card does
        // not keep animating.
        if (Contents.NewContentsType.LIVE.getValue().equals(contents.getContentsType())) {
            ((AnimationDrawable)badgeIconImage.getDrawable()).start();
            badgeIconImage.setVisibility(View.VISIBLE);
        } else {
            ((AnimationDrawable)badgeIconImage.getDrawable()).stop();
            badgeIconImage.setVisibility(View.GONE);
        }

        paidTagView.showTags(contents.getPaidContent());

        // The series line wins only when ordering is enabled and the ordering title is non-empty;
        // otherwise the uploader name is shown, or neither line if that is empty too.
        if (contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
            editorNameTitle.setVisibility(View.GONE);
            seriesTitle.setVisibility(View.VISIBLE);
            seriesTitle.setText(contents.getSeriesShortTitle() + " " + contents.getSeriesOrderingTitle());
        } else {
            seriesTitle.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(contents.getUploaderName())) {
                editorNameTitle.setVisibility(View.VISIBLE);
                editorNameTitle.setText(contents.getUploaderName());
            } else {
                editorNameTitle.setVisibility(View.GONE);
            }
        }

        title.setText(contents.getTitle());

        setCurationIcon(contents);
        // Must run before the block below, since it decides whether playerView exists for this
        // item.
        addVideoPlayer(contents);

        if (playerView != null) {
            int count = contents.getThumbnailVideoRepeatCount();

            playerView.setLoopCount(count);

            String thumbnailUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
            logger.d("thumbnailUrl " + thumbnailUrl);

            int width           = MainApplication.thumbnailImageWidth;
            int height          = MainApplication.thumbnailImageHeight;
            float thumbnailRate = 0.7f;

            // The thumbnail is requested at 70% of the card size; for a 720 by 400 card that is
            // 504 by 280.
            playerView.setThumbnailImage(activityWeakReference.get(), thumbnailUrl, (int) ((float) width * thumbnailRate), (int) ((float) height * thumbnailRate));
            playerView.showThumbnail(true);
            playerView.setOverlap();

            String videoUrl = VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl());
            logger.d("contentsId " + contents.getContentsId() + ", videoUrl " + videoUrl);

            VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(videoUrl);

            // Example: a 3,000,000 byte MP4 is cached and played from disk, while a 6,000,000 byte
            // file or any HLS stream is handed to the player by URL.
            if (contents.getThumbnailVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && videoType != VideoBaseUrl.VideoType.HLS) {
                Downloader downloader = new Downloader(activityWeakReference.get().getBaseContext());
                boolean isExist       = downloader.existFile(videoUrl);

                // When the file is not cached yet, the player gets no data source until the
                // download finishes; a null result leaves the thumbnail showing.
                if (!isExist) {
                    downloadVideo(contents, new PikiCallback1<String>() {
                        @Override
                        public void call(final String url) {

                            if (url != null) {
                                // The download reports back off the main thread, so setting the
                                // source is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> setDownloadedDataSource(url));
                            }
                        }

                        private void setDownloadedDataSource(String url) {
                            // The identity check drops a finished download if the holder has been
                            // rebound to another item in the meantime.
                            if (playerView != null && boundContents == contents) playerView.setDataSource(url);
                        }
                    });
                } else {
                    String path = Downloader.getLocalFilePath(activityWeakReference.get().getBaseContext(), videoUrl);
                    playerView.setDataSource(path);
                }
            } else {
                playerView.setDataSource(videoUrl);
            }

            playerView.setPlayerCallback(new PlayerCallbackAdapter() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Prepared means playback can start: the end time of the load log is stamped,
                    // the video plays and the thumbnail is hidden. Items flagged for cover sound
                    // are unmuted with the sound button disabled.
                    if (playerView != null) {
                        try {
                            if (logModel1 != null) logModel1.setEndTime(System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        playerView.play();
                        playerView.showThumbnail(false);

                        if (contents.isCoverVideoSound()) {
                            playerView.unmute();
                            playerView.setEnableSoundButton(false);
                        }
                    }
                }

                @Override
                public void onCompletion(MediaPlayer mp, int repeatCount) {
                    // A count of -1 or any positive count restarts from the start; zero or any
                    // other negative value ends playback and shows the thumbnail again.
                    switch (repeatCount) {
                        case -1:
                            start();
                            break;
                        default:
                            if (repeatCount > 0) {
                                start();
                            } else {
                                if (playerView != null) playerView.showThumbnail(true);
                            }
                            break;
                    }
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Once buffering ends the thumbnail is hidden again, and sound is re-enabled
                    // for cover-sound items. Returning false leaves the event unhandled.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (playerView != null) {
                            playerView.showThumbnail(false);
                            if (contents.isCoverVideoSound()) {
                                playerView.unmute();
                                playerView.setEnableSoundButton(false);
                            }
                        }
                    }
                    return false;
                }

                // All three log timings are set to -1 on error, and the thumbnail covers the
                // failed player; returning true reports the error as handled.
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    try {
                        if (logModel1 != null) {
                            logModel1.setStartTime(-1L);
                            logModel1.setEndTime(-1L);
                            logModel1.setDuration2(-1L);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (playerView != null) playerView.showThumbnail(true);
                    return true;
                }
            });

            try {
                // Start time is stamped after the source and callback are set, pairing with the
                // end time set in onPrepared.
                if (logModel1 != null) logModel1.setStartTime(System.currentTimeMillis());
            } catch (Exception e) { e.printStackTrace(); }

            playerView.setOnPlayerClickListener(view -> onPlayerClick(contents, view));
            playerView.setThumbnailImageClickListener(view -> onThumbnailClick(contents, view));
        }

        // Set on every bind so the click always refers to the item currently shown.
        itemView.setOnClickListener(view -> onItemClick(contents, view));
    }

    private void onPlayerClick(Contents contents, View view) {
        sendLog(contents);
        showContentActivity(contents, "MAIN");
    }

    private void addVideoPlayer(Contents contents) {
        // Both Dailymotion views start hidden; only setDailyVideoPlayerView makes them visible
        // again.
        playerWebView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);

        // The native player is torn down when the item uses Dailymotion or has no video thumbnail;
        // if the item has both kinds, the Dailymotion branch is taken.
        if (contents.hasDaliyVideoThumbnail() || !contents.hasVideoThumbnail()) {
            pause();
            if (playerView != null) topView.removeView(playerView);
            playerView = null;
        }

        if (contents.hasDaliyVideoThumbnail()) {
            initDailyPlayer(contents);
        } else if (contents.hasVideoThumbnail()) {
            initPlayer();
        }
    }

    private void onThumbnailClick(Contents contents, View view) {
        sendLog(contents);
        showContentActivity(contents, "MAIN");
    }

    /**
     * Uses the same resolved URL that bindData checked with existFile, so a finished download is
     * found by that check on later binds.
     */
    private void downloadVideo(Contents top, PikiCallback1 callback1) {
        String url = top.getThumbnailVideoUrl();

        ResourceDownloadAsyncTask task = new ResourceDownloadAsyncTask(activityWeakReference.get().getBaseContext(),
                                                                       VideoBaseUrl.getVideoUrl(url), callback1);
        // The thread-pool executor lets several card downloads run in parallel instead of one
        // after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void onItemClick(Contents contents, View view) {
        // The null guard lets a stale click do nothing rather than log or navigate.
        if (contents != null) {
            sendLog(contents);
            showContentActivity(contents, "MAIN");
        }
    }

    private void onPlayerEvent(PlayerEvent playerEvent) {
        // The bottom mask is hidden once the Dailymotion player is ready or an ad begins.
        if (playerEvent.getName().equals("playback_ready") || playerEvent.getName().equals("ad_start")) {
            bottomMaskImage.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the item with the HOME inflow path rather than "MAIN" as the other taps do, and only
     * on finger release.
     */
    private boolean onWebViewTouch(Contents contents, View view, MotionEvent event) {
        // Returning false lets the web view still receive the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, HolderInflowPath.HOME.toString());
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDailyPlayer(Contents contents) {
        // Without a cover video URL nothing is loaded, but the listeners below are still attached.
        if (!TextUtils.isEmpty(contents.getCoverVideoUrl())) setDailyVideoPlayerView(contents.getCoverVideoUrl(), contents.getDmSyndication());

        playerWebView.setPlayerEventListener(playerEvent -> onPlayerEvent(playerEvent));

        playerWebView.showControls(false);

        playerWebView.setOnTouchListener((view, event) -> {
            return onWebViewTouch(contents, view, event);
        });
    }


    private void initPlayer() {
        // Created once and reused for later binds; it is added at index 0 so it sits beneath the
        // other children of the top view.
        if (playerView == null) {
            playerView = new VideoPlayerView(activityWeakReference.get(), VideoPlayerView.ShapeType.VERTICAL.getValue(), false);
            playerView.setScaleType(ScalableType.CENTER_CROP);
            playerView.invisibleLoadingBeat();
            playerView.setControllerMode(VideoPlayerView.ControllerType.NONE);
            playerView.showSoundButton(false);
            playerView.setOverlap();
            topView.addView(playerView, 0);
        }
    }

    private void pause() {
        if (playerView != null) {
            playerView.pause();
            // Showing the thumbnail hides the paused frame.
            playerView.showThumbnail(true);
        }
    }

    private void sendLog(Contents contents) {
        if (contents != null) {
            try {
                // The card's position is the index of this item in the category's home list, or -1
                // when the list is null or lacks it; any failure while logging is caught so a tap
                // still opens the content.
                HomeDataController controller    = HomeDataController.getInstance(categoryId, false);
                List<HomeItem>     homeItemList = controller.getHomeItemDataList();
                int                index         = -1;

                if (homeItemList != null) {
                    index = homeItemList.indexOf(contents);
                }

                LogTransporter logTransporter = new LogTransporter();
                logTransporter.sendOpenLog(activityWeakReference.get(), contents, "m", index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCurationIcon(Contents contents) {
        String curationType = contents.getCurationType();
        String contentsType = contents.getContentsType();

        // The type mask shows only for items whose type starts with the CURATION value and that
        // carry a curation type; photo, video-like, and landing types each get their own icon.
        if (!TextUtils.isEmpty(contentsType) && contentsType.startsWith(Contents.NewContentsType.CURATION.getValue()) && !TextUtils.isEmpty(curationType)) {
            cardTypeTopMask.setVisibility(View.VISIBLE);

            if ("PHOTO".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
            } else if ("VIDEO".equals(curationType) ||
                       "YOUTUBE".equals(curationType) ||
                       "V_COMMERCE".equals(curationType) ||
                       "DAILYMOTION".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);
            } else if ("LANDING".equals(curationType)) {
                cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
            }
        } else {
            cardTypeTopMask.setVisibility(View.GONE);
        }
    }

    private void setDailyVideoPlayerView(String coverVideoUrl, String syndication) {
        playerWebView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        bottomMaskImage.setVisibility(View.GONE);

        // Keeps only the last path segment as the video id; "a/b/x123" becomes "x123", and a
        // string with no slash is used whole because lastIndexOf returns -1.
        String replaceUrl = coverVideoUrl.substring(coverVideoUrl.lastIndexOf("/") + 1);

        Map<String, Object> params        = new HashMap<>();
        Map<String, Object> dailyParams   = new HashMap<>();
        dailyParams.put("app", MainApplication.getContext().getPackageName());
        dailyParams.put("api", "nativeBridge");

        params.put("syndication", syndication);
        // The player receives syndication plus the app package name and the "nativeBridge" api
        // value; dailyParams is merged last, so it would overwrite any matching key.
        params.putAll(dailyParams);

        playerWebView.load(replaceUrl, params);
        // Muted right after loading, so the inline preview starts without sound.
        playerWebView.mute();
    }

    private void showContentActivity(Contents dataItem, String from) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), dataItem, from);
    }

    private void start() {
        if (playerView != null) {
            // Rewinding to 0 before play makes each repeat start from the beginning after
            // completion.
            playerView.seekTo(0);
            playerView.play();
            playerView.showThumbnail(false);
        }
    }
}
