/*
 * Shows one paged content card that plays a video, with a description overlay and its own dialogs
 * for network, Wi-Fi-only and data-size rules. The constructor inflates and sizes the layout and
 * creates the player while treating the card as preceding, so the video only preloads. When the
 * card becomes the current page, startLoadedContent calls loadingContentData(false), which asks
 * checkPlayAvailableStatus whether to start the player or show a dialog. Small non-HLS videos are
 * downloaded once and played from disk; others are streamed. Player callbacks and the listener
 * keep mVideoPlayerState, which decides whether prepare, completion and resume start playback, and
 * onPagePassed saves the position back into the card.
 */
package ralbezo.newpiki.view.Cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.CardPreviewActivity;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.cache.ResourceDownloadAsyncTask;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.RecycleUtils;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.player.PlayerCallback;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class ContentsVideoCard extends ContentView implements PlayerCallback {
    /**
     * Name of the preferences file; the per-card warning-acceptance flags are stored under it.
     */
    public static final String PREFERENCES_VIDEO_CARD = "PREFERENCES_VIDEO_CARD";
    /**
     * Key prefix; the card id is appended, so each card remembers on its own whether its data-size
     * warning was accepted.
     */
    private static final String PREFERENCES_SHOW_WARNING_POPUP_STATUS = "PREFERENCES_SHOW_WARNING_POPUP_STATUS";
    /**
     * Status codes returned by checkPlayAvailableStatus and switched on in
     * playerButtonClickListener and loadingContentData.
     */
    private final int VIDEO_AVAILABLE = 0;
    private final int VIDEO_ONLY_WIFI = 1;
    private final int VIDEO_WARNING_SIZE = 2;
    private final int VIDEO_NOT_NETWORK = 3;
    private final int VIDEO_UNAVAILABLE = 4;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; shouldDownloadResource compares the card's file size
     * against this limit.
     */
    private final long MAX_DOWNLOAD_VIDEO_SIZE = 5 * 1024 * 1024L;
    /**
     * Dialogs check that get() is non-null and the activity is not finishing before they show
     * anything.
     */
    private final WeakReference<Activity> activityWeakRef;
    /**
     * Receives events from the player's own controls. Each one updates state or settings and logs
     * an action code: 1 play, 0 pause, 3 mute, 2 unmute, 4 seekbar.
     */
    public VideoPlayerView.OnVideoPlayerListener onVideoPlayerListener = new VideoPlayerView.OnVideoPlayerListener() {
        @Override
        public void onPlay() {
            logger.d("OnVideoPlayerListener -> onPlay called!");
            // The state is stored before logging and before it is passed to setWindowFlag, so both
            // see the new value.
            mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
            addVideoLog(1);
            // Only a ContentActivity host gets the window flag; other hosts skip this step.
            if (getContext() instanceof ContentActivity) {
                ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
            }
        }

        @Override
        public void onPause() {
            logger.d("OnVideoPlayerListener -> onPause called!");
            mVideoPlayerState = ContentActivity.VideoPlayerState.PAUSE;
            addVideoLog(0);
            if (getContext() instanceof ContentActivity) {
                ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
            }
        }

        @Override
        public void onMute() {
            // The stored mute choice is read again by playVideo, so later playback follows what
            // the user picked here.
            Setting.setVideoMuteStatus(getContext(), true);
            addVideoLog(3);
        }

        @Override
        public void onUnMute() {
            Setting.setVideoMuteStatus(getContext(), false);
            addVideoLog(2);
        }

        @Override
        public boolean isAudioPlaying() {
            // Only a ContentActivity can report background music; every other host,
            // CardPreviewActivity included, answers false.
            if (getContext() instanceof ContentActivity) {
                return ((ContentActivity) getContext()).isBgmPlaying();
            } else if (getContext() instanceof CardPreviewActivity) {
                return false;
            }
            return false;
        }

        @Override
        public void onOrientationClick() {
            // Hands over the current state and position, so full screen can continue from the same
            // point.
            if (getContext() instanceof ContentActivity) {
                ((ContentActivity) activityWeakRef.get()).changeVideoFullScreen(mVideoPlayerState, getCurrentPlayingTime(), true);
            }
        }

        @Override
        public void onSeekbarClick() {
            addVideoLog(4);
        }

        @Override
        public void setCurrentProgress(int position) {
        }
    };
    /**
     * Null until a first play or pause. setPlayerByVideoPlayerState treats null like PLAY when the
     * thumbnail is to be hidden.
     */
    private ContentActivity.VideoPlayerState mVideoPlayerState;
    private RelativeLayout rootLayout;
    private RelativeLayout contentContainer;
    /**
     * Prevents a second download task for the same card while one is running.
     */
    private boolean isDownloading = false;
    /**
     * True while the card is preloaded as a neighbour rather than shown. Set by loadingContentData
     * and onPagePassed.
     */
    private boolean isPreceding = false;
    /**
     * Kept as the inverse of isPreceding by loadingContentData. It gates the timeout timer and the
     * buffering-end UI.
     */
    private boolean isCurrentPage;
    private boolean isShowFullIndicator;
    /**
     * Becomes true once the first frame renders, so the buffering indicator appears only for later
     * rebuffering. clear resets it.
     */
    private boolean isShowVideoPrepareProgress;
    /**
     * Set when onPrepared arrived while the card could not play yet. initVideoPlayer then replays
     * onPrepared instead of loading again.
     */
    private boolean shouldInvokePrepared;
    /**
     * Keeps checkWifiStatusonVideoPlaying from running again while its check or dialog is pending.
     */
    private boolean showWarningPopupWhenVideoPlaying;
    private OnVideoCardListener onVideoCardListener;
    private VideoPlayerView playerView;
    private TextView descriptionTxt;
    private ImageView gradientImage;
    // video Info
    private Downloader downloader;
    private String cardUrl;
    private String cardVideoThumbnailUrl;
    // player Info
    private int cardWidth = 0;
    private int cardHeight = 0;
    /**
     * Saved position used to seek on resume; 0 means start from the beginning.
     */
    private int playingTime;
    private int screenWidth;
    /**
     * -1 when the card's width or height is unknown; see initViews.
     */
    private int playerHeight;
    private int index;
    private PikiCallback1<Boolean> controllerOnOffCallback;
    private FrameLayout parentLayout;
    /**
     * Non-null while a size warning dialog is open. Both show methods require it to be null, so
     * only one such dialog exists at a time.
     */
    private MaterialDialog warningSizeDialog;
    private ImageView cardMore;
    private TextView moreDescriptionTxt;
    /**
     * Shared by the thumbnail and the play button. It picks an action from the current network
     * status every time it is tapped.
     */
    public View.OnClickListener playerButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playerView.setControllerEnabled(true);

            int status = checkPlayAvailableStatus();
            switch (status) {
                case VIDEO_AVAILABLE:
                    // 영상 최초 실행시 썸네일 안보이면서 로딩 바 추가
                    if (playerView != null) {
                        playerView.showThumbnail(false);
                    }
                    // Setting PLAY first makes initVideoPlayer start playback if a source is
                    // ready, or makes onPrepared play once loading finishes.
                    mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
                    initVideoPlayer();
                    addVideoLog(1);
                    break;
                case VIDEO_ONLY_WIFI:
                    showVideoOnlyWifiDialog();
                    break;
                case VIDEO_WARNING_SIZE:
                    showWarningDialog();
                    break;
                case VIDEO_NOT_NETWORK:
                    showAlert(activityWeakRef.get().getString(R.string.COMMON_NETWORK_DISABLED));
                    break;
                case VIDEO_UNAVAILABLE:
                    showAlert(activityWeakRef.get().getString(R.string.VIDEO_DONT_PLAY_MSG));
                    break;
            }
        }
    };

    /**
     * Order matters: views must be found before initViews uses them, and initCardValues must fill
     * cardWidth and cardHeight before initViews sizes the player from them.
     */
    public ContentsVideoCard(Activity context, Card card, int screenWidth, int index) {
        super(context, card);
        activityWeakRef = new WeakReference<Activity>(context);
        this.screenWidth = screenWidth;
        this.index = index;
        this.playingTime = card.getPlayingTime();
        logger.appendPrefix(" " + card.getCardId() + " ");

        findViewById();
        initCardValues();
        initViews();
        loadingContentsText();
        bindEvent();

        // The card is first loaded as preceding. This creates the player and starts loading or
        // downloading without any dialog; startLoadedContent later switches it to current.
        loadingContentData(true);
    }

    /**
     * Builds a CARD/CLICK_VIDEO log entry with content id, page number, card id, action code,
     * player position and a JSON of the card's video settings. Any exception is printed and
     * swallowed, so logging never interrupts playback.
     */
    private void addVideoLog(int actionType) {
        try {
            JSONObject videoInfo = new JSONObject();
            videoInfo.put("shapeType", card.getShapeType());
            videoInfo.put("isWarningSize", card.isWarningSize());
            videoInfo.put("isAutoPlaying", card.isAutoPlaying());
            videoInfo.put("isAutoPaging", card.isAutoPaging());
            videoInfo.put("repeatCount", card.getRepeatCount());

            LogModel logModel = new LogModel(activityWeakRef.get());
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK_VIDEO");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(card.getContentsId()));
            logModel.setField1(String.valueOf(index + 1));        // pageNumber : 0 -> 1로 시작하도록 통일
            logModel.setField2(String.valueOf(card.getCardId()));
            logModel.setField3(String.valueOf(actionType));
            logModel.setField4(String.valueOf(playerView.getCurrentPosition()));
            logModel.setField5(videoInfo.toString());
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative-button handler of the Wi-Fi-only dialog; it restores the play button so the user
     * can try again.
     */
    private void dismissDialogShowPlayButton(MaterialDialog alertDialog, DialogAction which) {
        alertDialog.dismiss();
        playerView.showPlayButton(true);
    }

    /**
     * Decision order. No network gives NOT_NETWORK. If Setting.getWifiPlay is true or Wi-Fi is
     * connected, the result is WARNING_SIZE only for a warning-size card off Wi-Fi that was never
     * accepted, and AVAILABLE otherwise. All remaining cases give ONLY_WIFI. Example: on mobile
     * data with the setting true, an unaccepted warning-size card gets WARNING_SIZE, and after
     * acceptance it gets AVAILABLE. VIDEO_UNAVAILABLE is never returned here.
     */
    private int checkPlayAvailableStatus() {
        logger.d("checkPlayAvailableStatus called!");
        if (!NetworkUtil.isNetworkAvailable(activityWeakRef.get())) {
            return VIDEO_NOT_NETWORK;
        } else if (Setting.getWifiPlay(activityWeakRef.get()) || NetworkUtil.hasWifiConnection(activityWeakRef.get())) {
            if (card.isWarningSize() && !NetworkUtil.hasWifiConnection(activityWeakRef.get()) && !getShowWarningSizePopupOnCard()) {
                return VIDEO_WARNING_SIZE;
            }
            return VIDEO_AVAILABLE;
        }

        return VIDEO_ONLY_WIFI;
    }

    /**
     * Runs at most one ResourceDownloadAsyncTask on the thread pool. The callback gets the local
     * path, and an empty path counts as a failed download.
     */
    private void downloadVideo() {
        logger.d("downloadVideo called!");
        if (!isDownloading) {
            isDownloading = true;
            new ResourceDownloadAsyncTask(getContext(), VideoBaseUrl.getVideoUrl(cardUrl), new PikiCallback1<String>() {
                @Override
                public void call(final String localUrl) {
                    logger.d("downloadVideo complete!! %s isCurrentPage: %s", localUrl, String.valueOf(!isPreceding));
                    if (!TextUtils.isEmpty(localUrl)) {
                        // 다운로드 완료 시 해당 페이지인지 확인하여 플레이어에 세팅
                        if (!isPreceding) {
                            // Posting to the main looper makes the player update run on the UI
                            // thread, whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (playerView != null) {
                                        playerView.setDataSource(localUrl);
                                        isDownloading = false;
                                    }
                                }
                            });
                        }
                    }
                    // Cleared whatever the result, so a failed download can be started again by
                    // the next loadVideo.
                    isDownloading = false;
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    /**
     * Positive button of the pre-play warning. Storing acceptance first means
     * checkPlayAvailableStatus will not return WARNING_SIZE for this card again, and then the
     * player starts.
     */
    private void onWarningSizeConfirmed(MaterialDialog alertDialog, DialogAction which) {
        setShowWarningSizePopupOnCard(); // 용량 관련 Warning popup을 수락한 카드임을 저장
        alertDialog.dismiss();

        warningSizeDialog = null;
        initVideoPlayer();
    }

    /**
     * Cancelling leaves the card unplayed and shows the play button again.
     */
    private void onWarningSizeCancelled(MaterialDialog alertDialog, DialogAction which) {
        playerView.showPlayButton(true);
        alertDialog.dismiss();
        warningSizeDialog = null;
    }

    /**
     * Defaults to false, so a card that was never confirmed still gets the warning.
     */
    private boolean getShowWarningSizePopupOnCard() {
        SimplePreferences preferences = new SimplePreferences(activityWeakRef.get(), PREFERENCES_VIDEO_CARD);
        return preferences.getBoolean(PREFERENCES_SHOW_WARNING_POPUP_STATUS + card.getCardId(), Boolean.FALSE);
    }

    /**
     * Centres the player vertically. Example: display 1920, player 1080 gives (1920 - 1080) / 2 =
     * 420. An unknown height (-1) gives 0.
     */
    private int getStartTopMargin() {
        if (playerHeight < 0) {
            return 0;
        }

        return (DisplayUtil.getDisplayHeightPixel() - playerHeight) / 2;
    }

    /**
     * Confirming during playback resumes the video that checkWifiStatusonVideoPlaying paused. It
     * then records acceptance and clears the pending flag.
     */
    private void onWarningSizeConfirmedWhilePlaying(MaterialDialog alertDialog, DialogAction which) {
        playVideo();

        // 용량 관련 Warning popup을 수락한 카드임을 저장
        setShowWarningSizePopupOnCard();
        alertDialog.dismiss();
        showWarningPopupWhenVideoPlaying = false;
        warningSizeDialog = null;
    }

    /**
     * Copies the card's size and URLs into fields used by layout and loading.
     */
    private void initCardValues() {
        cardWidth = card.getWidth();
        cardHeight = card.getHeight();

        cardUrl = card.getMp4Url();
        if (TextUtils.isEmpty(cardUrl)) {
            // mp4Url이 없을경우 처리
            cardUrl = card.getUrl();
        }

        // The thumbnail URL is passed to the player when it is created in loadingContentData.
        cardVideoThumbnailUrl = card.getVideoThumbnailUrl();
        logger.d("initCardValues video: %s", cardUrl);
    }

    private void initSoundButton() {
        // 음소거 카드이면서 콘텐츠 페이지나 프리뷰 페이지인 경우에만 사용
        logger.d("initSoundButton called! isVolumeUsing: %s", String.valueOf(card.isVolumeUsing()));
        if (!card.isVolumeUsing() && (getContext() instanceof ContentActivity || getContext() instanceof CardPreviewActivity)) {
            playerView.initVideoNoSound();
        }
    }

    /**
     * Cancelling during playback leaves the video paused and shows the thumbnail and play button.
     */
    private void onWarningSizeCancelledWhilePlaying(MaterialDialog alertDialog, DialogAction which) {
        if (playerView != null) {
            playerView.showThumbnail(true);
            playerView.showPlayButton(true);
        }
        alertDialog.dismiss();
        showWarningPopupWhenVideoPlaying = false;
        warningSizeDialog = null;
    }

    /**
     * Works only while the player has no data source, so repeated calls do not reset a player that
     * is loading. Small non-HLS videos are downloaded once and played from disk; others are
     * streamed from the URL. If the file exists but a download is still running, it returns early
     * and the timer is not started.
     */
    private void loadVideo() {
        logger.d("loadVideo called!");
        if (playerView != null && TextUtils.isEmpty(playerView.getDataSource())) {
            String url = VideoBaseUrl.getVideoUrl(cardUrl);
            if (shouldDownloadResource(url)) {  // 로컬에 다운로드 할때
                if (downloader == null) {
                    downloader = new Downloader(getContext());
                }

                if (!downloader.existFile(url)) {
                    downloadVideo();
                } else {
                    if (isDownloading) {
                        return;
                    }
                    playerView.setDataSource(Downloader.getLocalFilePath(activityWeakRef.get(), url));
                }
            } else {
                playerView.setDataSource(url);
            }

            // 영상 준비 타임아웃 타이머 시작
            if (isCurrentPage) {
                playerView.startTimeoutTimer();
            }
        }
    }

    /**
     * Three UI cases. With shouldHideWaterMark and a PLAY or null state, the thumbnail is hidden
     * and the loading pop shown. With PAUSE, the frame is restored at the saved position and the
     * completed state cleared. Any other case, such as END, shows the thumbnail and play button
     * and disables the controller.
     */
    private void setPlayerByVideoPlayerState(boolean shouldHideWaterMark) {
        if (playerView != null) {
            playerView.hideLoadingBeat();

            if (shouldHideWaterMark && (ContentActivity.VideoPlayerState.PLAY.equals(mVideoPlayerState) || mVideoPlayerState == null)) {
                playerView.showThumbnail(false);
                playerView.showLoadingPop();
            } else if (ContentActivity.VideoPlayerState.PAUSE.equals(mVideoPlayerState)) {
                playerView.showThumbnail(false);
                playerView.seekTo(playingTime);
                playerView.setCurrentProgress(playingTime);
                playerView.setComplete(false);
            } else {
                playerView.showThumbnail(true);
                playerView.showPlayButton(true);
                playerView.setControllerEnabled(false);
            }
        }
    }

    /**
     * Writes the per-card key that getShowWarningSizePopupOnCard reads.
     */
    private void setShowWarningSizePopupOnCard() {
        SimplePreferences preferences = new SimplePreferences(activityWeakRef.get(), PREFERENCES_VIDEO_CARD);
        preferences.putBoolean(PREFERENCES_SHOW_WARNING_POPUP_STATUS + card.getCardId(), Boolean.TRUE, true);
    }

    /**
     * Example: a 4 MB file (4,194,304 bytes) is below the 5,242,880 limit and is downloaded; a 6
     * MB file is streamed. An HLS URL is always streamed, whatever its size.
     */
    private boolean shouldDownloadResource(String url) {
        return card.getFileSize() < MAX_DOWNLOAD_VIDEO_SIZE && VideoBaseUrl.getVideoType(url) != VideoBaseUrl.VideoType.HLS;
    }

    /**
     * Shown only while the activity exists and is not finishing. OK restores the play button, and
     * any exception while building or showing is printed and swallowed.
     */
    private void showAlert(String message) {
        try {
            if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakRef.get());
                builder.setMessage(message);
                builder.setPositiveButton(activityWeakRef.get().getString(ralbezo.newpiki.view.R.string.COMMON_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (playerView != null) {
                            playerView.showPlayButton(true);
                        }
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user the video needs Wi-Fi. Its button restores the play button through
     * dismissDialogShowPlayButton.
     */
    private void showVideoOnlyWifiDialog() {
        if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakRef.get());
            builder.content(R.string.VIDEO_PLAY_MSG);
            builder.negativeText(ralbezo.newpiki.view.R.string.COMMON_OK).onNegative((dialog, which) -> dismissDialogShowPlayButton(dialog, which));
            builder.show();
        }
    }

    /**
     * Not cancelable, so the user must choose OK or Cancel. The null check on warningSizeDialog
     * keeps repeated taps from stacking dialogs.
     */
    private void showWarningDialog() {
        if (playerView != null && warningSizeDialog == null && activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakRef.get());
            builder.cancelable(false);
            builder.content(R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG);
            builder.positiveText(ralbezo.newpiki.view.R.string.COMMON_OK).onPositive((alertDialog, which) -> onWarningSizeConfirmed(alertDialog, which));
            builder.negativeText(ralbezo.newpiki.view.R.string.COMMON_CANCEL).onNegative((alertDialog, which) -> onWarningSizeCancelled(alertDialog, which));
            warningSizeDialog = builder.build();
            warningSizeDialog.show();
        }
    }

    /**
     * Same dialog as showWarningDialog, but offered only while the player is actually playing, and
     * its buttons resume or stop that playback.
     */
    private void showWarningDialogWhenVideoPlaying() {
        if (playerView != null && warningSizeDialog == null && playerView.isPlaying() && activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakRef.get());
            builder.cancelable(false);
            builder.content(R.string.CONTENT_PLAY_VIDEO_USE_DATA_MSG);
            builder.positiveText(ralbezo.newpiki.view.R.string.COMMON_OK).onPositive((alertDialog, which) -> onWarningSizeConfirmedWhilePlaying(alertDialog, which));
            builder.negativeText(ralbezo.newpiki.view.R.string.COMMON_CANCEL).onNegative((alertDialog, which) -> onWarningSizeCancelledWhilePlaying(alertDialog, which));
            warningSizeDialog = builder.build();
            warningSizeDialog.show();
        }
    }

    @Override
    public void bindEvent() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoCardListener.onOutsideClicked();
            }
        });

        cardMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMaxLineDescription();
            }
        });

        descriptionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When spannableClicked is set, this click is consumed and the flag cleared, so a
                // tap on the span is not also treated as a tap on the text.
                if (spannableClicked) {
                    spannableClicked = false;
                    return;
                }
                // While the expanded description is showing, a tap collapses it.
                if (isVisibleCardMore()) {
                    showMaxLineDescription();
                } else {
                    // Vertical cards toggle the player controller. Other shapes pass the tap on to
                    // the parent view.
                    if (card.getShapeType().intValue() == VideoPlayerView.ShapeType.VERTICAL.getValue()) {
                        playerView.switchController();
                    } else {
                        ((View) view.getParent()).performClick();
                    }
                }
            }
        });
    }

    /**
     * Checks the data-size rule during playback. The pending flag is set first. If the card was
     * already accepted the flag stays true, so later calls return at once. A WARNING_SIZE result
     * shows the dialog before pausing, because that dialog needs the player to be playing. Any
     * other result resets the flag so a later call checks again.
     */
    public void checkWifiStatusonVideoPlaying() {
        if (showWarningPopupWhenVideoPlaying) {
            return;
        }

        showWarningPopupWhenVideoPlaying = true;
        if (getShowWarningSizePopupOnCard()) {
            return;
        }

        if (checkPlayAvailableStatus() == VIDEO_WARNING_SIZE) {
            showWarningDialogWhenVideoPlaying();
            if (playerView.isPlaying()) {
                playerView.pause();
            }
        } else {
            showWarningPopupWhenVideoPlaying = false;
        }
    }

    @Override
    public void clear() {
        isShowVideoPrepareProgress = false;
        if (playerView != null) {
            playerView.stopTimeoutTimer();
        }
    }

    @Override
    public void findViewById() {
        // Inflates the layout into this view, then keeps references to its parts.
        LayoutInflater inflate = LayoutInflater.from(activityWeakRef.get());
        View view = inflate.inflate(R.layout.contents_video_card, this);

        rootLayout = (RelativeLayout) view.findViewById(R.id.contents_video_card_layout);
        parentLayout = (FrameLayout) view.findViewById(R.id.parent_container);
        contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
        descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        moreDescriptionTxt = (TextView) view.findViewById(R.id.more_description_txt);
        gradientImage = (ImageView) view.findViewById(R.id.gradientImage);
        cardMore = (ImageView) view.findViewById(R.id.card_more);
    }

    @Override
    public Card getCard() {
        return card;
    }

    /**
     * Refreshes the saved position from the player, or sets it to 0 after the video ended, so
     * resuming an ended video starts over. The field is overwritten as a side effect.
     */
    public int getCurrentPlayingTime() {
        if (playerView != null && !ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) {
            playingTime = playerView.getCurrentPosition();
        } else {
            playingTime = 0;
        }
        return playingTime;
    }

    public ContentActivity.VideoPlayerState getPlayerState() {
        return mVideoPlayerState;
    }

    @Override
    public void hideDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            hideDescriptionAnimation(descriptionTxt);
        }
        hideDescriptionGradient();
    }

    @Override
    public void hideDescriptionGradient() {
        if (gradientImage != null) {
            hideDescriptionAnimation(gradientImage);
        }
    }

    /**
     * Three paths. A deferred onPrepared on a card that is now current is replayed at once.
     * Without a source, loadVideo starts loading and onPrepared continues later. With a source, it
     * plays when the state is PLAY or the card autoplays, then updates the thumbnail UI.
     */
    public void initVideoPlayer() {
        if (playerView == null) return;

        logger.d("initVideoPlayer called!");
        // Current Page이고 이미 prepared 된 경우 onPrepared 호출
        if (!isPreceding && shouldInvokePrepared) {
            onPrepared(null);
        } else {
            playerView.showLoadingBeat();
            if (TextUtils.isEmpty(playerView.getDataSource())) {
                loadVideo();
            } else {
                boolean shouldHideWaterMark = false;
                if (ContentActivity.VideoPlayerState.PLAY.equals(mVideoPlayerState) || (card != null && card.isAutoPlaying())) {
                    // 자동 플레이가 아닐경우에 한해서만 사운드 버튼 인식
                    if (!card.isAutoPlaying()) {
                        initSoundButton();
                    }
                    shouldHideWaterMark = true;
                    playVideo(); //출력후 바로 계속 재생.
                }
                // 플레이어 상태에 따른 북카드 이미지 세팅
                setPlayerByVideoPlayerState(shouldHideWaterMark);
            }
        }
    }

    @Override
    public void initViews() {
        // Vertical cards fill the screen; all other shapes are sized from the card's aspect ratio.
        boolean isVerticalProtrait = (card.getShapeType().intValue() == VideoPlayerView.ShapeType.VERTICAL.getValue() ? true : false);

        playerHeight = -1;
        if (cardWidth > 0 && cardHeight > 0) {
            // Integer math. Example: screenWidth 1080 and a 1920x1080 card give 1080 * 1080 / 1920
            // = 607.
            playerHeight = screenWidth * cardHeight / cardWidth;
        }
        RelativeLayout.LayoutParams containerLayoutParam = (RelativeLayout.LayoutParams) parentLayout
                .getLayoutParams();    // 1. 부모 레이아웃 설정
        containerLayoutParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (isVerticalProtrait) {
            containerLayoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;    // 세로 영상은 height와 상관없이 꽉차게 보여야 한다.
        } else {
            // If the dimensions are unknown, the height is -1, which is the value of MATCH_PARENT,
            // and getStartTopMargin returns 0.
            containerLayoutParam.height = playerHeight;
            containerLayoutParam.topMargin = getStartTopMargin();
        }
        parentLayout.setLayoutParams(containerLayoutParam);

        // Lets long text scroll inside the description view.
        descriptionTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public boolean isPlaying() {
        if (playerView != null) {
            return playerView.isPlaying();
        }
        return false;
    }

    /**
     * cardMore is visible only while the expanded description is shown; see showMoreDescription.
     */
    public boolean isVisibleCardMore() {
        return cardMore.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean loadingContentData(boolean isPreceding) {
        logger.d("loadingContentsPicture called! isPreceding: %s", String.valueOf(isPreceding));
        this.isPreceding = isPreceding;

        // PlayerView가 없는경우 처음 생성
        if (playerView == null) {
            // The player is built from the card's shape, auto-paging flag and dimensions.
            playerView = new VideoPlayerView(activityWeakRef.get(), card.getShapeType().intValue(), card.isAutoPaging(), cardWidth, cardHeight);
            playerView.setControllerMode(VideoPlayerView.ControllerType.SWITCH);

            // 음소거 상태 세팅
            playerView.setVolumeUsing(card.isVolumeUsing());
            // Vertical videos are cropped to fill the view; other shapes fit inside it.
            playerView.setScaleType((card.getShapeType().intValue() == VideoPlayerView.ShapeType.VERTICAL.getValue()) ? ScalableType.CENTER_CROP : ScalableType.FIT_CENTER);
            playerView.setCenterVideo();
            playerView.setOnPlayerClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // May still be null here; setControllerOnOffCallback forwards a later value to the
            // existing player.
            playerView.setControllerOnOffCallback(controllerOnOffCallback);
            playerView.setLongClickable(true);
            playerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long press is reported only for cards of type "VIDEO" with a
                    // contentListener, and it always returns true to consume the press.
                    if (card.getCardType().equals("VIDEO") && contentListener != null) {
                        contentListener.onLongClicked(card);
                    }

                    return true;
                }
            });
            if (card != null) {
                playerView.setVerticalMode((card.getShapeType().intValue() == VideoPlayerView.ShapeType.VERTICAL.getValue() ? true : false), screenWidth);
            }
            playerView.setThumbnailImage(cardVideoThumbnailUrl);
            playerView.showThumbnail(true);
            playerView.setThumbnailImageClickListener(playerButtonClickListener);
            playerView.setPlayerButtonClickListener(playerButtonClickListener);
            playerView.setLoopCount(card.getRepeatCount());
            RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            playerView.setLayoutParams(playerParams);
            contentContainer.addView(playerView);
            // Z-order: the container, then the player, then the description, so the text stays
            // above the video.
            contentContainer.bringToFront();

            playerView.bringToFront();
            playerView.invalidate();
            playerView.setPlayerCallback(this);
            playerView.setOnVideoPlayerListener(onVideoPlayerListener);
            descriptionTxt.bringToFront();
            descriptionTxt.invalidate();
        }

        // Current Page인 경우 플레이 가능한지 체크후 알림창 출력 또는 플레이어 오픈
        if (!isPreceding) {
            final int status = checkPlayAvailableStatus();
            logger.d("isCurrentPage: %s, playerStatus: %d", String.valueOf(!isPreceding), Integer.valueOf(status));
            switch (status) {
                case VIDEO_AVAILABLE:
                    initVideoPlayer();
                    break;
                case VIDEO_ONLY_WIFI:
                    // Only the play button is shown; tapping it leads to the Wi-Fi-only dialog
                    // through playerButtonClickListener.
                    playerView.showPlayButton(true);
                    break;
                case VIDEO_WARNING_SIZE:
                    showWarningDialog();
                    break;
                case VIDEO_NOT_NETWORK:
                    showAlert(activityWeakRef.get().getString(R.string.COMMON_NETWORK_DISABLED));
                    break;
            }
        } else {
            // Preceding Page인 경우 우선 로컬 파일 유무를 체크, 없으면 다운로드
            loadVideo();
        }

        this.isCurrentPage = !this.isPreceding;
        return false;
    }

    @Override
    public void loadingContentsText() {
        // The description is truncated to 8 lines with a "more" label by the inherited
        // makeTextViewResizable.
        if (!TextUtils.isEmpty(card.getDescription())) {
            descriptionTxt.setText(card.getDescription());
            moreDescriptionTxt.setText(card.getDescription());
            makeTextViewResizable(descriptionTxt, 8, activityWeakRef.get().getString(R.string.CARD_MORE_MSG), true);
        }

        // Player에서 재생시간 세팅
        if (playerView != null) {
            // Skipped while no player exists yet.
            playerView.setPlayerTimeText(card.getLength());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp, int current) {    // current == 0 : 영상 끝났을때.
        // The saved position is reset, so any later resume starts from the beginning.
        playingTime = 0;

        // A value of -1 or above 0 means the player wants another loop, so playback restarts
        // without the full indicator.
        if (current == -1 || current > 0) {
            isShowFullIndicator = false;
            playVideo();
        } else {
            // Ending the video stores END, which keeps playVideoIsNotFinished and onPrepared from
            // restarting it.
            mVideoPlayerState = ContentActivity.VideoPlayerState.END;

            if (playerView != null && !playerView.isPlaying() && card.isAutoPaging()) {
                // The flag is cleared on the card itself, so auto-paging happens only once for
                // this card.
                card.setAutoPaging(false);
                onVideoCardListener.onMove();
            } else {
                // Shows the thumbnail and play button, because the hide flag is false and the
                // state is END.
                setPlayerByVideoPlayerState(false);
            }

            if (getContext() instanceof ContentActivity) {
                ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer arg0, int oriType, int additionType) {
        logger.d("onError called! %d, %d", Integer.valueOf(oriType), Integer.valueOf(additionType));
        if (playerView != null) {
            playerView.stopTimeoutTimer();
            playerView.showPlayButton(true);
        }

        if (oriType == MediaPlayer.MEDIA_ERROR_UNKNOWN && additionType == MediaPlayer.MEDIA_ERROR_IO) {
            // unknown error + IO error 인 경우 알림 표시 안함
            return true;
        }

        showAlert(activityWeakRef.get().getString(R.string.VIDEO_DONT_PLAY_MSG));
        return true; // true: 에러 처리됨 / false: onCompletion 호출
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            isShowVideoPrepareProgress = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (isShowVideoPrepareProgress && playerView != null) {
                playerView.showLoadingBeat();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && isCurrentPage) {
            if (playerView != null) {
                playerView.showThumbnail(false);
            }
            if (isShowVideoPrepareProgress && playerView != null) {
                playerView.hideLoadingBeat();
                playerView.showLoadingPop();
            }
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        logger.d("onPrepared called! isCurrentPage: %s, playerStatus: %d", String.valueOf(!isPreceding), checkPlayAvailableStatus());
        final int status = checkPlayAvailableStatus();
        if (!this.isPreceding && status != VIDEO_WARNING_SIZE) {
            if (VIDEO_ONLY_WIFI == status) {
                return;
            }

            if (playerView != null && playingTime > 0) {
                playerView.seekTo(playingTime);
            }

            // 재생 상태이거나 자동 재생 카드인 경우 재생
            boolean isShouldPlay = ContentActivity.VideoPlayerState.PLAY.equals(mVideoPlayerState) || card.isAutoPlaying();
            if (card != null && isShouldPlay && playerView != null && !playerView.isPlaying() && !ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)
                    && (getContext() instanceof ContentActivity || getContext() instanceof CardPreviewActivity)) {
                initSoundButton();
                playVideo();
            } else {
                // Reset so that setPlayerByVideoPlayerState shows the thumbnail and play button
                // instead of the loading pop.
                isShouldPlay = false;
            }

            // 플레이어 상태에 따른 북카드 이미지 세팅
            setPlayerByVideoPlayerState(isShouldPlay);
        } else {
            shouldInvokePrepared = true;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Stops the timer, pauses, saves the position (0 after the end) and logs a pause.
     * mVideoPlayerState is left unchanged, so a later playVideo still starts playback when the
     * state was PLAY.
     */
    public void onVideoPlayerPause() {
        logger.d("onVideoPlayerPause called!");
        if (playerView != null) {
            playerView.stopTimeoutTimer();
            playerView.pause();
            playingTime = (ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) ? 0 : playerView.getCurrentPosition();
            addVideoLog(0);
        }
    }

    /**
     * Leaving the page makes the card preceding again and pauses it. The position is saved into
     * the card, and the constructor reads it from there.
     */
    public void onPagePassed() {
        isPreceding = true;
        isCurrentPage = false;

        onVideoPlayerPause();

        card.setPlayingTime(playingTime);

        if (playerView != null) {
            // 현재 페이지 가리키지 않을경우
            if (Build.VERSION.SDK_INT < 16) {
                playerView.release();
                playerView = null;
            } else {
                playerView.setLoopCount(card.getRepeatCount());
            }
        }

        setShowFullIndicator(false);
        showMaxLineDescription();

        // END is reset to null so that coming back to the card does not count as an ended video.
        if (ContentActivity.VideoPlayerState.END.equals(mVideoPlayerState)) {
            mVideoPlayerState = null;
        }
    }

    /**
     * Does nothing while the player is already playing. It seeks to the saved position and then
     * sets the audio: unmute with audio focus only when the user has not muted videos and the card
     * uses volume. A PAUSE state stops after this setup without starting playback. Otherwise it
     * plays, logs, stores PLAY and updates the window flag.
     */
    public void playVideo() {
        logger.d("playVideo called!");
        if (playerView != null && !playerView.isPlaying()) {
            if (playingTime > 0) {
                playerView.seekTo(playingTime);
            }

            // 영상 음소거 처리
            if (!Setting.getVideoMuteStatus(getContext()) && card.isVolumeUsing()) {
                playerView.requestAudioFocus();
                playerView.unmute();
            } else {
                playerView.mute();
            }

            if (isShowFullIndicator) {
                playerView.showFullIndicator(isShowFullIndicator);
            }

            // Callers that want to start from a pause set PLAY first, as playerButtonClickListener
            // does.
            if (ContentActivity.VideoPlayerState.PAUSE == mVideoPlayerState) {
                return;
            }

            playerView.play();
            addVideoLog(1);

            mVideoPlayerState = ContentActivity.VideoPlayerState.PLAY;
            if (getContext() instanceof ContentActivity) {
                ((ContentActivity) activityWeakRef.get()).setWindowFlag(mVideoPlayerState);
            }
        }
    }

    public void playVideoIsNotFinished() {
        logger.d("playVideoIsNotFinished called!");
        // An ended video is not restarted by this call.
        if (ContentActivity.VideoPlayerState.END == mVideoPlayerState) return;
        playVideo();
    }

    public void recoveryController() {
        // isControllerOn is static, so the state it reads is shared across VideoPlayerView
        // instances rather than held by this player.
        if (playerView != null && VideoPlayerView.isControllerOn()) {
            playerView.setControllerOff();
        }
    }

    @Override
    public void removeSuperfluousContent() {
        logger.d("removeSuperfluousContent called!");
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            if (playerView != null) {
                playerView.release();
            }
            playerView = null;
            RecycleUtils.recursiveRecycle(contentContainer);

            System.gc();
        }

        if (warningSizeDialog != null && warningSizeDialog.isShowing()) {
            warningSizeDialog.dismiss();
            warningSizeDialog = null;
        }

        clear();
    }

    @Override
    public void sendGALog() {
        // Sends a fixed event name for this card type.
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_content_card_av");
    }

    public void setControllerOnOffCallback(PikiCallback1<Boolean> callback) {
        // Stored so that a player created later gets it in loadingContentData.
        controllerOnOffCallback = callback;

        if (playerView != null) {
            playerView.setControllerOnOffCallback(callback);
        }
    }

    /**
     * Sets the position that playVideo and onPrepared seek to.
     */
    public void setCurrentPlayingTime(int time) {
        playingTime = time;
    }

    public void setOnMovePagingListener(OnVideoCardListener listener) {
        onVideoCardListener = listener;
    }

    /**
     * Lets the host set the state before loading; initVideoPlayer and onPrepared use it to decide
     * whether playback starts.
     */
    public void setPrePlayerState(ContentActivity.VideoPlayerState playerState) {
        mVideoPlayerState = playerState;
    }

    /**
     * Read by playVideo. Looping in onCompletion and onPagePassed set it back to false.
     */
    public void setShowFullIndicator(boolean full) {
        isShowFullIndicator = full;
    }

    @Override
    public void showDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            showDescriptionAnimation(descriptionTxt);
        }
        showDescriptionGradient();
    }

    @Override
    public void showDescriptionGradient() {
        if (gradientImage != null) {
            showDescriptionAnimation(gradientImage);
        }
    }

    @Override
    public void showMaxLineDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            cardMore.setVisibility(GONE);
            makeTextViewResizable(descriptionTxt, 8, activityWeakRef.get().getString(R.string.CARD_MORE_MSG), true);
            descriptionTxt.setVisibility(VISIBLE);
            moreDescriptionTxt.setVisibility(GONE);
        }
    }

    @Override
    public void showMoreDescription() {
        if (!TextUtils.isEmpty(card.getDescription())) {
            descriptionTxt.setVisibility(GONE);
            cardMore.setVisibility(VISIBLE);
            moreDescriptionTxt.setVisibility(VISIBLE);
        }
    }

    @Override
    public void startLoadedContent() {
        logger.d("loadingContentsPicture called!");
        super.startLoadedContent();
        // Switches the card from preceding to current, which runs the status check and may start
        // playback.
        loadingContentData(false);
    }

    /**
     * onMove is called when an auto-paging video ends; onOutsideClicked is called when the card's
     * root is tapped.
     */
    public interface OnVideoCardListener {
        void onMove();

        void onOutsideClicked();
    }
}
