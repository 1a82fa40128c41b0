/*
 * Binds one Contents object to a scrolling detail screen: header text and images, a media child
 * view chosen by the first card's type, a comment list, an editor action area and an optional
 * background music (BGM) player. The host must call afterInject and afterViews before
 * setContentsData and setComments, because those build the managers, the event-bus subscription
 * and the comment adapter. setContentsData calls initBgmAction(0), which gets the shared
 * MediaPlayerController, wires the top bar, downloads the BGM file on a background thread, loads
 * it on the UI thread and listens for screen-off. The fields contents, mediaPlayerController,
 * isBgmPlaying and currentPosition are shared by the top-bar listener, bgmRunnable, the audio
 * focus listener and ScreenReceiver. clear() and closeBGM() release the child views and the player
 * separately.
 */
package ralbezo.newpiki.module.component.curationcard.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.ForegroundLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.module.common.widget.text.PikiClickableMovementMethod;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.curationcard.CurationActivity;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.rich.RichContentsActivity;
import ralbezo.newpiki.module.component.rich.RichContentsManager;
import ralbezo.newpiki.module.component.rich.widget.RichCardView;
import ralbezo.newpiki.module.component.rich.widget.RichCardView_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.VideoPlayWifiOnlyDialogEvent;
import ralbezo.newpiki.module.util.rx.event.sync.CommentLikeStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.ReplyCommentStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.PikiTextUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ADXNativeView;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.CurationTopView;
import ralbezo.newpiki.view.ratingbar.BaseRatingBar;

/**
 * Curation detail view: shows the contents header, the first card's media, comments, the editor
 * action area and optional background music (BGM). It casts its context to Activity and, in
 * several places, to CurationActivity; its More and long press also take a RichContentsActivity.
 */
public class CurationMainView extends FrameLayout {

    public Logger logger = new Logger(CurationMainView.class.getSimpleName());

    /**
     * None of these view fields is assigned in this class, yet setContentsData and the other
     * binders read them without null checks, so they must be set before any binder runs.
     */
    public SimpleDraweeView profileImage;
    public TextView editorName;
    public SimpleDraweeView editorBadge;
    public TextView title;
    public TextView contentDescription;
    public HashTagGroupView hashTagGroupView;
    public TextView dateText;
    public LinearLayout contentsImageContainer;
    public TextView description;
    public RelativeLayout sourceContainer;
    public TextView sourceText;
    public AppCompatButton actionSupport;
    public LinearLayout actionEditorContainer;
    public AppCompatTextView actionEditorName;
    public AppCompatTextView actionEditorInfo;
    public RelativeLayout actionRatingContainer;
    public SimpleDraweeView actionEditorBadge;
    public BaseRatingBar actionRatingBar;
    public LinearLayout actionRatingResult;
    public AppCompatTextView actionRatingTxt;
    public AppCompatTextView actionRatingTitle;
    public SimpleDraweeView actionProfileImage;

    /**
     * destroyADX is called in clear inside a NullPointerException catch, so clear still works when
     * this layout is absent.
     */
    public ADXNativeView comment_adx_layout;
    /**
     * setAdxNative hides this wrapper for V_COMMERCE contents and shows it, loading an ad, for
     * every other type.
     */
    public LinearLayout comment_adx_ishide_layout;

    /**
     * Hidden whenever the adapter ends up with zero rows, both after setComments and after a
     * comment removal event.
     */
    public ForegroundLinearLayout moveCommentView;
    public AppCompatTextView writeCommentView;

    public View sectionHeaderSpace;
    public CardView contentsContainer;
    public TextView tvSign; // 포인트 , Pik 기부하기 Contents
    public AppCompatTextView tvContentsSupportPik;

    public TextView editorsOtherMoreButton;
    public View curationEditorsOtherSeriesHeader;
    public SimpleDraweeView editorsOtherSeriesProfileImage;
    public TextView editorsOtherSeriesTitle;

    public AppCompatTextView tvCommentCount;

    public LinearLayout commentHeaderView;

    public RecyclerView commentRecyclerView;

    public AppCompatImageView btnMore;

    /**
     * Set by setContentsData and nulled by clear. profileClick, moveToCommentView,
     * setContentsExtraInfo, startBGM, setAdxNative and refreshRichContents read it without a null
     * check, so they must run after setContentsData and before clear.
     */
    public Contents contents;
    /**
     * Holds all four event-bus subscriptions as one. initEventBus replaces it only when it is null
     * or unsubscribed, so calls from both afterViews and onAttachedToWindow never subscribe twice.
     */
    public Subscription subscription;
    /**
     * Built in afterViews and nulled in clear. setComments and the event handlers call it without
     * a check.
     */
    public CommentListAdapter adapter;
    public CurationLogTranspoter logTranspoter;
    public RichContentsManager contentsManager;
    /**
     * Side margin of the media card. resizeImageViewer subtracts it twice from the display width.
     */
    public int cardSidePadding;
    public RxEventBus<RxEventParam2> eventBus;
    public CommentManager commentManager;
    /**
     * Only the field matching the first card's type is filled. For PHOTO a view is built per card,
     * and this field keeps only the last one, so clear() clears only that one.
     */
    public CurationImageView curationImageView;
    public CurationLandingView curationLadingView;
    public CurationVideoView curationVideoView;
    public CurationVideoCommerceView curationVideoCommerceView;
    public CurationYoutubeView curationYoutubeView;
    public CurationDailymotionView curationDailymotionView;
    public RichCardView richCardView;

