/*
 * Shows one piece of content as a horizontal pager of pages: a cover, the content cards, ad cards,
 * an action page and recommendation pages. It also coordinates what surrounds the visible page:
 * the top and bottom bars, the floating posting button, background music, video playback with
 * rotation to full screen, and event logs. Loading runs from onCreate through
 * calledAfterViewInjection and checkContentsInfo, which may first route through a login or
 * age-auth step. getContentsInfo then zips three requests into successLoadContents, which leads to
 * initContentsView and initContentViewPager. From then on, the pager's pageChangeListener calls
 * showCurrentContent, and onCardPageChanged stops the page being left and starts the new one 50 ms
 * later. Most methods share the fields contents, contentsCommonExtraInfo,
 * contentsPersonalExtraInfo, currentPosition, cardLog and the parallel ad lists, and screens
 * started for a result report back through onActivityResult.
 */
package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.SparseBooleanArray;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;
import rx.Subscription;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Recommend;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.ContentsPaidDialog;
import ralbezo.newpiki.module.component.block.BlockManager;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.component.rating.RatingHistoryActivity_;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard;
import ralbezo.newpiki.module.util.log.PostingLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.ADXCardView;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsDailymotionCard;
import ralbezo.newpiki.view.Cards.ContentsPhotoCard;
import ralbezo.newpiki.view.Cards.ContentsSocialEmbeddedCard;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.Cards.ContentsWebPAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsYoutubeCard;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.ContentsAdsView;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.TaboolaRecommendView;
import ralbezo.newpiki.view.player.VideoPlayerView;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.Animation;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import io.realm.Realm;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.AnimationListenerAdapter;
import ralbezo.newpiki.model.AdDisplayList;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.realm.RealmSeriesInfo;
import ralbezo.newpiki.module.ads.model.BrandCardAds;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import androidx.annotation.NonNull;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.FullContents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.sync.BlockStateEvent;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.utils.DialogManager_;
import android.content.ActivityNotFoundException;
import android.widget.Toast;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.module.component.block.BlockActionSheetDialog;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.PikiSnackbarManager;
import ralbezo.newpiki.utils.share.FacebookShareManager;
import ralbezo.newpiki.utils.share.KakaoManager;
import ralbezo.newpiki.utils.share.LineManager;
import ralbezo.newpiki.utils.share.LinkManager;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;
import android.app.Activity;
import android.text.InputType;
import android.view.animation.OvershootInterpolator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import ralbezo.newpiki.model.ContentsDetailInfo;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.posting.PostingInfo;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.posting.PostingActivity_;
import ralbezo.newpiki.module.component.richcomment.RichCommentViewerActivity_;
import ralbezo.newpiki.module.util.rx.event.sync.LikeStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.FileManager;
import ralbezo.newpiki.utils.media.PikiMediaScannerClient;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import java.util.Calendar;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.view.Cards.ContentsInteractiveCard;
import ralbezo.newpiki.view.Cards.ContentsLandingCard;
import ralbezo.newpiki.view.Cards.ContentsPanoramaCard;
import ralbezo.newpiki.view.Cards.ContentsTextCard;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import androidx.viewpager.widget.PagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import ralbezo.newpiki.module.component.block.BlockManager_;
import ralbezo.newpiki.module.util.log.PostingLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.utils.Logs;
import android.view.WindowManager;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;

/**
 * 콘텐츠 상세 페이지
 */
/**
 * 콘텐츠 페이지<br/>
 */
