/*
 * Binds one full-width content card in the home feed: title, series or uploader line, an animated
 * live badge, paid tags, a curation type icon and, behind them, either a muted Dailymotion web
 * player or a native looping thumbnail video. bindData sets text and badges, then addVideoPlayer
 * hides both players and shows the one this card needs; only the native path goes on to pick a
 * local cached file or a remote stream and install playback callbacks. boundContents records the
 * card currently shown so that a download finishing after the holder is reused is ignored. The
 * native player is built lazily, once per holder, and paused when the card is detached. Every tap
 * on the card, its player or its thumbnail sends an open log and dispatches the content.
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

public class FullThumbVideoViewHolder extends ContentsViewHolder<Contents> {

    /**
     * 5 MiB, that is 5,242,880 bytes; thumbnail videos below this size and not HLS are cached on
     * disk before playback.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 1024*1024*5;
    private final Logger logger = LoggerFactory.getLogger("contents", getClass());

    private VideoPlayerView playerView;
    private String categoryId;

    private RelativeLayout topView;
    private RelativeLayout dummy_view;
    private TextView seriesTitle;
    private TextView editorNameTitle;
    private TextView title;
    private ImageView selectorCheckIcon;
    private ImageView badgeIconImage;
    private FrameLayout cardTypeTopMask;
    private ImageView cardTypeIcon;
    private PaidTagView paidTagView;

    private PlayerWebView playerWebView;
    private FrameLayout container;
    private ImageView gradient;
    /**
     * The card most recently passed to bindData; compared by identity when a background download
     * returns.
     */
    private Contents boundContents;

    public FullThumbVideoViewHolder(View itemView, Activity activity,
                                    HolderInflowPath holderInflowPath, String categoryId) {
        super(activity, itemView, holderInflowPath);
        this.categoryId = categoryId;

        topView = (RelativeLayout) itemView.findViewById(R.id.top_view);
        dummy_view = (RelativeLayout) itemView.findViewById(R.id.dummy_view);
        seriesTitle = (TextView) itemView.findViewById(R.id.seriesTitle);
        editorNameTitle = (TextView) itemView.findViewById(R.id.editorNameTitle);
        title = (TextView) itemView.findViewById(R.id.title);
        selectorCheckIcon = (ImageView) itemView.findViewById(R.id.selector_check_icon);
        badgeIconImage = (ImageView) itemView.findViewById(R.id.badgeIconImage);
        cardTypeTopMask = (FrameLayout) itemView.findViewById(R.id.cardTypeTopMask);
        cardTypeIcon = (ImageView) itemView.findViewById(R.id.cardTypeIcon);
        paidTagView = (PaidTagView) itemView.findViewById(R.id.paidTagView);
        playerWebView = (PlayerWebView) itemView.findViewById(R.id.playerWebView);
        container = (FrameLayout) itemView.findViewById(R.id.container);

        title.setTextColor(Color.WHITE);
        // Adds scaled extra spacing between title lines with the multiplier kept at 1.0.
        title.setLineSpacing(Utils.getCalculatePx720(3), 1.0f);

        RelativeLayout.LayoutParams dummyParams = (RelativeLayout.LayoutParams) dummy_view.getLayoutParams();
        // Sizes the placeholder to the app-wide thumbnail height so the card keeps the thumbnail's
        // height whether or not a player is shown.
        dummyParams.height = MainApplication.thumbnailImageHeight;
        dummy_view.setLayoutParams(dummyParams);

        gradient = (ImageView) itemView.findViewById(R.id.imageview_gradient);
        gradient.setLayoutParams((RelativeLayout.LayoutParams) gradient.getLayoutParams());

        RelativeLayout.LayoutParams lpSCI = (RelativeLayout.LayoutParams) selectorCheckIcon.getLayoutParams();
        // The selection check icon is made square, 74 units on each side in the 720-based scale.
        lpSCI.width = Utils.getCalculatePx720(74);
        lpSCI.height = Utils.getCalculatePx720(74);
        selectorCheckIcon.setLayoutParams(lpSCI);
    }

    /**
     * The download callback may arrive off the main thread, so the source is set through the main
     * looper. A null path, or a holder since bound to another card, leaves the thumbnail showing.
     */
    private void setLocalVideoSource(final Contents target, final String localPath) {
        if (localPath != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerView != null && target == boundContents) {
                        playerView.setDataSource(localPath);
                    }
                }
            });
        }
    }

    private void addVideoPlayer(Contents contents) {
        // The web-player views and the native player are hidden first so a recycled holder does
        // not keep showing the previous card's player. A Dailymotion video takes precedence over a
        // plain thumbnail video.
        playerWebView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        if (playerView != null) {
            pause();
            playerView.setVisibility(View.GONE);
        }

        if ((contents.hasDaliyVideoThumbnail())) {
            initDailyPlayer(contents);
        } else if (contents.hasVideoThumbnail()) {
            // initPlayer only builds the view the first time, so rebinding reuses the same player
            // and its earlier setup.
            initPlayer();
            playerView.setVisibility(View.VISIBLE);
        }
    }

    private void openContentFromPlayer(Contents target, View view) {
        sendLog(target);
        showContentActivity(target, "MAIN");
    }

    private void downloadVideo(final Contents target, PikiCallback1<String> callback) {
        // The callback receives the local path of the downloaded file, or null, which
        // setLocalVideoSource then ignores.
        ResourceDownloadAsyncTask asyncTask = new ResourceDownloadAsyncTask(activityWeakReference.get().getBaseContext(),
                VideoBaseUrl.getVideoUrl(target.getThumbnailVideoUrl()), callback);
        // The thread pool executor lets several cards download at once instead of queueing on
        // AsyncTask's serial default.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    private void openContentFromThumbnail(Contents target, View view) {
        sendLog(target);
        showContentActivity(target, "MAIN");
    }

    private void openContentFromItem(Contents data, View view) {
        if (data != null) {
            sendLog(data);
            showContentActivity(data, "MAIN");
        }
    }

    private void onPlayerEvent(PlayerEvent playerEvent) {
        // Either event means the web player has something on screen, so the gradient overlay is
        // hidden.
        if (playerEvent.getName().equals("playback_ready")
                || playerEvent.getName().equals("ad_start")) {
            gradient.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDailyPlayer(final Contents target) {
        // Without a cover video URL nothing is loaded, but the listeners below are still
        // installed.
        if (!TextUtils.isEmpty(target.getCoverVideoUrl())) {
            setDailyVideoPlayerView(target.getCoverVideoUrl(), target.getDmSyndication());
        }

        playerWebView.setPlayerEventListener(e -> onPlayerEvent(e));
        playerWebView.showControls(false);

        // Touches on the web player open the content with the HOME path, while the other taps in
        // this class use MAIN.
        playerWebView.setOnTouchListener((view, motionEvent) -> onPlayerTouch(target, view, motionEvent));
    }

    private void initPlayer() {
        if (playerView == null) {
            // Created once per holder with no controller, no loading indicator and no sound
            // button, cropped to fill and sized for vertical mode at screen width.
            playerView = new VideoPlayerView(activityWeakReference.get(), VideoPlayerView.ShapeType.VERTICAL.getValue(), false);
            playerView.setScaleType(ScalableType.CENTER_CROP);
            playerView.invisibleLoadingBeat();
            playerView.setControllerMode(VideoPlayerView.ControllerType.NONE);
            playerView.setVerticalMode(true, MainApplication.screenWidth);
            playerView.showSoundButton(false);
            playerView.setOverlap();
            // Index 0 places the player beneath the other children of topView, so titles, badges
            // and icons are drawn over the video.
            topView.addView(playerView, 0);
        }
    }

    private boolean onPlayerTouch(final Contents target, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ContentsActivityDispatcher.dispatch(activityWeakReference.get(),
                    target, ContentsViewHolder.HolderInflowPath.HOME.toString());
        }
        // Returning false leaves the touch unconsumed, so the web view still receives it.
        return false;
    }

    private void pause() {
        if (playerView != null) {
            playerView.pause();
            // The thumbnail is shown again so a paused card does not display a frozen frame.
            playerView.showThumbnail(true);
        }
    }

    private void sendLog(Contents target) {
        if (target != null) {
            try {
                // The log position is the card's index in the category's home item list, found
                // with indexOf; it is -1 when the list is null or the card is not in it.
                List<HomeItem> homeItemList = HomeDataController.getInstance(categoryId, false).getHomeItemDataList();
                LogTransporter logTransporter = new LogTransporter();
                int position = homeItemList != null ? homeItemList.indexOf(target) : -1;
                logTransporter.sendOpenLog(activityWeakReference.get(), target, "m", position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCurationIcon(Contents contents) {
        String typeName = contents.getCurationType();
        String contentsType = contents.getContentsType();

        // The mask is shown only when the contents type starts with the curation prefix and a
        // curation type is present; otherwise it is hidden and no icon is set.
        if (TextUtils.isEmpty(contentsType) || !contentsType.startsWith(Contents.NewContentsType.CURATION.getValue()) || TextUtils.isEmpty(typeName)) {
            cardTypeTopMask.setVisibility(View.GONE);
            return;
        }
        cardTypeTopMask.setVisibility(View.VISIBLE);

        // Photo, the video-like types and landing each get their own icon; any other curation type
        // keeps the mask visible and leaves the icon image unchanged.
        if ("PHOTO".equals(typeName)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_photo_w_24);
        } else if ("VIDEO".equals(typeName) || "YOUTUBE".equals(typeName) || "V_COMMERCE".equals(typeName) || "DAILYMOTION".equals(typeName)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_video_w_24);
        } else if ("LANDING".equals(typeName)) {
            cardTypeIcon.setImageResource(R.drawable.ic_type_outlink_w_24);
        }
    }

    private void setDailyVideoPlayerView(String videoId, String syndication) {
        playerWebView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        gradient.setVisibility(View.GONE);

        // Keeps only the text after the last slash, so a URL ending in /video/abc yields abc; with
        // no slash, lastIndexOf gives -1, the index becomes 0 and the whole string is used.
        int lastPathSegmentIndex = videoId.lastIndexOf("/") + 1;
        String vId = videoId.substring(lastPathSegmentIndex);

        Map<String, Object> additionalParams = new HashMap<>();
        Map<String, Object> webParams = new HashMap<>();

        additionalParams.put("syndication", syndication);
        webParams.put("app", MainApplication.getContext().getPackageName());
        webParams.put("api", "nativeBridge");
        webParams.put("allowIDFA", false);
        // The syndication value and the fixed web parameters travel in one map to load.
        additionalParams.putAll(webParams);

        playerWebView.load(vId, additionalParams);
        // Muted right after load, so cover videos in the feed start silent.
        playerWebView.mute();
    }

    private void showContentActivity(Contents target, String type) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), target, type);
    }

    private void start(){
        if (playerView != null) {
            // Used to loop: rewinds to the start and hides the thumbnail while playing.
            playerView.seekTo(0);
            playerView.play();
            playerView.showThumbnail(false);
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Stops native playback and restores the thumbnail when the card leaves the window; the
        // web player is not touched here.
        pause();
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        // Only stores the flag; nothing in this holder reads it while binding.
        this.isEdit = isEdit;
    }

    @Override
    public void bindData(Contents contents, int pos) {
        if (contents == null) {
            return;
        }
        boundContents = contents;

        // The badge drawable is cast to AnimationDrawable, and its animation runs only for live
        // contents; other cards stop it and hide the badge.
        if (Contents.NewContentsType.LIVE.getValue().equals(contents.getContentsType())) {
            ((AnimationDrawable)badgeIconImage.getDrawable()).start();
            badgeIconImage.setVisibility(View.VISIBLE);
        } else {
            ((AnimationDrawable)badgeIconImage.getDrawable()).stop();
            badgeIconImage.setVisibility(View.GONE);
        }

        // set pay badge icon
        paidTagView.showTags(contents.getPaidContent());

        if (contents.isSeriesOrderingDisplayed() && !TextUtils.isEmpty(contents.getSeriesOrderingTitle())) {
            editorNameTitle.setVisibility(View.GONE);
            seriesTitle.setVisibility(View.VISIBLE);
            // Short series title and ordering title joined by one space, for example Cooking and
            // EP.3 become Cooking EP.3; the uploader line is hidden in this case.
            String displayTitle = contents.getSeriesShortTitle() + " " + contents.getSeriesOrderingTitle();
            seriesTitle.setText(displayTitle);
        } else {
            seriesTitle.setVisibility(View.GONE);
            // Without a series title the uploader name is shown, or neither line when the name is
            // empty.
            if (!TextUtils.isEmpty(contents.getUploaderName())) {
                editorNameTitle.setVisibility(View.VISIBLE);
                editorNameTitle.setText(contents.getUploaderName());
            } else {
                editorNameTitle.setVisibility(View.GONE);
            }
        }

        // set content title
        title.setText(contents.getTitle());

        setCurationIcon(contents);
        addVideoPlayer(contents);
        // Visible only when this card shows a plain thumbnail video.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            int repeatCount = contents.getThumbnailVideoRepeatCount();
            playerView.setLoopCount(repeatCount);

            String thumbnailUrl = ImageBaseService.getInstance().getFullImageUrl(contents.getThumbnailUrl());
            logger.d("thumbnailUrl " + thumbnailUrl);
            int thumbnailWidth = MainApplication.thumbnailImageWidth;
            int thumbnailHeight = MainApplication.thumbnailImageHeight;

            // set thumbnail
            playerView.setThumbnailImage(activityWeakReference.get(), thumbnailUrl,
                    (int)(thumbnailWidth * 0.7f), (int)(thumbnailHeight * 0.7f));
            playerView.showThumbnail(true);
            playerView.setOverlap();

            String videoUrl = VideoBaseUrl.getVideoUrl(contents.getThumbnailVideoUrl());
            // The type is taken from the full video URL, and only HLS streams are excluded from
            // local caching.
            VideoBaseUrl.VideoType videoType = VideoBaseUrl.getVideoType(videoUrl);
            boolean isHLS = (videoType==VideoBaseUrl.VideoType.HLS);

            // small non-HLS videos are cached locally before playback
            if (contents.getThumbnailVideoFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && !isHLS) {
                // For example, a 3,000,000 byte MP4 passes the test; if already cached its local
                // path plays at once, otherwise it downloads in the background and the source is
                // set when the file arrives. A file size of 0 also passes.
                Downloader cache = new Downloader(activityWeakReference.get().getBaseContext());
                if (!cache.existFile(videoUrl)) {
                    downloadVideo(contents, data -> {
                        setLocalVideoSource(contents, data);
                    });
                } else {
                    String path = Downloader.getLocalFilePath(activityWeakReference.get().getBaseContext(), videoUrl);
                    playerView.setDataSource(path);
                }
            } else {
                // Large files and HLS streams play straight from the remote URL.
                playerView.setDataSource(videoUrl);
            }

            playerView.setPlayerCallback(new PlayerCallbackAdapter() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(playerView != null) {
                        try{
                            if (logModel1 != null) {
                                // Marks when the player finished preparing; paired with the start
                                // time set after this callback is installed.
                                logModel1.setEndTime(System.currentTimeMillis());
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        playerView.play();
                        playerView.showThumbnail(false);
                        // Cover videos flagged for sound are unmuted, and their sound button is
                        // disabled.
                        if (contents.isCoverVideoSound()) {
                            playerView.unmute();
                            playerView.setEnableSoundButton(false);
                        }
                    }
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // After buffering ends the thumbnail is hidden again, and sound is restored
                    // the same way as in onPrepared.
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

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try{
                        if (logModel1 != null) {
                            // On error the timing fields are set to -1, and the thumbnail is shown
                            // in place of the video.
                            logModel1.setStartTime(-1l);
                            logModel1.setEndTime(-1l);
                            logModel1.setDuration2(-1l);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    if (playerView != null) playerView.showThumbnail(true);
                    return true;
                }

                @Override
                public void onCompletion(MediaPlayer mp, int percentage) {
                    // A percentage of -1 or above 0 restarts playback from the start; exactly 0
                    // leaves the thumbnail showing.
                    if (percentage == -1) {
                        start();
                    } else if (percentage > 0) {
                        start();
                    }else{
                        if (playerView != null) playerView.showThumbnail(true);
                    }
                }
            });

            try{
                if (logModel1 != null) {
                    // Start time for this load; onPrepared later stores the end time.
                    logModel1.setStartTime(System.currentTimeMillis());
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Player taps and thumbnail taps both log and open the content with the MAIN path.
            playerView.setOnPlayerClickListener(view -> openContentFromPlayer(contents, view));
            playerView.setThumbnailImageClickListener(view -> openContentFromThumbnail(contents, view));
        }
        // Set for every card, including those with a web player or no video at all.
        itemView.setOnClickListener(view -> openContentFromItem(contents, view));
    }
}