    /**
     * Millisecond timestamp taken in initBgmData and passed with the contents id whenever the
     * controller loads or stops BGM. initBgmAction with a nonzero position skips initBgmData, so
     * it reuses whatever value an earlier call left.
     */
    private Long contentsGetTime;

    // 포인트, Pik 기부하기 Contents 객체
    public ContentsPersonalExtraInfo mContentsPersonalExtraInfo;
    /**
     * Found in initCurationTopView. showEvaluation and showSeries check it for null, but
     * onBgmClicked uses it directly.
     */
    private CurationTopView curationTopView;

    /**
     * Each forwarding method checks it for null, so clicks do nothing until a listener is added.
     */
    public OnEditorActionClickListener onEditorActionClickListener;

    /**
     * Created with the looper of the constructing thread; bgmRunnable is posted to and removed
     * from this handler.
     */
    private Handler handler = new Handler();

    /**
     * Obtained in initBgmMediaPlayer only when the BGM source is non-blank, and nulled in
     * closeBGM. onBgmClicked and startOrPausePlayer call it unchecked, so they depend on the
     * contents having a BGM source.
     */
    private MediaPlayerController mediaPlayerController;

    /**
     * Created and registered at most once, in initBgmData. closeBGM unregisters it but keeps the
     * reference, so a later initBgmData on this view will not register it again.
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Polls every 200 ms until the player is prepared. It keeps reposting while the player is not
     * playing and BGM is on, and stops once it reports playing. It also stops for good if the
     * controller is null.
     */
    private Runnable bgmRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayerController != null) {
                // BGM 파일 준비가 완료 되었다면 BGM 을 replay 합니다.
                if (mediaPlayerController.isPrepare()) {
                    // Not playing yet: startOrPausePlayer seeks to currentPosition but starts
                    // playback only when isBgmPlaying is true. With BGM off no repost happens, so
                    // the loop ends here.
                    if (!mediaPlayerController.isPlaying()) {
                        startOrPausePlayer();
                        if (isBgmPlaying) {
                            handler.postDelayed(bgmRunnable, 200);
                        }
                    } else {
                        // Once playback runs, resetting the offset stops a later
                        // startOrPausePlayer from seeking back to the restored position.
                        currentPosition = 0;
                        handler.removeCallbacks(bgmRunnable);
                    }
                } else {
                    // Not prepared yet, so retry in 200 ms. There is no retry limit; only a
                    // prepared player or a null controller ends the polling.
                    handler.postDelayed(bgmRunnable, 200);
                }
            }
        }
    };

    /**
     * Playback offset in milliseconds, given to initBgmAction. Zero means first-time setup; a
     * positive value means resume. For example, initBgmAction(15000) loads the file and posts
     * bgmRunnable; once the player is prepared it seeks to 15000 and starts if isBgmPlaying is
     * true.
     */
    private int currentPosition = 0;

    /**
     * Only the superclass constructor runs here. All wiring happens in afterInject, afterViews and
     * setContentsData, in that order.
     */
    public CurationMainView(Context context) {
        super(context);
    }

    /**
     * Stops BGM for this contents id and start time, then drops the controller so bgmRunnable's
     * null check ends any polling. The receiver is unregistered even when there was no controller.
     * The IllegalArgumentException raised for a receiver that was never registered is ignored.
     */
    public void closeBGM() {
        if (mediaPlayerController != null && contents != null) {
            mediaPlayerController.stopBgmPlay(contents.getContentsId(), contentsGetTime);
            mediaPlayerController = null;
        }

        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException ignored) {
            //no need
        }
    }

    /**
     * Click handler that shares its name with the contentsContainer field; it opens the same
     * bottom sheet as moreClick.
     */
    public void contentsContainer() {
        moreClick();
    }

    /**
     * The user's BGM on/off choice. Only onBgmClicked changes it, and it starts false.
     * startOrPausePlayer and bgmRunnable start playback only when it is true; the audio focus
     * listener does not check it.
     */
    private boolean isBgmPlaying = false;

    /**
     * Gates the restart of BGM when audio focus comes back. It defaults to true and the host
     * changes it through setAudioFocusFlag.
     */
    private boolean audioFocusFlag = true;

    /**
     * The info, series and evaluation taps go to the host listener, while the BGM toggle is
     * handled entirely inside this view.
     */
    private CurationTopView.OnContentTopListener curationTopListener = new CurationTopView.OnContentTopListener() {

        @Override
        public void onInfoClicked() {
            if (onEditorActionClickListener != null) {
                onEditorActionClickListener.onInfoClicked();
            }
        }

        @Override
        public void onSeriesClicked() {
            if (onEditorActionClickListener != null) {
                onEditorActionClickListener.onSeriesClicked();
            }
        }

        @Override
        public void onEvaluationClicked() {
            if (onEditorActionClickListener != null) {
                onEditorActionClickListener.onEvaluationClicked();
            }
        }

        @Override
        public void onBgmClicked() {
            // Toggles playback on the controller, assuming it exists, which holds only for
            // contents with a BGM source. Turning on passes the stream type from getBGMStreamType;
            // turning off pauses.
            if (isBgmPlaying) {
                mediaPlayerController.pausePlayer();
                isBgmPlaying = false;
            } else {
                mediaPlayerController.startPlayerCuration(getBGMStreamType());
                isBgmPlaying = true;
            }

            // The new state is mirrored to the top bar icon and, for VIDEO cards, to the video
            // view so both see whether BGM is on.
            curationTopView.setOnOffFlag(isBgmPlaying);
            if (curationVideoView != null) {
                curationVideoView.setIsBgmPlaying(isBgmPlaying);
            }

            // Logs the toggle with the first card's id. field3 is "1" when BGM was turned on and
            // "-1" when turned off. Any exception, such as from an empty card list, is printed and
            // only the log entry is lost.
            try {
                int cardId = contents.getCardList().get(0).getCardId();

                LogModel logModel = new LogModel(CurationMainView.this.getContext().getApplicationContext());
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("BGM");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents.getContentsId()));
                logModel.setField2(String.valueOf(cardId));
                logModel.setField3(isBgmPlaying ? "1" : "-1");
                LoggingThread.getLoggingThread().addLog(logModel);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    };

    /**
     * Runs on the BackgroundExecutor thread started by downloadContentsBgm. After downloadFile
     * returns, loading is posted to the UI thread through the Activity, so the context must be an
     * Activity.
     */
    private void downloadBgmFile() {
        try {
            if (contents.getBgmSource() != null) {
                Downloader downloader = new Downloader(getContext().getApplicationContext());

                downloader.downloadFile(contents.getBgmSource());

                ((Activity) getContext()).runOnUiThread(() -> loadBgmIfAlive());
            }
        } catch (Throwable uncaughtException) {
            // Any Throwable from the download or from the Activity cast goes to the default
            // uncaught handler rather than being swallowed on this background thread.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), uncaughtException);
        }
    }

    /**
     * Reads only the first card. It returns 2 when the card type contains "VIDEO" or "YOUTUBE" and
     * the card uses volume, and 1 otherwise. For example, "YOUTUBE" with volume on gives 2,
     * "VIDEO" with volume off gives 1 and "PHOTO" gives 1. Only onBgmClicked passes this value;
     * the other start calls use the no-argument form.
     */
    private int getBGMStreamType() {
        String cardType = contents.getCardList().get(0).getCardType();
        if ((cardType.contains("VIDEO") || cardType.contains("YOUTUBE")) && contents.getCardList().get(0).isVolumeUsing()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Focus gains restart BGM only while audioFocusFlag is true, and a permanent loss pauses.
     * Transient losses are ignored, leaving playback to the controller. isBgmPlaying is never
     * changed here, so the top bar keeps its state across focus changes.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mediaPlayerController != null) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        if (audioFocusFlag) {
                            mediaPlayerController.startPlayerCuration();
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        mediaPlayerController.pausePlayer();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Returns a new listener on each call; afterViews calls it once and hands the result to the
     * adapter.
     */
    private CommentItemView.OnCommentItemListener getCommentItemClickListener() {
        return new CommentItemView.OnCommentItemListener() {

            @Override
            public void onShowReplyComments(Comment comment, String editorId, int commentPosition) {
                ReplyCommentActivity_.intent(getContext())
                        .comment(comment)
                        .start();
            }

            @Override
            public void onProfileClicked(Comment comment) {
                commentManager.dispatchProfile(comment);
            }

            @Override
            public void onLikeComment(@NonNull Comment comment, int commentPosition) {
                // The log and the heart animation run only through the callback given to
                // CommentManager.like.
                commentManager.like(comment, () -> sendLikeLog(comment, commentPosition));
            }

            @Override
            public void onDeleteLikeComment(@NonNull Comment comment, int commentPosition) {
                commentManager.deleteLike(comment, () -> sendUnlikeLog(comment, commentPosition));
            }

            // Finds the row by adapter position through the layout manager, so commentPosition
            // must still match the row on screen when the callback runs.
            private void sendUnlikeLog(@NonNull Comment comment, int commentPosition) {
                logTranspoter.sendClickUnLikeCommentLog(contents.getContentsId(), comment.getCommentId());
                CommentItemView itemView = (CommentItemView) commentRecyclerView.getLayoutManager().findViewByPosition(commentPosition);
                itemView.showUnlikeAnimation(false);
            }

            private void sendLikeLog(@NonNull Comment comment, int commentPosition) {
                logTranspoter.sendClickLikeCommentLog(contents.getContentsId(), comment.getCommentId());
                CommentItemView itemView = (CommentItemView) commentRecyclerView.getLayoutManager().findViewByPosition(commentPosition);
                itemView.showLikeAnimation(false);
            }

            @Override
            public void onDeleteComment(Comment comment) {
                // The callback is empty. This view removes rows only when a CommentStateEvent
                // reports a removal, in onChangeCommentState.
                commentManager.delete(comment, () -> {

                });
            }

            @Override
            public void onCardThumbnailClicked(Integer position) {

            }

            @Override
            public void onLongClicked(Comment comment, CommentItemView itemView) {
                // Long press and report both open the same bottom sheet for the comment.
                commentManager.modalBottomSheet(comment, itemView);
            }

            @Override
            public void onReportClicked(Comment comment, CommentItemView itemView) {
                commentManager.modalBottomSheet(comment, itemView);
            }

        };
    }

    /**
     * Skips loading once the Activity is finishing, since the background download can end after
     * the screen has closed. The local path is derived from the same source URL the download used.
     */
    private void loadBgmIfAlive() {
        if (!((Activity) getContext()).isFinishing()) {
            String localpath = Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource());
            loadingBgmSource(localpath);
        }
    }

    /**
     * The timestamp is taken first, so later load and stop calls share it. The download is started
     * whatever the source is, because downloadBgmFile checks it for null. The screen-off receiver
     * is registered only for a non-blank source.
     */
    public void initBgmData() {
        contentsGetTime = Calendar.getInstance().getTimeInMillis();

        // 컨텐츠가 백그라운드 파일을 가지고 있다면 캐쉬 다운로드를 진행한다.
        downloadContentsBgm();

        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {

            if (screenReceiver == null) {
                screenReceiver = new ScreenReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                getContext().registerReceiver(screenReceiver, filter);
            }

        }
    }

    /**
     * Gets the controller keyed by contents id. A null or blank source leaves the field unchanged,
     * so it stays null on the first call.
     */
    public void initBgmMediaPlayer() {
        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
            mediaPlayerController = MediaPlayerController.getInstance(getContext().getApplicationContext(), contents.getContentsId());
            mediaPlayerController.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Must run after contents is set, because loadingData reads it.
     */
    public void initCurationTopView() {
        curationTopView = (CurationTopView) this.findViewById(R.id.content_actionbar);
        curationTopView.setContentTopListener(curationTopListener);
        curationTopView.loadingData(contents);
    }

    /**
     * Position 0, used by setContentsData, sets up the top bar, timestamp, download and receiver,
     * then loads the local path at once. This first load may run before the background download
     * ends, and loadBgmIfAlive loads again afterwards. A nonzero position only loads and starts
     * bgmRunnable, which seeks to the position once prepared.
     */
    public void initBgmAction(int position) {
        currentPosition = position;

        initBgmMediaPlayer();

        if (currentPosition == 0) {
            initCurationTopView();
            initBgmData();
            loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
        } else {
            loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
            handler.post(bgmRunnable);
        }
    }

    /**
     * Does nothing when there is no controller, so it is harmless for contents without BGM.
     */
    public void loadingBgmSource(String localPath) {
        logger.d("loadingBgmSource called!");

        if (mediaPlayerController != null) {
            mediaPlayerController.loadingBgmSource(localPath, contents.getContentsId(), contentsGetTime);
        }
    }

    /**
     * Never pauses: it seeks to currentPosition when that is positive and starts only if
     * isBgmPlaying is true. The controller is used unchecked, which the non-blank source check
     * makes valid only after initBgmMediaPlayer has run.
     */
    public void startOrPausePlayer() {

        if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {

            if (currentPosition > 0) {
                mediaPlayerController.getPlayer().seekTo(currentPosition); //Milliseconds
            }

            if (isBgmPlaying) {
                // Play 버튼을 선택 했을 경우 일 때
                mediaPlayerController.startPlayerCuration();

            }
        }
    }

    /**
     * Moves the download off the calling thread; completion comes back through downloadBgmFile's
     * post to the UI thread.
     */
    public void downloadContentsBgm() {
        logger.d("loadingContentsBgm called!");

        BackgroundExecutor.execute(() -> downloadBgmFile());
    }

    /**
     * Both managers receive the context cast to Activity, so this view must live in an Activity.
     * This must run before any comment or rich-contents action.
     */
    public void afterInject() {
        commentManager.init((Activity) getContext(), CommentManager.CommentInflowPath.CONTENTS);
        contentsManager.init((Activity) getContext(), RichContentsManager.RichContentInflowPath.CONTENTS);
    }

    /**
     * The subscription is made here and again on attach; initEventBus's guard keeps it single.
     */
    public void afterViews() {
        logger.d("init");

        initEventBus();

        // canScrollVertically returns false, so the comment list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRecyclerView.setLayoutManager(layoutManager);

        // The adapter is built now but attached to the list only in setComments, once there are
        // comments.
        adapter = new CommentListAdapter((Activity) getContext());
        adapter.setDistrict("CURATION");
        adapter.setOnCommentItemListener(getCommentItemClickListener());

    }

    /**
     * A null argument leaves the view untouched. contents is stored before initBgmAction(0)
     * because BGM setup and the top bar read it.
     */
    public void setContentsData(Contents contents, Fragment rootFragment) {

        if (contents == null) {
            return;
        }

        this.contents = contents;

        initBgmAction(0);

        PikiTextUtils.setAgeLimitTitle(title, contents);

        if (Contents.NewContentsType.RICH.getValue().equals(contents.getContentsType())
                && !TextUtils.isEmpty(contents.getDescription())) {
            contentDescription.setText(contents.getDescription());
            contentDescription.setVisibility(View.VISIBLE);
        } else {
            contentDescription.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contents.getHashTags())) {
            hashTagGroupView.setHashTags(contents.getHashTags());
            hashTagGroupView.setVisibility(View.VISIBLE);
        } else {
            hashTagGroupView.setVisibility(View.GONE);
        }

        // mContentsPersonalExtraInfo is usually still null here, so the paid sign stays hidden
        // until setContentsExtraInfo runs this again.
        changePaidBadgeStatus();

        //본인의 글인 경우 더보기 버튼이 노출되야함.
        boolean isMe = false;

        // Logged-out users are never treated as the owner. When logged in, the uploader uid must
        // not be null.
        if (MainApplication.isLogin()) {
            isMe = contents.getUid().equals(MainApplication.getLoginUserId());
        }

        // The More button appears only for the viewer's own RICH contents.
        if (Contents.NewContentsType.RICH.getValue().equals(contents.getContentsType())
                && isMe) {
            btnMore.setVisibility(View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }

        profileImage.setImageURI(
                Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));
        actionProfileImage.setImageURI(
                Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));

        // Set movement method for handling link taps
        editorName.setMovementMethod(new PikiClickableMovementMethod());
        actionEditorName.setMovementMethod(new PikiClickableMovementMethod());
        // The whole uploader name is the clickable span, and tapping it runs profileClick.
        Utils.setTextWithClickable(editorName, contents.getUploaderName(), contents.getUploaderName(), this::profileClick);
        Utils.setTextWithClickable(actionEditorName, contents.getUploaderName(), contents.getUploaderName(), this::profileClick);

        if (!TextUtils.isEmpty(contents.getUploaderIntroMessage())) {
            actionEditorInfo.setText(contents.getUploaderIntroMessage());
            actionEditorInfo.setVisibility(View.VISIBLE);
        } else {
            actionEditorInfo.setVisibility(View.GONE);
        }

        // Badges are set only for a non-empty URL; otherwise whatever image the views held stays.
        if (!TextUtils.isEmpty(contents.getBadgeUrl())) {
            editorBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl())));
            actionEditorBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getBadgeUrl())));
        }

        // The date text is filled even when hidden. The UTC update time is converted to local
        // time, then to millis, then formatted.
        dateText.setVisibility(contents.isHiddenDate() ? View.GONE : View.VISIBLE);
        Date date = new Date();
        date.setTime(DateUtils.getTimeMillis(DateUtils.utc2Local(contents.getUdate())));
        dateText.setText(DateUtils.formatContentUdate(date));

        // Only the first card's type decides the layout; an empty or null card list skips all
        // media setup.
        if (!Utils.isEmpty(contents.getCardList())) {
            final Card card = contents.getCardList().get(0);

            // Every type except LANDING and PHOTO is sized to the card's aspect ratio before its
            // child view is built.
            if (!card.getCardType().equals("LANDING") && !card.getCardType().equals("PHOTO")) {
                resizeImageViewer(card);
            }

            // An unknown type adds no child view, but the source, description and visibility steps
            // below still run for it.
            switch (card.getCardType()) {
                case "VIDEO":
                    curationVideoView = CurationVideoView_.build(getContext(), card, contents.getContentsId());
                    contentsContainer.addView(curationVideoView);
                    break;
                case "V_COMMERCE":
                    curationVideoCommerceView = CurationVideoCommerceView_.build(getContext(), card, contents);
                    contentsContainer.addView(curationVideoCommerceView);
                    break;
                case "PHOTO":
                    for (int i = 0; i < contents.getCardList().size(); i++) {
                        curationImageView = CurationImageView_.build(getContext(), contents.getCardList().get(i), contents.getContentsId(), rootFragment);
                        contentsImageContainer.addView(curationImageView);
                    }
                    break;
                case "LANDING":
                    curationLadingView = CurationLandingView_.build(getContext(), card, contents.getContentsId());
                    contentsContainer.addView(curationLadingView);
                    break;
                case "YOUTUBE":
                    curationYoutubeView = CurationYoutubeView_.build(getContext(), card, contents.getContentsId());
                    contentsContainer.addView(curationYoutubeView);
                    break;
                case "DAILYMOTION":
                    curationDailymotionView = CurationDailymotionView_.build(getContext(), card, contents.getContentsId());
                    contentsContainer.addView(curationDailymotionView);
                    break;
                case "RICH":
                    // Runs after resizeImageViewer so the side margins it set are zeroed, giving
                    // RICH cards full width.
                    resizeRichViewer();
                    richCardView = RichCardView_.build(getContext(), card);
                    contentsContainer.addView(richCardView);
                    break;
            }

            // The source row is shown for these types even without source text; only the click
            // handler depends on the text.
            if (!card.getCardType().equals("LANDING") && !card.getCardType().equals("PHOTO")) {
                sourceContainer.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(card.getSourceText())) {
                    sourceText.setText(card.getSourceText());
                    sourceText.setOnClickListener(view -> onSourceTextClicked(card, contents, view));
                }
            }

            // Links are added only when the trimmed text contains an http or https prefix. The
            // context must then be a RichContentsActivity or a CurationActivity, or the cast
            // fails.
            if (!card.getCardType().equals("PHOTO") && !TextUtils.isEmpty(card.getDescription())) {
                String desc = card.getDescription().trim();
                description.setText(desc);
                description.setVisibility(VISIBLE);
                if (desc.contains("http://") || desc.contains("https://")) {
                    Linkify.addLinks(description, Linkify.WEB_URLS);
                    if (getContext() instanceof RichContentsActivity) ((RichContentsActivity) getContext()).fixTextView(description);
                    else ((CurationActivity) getContext()).fixTextView(description);
                }
            }

            // setElevation exists only from Lollipop, hence the version check; LANDING cards keep
            // their elevation.
            if (!card.getCardType().equals("LANDING") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentsContainer.setElevation(0);
            }

            // PHOTO cards live in contentsImageContainer, all other types in contentsContainer,
            // and only the one in use is made visible.
            if (card.getCardType().equals("PHOTO")) {
                contentsImageContainer.setVisibility(View.VISIBLE);
            } else {
                contentsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the edited title, description and tags into contents and reapplies the same
     * visibility rules as setContentsData. New rich text reaches only the first card, and only
     * when a RICH card view exists.
     */
    public void refreshRichContents(RichContents richContents) {
        contents.setTitle(richContents.getTitle());
        contents.setDescription(richContents.getDescription());
        contents.setHashTags(richContents.getHashTags());

        PikiTextUtils.setAgeLimitTitle(title, contents);

        if (Contents.NewContentsType.RICH.getValue().equals(contents.getContentsType())
                && !TextUtils.isEmpty(contents.getDescription())) {
            contentDescription.setText(contents.getDescription());
            contentDescription.setVisibility(View.VISIBLE);
        } else {
            contentDescription.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contents.getHashTags())) {
            hashTagGroupView.setHashTags(contents.getHashTags());
            hashTagGroupView.setVisibility(View.VISIBLE);
        } else {
            hashTagGroupView.setVisibility(View.GONE);
        }

        if (richCardView != null) {
            Card card = contents.getCardList().get(0);
            if (card != null) {
                card.setRichText(richContents.getRichText());
                richCardView.refreshData(card);
            }
        }
    }

    /**
     * Passed to showActionDialog as the callback that closes the screen.
     */
    private void finishActivity() {
        ((Activity) getContext()).finish();
    }

    /**
     * Shows the sign only for paid contents the viewer has paid for. A paid type of "POINT" gives
     * the point tag and any other paid type gives the Pik tag. Unpaid contents, or a missing or
     * unpaid personal info, hide it.
     */
    public void changePaidBadgeStatus() {
        // Point, Pik 등록된 유료 컨텐츠
        if (contents.getPaidContent() != null) {
            if (mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isPaidStatus()) {
                int textRes;

                // 포인트 등록 컨텐츠
                if ("POINT".equals(contents.getPaidContent().getPaidType())) {
                    textRes = R.string.contents_point_paid_tag;
                }
                // Pik 기부 등록 컨텐츠
                else {
                    textRes = R.string.contents_pik_paid_tag;
                }

                tvSign.setText(textRes);
                tvSign.setVisibility(View.VISIBLE);
            }
            // Point, Pik 등록 컨텐츠
            else {
                tvSign.setVisibility(View.GONE);
            }
        }
        // 일반 컨텐츠
        else {
            tvSign.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the four event types is delivered on the main thread. An error is printed, and under
     * RxJava 1 it also ends that stream's subscription.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(
                    eventBus.observeEvent(CommentStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChangeCommentState, Throwable::printStackTrace),
                    eventBus.observeEvent(ReplyCommentStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChangeReplyCommentState, Throwable::printStackTrace),
                    eventBus.observeEvent(CommentLikeStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChangeCommentLikeState, Throwable::printStackTrace),
                    eventBus.observeEvent(VideoPlayWifiOnlyDialogEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::videoPlayWifiOnlyState, Throwable::printStackTrace));
        }
    }

    private void onSourceTextClicked(Card card, Contents contents, View view) {
        // Logs and opens the link only when the card has a source URL and the context is an
        // Activity; otherwise the tap does nothing.
        if (card.hasSourceUrl() && getContext() instanceof Activity) {
            logTranspoter.sendClickSourceTextLog(contents.getContentsId(), card.getCardId());
            LinkManager_.getInstance_(getContext()).click((Activity) getContext(), card.getSourceUrl(), true);
        }
    }

    private void onChangeCommentLikeState(CommentLikeStateEvent event) {
        adapter.changeCommentLikeState(event.first(), event.second());
    }

    /**
     * Only removals are handled. When the last row goes, the move-to-comments button is hidden.
     */
    private void onChangeCommentState(CommentStateEvent event) {
        if (event.isRemovedComment()) {
            adapter.removeItem(event.first());

            if (adapter.getItemCount() == 0) {
                moveCommentView.setVisibility(GONE);
            }
        }
    }

    private void onChangeReplyCommentState(ReplyCommentStateEvent event) {
        adapter.changeReplyCommentState(event.first(), event.second().isReplyState(), event.second().isReplied());
    }

    /**
     * Zero width or height leaves the layout unchanged, which also avoids dividing by zero. For
     * example, a 1080 px display with a padding of 48 gives a width of 984; a 1600x900 card then
     * gives 984*900/1600 = 553 by integer division, with a 4 dp bottom margin.
     */
    private void resizeImageViewer(Card card) {
        if (card.getWidth() != 0 && card.getHeight() != 0) {

            int imageViewWidth = DisplayUtil.getDisPlayWidthPixel() - (cardSidePadding * 2);
            int imageViewHeight = (imageViewWidth * card.getHeight()) / card.getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight);
            params.leftMargin = cardSidePadding;
            params.rightMargin = cardSidePadding;
            params.bottomMargin = (int) DisplayUtil.dpToPx(getContext(), 4);

            contentsContainer.setLayoutParams(params);
        }
    }

    //full width
    private void resizeRichViewer() {
        // Casts the current params, so the container's parent must be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentsContainer.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        contentsContainer.setLayoutParams(params);
    }

    private void setNativeAd(String contentsId) {
        comment_adx_layout.init((Activity) getContext(), contentsId,3);
        comment_adx_layout.loadADX();
    }

    /**
     * The ad, the adapter and every card child view are released, and contents is nulled, so
     * methods that read contents must not run afterwards. BGM is not stopped here; closeBGM
     * handles that.
     */
    public void clear() {
        try {
            comment_adx_layout.destroyADX();
        } catch (NullPointerException ignored) {

        }

        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        if (curationImageView != null) {
            curationImageView.clear();
        }

        if (curationLadingView != null) {
            curationLadingView.clear();
        }

        if (curationVideoView != null) {
            curationVideoView.clear();
        }

        if (curationVideoCommerceView != null) {
            curationVideoCommerceView.clear();
        }

        if (curationYoutubeView != null) {
            curationYoutubeView.clear();
        }

        if (curationDailymotionView != null) {
            curationDailymotionView.clear();
        }

        if (richCardView != null) {
            richCardView.clear();
        }

        curationLadingView = null;
        curationImageView = null;
        curationVideoView = null;
        curationVideoCommerceView = null;
        curationYoutubeView = null;
        curationDailymotionView = null;
        richCardView = null;
        contents = null;

        if (profileImage != null) {
            // Resetting the URIs releases the images held by these views.
            profileImage.setImageURI((Uri) null);
        }

        if (editorBadge != null) {
            editorBadge.setImageURI((Uri) null);
        }

        if (editorsOtherSeriesProfileImage != null) {
            editorsOtherSeriesProfileImage.setImageURI((Uri) null);
        }
    }

    public void setCommentCount(int count) {
        tvCommentCount.setText(Utils.formatIntNumber(count, getContext()));
    }

    /**
     * Does nothing until initCurationTopView has found the top bar.
     */
    public void showEvaluation(boolean visibility) {
        if (curationTopView != null) {
            curationTopView.showEvaluation(visibility);
        }
    }

    /**
     * Pauses BGM when the screen turns off. A NullPointerException, raised once closeBGM has
     * nulled the controller, is ignored. isBgmPlaying is left unchanged.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                try {
                    mediaPlayerController.pausePlayer();
                } catch (NullPointerException ignored) {

                }
            }
        }
    }

    /**
     * Every comment comes from getBestCommentList, split by isBest. For example, [A best, B, C
     * best] gives best [A, C] and normal [B]. Nothing is attached when that list is null or empty.
     * adapter is read even when comments is null, so afterViews must have built it.
     */
    public void setComments(Comments comments) {
        List<Comment> commentList = new ArrayList<>();
        List<Comment> bestcommentList = new ArrayList<>();

        if (comments != null && comments.getBestCommentList() != null && !comments.getBestCommentList().isEmpty()) {
            for (Comment e : comments.getBestCommentList()) {
                if (e.isBest()) {
                    bestcommentList.add(e);
                } else {
                    commentList.add(e);
                }
            }

            adapter.setDistrict("CURATION");
            adapter.setDataList(commentList, null, bestcommentList);
            commentRecyclerView.setAdapter(adapter);
            sectionHeaderSpace.setVisibility(View.VISIBLE);
            commentHeaderView.setVisibility(View.VISIBLE);
        }

        // Hides the header and the move button when no rows exist, including when no adapter was
        // attached.
        if (adapter.getItemCount() == 0) {
            moveCommentView.setVisibility(GONE);
            commentHeaderView.setVisibility(GONE);
        }
    }

    public void moveToCommentView() {
        // Logs before opening the full comment screen, which gets the contents id and the uploader
        // uid as editor.
        logTranspoter.sendClickMoreCommentLog(contents.getContentsId());

        CommentActivity_.intent(getContext())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
    }

    public void moreClick() {
        // Any context that is not a RichContentsActivity is cast to CurationActivity.
        if (getContext() instanceof RichContentsActivity) ((RichContentsActivity) getContext()).showBottomSheetDialog();
        else ((CurationActivity) getContext()).showBottomSheetDialog();
    }

    public void supportClick() {
        if (onEditorActionClickListener != null) {
            onEditorActionClickListener.onSupportClicked();
        }
    }

    public void ratingClick() {

        // Once the viewer has scored, a tap does nothing.
        if (mContentsPersonalExtraInfo != null && mContentsPersonalExtraInfo.isScored()) {
            // noop
        } else {
            if (onEditorActionClickListener != null) {
                onEditorActionClickListener.onRatingClicked();
            }
        }
    }

    public void profileClick() {
        UserProfileActivity_.intent(getContext())
                .userId(contents.getUid())
                .contentsId(contents.getContentsId())
                .start();
    }

    public void btnMore() {
        // RICH only. The action dialog gets finishActivity so it can close the screen.
        if (contents != null && Contents.NewContentsType.RICH.getValue().equals(contents.getContentsType())) {
            contentsManager.showActionDialog(contents.getContentsId(), this::finishActivity);
        }
    }

    public void showEditorsOtherContentsHeader() {
        curationEditorsOtherSeriesHeader.setVisibility(VISIBLE);
        // Reuses the uploader photo and makes only the uploader name inside the formatted header
        // clickable.
        editorsOtherSeriesProfileImage.setImageURI(
                Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(contents.getUploaderPhoto())));

        editorsOtherSeriesTitle.setMovementMethod(new PikiClickableMovementMethod());
        Utils.setTextWithClickable(editorsOtherSeriesTitle,
                getContext().getString(R.string.curation_editors_other_series_section_header, contents.getUploaderName()),
                contents.getUploaderName(), this::profileClick);
    }

    public void setEditorOtherContentsAction(View.OnClickListener onClickListener) {
        // A null listener keeps the previous one instead of clearing it.
        if (onClickListener != null) {
            editorsOtherMoreButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Subscribes again after a reattach, since detaching unsubscribes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initEventBus();
    }

    /**
     * VIDEO cards get the event's play flag. V_COMMERCE cards show the play button only when play
     * is false.
     */
    private void videoPlayWifiOnlyState(VideoPlayWifiOnlyDialogEvent event) {
        if (curationVideoView != null) {
            curationVideoView.showVideoPlayBtnVisible(event.isVideoPlay());
        }

        if (curationVideoCommerceView != null && !event.isVideoPlay()) {
            curationVideoCommerceView.showVideoPlayBtn();
        }
    }


    /**
     * Host callbacks for the top bar and action area; only one listener is kept at a time.
     */
    public interface OnEditorActionClickListener {
        void onInfoClicked();

        void onSeriesClicked();

        void onEvaluationClicked();

        void onRatingClicked();

        void onSupportClicked();

    }

    /**
     * False when no YouTube card was built.
     */
    public boolean isYoutubeFullScreen() {
        if (curationYoutubeView != null) {
            return curationYoutubeView.isYoutubeFullScreen();
        }

        return false;
    }

    public void onYoutubeCardBackPressed() {
        if (curationYoutubeView != null) {
            curationYoutubeView.onYoutubeCardBackPressed();
        }
    }

    /**
     * Loads the local file, then starts only if isBgmPlaying is true.
     */
    public void startBGM() {
        loadingBgmSource(Downloader.getLocalFilePath(getContext().getApplicationContext(), contents.getBgmSource()));
        startOrPausePlayer();

    }

    public void setCurrentVideoPosition(long currentPosition) {
        if (curationVideoView != null) {
            curationVideoView.setCurrentVideoPosition(currentPosition);
        }
        if (curationVideoCommerceView != null) {
            curationVideoCommerceView.setCurrentVideoPosition(currentPosition);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the event bus is released on detach; BGM and the child views keep running until
        // closeBGM or clear.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * This and the two setters below forward only to a V_COMMERCE card view and are ignored
     * otherwise.
     */
    public void setStartPlayPoint(long startPlayPoint) {
        if (curationVideoCommerceView != null) {
            curationVideoCommerceView.setStartPlayPoint(startPlayPoint);
        }
    }

    public void setPrevPlayTime(long prevPlayTime) {
        if (curationVideoCommerceView != null) {
            curationVideoCommerceView.setPrevPlayTime(prevPlayTime);
        }
    }

    public void setPlayTimeLogInterval(long playTimeLogInterval) {
        if (curationVideoCommerceView != null) {
            curationVideoCommerceView.setPlayTimeLogInterval(playTimeLogInterval);
        }
    }

    // 컨텐츠 Pik 기부하기 적립금액
    public void showContentsSupportAmount(Integer amount) {
        // A null amount is shown as 0.
        if (amount == null) amount = 0;

        tvContentsSupportPik.setText(getContext().getString(R.string.pik_contents_support_tip, Utils.formatIntNumberSimple(amount, getContext())));
    }

    public void setContentsExtraInfo(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        // The info is stored before changePaidBadgeStatus runs, because the paid sign depends on
        // it.
        mContentsPersonalExtraInfo = contentsPersonalExtraInfo;

        boolean isMe = false;
        if (MainApplication.isLogin()) {
            isMe = contents.getUid().equals(MainApplication.getLoginUserId());
        } else {
            isMe = false;
        }

        // Support and rating controls appear only on other users' contents. The rating text is
        // cast to int, so any fraction of the score is dropped.
        if (!isMe) {
            actionSupport.setEnabled(true);
            if (contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isScored()) {

                actionRatingBar.setRating(contentsPersonalExtraInfo.getScore());
                actionRatingTxt.setText(String.valueOf((int) contentsPersonalExtraInfo.getScore()));
                actionRatingResult.setVisibility(View.VISIBLE);
                actionRatingTitle.setVisibility(View.GONE);

            } else {
                actionRatingResult.setVisibility(View.GONE);
                actionRatingTitle.setVisibility(View.VISIBLE);
            }

            actionEditorContainer.setVisibility(View.VISIBLE);
        } else {
            actionEditorContainer.setVisibility(View.GONE);
        }

        changePaidBadgeStatus();
    }

    public boolean getIsBgmPlaying() {
        return isBgmPlaying;
    }

    public void setAudioFocusFlag(boolean flag) {
        audioFocusFlag = flag;
    }

    /**
     * V_COMMERCE hides the ad block; any other type, including null, loads an ad keyed by the
     * contents id, so contents must be set.
     */
    public void setAdxNative(String types) {
        if (!TextUtils.isEmpty(types) && types.equals("V_COMMERCE")) {
            comment_adx_ishide_layout.setVisibility(GONE);
        } else {
            comment_adx_ishide_layout.setVisibility(VISIBLE);
            setNativeAd(String.valueOf(contents.getContentsId()));
        }
    }

    public void addOnEditorActionClickListener(OnEditorActionClickListener listener) {
        // Replaces any earlier listener, as only one slot is kept.
        onEditorActionClickListener = listener;
    }

    public void showSeries(boolean visibility) {
        if (curationTopView != null) {
            curationTopView.showSeriesView(visibility);
        }
    }
}