@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {

    /**
     * Registered in onCreate for connectivity broadcasts and unregistered in onDestroy. When
     * NetworkUtil.getNetWorkConnectionType returns 0 and the visible page is a ContentsVideoCard,
     * it asks that card to re-check its Wi-Fi state during playback.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.getNetWorkConnectionType(context) == 0) {
                // The adapter is null until initContentViewPager runs, and a zero count means
                // there is no page to look up, so both are checked before the tag lookup.
                if (contentViewPager != null && contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
                    View view = getContentViewWithTag(contentViewPager.getCurrentItem());
                    if (view instanceof ContentsVideoCard) {
                        ContentsVideoCard videoCard = (ContentsVideoCard) view;
                        videoCard.checkWifiStatusonVideoPlaying();
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate for ACTION_SCREEN_OFF and unregistered in onDestroy. Turning the
     * screen off pauses both the background music controller and the video card at
     * currentPosition.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mediaPlayerController.pausePlayer();
                pausePlayer();
            }
        }
    }

    /**
     * Passed to setWindowFlag, where only PLAY keeps the screen on. It also travels to
     * FullScreenVideoActivity as the "playerState" extra and comes back in onActivityResult, where
     * it is restored on the video card.
     */
    public enum VideoPlayerState {
        PLAY,
        PAUSE,
        END
    }

    /**
     * Request code for AuthPageActivity, started from getAuthPageInfo; its result is matched in
     * onActivityResult.
     */
    private static final int AGE_AUTH_REQUEST_CODE = 1;
    private static final String TAG = ContentActivity.class.getSimpleName();
    /**
     * Public and static, so it is shared by every instance. In the code here it is only reset:
     * onCreate clears it, and onResume, finding it true, clears it and hides the progress dialog.
     */
    public static boolean ADXCardDeclarationFlag = false;
    /**
     * Static flag that is true while the top and bottom bars are hidden. hideBars sets it;
     * showBars, initContentViewPager and entering the cover, action or recommend page clear it.
     * Tap and zoom handlers in getCardView and getVideoContentView read it to decide whether to
     * show or hide the bars.
     */
    private static boolean isFull = false;
    /**
     * Static card id requested through startActivity(context, contents, inflowPath, cardId).
     * getContentsCommonExtraInfo reads it once its response is applied, moves the pager to that
     * card with moveToCard and resets it to -1, so the jump happens only once.
     */
    private static int mCardId = -1;
    private ActionPageView actionPageView;
    private long adsImpTime;
    private AdsLogController adsLogController;
    private AlbumBottomSheetDialog albumBottomSheetDialog;
    private View alphaView;
    private AppCompatTextView badgeTxt;
    public BlockManager blockManager;
    // Adapter
    private CardAdapter cardAdapter;
    /**
     * The open CONSUME log for the visible page. createConsumeLog creates it with an in-time. It
     * is closed (out-time, duration in field3, event time) and queued either when the next page is
     * selected or in onStop, and then set to null so it is not queued twice.
     */
    private LogModel cardLog;
    private ClipboardManager clipboard;
    private ConnectionChangeReceiver connectionChangeReceiver;
    private ContentBottomView contentBottomView;
    private ContentTopView contentTopView;
    /**
     * 콘텐츠 뷰 페이저
     */
    private CustomViewPager contentViewPager;
    /**
     * 콘텐츠
     */
    private Contents contents;
    /**
     * Set when initContentsView runs and passed with the contents id to the music controller when
     * loading and stopping music. showContentsActivity resets it to 0 before leaving for other
     * contents.
     */
    private Long contentsGetTime;
    //======
    // 	유료 컨텐츠
    //======

    /**
     * 더 보기 다이얼로그
     */
    private ContentsPaidDialog contentsPaidDialog;
    private SimpleDraweeView coverImageView;
    private CoverView coverView;
    public DialogManager dialogManager;
    public RxEventBus<RxEventParam2> eventBus;
    private FloatingActionButton floatingActionButton;
    private ImageButton floatingCloseButton;
    private GATrackerService gaService;
    private Handler handler;
    /**
     * Becomes true in initContentsView. onRestart and onResume return at once until then, because
     * they use contents and the pager adapter, which do not exist before loading finishes.
     */
    private boolean initialize;
    private boolean isADXLoaded;
    private boolean isFullScreenVideoReturned;
    /**
     * Copied from the "isClickEvent" extra when full-screen video returns. While true, turning the
     * device to landscape does not reopen full screen. It is cleared once the sensor reports an
     * angle in the upright band (0 to 20 or above 340 degrees).
     */
    private boolean isOrientationClickEvent;
    /**
     * Latched by addContentsViewCount once the user reaches the middle of the pager; it is never
     * reset within this activity.
     */
    private boolean isReadMoreThanHalf;
    /**
     * Set by onRestart just before showCurrentContent so that onCardPageChanged skips sending GA
     * logs again for the same page. onCardPageChanged resets it at its end.
     */
    private boolean isRestartCalled;
    /**
     * Set after a full-screen video or full ad screen returns, and cleared in onPause. While set,
     * onResume does not resend the GA log of a ContentView page.
     */
    private boolean isScreenHoldWhenFullVideo;
    private boolean isViewSaved;
    /**
     * Time of the last accepted comment-screen opening, used by showCommentView to ignore taps
     * within COMMENT_DELAY_MILLISECONDS.
     */
    private long lastShowCommentTimes;
    // complete loading view
    private View loadingView;
    private MediaPlayerController mediaPlayerController;
    private OrientationEventListener orientationEventListener;
    public PostingLogTransporter postingLogTransporter;
    private Recommend recommend;
    private String recommendLoadTime;
    private RecommendView recommendView;
    private BroadcastReceiver screenReceiver;
    public Subscription subscription;
    private TaboolaRecommendView taboolaRecommendView;
    private UserService userService;
    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());
    /**
     * Pager position of the page that onCardPageChanged last handled, or -1 before the first one.
     * It lags behind the pager for the 50 ms between a page selection and the delayed
     * onCardPageChanged, and moveToCard sets it directly.
     */
    public int currentPosition = -1;
    public boolean isCardThumbnailShowing = false;
    // adsInfoList to write AdsLog
    private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<>();
    /**
     * Keys are pager positions that were shown; only the count matters. onDestroy turns size()
     * into the percentage of cards read.
     */
    private SparseBooleanArray isContentsRead = new SparseBooleanArray();
    /**
     * Becomes true at the end of initContentViewPager. startOrPausePlayer and onResume only start
     * or pause the music once it is set.
     */
    private boolean isLoading = false;
    /**
     * contents 관련 네트워크 요청 결과
     */
    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
    // contentsPersonalExtraInfo
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;
    /**
     * Parallel to nitmusAdsInfoList: entry i holds the like state of ad i. getInitialAdsLikeStatus
     * appends results in order, and onAdsLikeStatusError pads with null so the indexes stay
     * aligned after a failure.
     */
    private List<AdLike> adsLikeList = new ArrayList<>();
    // content need auth
    private String authToken = null;
    /**
     * True when the contents cannot be viewed at all without logging in. In that case cancelling
     * the login dialog finishes the activity, and confirming it restarts this activity behind the
     * login screen.
     */
    private boolean isLoginNeedAuth = false;
    /**
     * Guards toggleAdLikeView against repeated taps while a like or unlike request is in flight;
     * both request callbacks clear it.
     */
    private boolean isAdLikeProcessing = false;
    /**
     * Page number sent with getRecommendContents. It goes up by one after each successful
     * response, so the refresh button asks for the next page.
     */
    private int recommendPageNo = 0;
    /**
     * Passed to CardAdapter when the pager is built; this activity never changes it.
     */
    private boolean addTaboolaPage = false;
    /**
     * Passed to CardAdapter and ActionPageView when they are built; this activity never changes
     * it.
     */
    private boolean addRecommendPage = true;

    /**
     * Drives page changes: it updates the dim level, the posting button, video rotation, the
     * per-page consume log, and calls showCurrentContent for the new page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                // Exceptions from the top view's alpha update are swallowed, so a scroll callback
                // cannot crash the pager, for example before the top view has data.
                contentTopView.setViewsAlpha(position, positionOffset);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageSelected(int position) {
            logger.d("onPageSelected: %d", position);
            // The cover page gets a lighter dim (alpha 0.6) than every other page (0.8).
            if (position == cardAdapter.getCoverViewIndex()) {
                setDimColor(0.6f);
            } else {
                setDimColor(0.8f);
            }

            boolean isContentVideoPlayed = false;
            if (contentTopView != null) {
                // Clears the top view's sound indicator with nulls first. A video card further
                // below sets it again, and every other page keeps it cleared.
                contentTopView.checkBgmAndVideoSound(null, null);
            }

            showSoftButton();
            if (contents != null) {
                // Maps the pager position to an index in the contents' card list. Pages that are
                // not cards fail the range check below, which hides the floating button.
                int realIndex = cardAdapter.getDataRealIndex(position);

                List<Card> cards = contents.getCardList();
                // 현재 포지션의 카드가 컨텐츠가 소유한 카드의 범위 안에 있는지 체크한다.
                if (cards != null && cards.size() > 0 && realIndex < cards.size() && realIndex > -1) {
                    if (getContentViewWithTag(position) instanceof ContentsAdsView == false) { // 광고 카드는 제외
                        checkPostingAndRcCard(realIndex);
                    } else {
                        checkPostingAndRcCard(null);
                    }
                } else {
                    checkPostingAndRcCard(null);
                }

                try {
                    // currentPosition still points at the page being left, because
                    // onCardPageChanged updates it only 50 ms after showCurrentContent. So this
                    // block pauses or restores players on the old page.
                    View contentView = getContentViewWithTag(currentPosition);
                    if (contentView instanceof ContentsVideoCard) {
                        ContentsVideoCard contentsVideoCard = (ContentsVideoCard) contentView;
                        contentsVideoCard.recoveryController();
                    } else if (contentView instanceof ContentsYoutubeCard) {
                        ContentsYoutubeCard contentsYoutubeCard = (ContentsYoutubeCard) contentView;
                        contentsYoutubeCard.removeSuperfluousContent();
                    } else if (contentView instanceof ADXCardView) {
                        ADXCardView adxCardView = (ADXCardView) contentView;
                        adxCardView.pausePlayer();
                    } else if (contentView instanceof ContentsDailymotionCard) {
                        ContentsDailymotionCard dailymotionCard = (ContentsDailymotionCard) contentView;
                        dailymotionCard.onVideoPlayerPause();
                    }

                    // getCurrentCardType returns null for an out-of-range position, and
                    // "VIDEO".equals(null) is false, so only a real video card page enters this
                    // block.
                    if ("VIDEO".equals(getCurrentCardType(position)) && cards != null && cards.size() > 0) {
                        Card card = cards.get(realIndex);

                        if (contentTopView != null) {
                            contentTopView.checkBgmAndVideoSound(contents, card);
                        }

                        // 세로형 비디오 카드는 자동회전 하지 않는다.
                        if (card.getShapeType() != VideoPlayerView.ShapeType.VERTICAL.getValue()) {
                            // The listener is created the first time a landscape-capable video
                            // card is shown and reused afterwards. It is only enabled here, and
                            // disabled whenever another kind of page is selected.
                            if (orientationEventListener == null) {
                                orientationEventListener = new OrientationEventListener(ContentActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
                                    @Override
                                    public void onOrientationChanged(int orientation) {
                                        logger.d("onOrientationChanged called! %d", orientation);
                                        try {
                                            if (contentViewPager != null) {
                                                // viewPager에서의 현재 포지션을 가져와서
                                                int nPos = contentViewPager.getCurrentItem();
                                                // 해당 포지션의 카드뷰를 가져온다.
                                                View view = getContentViewWithTag(nPos);
                                                if (view != null && view instanceof ContentsVideoCard) {
                                                    // 현재 카드뷰가 Video카드일 경우..(아니면 회전 하지 않음.)
                                                    ContentsVideoCard videoCard = (ContentsVideoCard) view;
                                                    // 단말의 자동 회전 설정을 가져온다.
                                                    int autoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                                                    // 자동 회전이 켜져 있을 때만 아래의 각도 조건으로 처리한다.
                                                    if (autoRotation == 1) {
                                                        // The two landscape bands, 70 to 115 and 250 to 290
                                                        // degrees. Full screen opens with the card's player
                                                        // state and playing time, unless the user has just
                                                        // come back from a full screen they opened by
                                                        // tapping.
                                                        if ((orientation >= 70 && orientation < 115) || (orientation < 290 && orientation > 250)) {
                                                            // 화면이 가로로 돌려진 상태
                                                            if (!isOrientationClickEvent) {
                                                                ContentActivity.this
                                                                        .changeVideoFullScreen(videoCard.getPlayerState(),
                                                                                videoCard.getCurrentPlayingTime());
                                                            }
                                                        } else if ((orientation <= 20 && orientation >= 0) || (orientation <= 360 && orientation > 340)) {
                                                            // 0도 즉 화면이 원래대로 돌려진 상태. 클릭 이벤트 플래그를 다시 바꿔준다.
                                                            isOrientationClickEvent = false;
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                            }
                            orientationEventListener.enable();
                            isContentVideoPlayed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every page other than a non-vertical video card turns rotation tracking off, so
            // turning the device has no effect there.
            if (!isContentVideoPlayed) {
                if (orientationEventListener != null) {
                    orientationEventListener.disable();
                }
            }

            showCurrentContent(position);

            try {

                // Closes the previous page's consume log. The duration goes into field3, which
                // createConsumeLog had set to 0.
                if (cardLog != null) {
                    cardLog.setOutTime(System.currentTimeMillis());
                    cardLog.setField3(String.valueOf(cardLog.getDuration1()));
                    cardLog.setEventTime(Utils.getCurrentTimeStamp());
                    LoggingThread.getLoggingThread().addLog(cardLog);
                    cardLog = null;
                }
                // Arriving on the recommend page logs VISIT_RCMD and opens no consume log. Every
                // other page is marked as read and gets a fresh consume log.
                if (position == cardAdapter.getRecommendViewIndex()) {
                    Context context = getApplicationContext();
                    LogModel visitRcmdModel = new LogModel(context);
                    visitRcmdModel.setCategoryType("CONTENT");
                    visitRcmdModel.setEventType("VISIT_RCMD");
                    visitRcmdModel.setEventTime(Utils.getCurrentTimeStamp());
                    visitRcmdModel.setField0(String.valueOf(contents.getContentsId()));
                    LoggingThread.getLoggingThread().addLog(visitRcmdModel);

                    cardLog = null;
                } else {
                    isContentsRead.put(contentViewPager.getCurrentItem(), true);
                    createConsumeLog(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // 디바이스의 오디오 포커스에 따라 미디어 플레이를 재개하거나 중지한다.
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Resumes music on any of the three gain codes and pauses it on AUDIOFOCUS_LOSS. Other
        // codes, such as transient loss, leave playback as it is.
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mediaPlayerController != null) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        int nPos = contentViewPager.getCurrentItem();
                        // The current item is checked against the adapter's item count. Music is
                        // never resumed on a cover or ads page.
                        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > nPos) {
                            if (getContentViewWithTag(nPos) instanceof CoverView == false
                                    && getContentViewWithTag(nPos) instanceof ContentsAdsView == false) {
                                mediaPlayerController.startPlayer();
                            }
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        mediaPlayerController.pausePlayer();
                        break;
                }
            }
        }
    };

    /**
     * Real card index of the visible page, set by updateTopAndBottomButtons. sendReportIssue adds
     * 1 to it to build the card number in the report subject.
     */
    private int currentCardWithoutAdsView = 0;

    private ContentTopView.OnContentTopListener contentTopListener = new ContentTopView.OnContentTopListener() {
        @Override
        public void onBgmClicked() {
            if (cardAdapter == null) {
                return;
            }

            int streamType = getBGMStreamType();

            Setting.setBgm(ContentActivity.this);
            if (contentViewPager.getCurrentItem() > cardAdapter.getCoverViewIndex()) {
                if (Setting.getBgm(ContentActivity.this)) {
                    mediaPlayerController.startPlayer(streamType);
                } else {
                    mediaPlayerController.pausePlayer();
                }
            }

            try {
                int cardId = 0;
                View view = getContentViewWithTag(contentViewPager.getCurrentItem());
                if (view instanceof ContentView) {
                    ContentView contentView = (ContentView) view;
                    Card card = contentView.getCard();
                    cardId = card.getCardId();
                }

                LogModel logModel = new LogModel(getApplicationContext());
                logModel.setCategoryType("CARD");
                logModel.setEventType("BGM");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents.getContentsId()));
                logModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
                logModel.setField2(String.valueOf(cardId));
                logModel.setField3(Setting.getBgm(getBaseContext()) ? "1" : "-1");
                LoggingThread.getLoggingThread().addLog(logModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActionMenuClicked() {
            showActionDialog();
        }

        @Override
        public void onEvaluationClicked() {
            // Opens the rating history of these contents.
            RatingHistoryActivity_.intent(ContentActivity.this).contentsId(contents.getContentsId()).start();
        }

        @Override
        public void onInfoClicked() {
            showInfoActivity();
        }

        @Override
        public void onSeriseClicked() {
            showSeriesActivity();
        }

    };

    private ContentBottomView.OnContentBottomListener bottomListener = new ContentBottomView.OnContentBottomListener() {

        @Override
        public void onCoverLikeClicked() {
            likeOrDeleteContents();
        }

        @Override
        public void onCoverCommentClicked(Integer contentsId) {
            if (contentViewPager != null) {
                showCommentView(contentsId, 0);
            }
        }

        @Override
        public void onAdLikeClicked() {
            toggleAdLikeView();
        }

        @Override
        public void onCardCommentClicked(Integer contentsId, Integer cardId) {
            showCommentView(contentsId, cardId);
        }

        @Override
        public void onItemClick(Contents contents) {
            // Choosing the contents already on screen does nothing instead of opening a second
            // copy.
            if (contents.getContentsId() == ContentActivity.this.contents.getContentsId()) {
                return;
            }
            showContentsActivity(contents);
        }

        // 공유하기 버튼 클릭.
        @Override
        public void onShareButtonShow(boolean isForShowcase) {
            // Video is paused before the share sheet opens, so it does not keep playing under the
            // sheet.
            pausePlayer();
            showAppShareDialog();
        }

        @Override
        public void onShowAllComments() {
            showCommentView(contents.getContentsId(), 0);
        }

        @Override
        public void onThumbListClicked() {
            // isCardThumbnailShowing stays true until the thumbnail screen returns with request
            // code 3, so a second tap cannot start it again.
            if (isCardThumbnailShowing || isFinishing()) {
                return;
            }

            try {
                int cardId = 0;
                View view = getContentViewWithTag(contentViewPager.getCurrentItem());
                if (view instanceof ContentView) {
                    ContentView contentView = (ContentView) view;
                    cardId = contentView.getCard().getCardId();
                }

                // LIST log: contents id, 1-based card number and card id, where the id is 0 when
                // the page is not a ContentView.
                LogModel visitRcmdModel = new LogModel(getApplicationContext());
                visitRcmdModel.setCategoryType("CARD");
                visitRcmdModel.setEventType("LIST");
                visitRcmdModel.setEventTime(Utils.getCurrentTimeStamp());
                visitRcmdModel.setField0(String.valueOf(contents.getContentsId()));
                visitRcmdModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
                visitRcmdModel.setField2(String.valueOf(cardId));
                LoggingThread.getLoggingThread().addLog(visitRcmdModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            pausePlayer();
            startCardThumbnailActivity();
        }
    };

    /**
     * just for logging
     *
     * @param throwable
     */
    private void logError(Throwable throwable) {
        // Used as the error handler of checkUserPostingInfo; the error is only logged.
        logger.d(throwable);
    }

    /**
     * Runs 50 ms after showCurrentContent. It first stops whatever the page at currentPosition was
     * doing (animations, video, embedded players, cover, ad stay time), then starts the page at
     * nPos. The view type picks the work: for example, leaving an ad page records its stay log and
     * clears the keep-screen-on flag, and entering an action page may fetch recommendations and a
     * special card.
     */
    private void onCardPageChanged(int nPos, View childView) {
        ContentsVideoCard contentsVideoCard;
        ContentsPhotoCard contentsPhotoCard;
        // 이전 포지션의 카드뷰를 구한다. (기존 페이지를 벗어났을 때의 처리)
        if (currentPosition >= 0 && currentPosition < contentViewPager.getAdapter().getCount()) {
            View childView1 = getContentViewWithTag(currentPosition);
            if (childView1 instanceof ContentView) {
                if (childView1 instanceof ContentsNewShoppingCard) {
                    // 새로운 포지션과 기존 포지션값이 다른 경우에만 초기화한다.
                    if (currentPosition != nPos) {
                        ((ContentsNewShoppingCard) childView1).initComponent();
                    }
                } else if (childView1 instanceof ContentsAnimatableCard) {
                    ContentsAnimatableCard contentsAnimatableCard = (ContentsAnimatableCard) childView1;
                    contentsAnimatableCard.stopAnimatableResource();
                } else if (childView1 instanceof ContentsWebPAnimatableCard) {
                    ContentsWebPAnimatableCard contentsAnimatableCard = (ContentsWebPAnimatableCard) childView1;
                    contentsAnimatableCard.stopAnimatableResource();
                } else if (childView1 instanceof ContentsSocialEmbeddedCard) {
                    ContentsSocialEmbeddedCard socialEmbeddedCard = (ContentsSocialEmbeddedCard) childView1;
                    // 화면에서 벗어난 임베디드 카드는 보이지 않는 상태로 바꾼다.
                    socialEmbeddedCard.changeVideoStatus(true);
                } else if (childView1 instanceof ContentsVideoCard) {
                    contentsVideoCard = (ContentsVideoCard) childView1;
                    contentsVideoCard.onPagePassed();
                    // A video card that is left can no longer keep the screen on.
                    setWindowFlag(VideoPlayerState.PAUSE);
                } else if (childView1 instanceof ContentsPhotoCard) {
                    contentsPhotoCard = (ContentsPhotoCard) childView1;
                    contentsPhotoCard.onPagePassed();
                }
            } else if (childView1 instanceof RecommendView) {
                RecommendView recommendView = (RecommendView) childView1;
                recommendView.onPause();
            } else if (childView1 instanceof CoverView) {
                CoverView coverView = (CoverView) childView1;
                coverView.stop();
            } else if (childView1 instanceof ContentsAdsView) {
                ((ContentsAdsView) childView1).onPagePassed();
                // add nitmus ads log stay
                addAdsLogStay(currentPosition);
                setWindowFlag(VideoPlayerState.PAUSE);
            } else if (childView1 instanceof ADXCardView) {
                // ADX 광고 카드는 페이지를 벗어날 때 별도 처리가 없다.
            } else if (childView1 instanceof ContentsDailymotionCard) {
                ContentsDailymotionCard dailymotionCard = (ContentsDailymotionCard) childView1;
                dailymotionCard.onVideoPlayerPause();
            }
        }

        // 새 포지션의 카드뷰를 처리한다.
        currentPosition = nPos;

        if (childView instanceof CoverView) {
            isFull = false;
            showStoryPhoto();
            // 커버 화면에 진입할 경우
            CoverView coverView = (CoverView) childView;
            coverView.start();
            // After onRestart the page is started again, but its GA log is not sent a second time.
            if (!isRestartCalled) {
                coverView.sendGALog();
            }
        } else if (childView instanceof ContentView) {
            showStoryPhoto();
            // 이후 카드 이며 ContentView 를 상속 받은 경우
            ContentView contentView = (ContentView) childView;
            contentView.startLoadedContent();
            if (!isRestartCalled) {
                contentView.sendGALog();
            }

            if (childView instanceof ContentsSocialEmbeddedCard) {
                ContentsSocialEmbeddedCard socialEmbeddedCard = (ContentsSocialEmbeddedCard) childView;
                // 실제 보이는 임베디드 카드는 보이는 상태로 바꾼다.
                socialEmbeddedCard.changeVideoStatus(false);
            }
        } else if (childView instanceof ActionPageView) {
            // Recommendations are fetched lazily, the first time the action page is reached.
            if (recommend == null) {
                getRecommendContents();
            }
            isFull = false;
            ActionPageView actionPageView = (ActionPageView) childView;
            actionPageView.loadingActionPageContents();
            if (!isRestartCalled) {
                actionPageView.sendGALog();
            }
            // Contents flagged as particular request a special card, whose message appears in a
            // dialog through onPikSelected.
            if (contents.isParticular()) {
                getSpecialCard();
            }

            showStoryPhoto();
        } else if (childView instanceof RecommendView) {
            isFull = false;
            RecommendView recommendView = (RecommendView) childView;
            recommendView.loadingRecommendContents(recommend, false);
            recommendView.setLoadTime(recommendLoadTime);
            recommendView.onResume();
            if (!isRestartCalled) {
                recommendView.sendGALog();
            }
        } else if (childView instanceof ContentsAdsView) {
            // 광고 카드인 경우
            ContentsAdsView adsView = (ContentsAdsView) childView;
            adsView.arrivalOnPage(nPos);
            if (!isRestartCalled) {
                adsView.sendGALog();
            }
        } else if (childView instanceof ADXCardView) {
            ADXCardView adsView = (ADXCardView) childView;
            // A normal arrival loads the ad. After a restart the ad is loaded again only when
            // isLoaded() reports false.
            if (!isRestartCalled) {
                adsView.loadAD(String.valueOf(contents.getContentsId()), String.valueOf(getCurrentCardId(currentPosition)));
            }
            if (!adsView.isLoaded()) {
                adsView.loadAD(String.valueOf(contents.getContentsId()), String.valueOf(getCurrentCardId(currentPosition)));
            }
        }
        // Cleared so that only the first page change after onRestart skips GA logs.
        isRestartCalled = false;
    }

    /**
     * Used by ADX card swipes. A release ratio above 0.5 goes forward and anything else goes back:
     * 0.7 shows the next card, 0.5 the previous one.
     */
    private void onCardSwipeReleased(float deltaX) {
        if (deltaX > 0.5f) {
            showNextCard(0);
        } else {
            showPrevCard(0);
        }
    }

    /**
     * 광고 카드 처리를 위한 컨텐츠 카드 리스트 생성용
     */
    private void applyBrandCardAds(BrandCardAds brandCardAds) {
        if (brandCardAds != null) {
            nitmusAdsInfoList.clear();
            Iterator<AdDisplayList> adDisplayListIterator = this.contents.getAdDisplayList()
                .iterator();

            int cardIndex = 0;
            int fixingCardIndex = 0;
            while (adDisplayListIterator.hasNext()) {
                AdDisplayList item = adDisplayListIterator.next();

                // && binds tighter than ||, so a slot is dropped when it is "default" with no
                // cards, or "fixing" with no fixing cards.
                if (item.getAdType().equals("default") && Utils.isEmpty(brandCardAds.getCard())
                    || item.getAdType().equals("fixing") && Utils.isEmpty(brandCardAds.getFixing_card())) {
                    // Removing through the iterator is what allows changing the contents' own list
                    // while looping over it.
                    adDisplayListIterator.remove();
                    continue;
                }

                if (item.getAdType().equals("default")) {

                    List<NitmusAdsInfo> camps =  brandCardAds.getCard();

                    if (camps != null && !camps.isEmpty() && camps.get(cardIndex) != null) {
                        nitmusAdsInfoList.add(camps.get(cardIndex));
                        cardIndex++;
                    }

                } else if (item.getAdType().equals("fixing")) {

                    List<NitmusAdsInfo> camps =  brandCardAds.getFixing_card();

                    if (camps != null && !camps.isEmpty() && camps.get(fixingCardIndex) != null) {
                        nitmusAdsInfoList.add(camps.get(fixingCardIndex));
                        fixingCardIndex++;
                    }
                }
            }

            // The ads log controller is only created when ad data arrived; the ads log methods
            // check for null before using it.
            initAdsLog();
        }

        // 광고 카드의 좋아요 상태를 가져온다
        getInitialAdsLikeStatus();

        initContentsView();
    }

    private void startLoginFromDialog(MaterialDialog dialog, DialogAction which) {
        LoginActivity.startActivity(this, true);
    }

    /**
     * Failure of the ad request: the contents view is still built, without ad data.
     */
    private void onInitContentsFailed(Throwable error) {
        error.printStackTrace();

        if (isAvailable()) {
            runOnUiThread(this::initContentsView);
        }
    }

    private void startLoginFromPrompt(MaterialDialog dialog, DialogAction which) {
        LoginActivity.startActivity(this, true);
    }

    /**
     * When login was mandatory, cancelling leaves the screen, because the contents cannot be
     * shown.
     */
    private void onLoginDialogCancel(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        if (isLoginNeedAuth) {
            finish();
        }
    }

    /**
     * Called when loading the contents fails. It shows a toast, drops any pending deeplink so it
     * is not dispatched later, and closes the screen.
     */
    private void onContentsLoadFailed(Throwable error) {
        if (isAvailable()) {
            logger.d(error);
            hideProgressDialog();
            PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
            DeeplinkDispatcher.getInstance().clear();
            finish();
        }
    }

    /**
     * For mandatory login, a new ContentActivity intent with the same contents and inflow path
     * "CONT" is handed to the login screen, and this instance finishes. Otherwise the login result
     * comes back under requestCode: 6, for example, makes onActivityResult tap the posting button
     * again.
     */
    private void onLoginDialogConfirm(int requestCode, MaterialDialog dialog, DialogAction which) {
        if (isLoginNeedAuth) {
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("contents", contents);
            intent.putExtra("inflowPath", "CONT");
            showLoginActivity(intent);
            finish();
        } else {
            LoginActivity.startActivityForResult(this, requestCode, true);
        }
    }

    private void addAdsLike(AdLike adLike) {
        adsLikeList.add(adLike);
    }

    /**
     * The menu item's drawable id is its key. Open-source and report dismiss the dialog and act;
     * save is refused with a toast when the card is null or banned from saving.
     */
    private void onCardMenuItemClick(PikiListDialog pikiListDialog, Card card, int i, int val) {
        switch (val) {
            case R.drawable.ic_open_in:
                pikiListDialog.dismiss();
                directToContentsSource(card);
                break;
            case R.drawable.ic_download:
                pikiListDialog.dismiss();
                if (card != null && !card.isBannedToSave()) {
                    saveContentPicture(card);
                } else {
                    PikiToast.show(R.string.COMMON_DONT_SAVED);
                }
                break;
            case R.drawable.ic_report:
                pikiListDialog.dismiss();
                showReportIssueDialog(card);
                break;
        }
    }

    /**
     * The like requests stop at the first error. Padding adsLikeList with nulls up to the size of
     * nitmusAdsInfoList keeps position i pointing at ad i, for example 2 results out of 4 ads
     * become [a, b, null, null].
     */
    private void onAdsLikeStatusError(Throwable error) {
        logger.e(error.getMessage());
        // error 발생 시에도 리스트 크기를 정상적인 상태로 만들어준다.
        if (nitmusAdsInfoList.size() > adsLikeList.size()) {
            for (int i = adsLikeList.size(); i < nitmusAdsInfoList.size(); i++) {
                adsLikeList.add(null);
            }
        }
    }

    private void onNewAlbumNameInput(MaterialDialog dialog, DialogAction which) {
        String title = dialog.getInputEditText().getText().toString();
        addNewAlbum(title);
    }

    /**
     * Completion callback of the like-status fetch, so the ad like button is drawn with the
     * fetched state.
     */
    private void updateTopAndBottomButtonsForCurrentItem() {
        updateTopAndBottomButtons(contentViewPager.getCurrentItem());
    }

    /**
     * Page moves happen on the UI thread because showPrevCard may run this from a delayed task.
     */
    private void postDismissOnUiThread() {
        runOnUiThread(this::moveToPreviousPage);
    }

    private void onPikSelected(Pik pik) {
        showContentsDialog(pik);
    }

    private void postUpdateOnUiThread() {
        runOnUiThread(this::moveToNextPage);
    }

    private void onRequestFailed(Throwable error) {
        logger.d(error);
        hideProgressDialog();
    }

    /**
     * The drawable id of the chosen item selects which report message goes into the subject. Three
     * of the four items share the same body string and differ only in that message.
     */
    private void onReportItemClick(PikiListDialog dialog, Card card, int position, int val) {
        switch (val) {
            case R.drawable.ic_19:
                dialog.dismiss();
                sendReportIssue(card, getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_ILLEGAL_MSG));
                break;
            case R.drawable.ic_cc:
                dialog.dismiss();
                sendReportIssue(card, getString(R.string.REPORT_EMAIL_COPYRIGHT), getString(R.string.INFO_REPORT_COPYRIGHT_MSG));
                break;
            case R.drawable.ic_etc:
                dialog.dismiss();
                sendReportIssue(card, getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_ANOTHER_MSG));
                break;
            case R.drawable.ic_link:
                dialog.dismiss();
                sendReportIssue(card, getString(R.string.REPORT_EMAIL_ETC), getString(R.string.INFO_REPORT_WRONG_INFO_MSG));
                break;
            default:
                break;
        }
    }

    private void onPrevCardClick(View v) {
        showPrevCard(0);
    }

    /**
     * Clears isFull and fades the bottom and top bars in over 300 ms on API 11 and above.
     * Visibility is set both before and after the animation, so the bar stays visible even when
     * the animation is cleared. The visible card also shows its description again.
     */
    private void showBars() {
        int sdkVersion= Build.VERSION.SDK_INT;
        isFull = false;
        // show bottom
        if (this.contentBottomView.getVisibility() != View.VISIBLE) {
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                if (showBottomViewIfNeed()) {
                    this.contentBottomView.setVisibility(View.VISIBLE);
                }
                AnimationUtil.fadeInAnimation(this.contentBottomView, 300, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentBottomView.clearAnimation();
                        if (showBottomViewIfNeed()) {
                            contentBottomView.setVisibility(View.VISIBLE);
                        }
                        showSoftButton();
                    }
                });
            } else {
                if (showBottomViewIfNeed()) {
                    this.contentBottomView.setVisibility(View.VISIBLE);
                }
                showSoftButton();
            }
        }

        // show top
        if (this.contentTopView.getVisibility() != View.VISIBLE) {
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                this.contentTopView.setVisibility(View.VISIBLE);
                AnimationUtil.fadeInAnimation(this.contentTopView, 300, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentTopView.clearAnimation();
                        contentTopView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                this.contentTopView.setVisibility(View.VISIBLE);
            }
        }

        try {
            View currentItem = getContentViewWithTag(contentViewPager.getCurrentItem());
            if (currentItem instanceof ContentView) {
                ContentView contentView = (ContentView) currentItem;
                contentView.showDescription();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Callback from the vertical video controller. true drops the top components down and false
     * raises them.
     */
    private void animateTopComponents(Boolean isLast) {
        if (isLast) {
            contentTopView.fallDownComponents();
        } else {
            contentTopView.raiseUpComponents();
        }
    }

    /**
     * ADLIKE log: contents id, ad card number from the adapter, the ad id JSON from getAdIdForLog
     * and "1" or "-1" for the new state. Any exception is printed and the log is skipped.
     */
    private void addAdLikeLog(boolean b) {
        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("AD");
            logModel.setEventType("ADLIKE");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(this.contents.getContentsId()));
            logModel.setField1(cardAdapter.getAdCardNumberForLog());
            String adId = getAdIdForLog(contentViewPager.getCurrentItem());
            logModel.setField2(adId);
            logModel.setField3(b ? "1" : "-1");
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception npe) {
            npe.printStackTrace();
        }
    }

    /**
     * The server call runs with its result on the main thread, and success updates the bookmark
     * state through afterAddContentsToAlbum.
     */
    private void addContentsToAlbum(Album album) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addContentToAlbum(this.contents.getContentsId(), album.getAid())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAddContentsToAlbumSuccess, Throwable::printStackTrace);
    }

    /**
     * Counts a view once the current item reaches half of the pager. For example, item 5 of 10
     * pages gives 0.5, which counts, while item 4 of 10 does not. Both flags latch, so
     * Setting.addContentsViewCount runs at most once per activity.
     */
    private void addContentsViewCount() {
        if (!isReadMoreThanHalf) {
            isReadMoreThanHalf = ((float)contentViewPager.getCurrentItem() / (float)cardAdapter.getCount() >= 0.5 );
        }
        if (!isReadMoreThanHalf) {
            // doesn't read more than half
            return;
        }
        if (isViewSaved) {
            // already add view count
            return;
        }
        isViewSaved = true;
        Setting.addContentsViewCount(this);
    }

    /**
     * On success onFollowSuccess updates the icon and broadcasts a FollowEvent. Errors go to
     * handleStoryNotExistsError, which reacts to one error code only.
     */
    private void addFollow() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addFollow(this.contents.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFollowSuccess, this::handleStoryNotExistsError);
    }

    /**
     * A progress dialog shows while the album is created. The created album then goes through
     * onAlbumSelected, which adds these contents to it; a failure shows the server error dialog.
     */
    private void addNewAlbum(String title) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addAlbum(title)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAlbumSelected, this::showErrorDialog);
    }

    private void addScore() {
        Map<String, String> params = new HashMap<>();
        params.put("contentsId", this.contents.getContentsId().toString());
        params.put("score", String.valueOf(5));
        params.put("comment", "Comment");
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addScore(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRatingSucceeded, this::onRatingFailed);
    }

    /**
     * Marks the contents as bookmarked in the personal info and both views. It also logs BOOKMARK
     * with "-1" in field1 and field2 and hides the progress dialog opened before the request.
     */
    private void afterAddContentsToAlbum() {
        if (this.contentsPersonalExtraInfo != null) {
            this.contentsPersonalExtraInfo.setMarked(true);
        }
        this.contentBottomView.changeMyboxIcon(true);
        this.actionPageView.changeMyboxIcon(true);
        hideProgressDialog();

        LogModel logModel = new LogModel(getApplicationContext());
        logModel.setCategoryType("CONTENT");
        logModel.setEventType("BOOKMARK");
        logModel.setEventTime(Utils.getCurrentTimeStamp());
        logModel.setField0(String.valueOf(this.contents.getContentsId()));
        logModel.setField1("-1");
        logModel.setField2("-1");
        LoggingThread.getLoggingThread().addLog(logModel);

        PikiToast.show(R.string.BOOKMARK_ADD_BOOKMARK);
    }

    /**
     * throttleFirst keeps only the first click in each 1000 ms window, so a double tap does not
     * start posting twice.
     */
    private void bindEvent() {
        // posting action
        RxView.clicks(this.floatingActionButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                this::onPostingButtonClick,
                Throwable::printStackTrace
            );
        RxView.clicks(this.floatingCloseButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                this::onInactivePostingButtonClick,
                Throwable::printStackTrace
            );
    }

    /**
     * The mirror of showBars: it sets isFull, fades both bars out over 300 ms, hides the
     * navigation bar once the bottom fade ends, and hides the card description.
     */
    private void hideBars() {
        int sdkVersion= Build.VERSION.SDK_INT;
        isFull = true;

        // hide bottom
        if (this.contentBottomView.getVisibility() == View.VISIBLE) {
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                this.contentBottomView.setVisibility(View.GONE);
                AnimationUtil.fadeOutAnimation(this.contentBottomView, 300, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentBottomView.clearAnimation();
                        contentBottomView.setVisibility(View.GONE);
                        hideSoftButton();
                    }
                });
            } else {
                this.contentBottomView.setVisibility(View.GONE);
                hideSoftButton();
            }
        }

        // hide top
        if (this.contentTopView.getVisibility() == View.VISIBLE) {
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                this.contentTopView.setVisibility(View.GONE);
                AnimationUtil.fadeOutAnimation(this.contentTopView, 300, new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentTopView.clearAnimation();
                        contentTopView.setVisibility(View.GONE);
                    }
                });
            } else {
                this.contentTopView.setVisibility(View.GONE);
            }
        }

        View currentItem = getContentViewWithTag(contentViewPager.getCurrentItem());
        if (currentItem instanceof ContentView) {
            ContentView contentView = (ContentView) currentItem;
            contentView.hideDescription();
        }
    }

    /**
     * Order matters: the views are bound and the floating button is reset before the click streams
     * attach to it and before loading starts. The Handler created here is used later by
     * getRecommendContents and the thumbnail result. The loading view stays visible until
     * initContentsView hides it.
     */
    private void calledAfterViewInjection() {
        this.logger.d(ContentActivity.TAG, "fromContent: calledAfterViewInjection");
        this.loadingView = findViewById(R.id.loading_view);
        this.loadingView.setVisibility(View.VISIBLE);
        handler = new Handler();
        initViews();

        bindEvent(); // for posting
        checkContentsInfo();
    }

    /**
     * Tints the floating button with a color-state-list resource, white for posting cards and dark
     * blue for rich-comment cards.
     */
    private void changeFloatBackground(int color) {
        ColorStateList csl = ContextCompat.getColorStateList(getApplicationContext(), color);
        this.floatingActionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        this.floatingActionButton.setBackgroundTintList(csl);
    }

    /**
     * Records in Realm which child contents of a series was read last. copyToRealmOrUpdate
     * overwrites an earlier record with the same key, and the Realm instance is closed after the
     * commit.
     */
    private void changeLatestReadContents(Integer seriesId, Contents contents) {
        Realm realm = Realm.getDefaultInstance();
        RealmSeriesInfo info = new RealmSeriesInfo(seriesId, contents.getContentsId(), contents.getUid());
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(info);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Contents whose type ContentsType.find does not know lead to the version-update alert. AUTH
     * types need a token: a logged-in user's persistent token or the stored age token. With no
     * token, a guest gets the mandatory login dialog and a logged-in user goes to the auth page.
     * Either way the load is deferred, since getContentsInfo runs only once a token is present or
     * the type needs none.
     */
    private void checkContentsInfo() {
        // check Contents info
        if (this.contents != null && this.contents.getContentsType() != null && Contents.ContentsType.find(
            this.contents.getContentsType()) != null) {
            if (this.contents.getContentsType().endsWith(Contents.ContentsType.AUTH.getValue())) {
                if (MainApplication.isLogin()) {
                    authToken = this.userService.getPersistUser().getAuthToken();
                } else {
                    authToken = Setting.getAgeAuthToken(getBaseContext());
                }

                if (TextUtils.isEmpty(authToken)) {
                    // authToken이 없는 경우
                    // 1) 로그인이 필요한 경우
                    // 2) 로그인은 되었으나 성인 인증이 안된 경우 -> Web에서 처리 하도록 구현.
                    if (!MainApplication.isLogin()) {
                        isLoginNeedAuth = true;
                        showLoginDialog(-1);
                        return;
                    } else {
                        getAuthPageInfo();
                        return;
                    }
                }
            }
            getContentsInfo();
        } else {
            // check app version
            dialogManager.alertVersionUpdated(this);
        }
    }

    /**
     * Paid contents need a logged-in user with personal info loaded. An unpaid purchase then shows
     * the paid dialog, whose cancel closes the screen. Any other case, including a logged-in user
     * whose personal info failed to load, shows the mandatory login dialog.
     */
    private void checkContentsPaidStatus() {
        final PaidContents paidContent = this.contents.getPaidContent();
        if (paidContent != null) {
            if (MainApplication.isLogin() && this.contentsPersonalExtraInfo != null) {
                if (!this.contentsPersonalExtraInfo.isPaidStatus()) {
                    paidContent.setPikPointExtraInfo(
                        this.contentsPersonalExtraInfo.getPikPointModel());
                    contentsPaidDialog = new ContentsPaidDialog.Builder(this)
                        .setContentsPaid(paidContent)
                        .setContentsPaidCallbacks(
                            new ContentsPaidDialog.ContentsPaidCallbacks() {
                                @Override
                                public void onPaidClick(String secretCode, Integer point) {
                                    paidContents(
                                        ContentActivity.this.contents.getContentsId(),
                                        secretCode, point
                                    );
                                }

                                @Override
                                public void onCancelClick() {
                                    if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                                        contentsPaidDialog.dismiss();
                                    }
                                    finish();
                                }

                                @Override
                                public void onBuyClick(String url) {
                                    ShopActivity_.intent(ContentActivity.this)
                                        .url(url)
                                        .startForResult(402);
                                }
                            }
                        ).create();
                    // The back key may cancel the dialog, but a touch outside it does not.
                    contentsPaidDialog.setCancelable(true);
                    contentsPaidDialog.setCanceledOnTouchOutside(false);
                    contentsPaidDialog.show();
                }
                return;
            }
            isLoginNeedAuth = true;
            showLoginDialog(-1);
        }
    }

    /**
     * Users still waiting for email verification are checked with the server first. When verified,
     * their stored status becomes "EAUTH" before the album picker opens; otherwise an email alert
     * appears. Users who need no verification go straight to the picker.
     */
    private void checkEmailAuth() {
        final User user = this.userService.getPersistUser();
        if (user.needEmailVerification()) {
            showProgressDialog();
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkStatus(new Callback<Boolean>() {
                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    PikiToast.show(R.string.UNKNOWN_ERROR);
                }

                @Override
                public void success(Boolean verified, Response response) {
                    hideProgressDialog();
                    if (verified) {
                        User persistUser = userService.getPersistUser();
                        persistUser.setStatus("EAUTH");
                        userService.setUser(persistUser);
                        showMyBoxPickPopup();
                    } else {
                        new DialogManager().showEmailCertAlert(ContentActivity.this, user.getEmail());
                    }
                }
            });
        } else {
            showMyBoxPickPopup();
        }
    }

    /**
     * Sets the floating button for a card index, where null means a page that is not a card.
     * Rich-comment cards are checked before posting cards, so a card with both flags gets the
     * rich-comment button.
     */
    private void checkPostingAndRcCard(Integer cardPosition) {
        this.floatingCloseButton.setVisibility(View.GONE);

        if (cardPosition == null) {
            hideCommonFloatingButton();
            return;
        }

        // Callers have already checked the index against the card list size.
        Card card = this.contents.getCardList().get(cardPosition);
        if (card == null) {
            hideCommonFloatingButton();
            return;
        }

        if (card.isRichComment()) {
            checkRichCommentCard(card, cardPosition);
        } else if (card.isPosting()) {
            checkPostingCard(card);
        } else {
            hideCommonFloatingButton();
        }
    }

    /**
     * Photo, video and text posting types get their own icon and the white button. EXPIRY shows
     * only the close button, and NOT_POSTING hides both buttons.
     */
    private void checkPostingCard(Card card) {
        changeFloatBackground(R.color.white);
        this.floatingCloseButton.setVisibility(View.GONE);

        if (card != null && !Card.PostingType.NOT_POSTING.equals(card.getPostingCardType())) {
            hideCommonFloatingButton();

            Card.PostingType postingType = card.getPostingCardType();
            if (Card.PostingType.POSTTYPE_PHOTO == postingType) {
                this.floatingActionButton.setImageResource(
                    R.drawable.selector_ic_submit_photo_w_24);
            } else if (Card.PostingType.POSTTYPE_VIDEO == postingType) {
                this.floatingActionButton.setImageResource(
                    R.drawable.selector_ic_submit_video_w_24);
            } else if (Card.PostingType.POSTTYPE_TEXT == postingType) {
                this.floatingActionButton.setImageResource(
                    R.drawable.selector_ic_submit_text_w_24);
            } else if (Card.PostingType.EXPIRY == postingType) {
                showPostingCloseButton();
                return;
            }
            showCommonFloatingButton(false, 0);
        } else {
            hideCommonFloatingButton();
        }
    }

    /**
     * 해당 카드에 채팅형 포스팅 인터랙션에 필요한 UI 설정
     */
    private void checkRichCommentCard(Card card, int curIdx) {
        hideCommonFloatingButton();
        changeFloatBackground(R.color.primary_dark_blue);

        if (card.isRichComment()) {
            floatingActionButton.setImageResource(R.drawable.selector_ic_submit_rc_w_24);
            int commentCount = contentsCommonExtraInfo != null
                    && contentsCommonExtraInfo.getCardRichCommentCountList() != null
                    && curIdx < contentsCommonExtraInfo.getCardRichCommentCountList().size()
                    ? contentsCommonExtraInfo.getCardRichCommentCountList().get(curIdx) : 0;
            showCommonFloatingButton(true, commentCount);
        }
    }

    /**
     * 게시글 보내기 수행 전 유저의 포스팅 정보를 확인
     */
    private void checkUserPostingInfo(@NonNull final Card card) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPostingInfo(card.getCardId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .retry(2L)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(postingInfo -> startPostingForCard(card, postingInfo), this::logError);
    }

    /**
     * 임시로 저장해 두었던 설정값을 초기화
     */
    private void clearTempPreferences() {
        SimplePreferences tempPref = new SimplePreferences(this, "PREFERENCES_VIDEO_CARD");
        tempPref.clear();
        tempPref.commit();
    }

    /**
     * 피키 로거에 사용하는 콘텐츠 카드 소비 로그
     */
    private void createConsumeLog(int curIdx) {
        View currentView = getContentViewWithTag(curIdx);
        cardLog = new LogModel(getApplicationContext());

        if (currentView instanceof ContentsAdsView) {
            cardLog.setCategoryType("AD");
            cardLog.setEventType("CONSUME");
            cardLog.setField0(String.valueOf(contents.getContentsId())); // contents_id
            cardLog.setField1(cardAdapter.getAdCardNumberForLog()); // ad_number
            cardLog.setField2(getAdIdForLog(curIdx)); // ad_id(광고 데이터가 담긴 json object -> string)
            cardLog.setField3(String.valueOf(0)); // duration_time
            cardLog.setField4(getAdCardTypeForLog(curIdx)); // ad card type

        } else {
            cardLog.setCategoryType("CARD");
            cardLog.setEventType("CONSUME");
            cardLog.setField0(String.valueOf(contents.getContentsId())); // contents_id
            cardLog.setField1(String.valueOf(curIdx)); // card_number 카드의 위치
            cardLog.setField2(String.valueOf(getCurrentCardId(curIdx))); // card_id
            cardLog.setField3(String.valueOf(0)); // duration_time
            cardLog.setField4(getCurrentCardType(curIdx)); // card_type
        }

        cardLog.setInTime(System.currentTimeMillis());
    }

    /**
     * 구독 해제 팝업 서비스 로직
     */
    private void confirmUnfollow(MaterialDialog materialDialog, DialogAction dlgAction) {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            deleteFollow();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * Server failures are ignored. Icons and the toast change only when personal info exists, and
     * the icons are updated on the UI thread.
     */
    private void deleteBookMark() {
        PikiServerApi restApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        restApi.deleteContentFromBox(contents.getContentsId().toString(), null, new Callback<Success>() {
            @Override
            public void success(Success result, Response response) {
                if (contentsPersonalExtraInfo != null) {
                    contentsPersonalExtraInfo.setMarked(false);

                    runOnUiThread(() -> {
                        contentBottomView.changeMyboxIcon(false);
                        actionPageView.changeMyboxIcon(false);
                    });

                    PikiToast.show(R.string.BOOKMARK_DEL_BOOKMARK);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * The result is ignored once the activity is finishing. Otherwise the follow state is updated
     * and a FollowEvent with false is broadcast.
     */
    private void deleteFollow() {
        PikiServerApi postApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        postApi.deleteFollow(contents.getUid(), new Callback<Success>() {

            @Override
            public void success(Success success, Response response) {
                if (!isFinishing()) {
                    PikiToast.show(R.string.CONTENT_UNFOLLOW);
                    processFollowResult(false);

                    if (eventBus != null) {
                        eventBus.post(new FollowEvent(contents.getUid(), false));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * 카드의 컨텐츠 원문 링크 열기
     */
    private void directToContentsSource(final Card card) {
        if (!TextUtils.isEmpty(card.getSourceUrl())) {
            try {
                LogModel clickLog = new LogModel(getApplicationContext());

                clickLog.setCategoryType("CARD");
                clickLog.setEventType("CLICK_REF");
                clickLog.setEventTime(Utils.getCurrentTimeStamp());
                clickLog.setField0(String.valueOf(card.getContentsId())); // contents_id
                clickLog.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1)); // card_number
                clickLog.setField2(String.valueOf(card.getCardId())); // card_id

                LoggingThread.getLoggingThread().addLog(clickLog);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                LinkManager_.getInstance_(ContentActivity.this).click(ContentActivity.this, card.getSourceUrl(), true);
            } catch (Exception e) {
                PikiToast.show(R.string.ERROR_LINK_OPEN_FAIL);
            }
        } else {
            PikiToast.show(R.string.ERROR_LINK_OPEN_FAIL);
        }
    }

    /**
     * Background Thread
     * <p>
     * 카드 배경에 출력할 bgm 소스 다운로드
     */
    private void downloadBgmSource() {
        try {
            if (contents.getBgmSource() != null) {
                new Downloader(getApplicationContext()).downloadFile(contents.getBgmSource());
                runOnUiThread(ContentActivity.this::loadLocalBgmSource);
            }
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    /**
     * Logged-in users follow or get the unfollow confirmation, depending on the current state;
     * nothing happens while personal info is null. Guests see the login prompt.
     */
    private void followOrUnfollowContents() {
        if (MainApplication.isLogin()) {
            if (contentsPersonalExtraInfo != null) {
                if (contentsPersonalExtraInfo.isFollowed()) {
                    showUnFollowDialog();
                } else {
                    addFollow();
                }
            }
        } else {
            showCustomFollowDialog();
        }
    }

    /**
     * The ad's card type with an "A." prefix, for the consume log's type field.
     */
    private String getAdCardTypeForLog(int curIdx) {
        return "A." + getNitmusAdsInfo(curIdx).getCard_type();
    }

    /**
     * 로그테이블 field2(ad_id) 적재에 사용하기 위한 값
     */
    private String getAdIdForLog(int curIdx) {
        try {
            JSONObject adIdForLog = new JSONObject();
            adIdForLog.put("ads_id", getNitmusAdsInfo(curIdx).getAds_id());
            adIdForLog.put("creative_id", getNitmusAdsInfo(curIdx).getCreative_id());
            return adIdForLog.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * 광고 카드의 추천 및 좋아요 상태를 확인
     */
    private Observable<AdLike> getAdlike(NitmusAdsInfo nitmusAdsInfo) {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getLikeAds(nitmusAdsInfo.getAds_id(), nitmusAdsInfo.getCreative_id());
    }

    /**
     * 광고 서비스를 위한 로직
     *
     */
    private void getAdsInfo() {
        int manuscriptsId = contents == null ? 0 : contents.getContentsId();
        int userId = contents == null ? 0 : contents.getUid();

        AdsBaseRequest adsBaseRequest = new AdsBaseRequest(this, manuscriptsId, userId);

        RetrofitManager.getAdServerRestAdapter()
                .create(PikiServerApi.class)
                .getAdsInfo(adsBaseRequest)
                .compose(this.bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(adsinfo -> applyBrandCardAds(adsinfo), this::onInitContentsFailed);
    }

    private void getAuthPageInfo() {
        PikiServerApi apiServerRequestor = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        // A failed request closes this screen. A successful one opens AuthPageActivity with
        // AGE_AUTH_REQUEST_CODE, so the result arrives in onActivityResult under that code.
        apiServerRequestor.getAuthPageInfo(contents == null ? null : contents.getContentsId().toString(), new Callback<AuthPageInfo>() {
            @Override
            public void failure(RetrofitError error) {
                ContentActivity.this.finish();
            }

            @Override
            public void success(AuthPageInfo authPageInfo, Response response) {
                Intent authPageIntent = new Intent(ContentActivity.this, AuthPageActivity.class);
                authPageIntent.putExtra("AuthPageInfo", authPageInfo);
                authPageIntent.putExtra("contents", contents);

                ContentActivity.this.startActivityForResult(authPageIntent, AGE_AUTH_REQUEST_CODE);
            }
        });
    }

    /**
     * A video card that uses volume plays music on the ring stream; every other page uses the
     * system stream.
     */
    private int getBGMStreamType() {
        View currentView = getContentViewWithTag(contentViewPager.getCurrentItem());
        if (currentView instanceof ContentsVideoCard && ((ContentsVideoCard) currentView).getCard().isVolumeUsing()) {
            return AudioManager.STREAM_RING;
        } else {
            return AudioManager.STREAM_SYSTEM;
        }
    }

    /**
     * 콘텐츠 카드 일반 부가 정보 요청용 Observable
     */
    private Observable<ContentsCommonExtraInfo> getCommonExtraInfo() {
        return RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getContentsCommonExtraInfo(contents.getContentsId());
    }

    /**
     * Finds the pager child tagged "item" plus the index. It returns null when no attached child
     * carries that tag; with the offscreen limit of 1, pages more than one away from the current
     * item are usually not attached.
     */
    private View getContentViewWithTag(int index) {
        return contentViewPager.findViewWithTag("item" + index);
    }

    /**
     * 콘텐츠 카드 정보 요청용 Observable
     */
    private Observable<Contents> getContents() {
        Observable<Contents> observable;

        if (contents.getContentsType().endsWith(Contents.ContentsType.AUTH.getValue())) {
            if (TextUtils.isEmpty(authToken)) {
                if (MainApplication.isLogin()) {
                    // 로그인 사용자는 발급 받은 영구 토큰 사용
                    authToken = userService.getPersistUser().getAuthToken();
                } else {
                    // 비로그인 유저는 저장된 연령 인증 토큰 사용
                    authToken = Setting.getAgeAuthToken(getBaseContext());
                }
            }

            observable = RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .getContentsLightAuth(contents != null ? String.valueOf(contents.getContentsId()) : null, authToken)
                    .retry(2L);
        } else {
            observable = RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .getContentsLight(contents == null ? null : String.valueOf(contents.getContentsId()),
                            contents == null ? "COPYRIGHT" : null)
                    .retry(2L);
        }

        return observable;
    }

    /**
     * 콘텐츠 상세 정보 요청 시작
     */
    private void getContentsInfo() {
        showProgressDialog();

        Observable.zip(getContents().retry(2L).onErrorReturn(throwable -> null),
                getCommonExtraInfo().onErrorReturn(throwable -> null),
                getPersonalExtraInfo().onErrorReturn(throwable -> null), FullContents::new)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::successLoadContents, this::onContentsLoadFailed);
    }

    /**
     * 0 when the position is outside the adapter or the page is not a ContentView, for example the
     * cover.
     */
    private int getCurrentCardId(int curIdx) {
        int cardId = 0;

        if (contentViewPager.getAdapter().getCount() > curIdx && curIdx >= 0) {
            View currentView = getContentViewWithTag(curIdx);

            if (currentView instanceof ContentView) {
                cardId = ((ContentView) currentView).getCard().getCardId();
            }
        }

        return cardId;
    }

    /**
     * The label of the page type for logs: "FIRST", "RECOMMEND", "LAST", "ADX", "TABOOLA", the ad
     * card type, or the card's own type. It returns null for a position outside the adapter.
     */
    private String getCurrentCardType(int curIdx) {
        if (contentViewPager.getAdapter().getCount() > curIdx && curIdx >= 0) {
            View currentView = getContentViewWithTag(curIdx);

            if (currentView instanceof CoverView) {
                return "FIRST"; // 첫번째 카드
            } else if (currentView instanceof RecommendView) {
                return "RECOMMEND"; // 추천콘텐츠 카드
            } else if (currentView instanceof ActionPageView) {
                return "LAST"; // 마지막 카드
            } else if (currentView instanceof ContentsAdsView) {
                return ((ContentsAdsView) currentView).getAdsCardType().toString(); // 광고 카드
            } else if (currentView instanceof ADXCardView) {
                return "ADX"; // ADX 카드
            } else if (currentView instanceof TaboolaRecommendView) {
                return "TABOOLA"; // 타블로 카드
            }
            return ((ContentView) currentView).getCard().getCardType(); // 컨텐츠 카드
        }

        return null;
    }

    // 초기 광고 카드 좋아요 상태를 서버로부터 받아와서 업데이트
    private void getInitialAdsLikeStatus() {
        if (nitmusAdsInfoList.isEmpty()) {
            logger.d("adsInfo empty");
            return;
        }

        for (NitmusAdsInfo adsInfo : nitmusAdsInfoList) {
            if(adsInfo.getCreative_id()==null){
                logger.d("adsInfo creative id is null");
                return;
            }
        }

        Observable.from(nitmusAdsInfoList)
                .observeOn(rx.schedulers.Schedulers.computation())
                .concatMap(this::getAdlike)            // 추천 광고 체크 API 호출
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.internal.util.ActionSubscriber<>(this::addAdsLike, this::onAdsLikeStatusError, ContentActivity.this::updateTopAndBottomButtonsForCurrentItem));
    }

    /**
     * 개인화 정보 처리를 위한 Observable 생성을 구분하는 메소드
     * 로그인 상태일 경우 개인화 된 데이터 요청
     */
    private Observable<ContentsPersonalExtraInfo> getPersonalExtraInfo() {
        Observable<ContentsPersonalExtraInfo> observable;

        if (MainApplication.isLogin()) {
            observable = RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .getContentsPersonalExtraInfo(contents.getContentsId());
        } else {
            observable = Observable.just(null);
        }

        return observable;
    }

    /**
     * 스페셜 카드 요청
     */
    private void getSpecialCard() {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getSpecialCard(contents.getContentsId())
                .retry(2L)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(selectedPik -> onPikSelected(selectedPik), this::onRequestFailed);
    }

    private void onAddContentsToAlbumSuccess(Success result) {
        afterAddContentsToAlbum();
    }

    /**
     * 다운로드한 로컬 파일 경로로 bgm 로딩
     */
    private void loadLocalBgmSource() {
        if (!isFinishing()) {
            loadingBgmSource(Downloader.getLocalFilePath(getApplicationContext(), contents.getBgmSource()));
        }
    }

    /**
     * Hides the badge together with the button, so a stale count never shows on another page.
     */
    private void hideCommonFloatingButton() {
        floatingActionButton.hide();
        badgeTxt.setVisibility(View.GONE);
    }

    private void hidePostingCloseButton() {
        floatingCloseButton.setVisibility(View.GONE);
    }

    /**
     * Sticky immersive mode, so the navigation and status bars come back only briefly when swiped.
     */
    private void hideSoftButton() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Creates a fresh controller for these contents' ad logs. Every ad log method checks that it
     * is not null.
     */
    private void initAdsLog() {
        adsLogController = new AdsLogController(this);
        adsLogController.initAdsLog(contents.getContentsId(), contents.getUid());
    }

    /**
     * Subscribes only when there is no live subscription, so calling it again does not
     * double-subscribe. Block state changes reach updateBlock on the main thread; releaseEventBus
     * ends the subscription in onDestroy.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = rx.subscriptions.Subscriptions.from(eventBus.observeEvent(BlockStateEvent.class)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::updateBlock, Throwable::printStackTrace));
        }
    }

    /**
     * The controller is fetched once per activity, keyed by contents id. The focus listener is
     * attached on every call because onStop detaches it and onRestart calls this again.
     */
    private void initPlayer() {
        if (mediaPlayerController == null) {
            mediaPlayerController = MediaPlayerController.getInstance(getApplicationContext(), contents != null ? contents.getContentsId() : null);
        }

        mediaPlayerController.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener);
    }

    /**
     * Only replaces contents when the extras carry it; the setIntent override calls this too.
     */
    private void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("contents")) {
            this.contents = (Contents) bundle.getSerializable("contents");
        }
    }

    /**
     * 구독 성공 처리
     */
    private void onFollowSuccess(Success success) {
        if (isAvailable()) {
            // 구독 안내 토스트
            PikiToast.show(getString(R.string.CONTENT_FOLLOW, contents.getUploaderName()));
            processFollowResult(true);

            if (eventBus != null) {
                eventBus.post(new FollowEvent(contents.getUid(), true));
            }
        }
    }

    /**
     * Does nothing on the last page.
     */
    private void moveToNextPage() {
        // 페이지 이동
        if (contentViewPager.getCurrentItem() + 1 < contentViewPager.getAdapter().getCount()) {
            contentViewPager.setCurrentItem(contentViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 컨텐츠 존재 하지 않는 구독 에러 처리
     */
    private void handleStoryNotExistsError(Throwable throwable) {
        if (throwable instanceof FailureException) {
            if (TextUtils.equals("ES0014", ((FailureException) throwable).getErrorCode())) {
                dialogManager.showAlert(this, R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS);
            }
        }
    }

    private void moveToPreviousPage() {
        // 페이지 이동
        if (contentViewPager.getCurrentItem() != 0)
            contentViewPager.setCurrentItem(contentViewPager.getCurrentItem() - 1);
    }

    private void movePikiToon() {
        DeeplinkDispatcher deeplinkDispatcher = DeeplinkDispatcher.getInstance();
        if (deeplinkDispatcher.parseDataString("piki://toons")) {
            deeplinkDispatcher.dispatchOnce(this);
        }
    }

    /**
     * When the bars hide, both floating buttons slide down by the bottom navigation height over
     * 300 ms; moveToUpPostingButton slides them back to 0.
     */
    private void moveToDownPostingButton() {
        ObjectAnimator.ofFloat(floatingActionButton, "translationY", getResources().getDimension(R.dimen.bottom_navigation_height)).setDuration(300).start();
        ObjectAnimator.ofFloat(floatingCloseButton, "translationY", getResources().getDimension(R.dimen.bottom_navigation_height)).setDuration(300).start();
    }

    private void moveToUpPostingButton() {
        ObjectAnimator.ofFloat(floatingActionButton, "translationY", 0).setDuration(300).start();
        ObjectAnimator.ofFloat(floatingCloseButton, "translationY", 0).setDuration(300).start();
    }

    private void onAlbumSelected(final Album album) {
        addContentsToAlbum(album);
    }

    /**
     * 광고 카드에서는 콘텐츠 하단 UI를 가림
     */
    private void updateBottomViewVisibility() {
        contentViewPager.setVisibility(View.VISIBLE);
        View currentView = getContentViewWithTag(contentViewPager.getCurrentItem());
        if (currentView instanceof ADXCardView || currentView instanceof TaboolaRecommendView) {
            contentBottomView.setVisibility(View.GONE);
        } else {
            contentBottomView.setVisibility(View.VISIBLE);
        }
        contentTopView.setVisibility(View.VISIBLE);
    }

    /**
     * 앨범에 콘텐츠 추가 결과를 받아서 결과 값에 따른 처리
     * 새로운 앨범을 생성하는 경우 전용 다이얼로그 출력
     */
    private void onAlbumBottomSheetDialogResult(final Album album) {
        // Both results close the picker: the last entry opens the new-album dialog, and any other
        // album receives these contents.
        if (albumBottomSheetDialog != null) {
            albumBottomSheetDialog.dismiss();
        }

        // 마지막 플래그 항목이면 새로 앨범을 만드는 경우
        if (album.isLastFlagItem()) {
            showNewAlbumDialog();
        } else {
            showProgressDialog();
            addContentsToAlbum(album);
        }
    }

    /**
     * Only FailureException errors show a dialog, chosen by their error code.
     */
    private void showErrorDialog(Throwable throwable) {
        if (throwable instanceof FailureException) {
            DialogManager_.getInstance_(this).showDialogByErrorCode(this, ((FailureException) throwable).getErrorCode());
        }
    }

    private void onPaidContentsSuccess(String isRecordMode, Success result) {
        if (isAvailable()) {
            paidContentsSuccess(isRecordMode);
        }
    }
    /**
     * Minimum gap between two comment-screen openings.
     */
    private static final int COMMENT_DELAY_MILLISECONDS = 1000;

    /**
     * Unsubscribes only a live subscription.
     */
    private void releaseEventBus() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Called from saveCardImage's background thread. Any exception is swallowed, so a failed log
     * never turns a successful save into a failure.
     */
    private void putSaveImageLog(Card card) {
        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("CARD");
            logModel.setEventType("SAVE_IMG");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(card.getContentsId()));
            logModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
            logModel.setField2(String.valueOf(card.getCardId()));
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
        }
    }

    /**
     * 콘텐츠 이미지 저장 하기 (백그라운드)
     *
     * @param card 이미지 저장할 카드
     */
    private void saveContentPicture(final Card card) {
        // Runs on BackgroundExecutor because saveCardImage blocks on the image download.
        BackgroundExecutor.execute(() -> saveCardImage(card));
    }

    /**
     * 피킹 콜백
     *
     * @param transaction 피킹후 피킹두개수
     */
    private void onRatingSucceeded(PikTransaction transaction) {
        // No toast once the activity is unavailable.
        if (!isAvailable()) {
            return;
        }
        PikiToast.show(getString(R.string.CONTENT_RATING_SUCCESS));
    }

    /**
     * Shown when the user has already reached the card's upload limit.
     */
    private void showAlreadySubmitDialog() {
        (new MaterialDialog.Builder(this))
                .cancelable(false)
                .title(getString(R.string.POSTING_ALREADY_DIALOG_TITLE))
                .content(getString(R.string.POSTING_ALREADY_DIALOG_MESSAGE))
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    /**
     * Shows the floating button and, when visible is true, the count badge. Counts of 100 or more
     * show "99+". Two or more characters get 6 dp of side padding: 7 shows "7" with no padding, 42
     * shows "42" padded, and 150 shows "99+" padded.
     */
    private void showCommonFloatingButton(boolean visible, int uncheckedCardCount) {
        hidePostingCloseButton();
        floatingActionButton.show();
        floatingActionButton.invalidate();
        badgeTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            String badgeStr = uncheckedCardCount >= 100 ? "99+" : String.valueOf(uncheckedCardCount);
            badgeTxt.setText(badgeStr);
            int padding = 0;
            if (badgeStr.length() > 1) {
                padding = Utils.convertDIP2PX(getApplicationContext(), 6.0f);
            }
            badgeTxt.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * 포인트 변동이 일어났을 경우 더 보기 다이얼로그 업데이트
     *
     * @param extraInfo info
     */
    private void refreshPaidDialog(ContentsPersonalExtraInfo extraInfo) {
        // Refreshes the point info of an open paid dialog, for example after the shop screen
        // returns with request code 402.
        if (extraInfo == null) {
            return;
        }
        if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
            ContentsPaidDialog.Builder contentsPaidBuilder = contentsPaidDialog.getBuilder();
            if (contentsPaidBuilder != null) {
                contentsPaidBuilder.setPikPointExtraInfo(extraInfo.getPikPointModel());
            }
        }
    }

    /**
     * 더 보기
     *
     * @param contentsId 컨텐츠 아이디
     * @param currency   소모화탭
     */
    private void paidContents(Integer contentsId, final String currency, Integer amount) {
        // A progress dialog shows while the purchase request runs on the io scheduler. The string
        // passed as currency is handed to paidContentsSuccess, which uses it to choose the success
        // message.
        showProgressDialog();
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .paidContents(contentsId, currency, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    onPaidContentsSuccess(currency, success);
                }, throwable -> {
                    onPaidContentsFailed(throwable);
                });
    }

    /**
     * 더 보기 성공
     *
     * @param currency 화폐단위
     */
    private void paidContentsSuccess(String currency) {
        // Marks the contents as paid and closes the dialog. The snackbar text depends on whether
        // currency is "PIK". The contents are then reloaded and the pager rebuilt through
        // onContentsLoaded, without running the rest of initContentsView again.
        if (contentsPersonalExtraInfo != null) {
            contentsPersonalExtraInfo.setPaidStatus(true);
        }
        if (contentsPaidDialog != null) {
            contentsPaidDialog.dismiss();
        }
        PikiSnackbarManager.showSnackBar(this, "PIK".equals(currency) ? R.string.contents_pik_paid_success : R.string.contents_point_paid_success);
        getContents()
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contents -> {
                    onContentsLoaded(contents);
                }, throwable -> {
                    onContentsLoadFailed(throwable);
                });
    }

    /**
     * 더 보기 실패
     */
    private void onPaidContentsFailed(Throwable e) {
        // The progress dialog is always hidden. A FailureException shows the paid failure toast;
        // other throwables show the generic error toast.
        hideProgressDialog();
        if (e instanceof FailureException) {
            PikiToast.show(R.string.contents_paid_fail);
        } else {
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    //======
    //	일반적인 콘텐츠 페이지
    //======

    /**
     * 일반적인 콘텐츠 페이지 구성
     */
    private void setupCommonContentsPage() {
        // Runs in initContentsView before initContentViewPager, so the cover, action and recommend
        // views exist and their getters do not return null once the pager is built.
        setupCover();
        setupActionPage();
        setupRecomment();
    }

    /**
     * 콘텐츠 정보모음(커버)을 구성
     */
    private void setupCover() {
        // The cover gets whatever extra info is loaded at this point, which may be null. Later
        // responses are applied through its setters.
        coverView = new CoverView(this, contents, contentsCommonExtraInfo, contentsPersonalExtraInfo);
        coverView.setCoverListener(new CoverView.OnCoverListener() {
            @Override
            public void onEditorClicked() {
                showProfileActivity(null);
            }

            @Override
            public void onFlingUp() {
                showCommentView(contents.getContentsId(), 0);
            }

            @Override
            public void onShowNextCard() {
                showNextCard(0);
            }
        });
    }

    /**
     * 콘텐츠 부가정보를 모은 액션페이지 구성
     */
    private void setupActionPage() {
        // addRecommendPage is passed in, so the action page matches the adapter's page layout.
        actionPageView = new ActionPageView(this, contents, contentsPersonalExtraInfo, addRecommendPage);

        actionPageView.setActionPageListener(new ActionPageView.OnActionPageListener() {
            @Override
            public void onContentsClicked(Contents contents) {
                showContentsActivity(contents);
            }

            @Override
            public void onFollowClicked() {
                followOrUnfollowContents();
            }

            @Override
            public void onLikeClicked() {
                likeOrDeleteContents();
            }

            // Guests see the login dialog. A marked bookmark is removed; otherwise email
            // verification is checked before the album picker. Nothing happens while personal info
            // is null.
            @Override
            public void onMyboxClicked() {
                if (!MainApplication.isLogin()) {
                    showLoginDialog(-1);
                    return;
                }
                if (null != contentsPersonalExtraInfo) {
                    if (contentsPersonalExtraInfo.isMarked()) {
                        deleteBookMark();
                    } else {
                        checkEmailAuth();
                    }
                }
            }

            @Override
            public void onRating() {
                if (MainApplication.isLogin()) {
                    RateCommentActivity_.intent(ContentActivity.this)
                            .contentsId(contents.getContentsId())
                            .contentTitle(contents.getTitle())
                            .start();
                } else {
                    showLoginDialog(-1);
                }
            }

            @Override
            public void onShare(String shareType) {
                // "MO" opens the share sheet; every other code goes straight to
                // shareContentsInformation.
                if (shareType.equals("MO")) {
                    showAppShareDialog();
                } else {
                    shareContentsInformation(shareType);
                }
            }

            @Override
            public void onSaveLog(String page, String type) {

            }

            @Override
            public void onShowAllComments() {
                showCommentView(contents.getContentsId(), 0);
            }

            @Override
            public void onShowProfile(User user) {
                showProfileActivity(user);
            }

            @Override
            public void onShowRecommend() {
                // Jumps to the recommend page with animation.
                contentViewPager.setCurrentItem(cardAdapter.getRecommendViewIndex(), true);
            }

            @Override
            public void onShowSerise() {
                showSeriesActivity();
            }

            @Override
            public void onSupport() {
                if (MainApplication.isLogin()) {
                    SupportActivity_.intent(ContentActivity.this).contentsId(contents.getContentsId())
                            .editorUid(contents.getUid())
                            .startForResult(400);
                } else {
                    showLoginDialog(-1);
                }
            }
        });
    }

    /**
     * 하단 "Recommended Contents" 화면을 구성함.
     */
    private void setupRecomment() {
        recommendView = new RecommendView(this);
        recommendView.setRecommendListener(new RecommendView.OnRecommendListener() {
            @Override
            public void onBackClick() {
                if (contentViewPager != null && cardAdapter != null) {
                    // Goes back to the action page with animation.
                    contentViewPager.setCurrentItem(cardAdapter.getActionPageViewIndex(), true);
                }
            }

            @Override
            public void onItemClicked(Contents contents, int position) {
                // Two logs are written: CLICK_RCMD pairs the current and the chosen contents, and
                // OPEN records the chosen contents with source "r2", the app load time and
                // position - 1. Chosen contents of PAST type open the series list instead of the
                // contents itself.
                LogModel logModel = new LogModel(getApplicationContext());
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("CLICK_RCMD");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(ContentActivity.this.contents.getContentsId()));
                logModel.setField1(String.valueOf(contents.getContentsId()));
                logModel.setField2(String.valueOf(contents.getRecommendType()));
                LoggingThread.getLoggingThread().addLog(logModel);

                logModel = new LogModel(getApplicationContext());
                logModel.setCategoryType("CONTENT");
                logModel.setEventType("OPEN");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(contents.getContentsId()));
                logModel.setField1("r2");
                logModel.setField2(MainApplication.loadTime);
                logModel.setField3(String.valueOf(position - 1));
                logModel.setField4(ContentActivity.this.contents.getContentsType());
                LoggingThread.getLoggingThread().addLog(logModel);

                if (Contents.ContentsType.PAST.getValue().equals(contents.getContentsType())) {
                    showSeriesActivity();
                } else {
                    showContentsActivity(contents);
                }
            }

            @Override
            public void onRefreshClick() {
                getRecommendContents();
            }
        });
    }

    //======
    //	Dialog
    //======

    /**
     * 액션시트 다이얼로그 출력
     */
    private void showActionDialog() {
        // The block entry shows block or unblock based on the personal info, which counts as not
        // blocked while it is null. The chosen action is handled in onBlockActionSelected.
        final BlockActionSheetDialog.Builder builder = new BlockActionSheetDialog.Builder(this)
                .setUserName(contents.getUploaderName())
                .isBlocked(contentsPersonalExtraInfo != null && Boolean.TRUE.equals(contentsPersonalExtraInfo.getBlocked()))
                .setReportContentsVisibility(View.VISIBLE)
                .setReportUserVisibility(View.VISIBLE)
                .setActionCallbacks((dialog, type) -> onBlockActionSelected(dialog, type));

        builder.create().show();
    }

    /**
     * 앱 공유 다이얼로그 출력
     */
    private void showAppShareDialog() {
        // The ShareProvider is created once per dialog and holds the contents and common extra
        // info as they are when the dialog opens. "Save to my box" goes through the same "MB" path
        // as the action page.
        ShareRecyclerViewAdapter shareAdapter = new ShareRecyclerViewAdapter(ShareManager.init(this).getShareApps());
        AppShareBottomSheetDialog.Builder builder = new AppShareBottomSheetDialog.Builder(this)
                .setShareItemClicked(new ShareCallbacks() {
                    public ShareProvider shareProvider = new ShareProvider(ContentActivity.this, contents, contentsCommonExtraInfo);

                    @Override
                    public void onCopyContentLink() {
                        shareProvider.copyContentLink();
                    }

                    @Override
                    public void onSaveMyBox() {
                        shareContentsInformation("MB");
                    }

                    @Override
                    public void onShareExternalApp(AppInfo appInfo) {
                        shareProvider.appShareContentsInfomation(appInfo);
                    }
                });

        builder.setMarked(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked())
                .setShareRecyclerViewAdapter(shareAdapter)
                .create()
                .show();
    }

    /**
     * 픽 메시지 다이얼로그 출력
     */
    private void showContentsDialog(Pik pik) {
        // Shows the special card's message from getSpecialCard with a single OK button.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.txt_sepcial_title))
                .positiveColor(ContextCompat.getColor(this, R.color.color_009688))
                .positiveText(R.string.COMMON_OK)
                .content(pik.getMsg())
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 팔로우 시 로그인 안내 다이얼로그 출력
     */
    private void showCustomFollowDialog() {
        // Cancel closes the dialog; login opens the login screen without a result.
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.PROFILE_FOLLOW_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> startLoginFromDialog(dialog, which))
                .show();
    }

    /**
     * 사용자 신고<br/>
     */
    private void reportUser() {
        // The report screen receives a User built from the uploader fields of the contents rather
        // than a loaded profile.
        User user = new User();
        user.setUid(contents.getUid());
        user.setPhoto(contents.getUploaderPhoto());
        user.setName(contents.getUploaderName());
        user.setIntroMessage(contents.getUploaderIntroMessage());

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("reported", user);
        startActivity(intent);
    }

    /**
     * Starts a plain-text ACTION_SEND mail. The subject joins the report message, the contents id
     * and a 1-based card number: currentCardWithoutAdsView 2 becomes 3. A device without a mail
     * app gets a long toast instead of a crash.
     */
    private void sendReportIssue(final Card card, String content, String type) {
        try {
            String[] emailAddress = new String[]{"admin@mail.example"};
            String contentTitle = String.format(getString(R.string.REPORT_TITLE_MSG), type, card.getContentsId(), (currentCardWithoutAdsView + 1));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
            intent.putExtra(Intent.EXTRA_SUBJECT, contentTitle);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.msg_not_supported_mail), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 신고
     */
    private void reportContents() {
        // The report screen receives the whole contents object as "reported".
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("reported", contents);
        startActivity(intent);
    }

    //======
    //	API
    //======

    private void sendFollowLog() {
        // Sends the follow state together with the source tag "ac"; nothing is sent while personal
        // info is null.
        if (null != contentsPersonalExtraInfo) {
            CommonLogTransporter.sendFollowLog(ContentActivity.this, contents.getUid(), contentsPersonalExtraInfo.isFollowed(), contents.getContentsId(), "ac");
        }
    }

    /**
     * Updates the cached follow state and the action page icon, then logs. Without personal info
     * nothing changes.
     */
    private void processFollowResult(boolean followed) {
        if (null != contentsPersonalExtraInfo) {
            contentsPersonalExtraInfo.setFollowed(followed);
            actionPageView.changeFollowIcon(contentsPersonalExtraInfo.isFollowed());
            sendFollowLog();
        }
    }

    private void processAddScore(boolean isScored, float score) {
        if (null != contentsPersonalExtraInfo) {
            contentsPersonalExtraInfo.setScored(isScored);
            if (isScored) {
                contentsPersonalExtraInfo.setScore(score);
            }
            actionPageView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
        }
    }

    /**
     * Each action code selects one share target. "MB" toggles the bookmark for logged-in users and
     * asks guests to log in. If personal info is null, the NullPointerException thrown by isMarked
     * is caught here and shown as the unknown-error toast.
     */
    private void shareContentsInformation(String actionType) {
        try {
            if ("MB".equals(actionType)) {
                if (MainApplication.isLogin()) {
                    if (contentsPersonalExtraInfo.isMarked()) {
                        deleteBookMark();
                    } else {
                        checkEmailAuth();
                    }
                } else {
                    showLoginDialog(-1);
                }
            } else if ("LK".equals(actionType)) {
                LinkManager.init(ContentActivity.this).shareLink(contents);
            } else if ("FB".equals(actionType)) {
                FacebookShareManager facebookShareManager = new FacebookShareManager(this);
                facebookShareManager.contentsShare(contents);
            } else if ("KS".equals(actionType)) {
                KakaoManager.init(this).contentsShareKakaostory(contents);
            } else if ("KT".equals(actionType)) {
                KakaoManager.init(this).contentsShareKakaoTalk(contents, contentsCommonExtraInfo);
            } else if ("LN".equals(actionType)) {
                LineManager.init(ContentActivity.this).contentsShareLine(contents);
            }

        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    //======
    //	etc
    //======

    /**
     * 댓글 페이지 진입 (+ 로그)
     *
     * @param cardId 댓글이 달릴 카드
     */
    private void showCommentView(Integer contentsId, Integer cardId) {
        // Returns when a second tap comes within COMMENT_DELAY_MILLISECONDS, for example one 400
        // ms after the last accepted tap. The CLICK_CMMT log uses 0 when cardId is null. The
        // comment screen gets the light copy of the contents when there is one, otherwise the full
        // contents.
        if (isFinishing()) return;
        if (System.currentTimeMillis() - lastShowCommentTimes < COMMENT_DELAY_MILLISECONDS) {
            return;
        }

        lastShowCommentTimes = System.currentTimeMillis();

        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contents.getContentsId()));
            logModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
            logModel.setField2(String.valueOf(cardId == null ? 0 : cardId));
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Contents mShowContents = contents.getLightContents();

        CommentActivity_.intent(ContentActivity.this)
                .cardId(cardId)
                .contentsId(contentsId)
                .editorId(contents.getUid())
                .contents(mShowContents == null ? contents : mShowContents)
                .cardPosition(contentViewPager.getCurrentItem())
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .start();
    }

    /**
     * The like state was already changed on screen by toggleAdLikeView, so both callbacks only
     * clear the in-flight flag and a failure does not undo the change.
     */
    private void sendAdsLikeStatus(int currentItem) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .likeAds(getNitmusAdsInfo(currentItem).getAds_id(), getNitmusAdsInfo(currentItem).getCreative_id(),
                        contents.getContentsId(), new Callback<Success>() {
                            @Override
                            public void failure(RetrofitError error) {
                                isAdLikeProcessing = false;
                            }

                            @Override
                            public void success(Success success, Response response) {
                                isAdLikeProcessing = false;
                            }
                        });
    }

    private void sendAdsUnlikeStatus(int currentItem) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .unLikeAds(getNitmusAdsInfo(currentItem).getAds_id(), getNitmusAdsInfo(currentItem).getCreative_id(),
                        contents.getContentsId(), new Callback<Success>() {
                            @Override
                            public void failure(RetrofitError error) {
                                isAdLikeProcessing = false;
                            }

                            @Override
                            public void success(Success success, Response response) {
                                isAdLikeProcessing = false;
                            }
                        });
    }

    //======
    // 	contents
    //======

    private boolean showBottomViewIfNeed() {
        if (contentViewPager != null) {
            getContentViewWithTag(contentViewPager.getCurrentItem());
        }

        return true;
    }

    /**
     * Auto Play 를 멈춤
     */
    private void pausePlayer() {
        // Only the video card at currentPosition is paused, and only when currentPosition is above
        // 0. Exceptions are printed.
        try {
            if (currentPosition > 0) {
                View view = getContentViewWithTag(currentPosition);
                if (view instanceof ContentsVideoCard) {
                    ContentsVideoCard videoCard = (ContentsVideoCard) view;
                    videoCard.onVideoPlayerPause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 플레이어를 플레이한다
     */
    private void playPlayer() {
        // An adapter with no pages means there is nothing to play.
        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() == 0) {
            return;
        }

        try {
            View view = getContentViewWithTag(currentPosition);
            if (currentPosition > 0) {
                if (view instanceof ContentsVideoCard) {
                    final ContentsVideoCard videoCard = (ContentsVideoCard) view;
                    // The full-screen indicator is hidden just once after full-screen video
                    // returns; the flag is reset so the next play shows it again.
                    if (!isFullScreenVideoReturned) {
                        videoCard.setShowFullIndicator(true);
                    } else {
                        videoCard.setShowFullIndicator(false);
                    }
                    isFullScreenVideoReturned = false;
                    videoCard.playVideoIsNotFinished();
                }
            } else if (view instanceof CoverView) {
                coverView.playVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Starts the screen for contents with the inflow path in extras; injectExtras reads "contents"
	 * back.
	 */
	public static void startActivity(Context context, Contents contents, String inflowPath) {
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		context.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity activity, Contents contents, String inflowPath, int requestCode) {
		Intent intent = new Intent(activity, ContentActivity.class);
		intent.putExtra("contents", contents);
		intent.putExtra("inflowPath", inflowPath);
		activity.startActivityForResult(intent, requestCode);
	}	
	
	@Override
	public void finish() {
		super.finish();
	}	
	
	/**
	 * Builds an ADX card whose swipe release is passed to onCardSwipeReleased.
	 */
	public View getAdXCard(ContentsDetailInfo detailInfo) {
		ADXCardView view = new ADXCardView(this, detailInfo);
		view.setOnAdCardListener((float angle) -> onCardSwipeReleased(angle));
		return view;
	}
	
	/**
	 * Hides the pager and both bars while the thumbnail screen is shown. The page layout indexes
	 * and the current position go with it, and the result comes back under request code 3.
	 */
	private void startCardThumbnailActivity() {
		contentViewPager.setVisibility(View.GONE);
		contentBottomView.setVisibility(View.GONE);
		contentTopView.setVisibility(View.GONE);		
		
		CardThumbnailActivity_
		.intent(this)
		.contents(contents)
		.nitmusAdsInfoList(nitmusAdsInfoList)
		.coverPageIndex(cardAdapter.getCoverViewIndex())
		.actionPageIndex(cardAdapter.getActionPageViewIndex())
		.taboolaPageIndex(cardAdapter.getTaboolaPageViewIndex())
		.adsPageIndexList(cardAdapter.getAdsViewIndexList())
		.currentPageIndex(currentPosition)
		.likeCount(contentsCommonExtraInfo == null ? 0 : contentsCommonExtraInfo.getLikeCount())
		.startForResult(3);
		
		isCardThumbnailShowing = true;
	}
	
	/**
	 * Utils.postDelayed waits delayMillis, then the move runs on the UI thread; exceptions are
	 * printed.
	 */
	private void showNextCard(int delayMillis) {
		try {
			Utils.postDelayed(this, () -> {
				postUpdateOnUiThread();				
			}, delayMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	private void showPrevCard(int delayMillis) {
		try {
			Utils.postDelayed(this, () -> {
				postDismissOnUiThread();			
			}, delayMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The three parts are stored before initContentsView, which reads them. The paid check runs
	 * afterwards, so its dialog opens over the built page.
	 */
	private void successLoadContents(FullContents full) {
		this.contents = full.getContents();
		this.contentsCommonExtraInfo = full.getContentsCommonExtraInfo();
		this.contentsPersonalExtraInfo = full.getContentsPersonalExtraInfo();		
		
		initContentsView();
		
		checkContentsPaidStatus();
	}	
	
	private void onRatingFailed(Throwable e) {
		if (e instanceof FailureException) {
			PikiToast.show(getString(R.string.CONTENT_RATING_FAIL));
		}
	}
	
	/**
	 * Rebuilds only the pager and bars with the reloaded contents, after a purchase.
	 */
	private void onContentsLoaded(Contents contents) {
		if (isAvailable()) {
			this.contents = contents;
			hideProgressDialog();
			initContentViewPager();
		}
	}
	
	/**
	 * Changes the like state on screen before the server answers. Example: not liked with count 10
	 * becomes liked with 11, sends a like request and shows particles; tapping again gives 10 and
	 * an unlike request. The position is the real data index, so it indexes adsLikeList like
	 * nitmusAdsInfoList. With no state at that index the flag is simply released.
	 */
	private void toggleAdLikeView() {
		if (isAdLikeProcessing) {
			return;
		}
		isAdLikeProcessing = true;
		int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
		if (!adsLikeList.isEmpty() && adsLikeList.get(position) != null) {
			AdLike adLike = adsLikeList.get(position);
			boolean isLiked = !adLike.getlikedStatus();
			int count = adLike.getCount();
			adLike.setLikedStatus(isLiked);
			if (isLiked) {
				count++;
				adLike.setCount(count);
				sendAdsLikeStatus(contentViewPager.getCurrentItem());
				contentBottomView.showLikeParticle("ADS");
			} else {
				count--;
				adLike.setCount(count);
				sendAdsUnlikeStatus(contentViewPager.getCurrentItem());
			}
			contentBottomView.changeAdLikeButtonIcon(isLiked, count);
			contentBottomView.showLikeAnimation("ADS", isLiked);
			addAdLikeLog(isLiked);
		} else {
			isAdLikeProcessing = false;
		}
	}
	
	/**
	 * Updates the cached block state only when the event is about this uploader's uid.
	 */
	private void updateBlock(BlockStateEvent event) {
		if (contentsPersonalExtraInfo != null && contents.getUid().equals(event.first())) {
			contentsPersonalExtraInfo.setBlocked(event.second());
		}
	}

	private void onPaidContentsFailed2(Throwable e) {
		if (e instanceof FailureException) {
			hideProgressDialog();
			PikiToast.show(R.string.contents_paid_fail);
		}
	}

	/**
	 * Returns unless the visible page is a card in range. Rich-comment cards open the viewer.
	 * Posting cards log the click, then either ask a guest to log in with request code 6 or check
	 * the user's posting info.
	 */
	private void onPostingButtonClick(Void value) {
		if (contents == null || cardAdapter == null || contentViewPager == null) {
			return;
		}
		int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
		List<Card> cardList = contents.getCardList();
		if (cardList == null || cardList.size() <= 0 || position >= cardList.size()) {
			return;
		}
		Card card = cardList.get(position);
		if (card == null) {
			return;
		}
		if (card.isRichComment()) {
			RichCommentViewerActivity_.intent(this).card(card).start();
		} else if(card.isPosting()){
			postingLogTransporter.sendClickPostingButtonLog(contents.getContentsId(), card.getCardId(), card.getPostingCardType());
			if(!MainApplication.isLogin()) {
				showLoginDialog(6);
			} else {
				checkUserPostingInfo(card);
			}
		}
	}

	/**
	 * Logs the tap on the expired-posting button when the visible page is a card, then always
	 * shows the expiry dialog.
	 */
	private void onInactivePostingButtonClick(Void value) {
		if (contents != null && cardAdapter != null && contentViewPager != null) {
			int position = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
			List<Card> cardList = contents.getCardList();
			if(cardList != null && cardList.size() > 0 && position < cardList.size()) {
				Card card = cardList.get(position);
				if (card != null) {
					postingLogTransporter.sendClickInactiveButtonLog(
							contents.getContentsId(), card.getCardId());
				}
			}
		}

		showPostingExpiryDialog();
	}

	/**
	 * The dialog is shown before its click listener is set. Each item's drawable id is the key
	 * that onReportItemClick switches on.
	 */
	private void showReportIssueDialog(Card card) {
		ArrayList<PikiListDialogItem> listItems = new ArrayList<>();
		listItems.add(new PikiListDialogItem(R.drawable.ic_19, R.string.INFO_REPORT_ILLEGAL_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_link, R.string.INFO_REPORT_WRONG_INFO_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_cc, R.string.INFO_REPORT_COPYRIGHT_MSG));
		listItems.add(new PikiListDialogItem(R.drawable.ic_etc, R.string.INFO_REPORT_ANOTHER_MSG));

		PikiListDialog dialog = new PikiListDialog(this, listItems);
		dialog.show();
		dialog.onOnSetItemClickListener((adt, position) -> onReportItemClick(dialog, card, adt, position));
	}

	private void showCustomLikeDialog() {
		new MaterialDialog.Builder(this)
		.cancelable(false)
		.content(R.string.LIKE_NO_LOGIN_MSG)
		.negativeText(R.string.COMMON_CANCEL)
		.onNegative((dialog, button) -> dialog.dismiss())
		.positiveText(R.string.COMMON_LOGIN)
		.onPositive((dialog, button) -> startLoginFromPrompt(dialog, button))
		.show();
	}	

	/**
	 * The picker is kept in a field so onAlbumBottomSheetDialogResult can dismiss it and onRestart
	 * can check whether it is showing.
	 */
	private void showMyBoxPickPopup() {
		albumBottomSheetDialog = new AlbumBottomSheetDialog.Builder(this)
                .setInflowPath(AlbumBottomSheetDialog.Builder.AlbumInflowPath.CONTENTS)
				.setOnItemClickListener(album -> onAlbumBottomSheetDialogResult(album))
				.create();
		
		albumBottomSheetDialog.show();
	}	
	
	private void showNewAlbumDialog() {
		// Album names allow up to 14 characters. The confirm button starts disabled, and the input
		// callback, called on every change, disables it again whenever the text is empty.
		new PikiMaterialDialog.Builder(this)
		.title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
		.positiveText(R.string.COMMON_OK)
		.positiveColorRes(R.color.piki_blue)
		.negativeText(R.string.COMMON_CANCEL)
		.negativeColorRes(R.color.piki_blue)
		.titleColor(ContextCompat.getColor(this, R.color.common_font_black))
		.contentColor(ContextCompat.getColor(this, R.color.common_font_99000000))
		.widgetColorRes(R.color.piki_blue)
		.alwaysCallInputCallback()
		.inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
		.inputRange(0, 14)
		.input(getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true, (dialog, input) -> {
			DisplayUtil.removeUnderlineSpan(input);
			// an empty album name cannot be confirmed
			if (TextUtils.isEmpty(input)) {
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			}
		})
		.onPositive((dialog, which) -> onNewAlbumNameInput(dialog, which))
		.show()
		.getActionButton(DialogAction.POSITIVE).setEnabled(false);
	}
	
	private void showInfoActivity() {
		// No new screen once the activity is unavailable.
		if(isAvailable()) {
			InfoActivity.startActivity(this, contents);
		}
	}

	/**
	 * flow becomes the login request code when the login is not mandatory; 6 is used for posting.
	 */
	private void showLoginDialog(int flow) {
		new MaterialDialog.Builder(this)
		.cancelable(false)
		.content(R.string.REQUIRE_LOGIN_MSG)
		.negativeText(R.string.COMMON_CANCEL)
		.onNegative((dialog, which) -> onLoginDialogCancel(dialog, which))
		.positiveText(R.string.COMMON_LOGIN)
		.onPositive((dialog, which) -> onLoginDialogConfirm(flow, dialog, which))
		.show();
	}	
	
	/**
	 * Asks before unfollowing; confirming checks the network in confirmUnfollow.
	 */
	private void showUnFollowDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.cancelable(false);
		builder.title(R.string.unfollower_dialog_title);
		builder.content(String.format(getApplicationContext().getString(R.string.unfollower_dialog_msg), contents.getUploaderName()));
		builder.negativeText(R.string.COMMON_RETURN);
		builder.onNegative((dialog, which) ->  dialog.dismiss());
		builder.positiveText(R.string.COMMON_UNFOLLOW);
		builder.onPositive((dialog, which) -> confirmUnfollow(dialog, which)).show();
	}
	
	private void showPostingExpiryDialog() {
		// Shown for cards whose posting period has ended.
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.title(getString(R.string.POSTING_EXPIRY_DIALOG_TITLE))
				.content(getString(R.string.POSTING_EXPIRY_DIALOG_MESSAGE))
				.positiveText(R.string.COMMON_OK)
				.show();
	}

	/**
	 * Shown when the server says this user may not post.
	 */
	private void showPostingBlockDialog() {
		new MaterialDialog.Builder(this)
				.cancelable(false)
				.content(getString(R.string.POSTING_BLOCK_DIALOG_MESSAGE))
				.positiveText(R.string.COMMON_OK)
				.show();
	}
	
	/**
	 * Hides the normal button and spins the close button in from -45 to 0 degrees over 500 ms,
	 * overshooting a little at the end.
	 */
	private void showPostingCloseButton() {
		hideCommonFloatingButton();
		floatingCloseButton.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(floatingCloseButton, "rotation", -45, 0).setDuration(500);
		animator.setInterpolator(new OvershootInterpolator());
		animator.start();
	}
	
	private void showSoftButton() {
		// Only the sticky flag is left set, which brings the navigation and status bars back.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	public View getActionPageView() {
		// The action page built in setupActionPage, or null before that.
		return actionPageView;
	}
	
	/**
	 * Builds the target path from the picture directory, the "fentano" prefix and the hash code
	 * of the card URL, so saving the same URL twice always targets the same file. The hash can be
	 * negative, e.g. "fentano-1234567.jpg".
	 */
	private void saveCardImage(Card card) {
		// Runs on a background thread because the Glide get() call blocks until the image is
		// downloaded. The ".gif" extension is chosen when the URL contains ".gif"; otherwise
		// ".jpg". When the copy leaves no file, the exception falls into the catch, which shows
		// the failure toast. Both toasts go through runOnUiThread.
		StringBuilder pictureUrl = new StringBuilder();
		pictureUrl.append(FileManager.getInstance(this).getPicturePath());
		pictureUrl.append("fentano");
		int cardUrlHash = card.getUrl().hashCode();
		pictureUrl.append(String.valueOf(cardUrlHash));
		if(card.getUrl().contains(".gif")) {
			pictureUrl.append(".gif");
		} else {
			pictureUrl.append(".jpg");
		}		
		try {
		  File file = new File(pictureUrl.toString());
		  File image = Glide.with(this)
				  .load(ImageBaseService.getInstance().getFullImageUrl(card.getUrl()))
				  .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
				  .get();
		  FileHelper.copyFile(image, file);
		  if(file.exists()) {
			  putSaveImageLog(card);
			  showToastMessage(R.string.PICTURE_SAVE_SUCCESS_MSG);
			  new PikiMediaScannerClient(this, file);
		  } else {
			throw new IllegalStateException();  
		  }
		} catch (Exception e) {
			e.printStackTrace();
			showToastMessage(R.string.PICTURE_DONT_SAVE_MSG);
		}
	}
	
	private void showToastMessage(final int resId) {
		// Toasts are posted to the UI thread because saveCardImage calls this from a background
		// thread.
		runOnUiThread(() -> {
			PikiToast.show(resId);
        });
	}
	
	/**
	 * Opens full screen for a rotation rather than a tap.
	 */
	public void changeVideoFullScreen(VideoPlayerState videoPlayerState, int currentIndex) {
		changeVideoFullScreen(videoPlayerState, currentIndex, false);
	}

	/**
	 * After the server accepts, the like state is broadcast, the like count is lowered by 1 and
	 * the cached state cleared. A LIKE log with field1 "-1" names the visible card, or 0 and "-1"
	 * for other pages, and the icon updates without particles.
	 */
	public void deleteLikeContents() {
		showProgressDialog();
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteContentsLike(contents.getContentsId(), new Callback<Success>() {
			@Override
			public void failure(RetrofitError error) {
				hideProgressDialog();
			}

			@Override
			public void success(Success success, Response response) {
				hideProgressDialog();
				eventBus.post(new LikeStateEvent(contents.getContentsId(), Boolean.FALSE));
				if (contentsCommonExtraInfo != null) {
					contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
				}
				if (contentsPersonalExtraInfo != null) {
					contentsPersonalExtraInfo.setLiked(false);
				}

				View view = getContentViewWithTag(contentViewPager.getCurrentItem());
				int cardId;
				String cardType;
				if (view instanceof ContentView) {
					ContentView contentView = (ContentView) view;
					cardId = contentView.getCard().getCardId();
					cardType = contentView.getCard().getCardType();
				} else {
					cardType = "-1";
					cardId = 0;
				}

				LogModel logModel = new LogModel(getApplicationContext());
				logModel.setCategoryType("CONTENT");
				logModel.setEventType("LIKE");
				logModel.setEventTime(Utils.getCurrentTimeStamp());
				logModel.setField0(String.valueOf(contents.getContentsId()));
				logModel.setField1("-1");
				logModel.setField2(String.valueOf(cardId));
				logModel.setField3(cardType);
				LoggingThread.getLoggingThread().addLog(logModel);

				updateCurrentViewLikeIcon(false);
			}
		});
	}

	/**
	 * Posting needs the user's permission flag and an upload count below the card's maximum. With
	 * 2 uploads and a maximum of 3, posting opens; with 3, the already-submitted dialog appears.
	 * Expired cards show the expiry dialog, and NOT_POSTING opens nothing.
	 */
	private void startPostingForCard(@NonNull Card card, PostingInfo postingInfo) {
		if(postingInfo.isUserPostingFlag()) {
			if(postingInfo.getUserUploadCount() < card.getCardPostMeta().getMaxUploadCount()) {
				Card.PostingType postingType = card.getPostingCardType();
				if(Card.PostingType.EXPIRY == postingType) {
					showPostingExpiryDialog();
				} else if(Card.PostingType.NOT_POSTING != postingType) {
					PostingActivity_.intent(this)
						.card(card)
						.postingType(postingType)
						.start();
				}
			} else {
				showAlreadySubmitDialog();
			}
		} else {
			showPostingBlockDialog();
		}
	}

	/**
	 * Blocking and unblocking go to BlockManager. Reports need a login and otherwise show the
	 * login dialog.
	 */
	private void onBlockActionSelected(BottomSheetDialog dialog, BlockActionSheetDialog.DialogAction action) {
		dialog.dismiss();
		if (action == BlockActionSheetDialog.DialogAction.BLOCK) {
			blockManager.block(contents.getUid(), null);
		} else if (action == BlockActionSheetDialog.DialogAction.UNBLOCK) {
			blockManager.unBlock(contents.getUid(), null);
		} else if (action == BlockActionSheetDialog.DialogAction.REPORT_CONTENTS) {
			if (MainApplication.isLogin()) {
				reportContents();
			} else {
				showLoginDialog(-1);
			}
		} else if (action == BlockActionSheetDialog.DialogAction.REPORT_USER) {
			if (MainApplication.isLogin()) {
				reportUser();
			} else {
				showLoginDialog(-1);
			}
		}
	}
	
	/**
	 * Ad logs need both the controller and at least one ad, so pages of contents without ad data
	 * log nothing.
	 */
	public void addAdsLog(AdsLogRequestContainer.EventLogType eventLogType, int value, int currentItem) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			adsLogController.addAdsLog(getNitmusAdsInfo(currentItem).getTracking_log(), eventLogType, value);
		}
	}
	
	public String getAdsLogRequestKey() {
		// An empty string when no ad data was loaded.
		return adsLogController != null ? adsLogController.getAdsLogRequestKey() : "";
	}
	
	/**
	 * Records how long the ad at this pager position was on screen; called when an ad page is left
	 * or paused.
	 */
	public void addAdsLogStay(int currentItem) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			adsLogController.addAdsLogStay(getNitmusAdsInfo(currentItem).getTracking_log());
		}
	}

	/**
	 * Click logs always refer to the ad at the pager's current item.
	 */
	public void addAdsClickLog(NitmusAdsInfo.ClickLog clickLog) {
		if(adsLogController != null && !nitmusAdsInfoList.isEmpty()) {
			adsLogController.addAdsClickLog(getNitmusAdsInfo(contentViewPager.getCurrentItem()).getTracking_log(), clickLog);
		}
	}

    /**
     * Builds the view for one card in the contents' card list. Named card types are matched first,
     * then social, GIF and finally photo as the fallback, so a "TEXT" card never reaches the photo
     * branch. Only the listed types get the contents' title copied into the card. A null card
     * gives a null view. The listener turns taps, zoom and long presses into page moves, bar
     * changes and dialogs.
     */
    public View getCardView(int cardIndex) {
        final String contentsType = contents.getContentsType();
        final Card card = contents.getCardList().get(cardIndex);
        ContentView view = null;

        if (card != null) {
            String cardType = card.getCardType();
            if ("LANDING".equalsIgnoreCase(cardType)) {
                view = new ContentsLandingCard(this, card, cardIndex);
            } else if ("TEXT".equalsIgnoreCase(cardType)) {
                view = new ContentsTextCard(this, card);
            } else if ("YOUTUBE".equalsIgnoreCase(cardType)) {
                view = new ContentsYoutubeCard(this, card, MainApplication.screenWidth, cardIndex);
            } else if ("VIDEO".equalsIgnoreCase(cardType)) {
                view = getVideoContentView(card, cardIndex);
            } else if ("DAILYMOTION".equalsIgnoreCase(cardType)) {
                view = new ContentsDailymotionCard(this, card, MainApplication.screenWidth, cardIndex);
            } else if ("PANORAMA".equalsIgnoreCase(cardType)) {
                view = new ContentsPanoramaCard(this, card, MainApplication.screenWidth);
            } else if ("SHOPPING".equalsIgnoreCase(cardType)) {
                view = new ContentsNewShoppingCard(this, card, cardIndex);
            } else if ("INTR".equalsIgnoreCase(cardType)) {
                view = new ContentsInteractiveCard(this, contents, contentsCommonExtraInfo, card);
            } else if (card.isSocialType()) {
                view = new ContentsSocialEmbeddedCard(this, card);
            } else if (card.isGifImage()) {
                if (card.hasAnimatedWebpUrl()) {
                    view = new ContentsWebPAnimatableCard(this, card);
                } else {
                    view = new ContentsAnimatableCard(this, card);
                }
            } else {
                view = new ContentsPhotoCard(this, card, contentsType);
            }
            // "GIF" and "PHOTO" also get the title, even though those cards are built in the
            // fallback branches.
            if ("TEXT".equalsIgnoreCase(cardType)
                    || "YOUTUBE".equalsIgnoreCase(cardType)
                    || "VIDEO".equalsIgnoreCase(cardType)
                    || "GIF".equalsIgnoreCase(cardType)
                    || "PANORAMA".equalsIgnoreCase(cardType)
                    || "PHOTO".equalsIgnoreCase(cardType)) {
                card.setTitle(contents.getTitle());
            }
            view.showDescription();
            final ContentView finalContentView = view;
            view.setContentListener(new ContentView.OnContentListener() {
                @Override
                public void onPictureScale(float scaleFactor) {
                    if (!isFull) {
                        hideStoryPhoto();
                    }
                }

                @Override
                public void onContentClicked(float x) {
                    // Video cards handle their own taps through getVideoContentView. For other
                    // cards, a tap on the right half (x above 0.5) goes forward and the left half
                    // goes back. When the bars are hidden they are shown first, and the move waits
                    // 100 ms.
                    if (!(finalContentView instanceof ContentsVideoCard)) {
                        int delayTime = 0;
                        if (isFull) {
                            showStoryPhoto();

                            final int tapDelayTime = 100;
                            delayTime = tapDelayTime;
                        }

                        if (x > 0.5F) {
                            showNextCard(delayTime);
                        } else {
                            showPrevCard(delayTime);
                        }
                    }
                }

                @Override
                public void onPhotoRestore() {
                    if (isFull) {
                        showStoryPhoto();
                    }
                }

                @Override
                public void onDoubleClicked(float scaleFactor) {
                    // A double tap at scale 1.0 is taken as zooming in, which hides the bars; any
                    // other scale restores them.
                    if (scaleFactor == 1.0f) {
                        if (!isFull) {
                            hideStoryPhoto();
                        }
                    } else {
                        if (isFull) {
                            showStoryPhoto();
                        }
                    }
                }

                @Override
                public void onLongClicked(Card card) {
                   showLongTouchDialog(card);
                }

                @Override
                public void onShowCommentView() {
                    logger.d("onShowCommentView");
                    if (cardAdapter != null && contentViewPager != null) {
                        int currentCardIndex = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());
                        List<Card> cardList = contents.getCardList();
                        // Opens the card's comments only when the visible page is a card in range.
                        if (cardList != null && cardList.size() > 0 && currentCardIndex < cardList.size()) {
                            Card currentCard = cardList.get(currentCardIndex);
                            if (currentCard != null) {
                                showCommentView(contents.getContentsId(), currentCard.getCardId());
                            }
                        }
                    }
                }

                @Override
                public void onShowNextCard() {
                    logger.d("onShowNextCard");
                    showNextCard(0);
                }

                @Override
                public void onShowPrevCard() {
                    logger.d("onShowPrevCard");
                    showPrevCard(0);
                }
            });
        }
        return view;
    }

    /*
     * get extra info for common contents informations.
     */
    public void getContentsCommonExtraInfo() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getContentsCommonExtraInfo(contents.getContentsId().toString(), new Callback<ContentsCommonExtraInfo>() {
            @Override
            public void success(final ContentsCommonExtraInfo result, Response response) {
                if (isFinishing()) {
                    return;
                }

                contentsCommonExtraInfo = result;
                runOnUiThread(() -> applyCommonExtraInfo(result));
            }

            private void applyCommonExtraInfo(ContentsCommonExtraInfo result) {
                if (coverView != null) {
                    coverView.setContentsCommonExtraInfo(result);
                }

                contentBottomView.loadingContents(contents);
                // Loading ContentsCommonExtraInfo information for BottomView.
                contentBottomView.loadingContentsCommonExtraInfo(contentsCommonExtraInfo);
                if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
                    View currentView = getContentViewWithTag(contentViewPager.getCurrentItem());
                    int viewNum = cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem());

                    if (currentView instanceof ContentView) {
                        contentBottomView.setCardCommentCount(viewNum);
                        contentBottomView.setRichCommentCount(viewNum);
                        contentBottomView.setShareCount();
                    } else if (currentView instanceof CoverView) {
                        contentBottomView.setCoverNActionCommentCount();
                        contentBottomView.setViewCount();
                    } else if (currentView instanceof ActionPageView) {
                        contentBottomView.setCoverNActionCommentCount();
                        contentBottomView.setShareCount();
                    }
                }

                // Move to the requested card once, if any.
                if(mCardId != -1) {
                    moveToCard(mCardId);
                    mCardId = -1;
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /*
     * get extra info for individual contents informations.
     */
    public void getContentsPersonalExtraInfo() {
        // The cached info is replaced even when the result is null, but the views are only
        // refreshed for a non-null result. The refresh runs on the UI thread and also updates an
        // open paid dialog. Failures are ignored.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getContentsPersonalExtraInfo(contents.getContentsId().toString(), new Callback<ContentsPersonalExtraInfo>() {
            @Override
            public void success(ContentsPersonalExtraInfo result, Response response) {
                contentsPersonalExtraInfo = result;

                if (contentsPersonalExtraInfo != null) {
                    runOnUiThread(() -> applyPersonalExtraInfo());
                }
            }

            private void applyPersonalExtraInfo() {
                if (contentBottomView != null) {
                    // ContentsPersonalExtraInfo information for BottomView.
                    contentBottomView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                }

                if (actionPageView != null) {
                    actionPageView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                }

                if (contentTopView != null) {
                    contentTopView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                }
                refreshPaidDialog(contentsPersonalExtraInfo);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public View getCoverView() {
        return coverView;
    }

    public int getCurrentItemPosition() {
        return contentViewPager.getCurrentItem();
    }

    /**
     * Get extra informations for contents.
     */
    public void getExtraInfo() {
        // Guests only refresh the common info.
        if (MainApplication.isLogin()) {
            getContentsPersonalExtraInfo();
        }

        getContentsCommonExtraInfo();
    }

    /**
     * Converts a pager position with getDataRealIndex before indexing the ad list, so it assumes
     * the page at that position is an ad.
     */
    public NitmusAdsInfo getNitmusAdsInfo(int position) {
        return nitmusAdsInfoList.get(cardAdapter.getDataRealIndex(position));
    }

    public void getRecommendContents() {
        // On success the LOAD log's event time is kept as recommendLoadTime, which
        // onCardPageChanged gives to the recommend view. The view is updated through handler on
        // the thread that created it in calledAfterViewInjection. The page number then goes up by
        // one, even when the result is null. Failures are ignored.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getRecommendContents(contents.getContentsId(), recommendPageNo, new Callback<Recommend>() {
                    private void applyRecommendContents() {
                        if (recommendView != null) {
                            recommendView.loadingRecommendContents(recommend, true);
                        }
                    }

                    @Override
                    public void success(Recommend result, Response response) {
                        recommend = result;

                        if(recommend != null) {
                            LogModel logModel = new LogModel(getApplicationContext());
                            logModel.setCategoryType("COMMON");
                            logModel.setEventType("LOAD");
                            logModel.setEventTime(Utils.getCurrentTimeStamp());
                            recommendLoadTime = logModel.getEventTime();
                            logModel.setField0("r2");
                            logModel.setField1(logModel.getSingleSnapshot(recommend.getRecommendContentsList(), "r2"));

                            LoggingThread.getLoggingThread().addLog(logModel);
                        }

                        if(recommendView != null) {
                            handler.post(() -> applyRecommendContents());
                        }
                        recommendPageNo++;
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Get the recommend view.
     */
    public View getRecommendView() {
        // Gives the view the recommendations loaded so far, which may be null before the first
        // response.
        if (recommendView != null) {
            recommendView.loadingRecommendContents(recommend, false);
        }

        return recommendView;
    }

    public View getTaboolaRecommendView() {
        // Created once and reused. Its back view moves to the previous page.
        if (taboolaRecommendView == null) {
            taboolaRecommendView = new TaboolaRecommendView(this);
            if (taboolaRecommendView.getBackView() != null) {
                taboolaRecommendView.getBackView().setOnClickListener(v -> onPrevCardClick(v));
            }
        }

        return taboolaRecommendView;
    }

    public ContentView getVideoContentView(Card card, int cardIndex) {
        // Taps outside the player flip the bars between shown and hidden. onMove goes to the next
        // page 1000 ms later. Vertical videos also let the controller's visibility move the top
        // components.
        ContentsVideoCard contentsVideoCard = new ContentsVideoCard(this, card, MainApplication.screenWidth, cardIndex);
        contentsVideoCard.setOnMovePagingListener(new ContentsVideoCard.OnVideoCardListener() {
            @Override
            public void onOutsideClicked() {
                if (isFull) {
                    showStoryPhoto();
                } else {
                    hideStoryPhoto();
                }
            }

            @Override
            public void onMove() {
                Utils.postDelayed(ContentActivity.this, () -> moveToNextPage(), 1000);
            }

            private void moveToNextPage() {
                contentViewPager.setCurrentItem(contentViewPager.getCurrentItem() + 1);
                contentViewPager.invalidate();
            }
        });
        int shapeType = card.getShapeType();
        if (shapeType == VideoPlayerView.ShapeType.VERTICAL.getValue()) {
            contentsVideoCard.setControllerOnOffCallback(isShow -> animateTopComponents(isShow));
        }

        return contentsVideoCard;
    }

    /**
     * The bars change on the UI thread, and the floating buttons slide down together with them.
     */
    public void hideStoryPhoto() {
        runOnUiThread(() -> hideBars());
        moveToDownPostingButton();
    }

    /**
     * Store the visible screen height.
     */
    public void init() {
        // Stores the visible window height for other screens. When the visible frame is under
        // three quarters of the screen, the full height minus the status bar is used instead: with
        // a screen height of 1920 and a visible height of 1000, 1000 is below 1440, so 1920 minus
        // the status bar is stored.
        if (!isFinishing()) {
            if (getWindow() != null) {
                Rect r = new Rect();
                View view = getWindow().getDecorView();
                view.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.bottom - r.top;
                int screenHeight = MainApplication.screenHeight;
                if (visibleHeight < screenHeight * 3 / 4) {
                    visibleHeight = (int) (screenHeight - DisplayUtil.getStatusBarHeight(this));
                }

                Setting.setScreenHeight(this, visibleHeight);
            }
        }
    }

    public void initContentViewPager() {
        init();
        isFull = false;

        String coverType;
        // The cover page is treated as an ad when the contents have an ad placed at BF_COVER.
        if (contents.hasAds() && contents.hasAsdType(Contents.DisplayLocation.BF_COVER.toString())) {
            coverType = "ADS";
        } else {
            coverType = "COVER";
        }

        contentTopView.loadingData(contents, coverType);

        // Loading information for BottomView.
        contentBottomView.loadingContents(contents);

        // Loading ContentsCommonExtraInfo information for BottomView.
        if(contentsCommonExtraInfo != null) {
            contentBottomView.loadingContentsCommonExtraInfo(contentsCommonExtraInfo);
        }

        if (contentsPersonalExtraInfo != null) {
            contentTopView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);

            // Loading ContentsPersonalExtraInfo information for BottomView.
            contentBottomView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
            
            if (coverView != null) {
                coverView.setContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                coverView.changePaidBadgeStatus();
            }
        }

        // The bottom bar is set up for the cover type before the adapter exists.
        contentBottomView.initViewSetup(coverType);

        isContentsRead.clear();

        // A new adapter replaces any old one, which is how a reload after a purchase rebuilds
        // every page. The read set is cleared above, and position 0 is marked read and gets its
        // consume log here, because setCurrentItem(0) on a fresh adapter may not call
        // onPageSelected.
        cardAdapter = new CardAdapter(this, contents, addTaboolaPage, addRecommendPage);
        contentViewPager.setAdapter(cardAdapter);
        // Keeps one page on each side attached. Tag lookups for pages farther away find nothing.
        contentViewPager.setOffscreenPageLimit(1);
        contentViewPager.setOnPageChangeListener(pageChangeListener);
        contentViewPager.setCurrentItem(0);
        isContentsRead.put(contentViewPager.getCurrentItem(), true);

        try {
            createConsumeLog(contentViewPager.getCurrentItem());
        } catch(Exception e) {
            e.printStackTrace();
        }

        contentTopView.setEachPageIndex(cardAdapter.getAdsViewIndexList(), cardAdapter.getCoverViewIndex(), cardAdapter.getActionPageViewIndex());

        isLoading = true;

        // Dispatch a pending deeplink once the pager has been laid out (and the BGM, if any, is prepared).
        contentViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                logger.d("contentViewPager onGlobalLayout called!");

                if(contents == null) return;

                if(contents.hasBgmSource()) {
                    if (mediaPlayerController != null && mediaPlayerController.isPrepare()) {
                        contentViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        DeeplinkDispatcher.getInstance().dispatchOnce(ContentActivity.this);
                    }
                } else {
                    contentViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    DeeplinkDispatcher.getInstance().dispatchOnce(ContentActivity.this);
                }
            }
        });
    }

    /**
     * Builds the page once the data is in: it starts the music download, shows the cover image,
     * removes the loading view, builds the cover, action and recommend views before the pager,
     * then shows page 0. For series children it records the latest read episode in Realm.
     */
    public void initContentsView() {
        hideProgressDialog();

        initialize = true;
        contentsGetTime = Calendar.getInstance().getTimeInMillis();

        Setting.setContentsView(this, contents.getContentsId());
        loadingContentsBgm();

        if (!TextUtils.isEmpty(contents.getCoverUrl())) {
            coverImageView.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(contents.getCoverUrl())));
        }

        loadingView.setVisibility(View.GONE);

        setupCommonContentsPage();
        initContentViewPager();

        setProgressBarIndeterminateVisibility(false);

        showCurrentContent(0);

        AnswerLogManager.sendContentViewLogForAnswer(getApplicationContext(),contents);

        if (contents.getParentContentsId() != null) {
            changeLatestReadContents(contents.getParentContentsId(), contents);
        }
    }

    /**
     * Initialize the top and bottom views.
     */
    public void initTopAndBottomViews() {
        // Pins the bottom bar to the parent's bottom and wires both bar listeners. The empty click
        // listener makes the bottom bar clickable, so its touches stop there and do not reach the
        // pager behind it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentBottomView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentBottomView.setLayoutParams(params);

        contentTopView.setContentTopListener(contentTopListener);
        contentBottomView.setBottomListener(bottomListener);
        contentBottomView.setOnClickListener(v -> {});
    }

    /**
     * Initialize the views.
     */
    public void initViews() {
        // Binds the views from activity_content. checkPostingAndRcCard(null) starts with the
        // floating buttons hidden.
        alphaView = findViewById(R.id.alpha_view);
        coverImageView = (SimpleDraweeView) findViewById(R.id.cover_image_view);
        contentViewPager = (CustomViewPager) findViewById(R.id.content_viewpager);

        contentTopView = (ContentTopView) findViewById(R.id.content_actionbar);

        contentBottomView = (ContentBottomView) findViewById(R.id.content_bottom_view);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        floatingCloseButton = (ImageButton) findViewById(R.id.floatingCloseButton);
        badgeTxt = (AppCompatTextView) findViewById(R.id.badgeTxt);

        checkPostingAndRcCard(null);
        initTopAndBottomViews();
    }

    public boolean isBgmPlaying() {
        // mediaPlayerController is set to null in onDestroy.
        return mediaPlayerController.isPlaying();
    }

    public void likeContents() {
        // After the server accepts, the like state is broadcast, the like count is raised by 1 and
        // the cached state set. A LIKE log with field1 "1" names the visible card, or 0 and "-1"
        // for other pages, and the icon update shows particles.
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addContentsLike(contents.getContentsId(), new Callback<Success>() {
                    @Override
                    public void failure(RetrofitError error) {
                        hideProgressDialog();
                    }

                    @Override
                    public void success(Success success, Response response) {
                        hideProgressDialog();
                        eventBus.post(new LikeStateEvent(contents.getContentsId(), Boolean.TRUE));
                        if (contentsCommonExtraInfo != null) {
                            contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() + 1);
                        }
                        if (contentsPersonalExtraInfo != null) {
                            contentsPersonalExtraInfo.setLiked(true);
                        }

                        int cardId = 0;
                        String cardType;
                        View v = getContentViewWithTag(contentViewPager.getCurrentItem());
                        if (v instanceof ContentView) {
                            ContentView contentView = (ContentView) v;
                            cardId = contentView.getCard().getCardId();
                            cardType = contentView.getCard().getCardType();
                        } else {
                            cardType = "-1";
                        }

                        LogModel model = new LogModel(getApplicationContext());
                        model.setCategoryType("CONTENT");
                        model.setEventType("LIKE");
                        model.setEventTime(Utils.getCurrentTimeStamp());
                        model.setField0(String.valueOf(contents.getContentsId()));
                        model.setField1("1");
                        model.setField2(String.valueOf(cardId));
                        model.setField3(cardType);
                        LoggingThread.getLoggingThread().addLog(model);

                        updateCurrentViewLikeIcon(true);
                    }
                });
    }

    /**
     * Logged-in users toggle the like based on the cached state, and nothing happens while
     * personal info is null; guests see the login prompt.
     */
    public void likeOrDeleteContents() {
        if (MainApplication.isLogin()) {
            if (contentsPersonalExtraInfo != null) {
                if (contentsPersonalExtraInfo.isLiked()) {
                    deleteLikeContents();
                } else {
                    likeContents();
                }
            }
        } else {
            showCustomLikeDialog();
        }
    }

    /**
     * index is a card id, not a list index. The list position of the matching card is converted to
     * a pager position; -1 means the adapter has no page for it. The pager jumps there without
     * animation after any running swipe translation is cleared.
     */
    public void moveToCard(int index) {
        logger.d("moveToCard called!");
        contentViewPager.clearAnimation();
        contentViewPager.setTranslationX(0);

        for (int i = 0; i < contents.getCardList().size(); i++) {
            if (contents.getCardList().get(i).getCardId().equals(index)) {
                logger.d("onPageSelected index: %d", i + 1);

                int position = cardAdapter.getPositionFromCardIndex(i);

                if (position != -1) {
                    currentPosition = position;
                    contentViewPager.setCurrentItem(position, false);
                }
                break;
            }
        }
    }

    /**
     * Hands the music source to the controller along with the contents id and load time; nothing
     * happens after onDestroy has released the controller.
     */
    public void loadingBgmSource(final String bgmSource) {
        logger.d("loadingBgmSource called!");
        if (mediaPlayerController != null) {
            mediaPlayerController.loadingBgmSource(bgmSource, contents.getContentsId(), contentsGetTime);
        }
    }

    /**
     * The download runs on BackgroundExecutor, so the UI thread is not blocked.
     */
    public void loadingContentsBgm() {
        logger.d("loadingContentsBgm called!");
        BackgroundExecutor.execute(this::downloadBgmSource);
    }

    /**
     * Request codes: 6 is login for posting, which taps the posting button again; 400 is the
     * support screen, which may ask for a refresh; 402 is the shop; 3 is the thumbnail screen; the
     * full-screen video, age auth and full-ad screens use their own constants.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Falls through into the FULLSCREEN case. If the result is not OK, finish() is called and then
            // that case breaks on the same resultCode. If it is OK, the auth token is reloaded before
            // the contents info is checked again. The full-screen handling then runs only when
            // data is not null.
            case AGE_AUTH_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                } else {
                    if (MainApplication.isLogin()) {
                        authToken = userService.getPersistUser().getAuthToken();
                    } else {
                        authToken = Setting.getAgeAuthToken(getBaseContext());
                    }
                    checkContentsInfo();
                }
                // falls through to the full screen video handling
            case FullScreenVideoActivity.FULLSCREEN:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                if (data == null) {
                    break;
                }

                try {
                    int actionType = data.getIntExtra("action",
                            FullScreenVideoActivity.ActionType.NONE.getValue());
                    int pagePosition = data.getIntExtra("currentPosition", -1);
                    // cardAdapter.getPositionFromCardIndex turns the card index sent back by full
                    // screen into a pager position; a failure leaves the page unchanged.
                    if (pagePosition != -1 && contentViewPager != null) {
                        try {
                            int position = cardAdapter.getPositionFromCardIndex(pagePosition);
                            if (position != -1) {
                                contentViewPager.setCurrentItem(position, false);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Turns auto paging off on each returned page index, so a video already
                    // watched in full screen does not advance the pager by itself.
                    ArrayList<Integer> isAutoPagingIndices = data.getIntegerArrayListExtra("isAutoPagingIndices");
                    if (isAutoPagingIndices != null && isAutoPagingIndices.size() > 0) {
                        for (int index : isAutoPagingIndices) {
                            View view = getContentViewWithTag(index);

                            if (view instanceof ContentsVideoCard) {
                                ((ContentsVideoCard) view).getCard().setAutoPaging(false);
                            }
                        }
                    }

                    View v = getContentViewWithTag(contentViewPager.getCurrentItem());
                    if (v != null && v instanceof ContentsVideoCard) {
                        ContentsVideoCard videoCard = (ContentsVideoCard) v;

                        // 자동 페이지를 위한

                        videoCard.setCurrentPlayingTime(data.getIntExtra("playingTime", 0));
                        videoCard.setPrePlayerState((VideoPlayerState) data.getSerializableExtra("playerState"));

                    }

                    isFullScreenVideoReturned = true;

                    // SHOW_NEXT moves on 1000 ms later. Any other action turns rotation tracking
                    // back on, because changeVideoFullScreen turned it off.
                    if (FullScreenVideoActivity.ActionType.SHOW_NEXT.getValue() == actionType) {
                        showNextCard(1000);
                    } else {
                        if (orientationEventListener != null) {
                            orientationEventListener.enable();
                        }
                    }

                    isOrientationClickEvent =  data.getBooleanExtra("isClickEvent", false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after any FULLSCREEN result that gets past the early breaks, even if reading the
                // extras threw. onPause clears it again.
                isScreenHoldWhenFullVideo = true;
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    floatingActionButton.callOnClick();
                }
                break;
            case 400:
                // A missing result intent is treated as an empty Bundle, so "refresh" reads as
                // false.
                Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                if (bundle.getBoolean("refresh")) {
                    getContentsCommonExtraInfo();
                }
                break;
            case 402:
                // Refetched after the shop, so the paid dialog shows the new point balance.
                getContentsPersonalExtraInfo();
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The pager and bars come back 400 ms later, while the page change and player restart
                    // happen right away.
                    handler.postDelayed(() -> {
                        // The pager and bars come back 400 ms later, while the page change and
                        // player restart happen right away.
                        updateBottomViewVisibility();
                    }, 400);
                    int selectedPosition = data.getIntExtra("selectedCardIndex", -1);

                    if (selectedPosition != -1) {
                        contentViewPager.setCurrentItem(selectedPosition, false);
                    }
                    playPlayer();
                    // Allows the thumbnail screen to be opened again.
                    isCardThumbnailShowing = false;
                }
                break;
            case AdsFullActivity.ADS_FULL_ACTIVITY_REQUEST_CODE:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    break;
                }
                try {
                    View view = getContentViewWithTag(contentViewPager.getCurrentItem());
                    if (view != null && view instanceof ContentsAdsView) {
                        ((ContentsAdsView) view).onActivityResult(data);
                    }
                } catch (Exception e) {
                }
                // Keeps onResume from resending the GA log after the full ad screen closes.
                isScreenHoldWhenFullVideo = true;
                break;
            default:
                break;
        }
    }

    /**
     * Back is handled first by the visible page: a zoomed photo or shopping card restores its
     * size, a full-screen embedded player leaves full screen, and the TaboolaRecommendView page
     * goes back one page. Otherwise the music stops, an EXIT log is written for pages before the
     * recommend index, and the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (contentViewPager != null && contentViewPager.getAdapter() != null
                && contentViewPager.getAdapter().getCount() > 0
                && contentViewPager.getAdapter().getCount() > contentViewPager.getCurrentItem()) {
            View v = getContentViewWithTag(contentViewPager.getCurrentItem());
            if (isFull) {
                if (v instanceof ContentsNewShoppingCard) {
                    ((ContentsNewShoppingCard) v).restorePhotoSize();
                    showStoryPhoto();
                    return;
                }
                if (v instanceof ContentsPhotoCard) {
                    ((ContentsPhotoCard) v).restorePhotoSize();
                    showStoryPhoto();
                    return;
                }
            }

            if (v instanceof ContentsYoutubeCard) {
                ContentsYoutubeCard youtubeCard = (ContentsYoutubeCard) v;
                if (youtubeCard.isFullScreen()) {
                    youtubeCard.onBackPressed();
                    return;
                }
            }

            if (v instanceof ContentsDailymotionCard) {
                ContentsDailymotionCard dailymotionCard = (ContentsDailymotionCard) v;
                if (dailymotionCard.isFullScreen()) {
                    dailymotionCard.onBackPressed();
                    return;
                }
            }

            if (v instanceof TaboolaRecommendView) {
                showPrevCard(0);
                return;
            }

            if (mediaPlayerController != null && contents != null) {
                mediaPlayerController.stopBgmPlay(contents.getContentsId(), contentsGetTime);
            }

            try {
                // Only pages whose real index is below the recommend page index write an EXIT log;
                // ad pages log the ad number and ad id instead of a card.
                if (cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem())
                        < cardAdapter.getRecommendViewIndex()) {
                    int cardId = 0;
                    if (v instanceof ContentView) {
                        cardId = ((ContentView) getContentViewWithTag(contentViewPager.getCurrentItem())).getCard()
                                .getCardId();
                    }

                    LogModel model = new LogModel(getApplicationContext());
                    model.setEventTime(Utils.getCurrentTimeStamp());
                    if (v instanceof ContentsAdsView) {
                        model.setCategoryType("AD");
                        model.setEventType("EXIT");
                        model.setField0(String.valueOf(contents.getContentsId()));
                        model.setField1(cardAdapter.getAdCardNumberForLog());
                        model.setField2(getAdIdForLog(contentViewPager.getCurrentItem()));
                    } else {
                        model.setCategoryType("CARD");
                        model.setEventType("EXIT");
                        model.setField0(String.valueOf(contents.getContentsId()));
                        model.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem())
                                + 1));
                        model.setField2(String.valueOf(cardId));
                    }
                    LoggingThread.getLoggingThread().addLog(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before initPlayer, which keys the controller by
        // contents id. Both receivers are registered before loading starts. BlockManager and the
        // event bus are set up after calledAfterViewInjection has begun loading.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        injectExtras();

        userService = UserService.getInstance(this);
        gaService = GATrackerService.getInstance(this);
        postingLogTransporter = PostingLogTransporter_.getInstance_(this);
        initPlayer();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, filter);

        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver, connectionFilter);

        dialogManager = DialogManager_.getInstance_(this);

        clearTempPreferences();

        calledAfterViewInjection();

        Fresco.getImagePipeline().clearMemoryCaches();
        ADXCardDeclarationFlag = false;

        blockManager = BlockManager_.getInstance_(this);
        eventBus = RxEventBus_.getInstance_(this);

        blockManager.init(this);

        initEventBus();
    }

    /**
     * Writes the PROGRESS log, sends the saved ad logs and clears every attached page. It also
     * stops the music, unregisters both receivers and turns rotation tracking off. The percentage
     * is the read count over the recommend page index: 6 read pages with an index of 12 give 50.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        releaseEventBus();

        if (coverView != null) {
            coverView.release();
        }

        if (contents != null && contentViewPager.getAdapter() != null) {
            LogModel model = new LogModel(getApplicationContext());
            model.setCategoryType("CONTENT");
            model.setEventType("PROGRESS");
            model.setEventTime(Utils.getCurrentTimeStamp());
            model.setField0(String.valueOf(contents.getContentsId()));
            // share of read cards in percent
            model.setField1(String.valueOf(Math.round(Math.abs(isContentsRead.size() * 100.0
                    / cardAdapter.getRecommendViewIndex()))));
            model.setField2(String.valueOf(cardAdapter.getRecommendViewIndex()));
            LoggingThread.getLoggingThread().addLog(model);
        }

        if (adsLogController != null) {
            adsLogController.sendAdsLog();
        }

        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
            int count = contentViewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                View v = getContentViewWithTag(i);
                if (v != null) {
                    if (v instanceof ContentView) {
                        ((ContentView) v).removeSuperfluousContent();
                    } else if (v instanceof RecommendView) {
                        ((RecommendView) v).clear();
                    } else if (v instanceof ActionPageView) {
                        ((ActionPageView) v).clear();
                    } else if (v instanceof ContentsAdsView) {
                        ((ContentsAdsView) v).clear();
                    } else if (v instanceof CoverView) {
                        ((CoverView) v).clear();
                    } else if (v instanceof TaboolaRecommendView) {
                        ((TaboolaRecommendView) v).removeAllViews();
                    }
                }
            }
        }

        if (coverImageView != null) {
            coverImageView.setImageBitmap(null);
            coverImageView.setImageDrawable(null);
            coverImageView = null;
        }

        if (mediaPlayerController != null && contents != null) {
            mediaPlayerController.stopBgmPlay(contents.getContentsId(), contentsGetTime);
            mediaPlayerController = null;
        }

        if (contentViewPager != null) {
            contentViewPager.removeAllViews();
        }

        if (cardAdapter != null) {
            cardAdapter.clear();
        }

        if (!isFinishing() && getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Both receivers are registered unconditionally in onCreate, so both are unregistered
        // here.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(connectionChangeReceiver);

        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }

        userService.snsLogout();
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    /**
     * A position sent in the "ordering" extra moves the pager to ordering + 1 without animation:
     * ordering 2 opens item 3, and -1 is ignored. The extra info is refreshed either way.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logs.showLogs(TAG, "fromContent: onNewIntent");
        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("ordering")) {
                int intValue = intent.getExtras().getInt("ordering");

                if (intValue != -1) {
                    contentViewPager.setCurrentItem(intValue + 1, false);
                }
            }
        }
        
        getExtraInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means only the resume straight after a full-screen return skips the GA
        // log.
        isScreenHoldWhenFullVideo = false;

        // When the screen is paused on an ad page, that ad's stay time is logged and the ad paused
        // before the ad logs are saved.
        if (adsLogController != null) {
            View v = getContentViewWithTag(contentViewPager.getCurrentItem());
            if (v instanceof ContentsAdsView) {
                addAdsLogStay(contentViewPager.getCurrentItem());
                ((ContentsAdsView) v).onPause();
            }
            adsLogController.saveAdsLog();
        }
    }

    @Override
    public void onRestart() {
        // Does nothing before the first load finishes. Otherwise it opens a new consume log,
        // reattaches the player and reloads the local music, then refreshes extra info.
        // Interactive, video, ad and shopping pages keep their own state and are not restarted,
        // and a social embed only resumes. The rest restart through showCurrentContent with
        // isRestartCalled set, unless the thumbnail screen or the album picker is open.
        super.onRestart();

        if (!initialize) return;

        try {
            createConsumeLog(contentViewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initPlayer();
        loadingBgmSource(Downloader.getLocalFilePath(getApplicationContext(), contents.getBgmSource()));

        startOrPausePlayer();
        getExtraInfo();

        if (contentViewPager != null && contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
            View childView = getContentViewWithTag(contentViewPager.getCurrentItem());
            if (childView instanceof ContentsInteractiveCard
                    || childView instanceof ContentsVideoCard
                    || childView instanceof ContentsAdsView
                    || childView instanceof ContentsNewShoppingCard) {
                return;
            } else if (childView instanceof ContentsSocialEmbeddedCard) {
                ((ContentsSocialEmbeddedCard) childView).onResumeCard();
                return;
            }

            if (isCardThumbnailShowing) return;

            if (albumBottomSheetDialog != null && albumBottomSheetDialog.isShowing()) return;

            isRestartCalled = true;
            showCurrentContent(contentViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        // Does nothing before the first load finishes. With music turned on, it resumes music on
        // pages other than the cover, recommend and ad pages, and resends the visible page's GA
        // log. It then restarts the visible player, restores saved ad logs and stamps the ad
        // impression time when an ad page is showing.
        super.onResume();
        if (!initialize) return;

        int currentItem = contentViewPager.getCurrentItem();

        if (contentViewPager.getAdapter() != null && Setting.getBgm(this)) {

            View childView = getContentViewWithTag(currentItem);

            if(contentViewPager.getAdapter().getCount() > 0){

                if (isLoading) {
                    if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {
                        if (!(childView instanceof CoverView) &&
                                !(childView instanceof RecommendView) &&
                                !(childView instanceof ContentsAdsView))
                            mediaPlayerController.startPlayer();
                    }
                }

                if (childView instanceof CoverView) {
                    ((CoverView) childView).sendGALog();
                } else if (childView instanceof ContentView) {
                    if (!isScreenHoldWhenFullVideo) {
                        ((ContentView) childView).sendGALog();
                    }
                } else if (childView instanceof ContentsAdsView) {
                    ((ContentsAdsView) childView).sendGALog();
                } else if (childView instanceof ActionPageView) {
                    ((ActionPageView) childView).sendGALog();
                } else if (childView instanceof RecommendView) {
                    ((RecommendView) childView).sendGALog();
                }
            }
        }

        playPlayer();

         if(adsLogController != null) {
             adsLogController.loadSavedAdsLog();

             View view = getContentViewWithTag(currentItem);

             if (view instanceof CoverView && view instanceof ContentView && view instanceof ContentsAdsView)
                 setAdsImpTime();
             else if (view instanceof ContentsAdsView)
                 setAdsImpTime();

         }

        if (ADXCardDeclarationFlag) {
            ADXCardDeclarationFlag = false;
            hideProgressDialog();
        }
    }

    @Override
    public void onStop() {
        // Closes the open consume log with its duration, so the time spent on a card is counted up
        // to the moment the screen leaves. The focus listener is detached until onRestart attaches
        // it again.
        super.onStop();

        try{
            if(cardLog != null) {
                cardLog.setOutTime(System.currentTimeMillis());
                cardLog.setField3(String.valueOf(cardLog.getDuration1()));
                cardLog.setEventTime(Utils.getCurrentTimeStamp());

                LoggingThread.getLoggingThread().addLog(cardLog);
                cardLog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mediaPlayerController != null) {
            mediaPlayerController.setOnAudioFocusChangeListener(null);
        }
    }

    public void setAdsImpTime() {
        if (adsLogController != null) adsLogController.setAdsImpTime();
    }

    public void setAdsImpTimeIfNeed() {
        if (adsLogController != null) adsLogController.setAdsImpTimeIfNeed();
    }

    /**
     * Sets the alpha of the overlay above the cover image: 0.6 on the cover page and 0.8
     * elsewhere.
     */
    public void setDimColor(float alpha) {
        if (alphaView != null) {
            alphaView.setAlpha(alpha);
        }

    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps contents in step with the newest intent.
        super.setIntent(newIntent);
        injectExtras();
    }

    public void setWindowFlag(VideoPlayerState state) {
        // Does nothing once finishing or without a window. PLAY keeps the screen on, and PAUSE or
        // END lets it turn off.
        if (isFinishing() || getWindow() == null) return;
        if (VideoPlayerState.PLAY.equals(state)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Each attached card drops its heavy content, and the music load time is reset before the
     * dispatcher opens the other contents with inflow path "RECM".
     */
    public void showContentsActivity(Contents contents) {
        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() > 0) {
            int count = contentViewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                View view = getContentViewWithTag(i);
                if (view == null) continue;
                if (view instanceof ContentView) {
                    ((ContentView) view).removeSuperfluousContent();
                }
            }
        }
        contentsGetTime = 0L;
        ContentsActivityDispatcher.dispatch(this, contents, "RECM");
    }

    /**
     * Redraws the bars and starts or pauses music for the position right away. The page's own
     * start and stop work is delayed 50 ms through onCardPageChanged. Pages that are not attached
     * are skipped, but the view count still updates.
     */
    public void showCurrentContent(int position) {
        logger.d("showCurrentContent called position: %d", position);
        updateTopAndBottomButtons(position);
        startOrPausePlayer();

        View view = getContentViewWithTag(position);

        if (view != null) {
            view.invalidate();
            Utils.postDelayed(this, () -> onCardPageChanged(position, view), 50);
        }

        addContentsViewCount();
    }

    public void showHomeActivity() {
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    /**
     * Saving is offered only for cards that allow it and are not "VIDEO", and opening the source
     * only when the card has a source URL. Reporting is always offered.
     */
    public void showLongTouchDialog(Card card) {
        ArrayList<PikiListDialogItem> items = new ArrayList<>();

        if (!card.isBannedToSave() && !"VIDEO".equals(card.getCardType())) {
            items.add(new PikiListDialogItem(R.drawable.ic_download, R.string.COMMON_SAVE));
        }

        if (!TextUtils.isEmpty(card.getSourceUrl())) {
            items.add(new PikiListDialogItem(R.drawable.ic_open_in, R.string.COMMON_DIRECT));
        }

        items.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));

        final PikiListDialog pikiListDialog = new PikiListDialog(this, items);
        pikiListDialog.show();

        pikiListDialog.onOnSetItemClickListener((key, position) -> onCardMenuItemClick(pikiListDialog, card, key, position));
    }

    public void showProfileActivity(User user) {
        // A null user means the uploader of these contents.
        if (user == null) {
            user = new User();
            user.setUid(contents.getUid());
        }
        UserProfileActivity_.intent(this).userId(user.getUid()).contentsId(contents.getContentsId()).start();
    }

    public void showSeriesActivity() {
        SeriesListingActivity_.intent(this)
                .parentContentsId(contents.getParentContentsId())
                .start();
    }

    public void showStoryPhoto() {
        // The bars change on the UI thread, and the floating buttons slide back up together with
        // them.
        runOnUiThread(() -> showBars());
        moveToUpPostingButton();
    }

    /**
     * Only acts once the pager is built and the contents have a non-blank music source. Music
     * plays on card and action pages when the user has it turned on; every other page, or the
     * setting off, pauses it.
     */
    public void startOrPausePlayer() {
        if (isLoading) {
            if (contents != null && contents.getBgmSource() != null && !"".equals(contents.getBgmSource().trim())) {

                       View view = getContentViewWithTag(contentViewPager.getCurrentItem());

                       if ((view instanceof ContentView || view instanceof ActionPageView) && Setting.getBgm(this)) {
                           mediaPlayerController.startPlayer();
                       } else {
                           mediaPlayerController.pausePlayer();
                       }
            }
        }
    }

    /**
     * left is true after a like, which adds particles. Card and ad pages use the "CARD" animation,
     * while the cover and action pages use their own. ADX pages hide the bottom bar instead.
     */
    public void updateCurrentViewLikeIcon(boolean left) {
        if(contentsPersonalExtraInfo != null)
            contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());

		View view = getContentViewWithTag(contentViewPager.getCurrentItem());

        if (view instanceof ContentView || view instanceof ContentsAdsView) {
            if(left) contentBottomView.showLikeParticle("CARD");
            contentBottomView.showLikeAnimation("CARD", contentsPersonalExtraInfo.isLiked());
        } else if (view instanceof CoverView) {
            if(left) contentBottomView.showLikeParticle("COVER");
            contentBottomView.showLikeAnimation("COVER", contentsPersonalExtraInfo.isLiked());
        } else if (view instanceof ActionPageView) {
			if(left) contentBottomView.showLikeParticle("ACTION");
			contentBottomView.showLikeAnimation("ACTION", contentsPersonalExtraInfo.isLiked());
		} else if (view instanceof ADXCardView) {
            contentBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the top and bottom bars for the page type at position. Card pages show their number and
     * comment counts, and ad pages show the ad like state. Recommend pages hide the bottom
     * controls, and ADX and TaboolaRecommendView pages hide the bar. currentCardWithoutAdsView is
     * updated first, so the report subject matches this page. Exceptions are printed.
     */
    public void updateTopAndBottomButtons(int position) {
        logger.d("updateTopAndBottomButtons called seq: %d", position);

        try {
            View childView = getContentViewWithTag(position);

            currentCardWithoutAdsView = cardAdapter.getDataRealIndex(position);

            if (childView instanceof CoverView) {

                contentBottomView.setVisibility(View.VISIBLE);
                contentTopView.setCurrentPageType("COVER", position);
                contentBottomView.showCoverBottomViews();
                contentBottomView.setCoverNActionCommentCount();

                if(contentsPersonalExtraInfo != null) {
                    contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());
                }

                if(contentsCommonExtraInfo != null) {
                    contentBottomView.setViewCount();
                    contentBottomView.setShareCount();
                }

            } else if (childView instanceof ContentView) {
                Card card = contents.getCardList().get(currentCardWithoutAdsView);
                contentTopView.setCurrentCard(card);
                contentTopView.setCurrentPageType("CARD", position);

                contentBottomView.setVisibility(View.VISIBLE);
                contentBottomView.showCardBottomViews();
                contentBottomView.setPageNumber(currentCardWithoutAdsView);
                contentBottomView.setCardCommentCount(currentCardWithoutAdsView);
                contentBottomView.setRichCommentCount(currentCardWithoutAdsView);

            } else if (childView instanceof ActionPageView) {
                contentTopView.setCurrentPageType("ACTION", position);
				contentBottomView.setVisibility(View.VISIBLE);
				contentBottomView.showActionBottomViews();
                contentBottomView.setCoverNActionCommentCount();

                if(contentsPersonalExtraInfo != null) {
                    contentBottomView.changeLikeBottomIcon(contentsPersonalExtraInfo.isLiked());
                }

                if(contentsCommonExtraInfo != null) {
                    contentBottomView.setShareCount();
                }

                actionPageView.changeMyboxIcon(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked());
                actionPageView.changeFollowIcon(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isFollowed());
            } else if (childView instanceof RecommendView) {
                contentTopView.setCurrentPageType("RECOMMEND", position);

                contentBottomView.hideBottomViews();

            } else if (childView instanceof ContentsAdsView) {
                contentTopView.setCurrentPageType("ADS", -1);//광고카드는 페이지넘버값이없다

                contentBottomView.setVisibility(View.VISIBLE);
                contentBottomView.showAdsBottomViews();

                int dataRealIndex = cardAdapter.getDataRealIndex(position);
                // The like state is read only when the like list is filled, at the same real index
                // as the ad list; a null entry leaves the button unchanged.
                if (!adsLikeList.isEmpty()) {
                    if (adsLikeList.get(dataRealIndex) != null)
                        contentBottomView.changeAdLikeButtonIcon(adsLikeList.get(dataRealIndex).getlikedStatus(), adsLikeList.get(dataRealIndex).getCount());
                }


            } else if (childView instanceof ADXCardView) {
                contentTopView.setCurrentPageType("ADS", -1);//광고카드는 페이지넘버값이없다
                contentBottomView.setVisibility(View.GONE);

            } else if (childView instanceof TaboolaRecommendView) {
                contentTopView.setCurrentPageType("TABOOLA", -1);
                contentBottomView.setVisibility(View.GONE);

                if(taboolaRecommendView != null) taboolaRecommendView.fetchContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The real card index, the contents, the player state and the playing time go to full screen.
     * SINGLE_TOP avoids a second copy if it is already on top. Rotation tracking and the inline
     * video stop while full screen is showing.
     */
    public void changeVideoFullScreen(VideoPlayerState state, int playingTime, boolean isClickEvent) {
        Intent intent = new Intent(this, FullScreenVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putInt("currentPosition", cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()));
        extras.putSerializable("contents", contents);
        extras.putSerializable("playerState", state);
        extras.putInt("playingTime", playingTime);
        extras.putBoolean("isClickEvent", isClickEvent);
        intent.putExtras(extras);
        // FULLSCREEN identifies this result when the full-screen activity returns.
        startActivityForResult(intent, FullScreenVideoActivity.FULLSCREEN);

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        pausePlayer();
    }

    /**
     * Also stores the card to jump to in the static mCardId, which getContentsCommonExtraInfo
     * applies and resets.
     */
    public static void startActivity(Context context, Contents contents, String inflowPath, int cardId) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("contents", contents);
        intent.putExtra("inflowPath", inflowPath);
        mCardId = cardId;
        context.startActivity(intent);
    }
}
