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

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {

    /**
     * On a connectivity broadcast, only a video card that is the current page is asked to recheck
     * its Wi-Fi state, and only when the connection type is 0.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.getNetWorkConnectionType(context) == 0) {
                // The current view is only looked up when the pager has an adapter with at least
                // one page.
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
     * Passed to setWindowFlag when a video or ads page is left.
     */
    public enum VideoPlayerState {
        PLAY,
        PAUSE,
        END
    }

    private static final int AGE_AUTH_REQUEST_CODE = 1;
    private static final String TAG = ContentActivity.class.getSimpleName();
    /**
     * These static fields are shared by every ContentActivity instance and keep their values
     * across instances.
     */
    public static boolean ADXCardDeclarationFlag = false;
    private static boolean isFull = false;
    private static int mCardId = -1;
    private ActionPageView actionPageView;
    private long adsImpTime;
    private AdsLogController adsLogController;
    private AlbumBottomSheetDialog albumBottomSheetDialog;
    private View alphaView;
    private AppCompatTextView badgeTxt;
    public BlockManager blockManager;
    private CardAdapter cardAdapter;
    private LogModel cardLog;
    private ClipboardManager clipboard;
    private ConnectionChangeReceiver connectionChangeReceiver;
    private ContentBottomView contentBottomView;
    private ContentTopView contentTopView;
    private CustomViewPager contentViewPager;
    private Contents contents;
    private Long contentsGetTime;
    private ContentsPaidDialog contentsPaidDialog;
    private SimpleDraweeView coverImageView;
    private CoverView coverView;
    public DialogManager dialogManager;
    public RxEventBus<RxEventParam2> eventBus;
    private FloatingActionButton floatingActionButton;
    private ImageButton floatingCloseButton;
    private GATrackerService gaService;
    private Handler handler;
    private boolean initialize;
    private boolean isADXLoaded;
    private boolean isFullScreenVideoReturned;
    private boolean isOrientationClickEvent;
    private boolean isReadMoreThanHalf;
    private boolean isRestartCalled;
    private boolean isScreenHoldWhenFullVideo;
    private boolean isViewSaved;
    private long lastShowCommentTimes;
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
     * -1 means no page has been entered yet.
     */
    public int currentPosition = -1;
    public boolean isCardThumbnailShowing = false;
    private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<>();
    private SparseBooleanArray isContentsRead = new SparseBooleanArray();
    private boolean isLoading = false;
    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;
    private List<AdLike> adsLikeList = new ArrayList<>();
    private String authToken = null;
    private boolean isLoginNeedAuth = false;
    private boolean isAdLikeProcessing = false;
    private int recommendPageNo = 0;
    private boolean addTaboolaPage = false;
    private boolean addRecommendPage = true;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                // Any exception from the top view during scrolling is ignored so that the scroll
                // callback never fails.
                contentTopView.setViewsAlpha(position, positionOffset);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageSelected(int position) {
            logger.d("onPageSelected: %d", position);
            // The cover page is dimmed with 0.6 and every other page with 0.8.
            if (position == cardAdapter.getCoverViewIndex()) {
                setDimColor(0.6f);
            } else {
                setDimColor(0.8f);
            }

            boolean isContentVideoPlayed = false;
            if (contentTopView != null) {
                contentTopView.checkBgmAndVideoSound(null, null);
            }

            showSoftButton();
            if (contents != null) {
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
                    // This reads currentPosition, not position. onCardPageChanged is where
                    // currentPosition moves to the new page, so the video, YouTube, ADX or
                    // Dailymotion card handled here is the one held in currentPosition before that
                    // move.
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

                    // Any exception in this block, including a realIndex outside the card list, is
                    // caught below. Page selection then still goes on to showCurrentContent and
                    // logging.
                    if ("VIDEO".equals(getCurrentCardType(position)) && cards != null && cards.size() > 0) {
                        Card card = cards.get(realIndex);

                        if (contentTopView != null) {
                            contentTopView.checkBgmAndVideoSound(contents, card);
                        }

                        // 세로형 비디오 카드는 자동회전 하지 않는다.
                        if (card.getShapeType() != VideoPlayerView.ShapeType.VERTICAL.getValue()) {
                            // The listener is built once and kept. Each later selection of a
                            // non-vertical video page only enables it again.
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
                                                    int b1 = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                                                    // 자동 회전이 켜져 있을 때만 아래의 각도 조건으로 처리한다.
                                                    if (b1 == 1) {
                                                        // Landscape means 70 to 114 or 251 to 289 degrees;
                                                        // portrait means 0 to 20 or 341 to 360. Angles in
                                                        // the gaps between change nothing, so a tilt near a
                                                        // boundary does not flip state back and forth.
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
                            // Set only on this path, which keeps the orientation listener enabled
                            // below.
                            isContentVideoPlayed = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // isContentVideoPlayed is true only after the listener was enabled for a non-vertical
            // video card. Every other page disables it, so tilting the device cannot open full
            // screen elsewhere.
            if (!isContentVideoPlayed) {
                if (orientationEventListener != null) {
                    orientationEventListener.disable();
                }
            }

            showCurrentContent(position);

            try {

                // The previous card's log is closed here with its out time and duration, then
                // queued and cleared, so each card log is sent at most once.
                if (cardLog != null) {
                    cardLog.setOutTime(System.currentTimeMillis());
                    cardLog.setField3(String.valueOf(cardLog.getDuration1()));
                    cardLog.setEventTime(Utils.getCurrentTimeStamp());
                    LoggingThread.getLoggingThread().addLog(cardLog);
                    cardLog = null;
                }
                // The recommend page logs VISIT_RCMD instead of a consumption log and does not
                // mark the position as read.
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
                    // Read state is keyed by pager position, not by the real card index.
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
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mediaPlayerController != null) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        int nPos = contentViewPager.getCurrentItem();
                        // getChildCount counts the pager's attached page views, not the adapter's
                        // items. Music is never resumed on a cover or ads page.
                        if (contentViewPager.getChildCount() > nPos) {
                            if (getContentViewWithTag(nPos) instanceof CoverView == false
                                    && getContentViewWithTag(nPos) instanceof ContentsAdsView == false) {
                                mediaPlayerController.startPlayer();
                            }
                        }
                        break;
                    // Only a full loss pauses. Other focus changes, including transient loss,
                    // leave the player as it is.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        mediaPlayerController.pausePlayer();
                        break;
                }
            }
        }
    };

    private int currentCardWithoutAdsView = 0;

    private ContentTopView.OnContentTopListener contentTopListener = new ContentTopView.OnContentTopListener() {
        @Override
        public void onBgmClicked() {
            if (cardAdapter == null) {
                return;
            }

            int streamType = getBGMStreamType();

            Setting.setBgm(ContentActivity.this);
            // Background music is only started or paused past the cover page. On the cover, the
            // setting changes without touching the player.
            if (contentViewPager.getCurrentItem() > cardAdapter.getCoverViewIndex()) {
                // The setting is read back after setBgm, so the player follows the value just
                // stored.
                if (Setting.getBgm(ContentActivity.this)) {
                    mediaPlayerController.startPlayer(streamType);
                } else {
                    mediaPlayerController.pausePlayer();
                }
            }

            try {
                // cardId stays 0 when the current page is not a ContentView.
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
                // Field1 holds the 1-based real card index, so real index 0 is logged as "1".
                logModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
                logModel.setField2(String.valueOf(cardId));
                // "1" means background music is now on and "-1" means off.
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
            // Tapping the contents already shown does nothing, so the same contents are not opened
            // on top of themselves.
            if (contents.getContentsId() == ContentActivity.this.contents.getContentsId()) {
                return;
            }
            showContentsActivity(contents);
        }

        // 공유하기 버튼 클릭.
        @Override
        public void onShareButtonShow(boolean isForShowcase) {
            // Playback is paused before the share dialog opens.
            pausePlayer();
            showAppShareDialog();
        }

        @Override
        public void onShowAllComments() {
            showCommentView(contents.getContentsId(), 0);
        }

        @Override
        public void onThumbListClicked() {
            // This prevents a second thumbnail screen from opening while one is showing or while
            // the activity is finishing.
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

            // Playback is paused before the thumbnail screen starts so sound does not continue
            // behind it.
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
        logger.d(throwable);
    }

    /**
     * Works in two phases: first the page at the old currentPosition is stopped or paused, then
     * childView is started. currentPosition is assigned between them, so the first phase must run
     * before that assignment.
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
                    // Leaving a video card or an ads card resets the window flags through the
                    // PAUSE state.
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
            // isFull is reset on cover, action and recommend pages but not on content cards.
            isFull = false;
            showStoryPhoto();
            // 커버 화면에 진입할 경우
            CoverView coverView = (CoverView) childView;
            coverView.start();
            // isRestartCalled suppresses the GA logs for the page re-entered after a restart. It
            // is cleared at the end of this method, so only one call is affected.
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
            // Recommendations are fetched on the first visit to the action page while recommend is
            // still null. Later visits reuse them.
            if (recommend == null) {
                getRecommendContents();
            }
            isFull = false;
            ActionPageView actionPageView = (ActionPageView) childView;
            actionPageView.loadingActionPageContents();
            if (!isRestartCalled) {
                actionPageView.sendGALog();
            }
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
            // After a restart, loading goes only through the isLoaded check below, so an ad that
            // is already loaded is kept.
            if (!isRestartCalled) {
                adsView.loadAD(String.valueOf(contents.getContentsId()), String.valueOf(getCurrentCardId(currentPosition)));
            }
            if (!adsView.isLoaded()) {
                adsView.loadAD(String.valueOf(contents.getContentsId()), String.valueOf(getCurrentCardId(currentPosition)));
            }
        }
        // This always runs last, so a restart flag set before this call never carries over to the
        // next page change.
        isRestartCalled = false;
    }
}
