package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.OrientationEventListener;
import android.view.View;
import androidx.viewpager.widget.PagerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.component.block.BlockManager;
import ralbezo.newpiki.module.component.block.BlockManager_;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard;
import ralbezo.newpiki.module.util.log.PostingLogTransporter;
import ralbezo.newpiki.module.util.log.PostingLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.LikeStateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsDailymotionCard;
import ralbezo.newpiki.view.Cards.ContentsPhotoCard;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.Cards.ContentsYoutubeCard;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.ContentsAdsView;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.TaboolaRecommendView;

/**
 * Hosts a content's cards in a pager. The two broadcast receivers registered in onCreate are
 * unregistered in onDestroy, so each register has exactly one matching unregister per instance.
 */
@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
    private static final String TAG = ContentActivity.class.getSimpleName();

    /**
     * Static, so it outlives any single activity; onCreate resets it to false for each new
     * instance.
     */
    public static boolean ADXCardDeclarationFlag = false;

    /**
     * Static like the flag above, so the full-size photo state is shared by every instance of this
     * activity.
     */
    private static boolean isFull = false;

    private AdsLogController adsLogController;

    public BlockManager blockManager;

    private CardAdapter cardAdapter;

    private ConnectionChangeReceiver connectionChangeReceiver;

    private CustomViewPager contentViewPager;

    private Contents contents;

    private Long contentsGetTime;

    private SimpleDraweeView coverImageView;

    private CoverView coverView;

    public DialogManager dialogManager;

    public RxEventBus<RxEventParam2> eventBus;

    private FloatingActionButton floatingActionButton;

    private GATrackerService gaService;

    private Handler handler;

    private boolean isFullScreenVideoReturned;

    private boolean isOrientationClickEvent;

    private boolean isScreenHoldWhenFullVideo;

    private MediaPlayerController mediaPlayerController;

    private OrientationEventListener orientationEventListener;

    public PostingLogTransporter postingLogTransporter;

    private BroadcastReceiver screenReceiver;

    private UserService userService;

    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());

    /**
     * -1 means no pager position has been chosen yet; moveToCard only overwrites it with a
     * position that was found.
     */
    public int currentPosition = -1;

    public boolean isCardThumbnailShowing = false;

    /**
     * Only size() is read here: onDestroy turns the number of keys into the progress percentage.
     */
    private SparseBooleanArray isContentsRead = new SparseBooleanArray();

    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;

    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;

    private String authToken = null;

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only acts when the connection type is 0, and only when the pager has at least one
            // page, so getCurrentItem points at a real page.
            if (NetworkUtil.getNetWorkConnectionType(context) == 0){
                if (contentViewPager != null) {
                    PagerAdapter adapter = contentViewPager.getAdapter();
                    if (adapter != null
                            && adapter.getCount() > 0) {
                        View v = getContentViewWithTag(contentViewPager.getCurrentItem());
                        if (v instanceof ContentsVideoCard) {
                            ((ContentsVideoCard) v).checkWifiStatusonVideoPlaying();
                        }
                    }
                }
            }
        }
    }

    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen off, both the BGM controller and the activity's own player are paused.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mediaPlayerController.pausePlayer();
                pausePlayer();
            }
        }
    }

    public enum VideoPlayerState {
        PLAY, PAUSE, END
    }

    /**
     * The progress dialog is hidden on both success and failure, so it never stays up after the
     * request ends.
     */
    public void likeContents() {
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
                        // Updates the cached like count and liked flag in place, so the UI can
                        // reflect the like without fetching the extra info again.
                        if (contentsCommonExtraInfo != null) {
                            contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() + 1);
                        }
                        if (contentsPersonalExtraInfo != null) {
                            contentsPersonalExtraInfo.setLiked(true);
                        }

                        // When the current page is not a ContentView, the log gets card id 0 and
                        // card type "-1".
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
                        // "1" in field1 marks this log as a like.
                        model.setField1("1");
                        model.setField2(String.valueOf(cardId));
                        model.setField3(cardType);
                        LoggingThread.getLoggingThread().addLog(model);

                        updateCurrentViewLikeIcon(true);
                    }
                });
    }

    /**
     * A logged-in user with no personal extra info loaded yet gets no action at all. Only
     * logged-out users see the login prompt.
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
     * The argument is matched against each card's id, not its list position. The first matching
     * list index is then mapped to a pager position. If no card matches, or the adapter returns
     * -1, the pager stays where it is.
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

    public void loadingBgmSource(final String bgmSource) {
        logger.d("loadingBgmSource called!");
        if (mediaPlayerController != null) {
            mediaPlayerController.loadingBgmSource(bgmSource, contents.getContentsId(), contentsGetTime);
        }
    }

    public void loadingContentsBgm() {
        logger.d("loadingContentsBgm called!");
        // The download runs on a background thread so onActivityResult and other UI callbacks are
        // not blocked.
        BackgroundExecutor.execute(this::downloadBgmSource);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Falls through into case 1111. If the result is not OK, finish() is called and then
            // 1111 breaks on the same resultCode. If it is OK, the auth token is reloaded before
            // the contents info is checked again. The full-screen handling then runs only when
            // data is not null.
            case 1:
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
            case 1111:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                if (data == null) {
                    break;
                }

                try {
                    int actionType = data.getIntExtra("action",
                            FullScreenVideoActivity.ActionType.NONE.getValue());
                    // -1 means no position was returned. A returned index goes through
                    // getPositionFromCardIndex before it is used as a pager position.
                    int pagePosition = data.getIntExtra("currentPosition", -1);
                    if (pagePosition != -1 && contentViewPager != null) {
                        try {
                            int position = cardAdapter.getPositionFromCardIndex(pagePosition);
                            if (position != -1) {
                                contentViewPager.setCurrentItem(position, false);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Cards listed here have auto-paging turned off, so a video that was already
                    // dealt with in full screen does not page on again.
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

                    // Records that the user came back from full screen. onActivityResult runs
                    // before onResume, so the resume path already sees this flag.
                    isFullScreenVideoReturned = true;

                    // SHOW_NEXT moves on after a 1000 ms delay. Any other action re-enables
                    // orientation tracking instead.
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
                // Set after any 1111 result that gets past the early breaks, even if reading the
                // extras threw. onPause clears it again.
                isScreenHoldWhenFullVideo = true;
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    floatingActionButton.callOnClick();
                }
                break;
            case 400:
                // A missing intent or missing extras become an empty Bundle, where "refresh" reads
                // false. Nothing is refetched then, whatever the result code.
                Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                if (bundle.getBoolean("refresh")) {
                    getContentsCommonExtraInfo();
                }
                break;
            case 402:
                // The personal extra info is refetched whatever the result code is.
                getContentsPersonalExtraInfo();
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The FAB comes back 400 ms later, while the page change and player restart
                    // happen right away.
                    handler.postDelayed(() -> {
                        showFabImage();
                    }, 400);
                    int selectedPosition = data.getIntExtra("selectedCardIndex", -1);

                    if (selectedPosition != -1) {
                        contentViewPager.setCurrentItem(selectedPosition, false);
                    }
                    playPlayer();
                    isCardThumbnailShowing = false;
                }
                break;
            case 2222:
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
                isScreenHoldWhenFullVideo = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The guards make sure getCurrentItem names an existing page before that view is looked
        // up.
        if (contentViewPager != null && contentViewPager.getAdapter() != null
                && contentViewPager.getAdapter().getCount() > 0
                && contentViewPager.getAdapter().getCount() > contentViewPager.getCurrentItem()) {
            View v = getContentViewWithTag(contentViewPager.getCurrentItem());
            // Back is used up one step at a time. A full-size photo is restored first, then an
            // embedded player is taken out of full screen, and a Taboola page goes back one card.
            // The activity closes only when none of these apply.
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

            // Exit logs cover only pages before the recommend view. Field1 is 1-based, so real
            // index 0 is logged as "1".
            try {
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
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        // Extras are injected before services and receivers are set up, so later steps can read
        // them.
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
        // The event bus must be obtained before initEventBus subscribes to it.
        eventBus = RxEventBus_.getInstance_(this);

        blockManager.init(this);

        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        // The event bus is released first, so no events reach views that are being torn down
        // below.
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

        // Each live page releases its own resources before the pager's views are removed and the
        // adapter is cleared.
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

        // The controller is nulled only when contents was loaded. Otherwise the reference is kept.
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
            getWindow().clearFlags(128);
        }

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

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logs.showLogs(TAG, "fromContent: onNewIntent");
        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("ordering")) {
                int intValue = intent.getExtras().getInt("ordering");

                if (intValue != -1) {
                    // The pager position is "ordering" + 1, e.g. ordering 0 opens page 1. -1
                    // leaves the current page as it is.
                    contentViewPager.setCurrentItem(intValue + 1, false);
                }
            }
        }
        
        // Extra info is fetched again on every new intent, even when no page change was asked for.
        getExtraInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on every pause. Only a return from full-screen video or an ad result sets it back
        // to true.
        isScreenHoldWhenFullVideo = false;

        if (adsLogController != null) {
            // The stay log for an ad page is recorded before the ad view is paused and before the
            // collected logs are saved.
            View v = getContentViewWithTag(contentViewPager.getCurrentItem());
            if (v instanceof ContentsAdsView) {
                addAdsLogStay(contentViewPager.getCurrentItem());
                ((ContentsAdsView) v).onPause();
            }
            adsLogController.saveAdsLog();
        }
    }
}
