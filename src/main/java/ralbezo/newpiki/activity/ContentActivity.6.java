package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Recommend;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.shopping.ContentsNewShoppingCard;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.AnswerLogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsDailymotionCard;
import ralbezo.newpiki.view.Cards.ContentsInteractiveCard;
import ralbezo.newpiki.view.Cards.ContentsLandingCard;
import ralbezo.newpiki.view.Cards.ContentsPanoramaCard;
import ralbezo.newpiki.view.Cards.ContentsPhotoCard;
import ralbezo.newpiki.view.Cards.ContentsSocialEmbeddedCard;
import ralbezo.newpiki.view.Cards.ContentsTextCard;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.Cards.ContentsWebPAnimatableCard;
import ralbezo.newpiki.view.Cards.ContentsYoutubeCard;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.TaboolaRecommendView;
import ralbezo.newpiki.view.player.VideoPlayerView;

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
    /**
     * Static, so this state is shared by every ContentActivity instance. initContentViewPager
     * resets isFull to false; mCardId uses -1 for no pending card.
     */
    private static boolean isFull = false;
    private static int mCardId = -1;

    private CustomViewPager contentViewPager;

    private Contents contents;

    private Long contentsGetTime;
    private boolean initialize;

    private SimpleDraweeView coverImageView;

    private FloatingActionButton floatingActionButton;
    private ImageButton floatingCloseButton;
    private AppCompatTextView badgeTxt;

    private View loadingView;

    private CoverView coverView;

    private ContentTopView contentTopView;
    private ContentBottomView contentBottomView;

    private RecommendView recommendView;

    private TaboolaRecommendView taboolaRecommendView;

    private Handler handler;

    private MediaPlayerController mediaPlayerController;

    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());

    private View alphaView;

    private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<>();

    private SparseBooleanArray isContentsRead = new SparseBooleanArray();
    private boolean isLoading = false;

    private CardAdapter cardAdapter;

    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;
    private Recommend recommend;
    private String recommendLoadTime;
    private int recommendPageNo = 0;
    private boolean addTaboolaPage = false;
    private boolean addRecommendPage = true;

    private ActionPageView actionPageView;

    /**
     * Branch order matters: explicit card types are matched first, then social, then GIF, and
     * anything else falls back to a photo card. Returns null only when the card at cardIndex is
     * null.
     */
    public View getCardView(int cardIndex) {
        final String contentsType = contents.getContentsType();
        final Card card = (Card) contents.getCardList().get(cardIndex);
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
            // GIF and PHOTO have no explicit branch above; they match here by type string, so the
            // title is still copied onto them.
            if ("TEXT".equalsIgnoreCase(cardType)
                    || "YOUTUBE".equalsIgnoreCase(cardType)
                    || "VIDEO".equalsIgnoreCase(cardType)
                    || "GIF".equalsIgnoreCase(cardType)
                    || "PANORAMA".equalsIgnoreCase(cardType)
                    || "PHOTO".equalsIgnoreCase(cardType)) {
                card.setTitle(contents.getTitle());
            }
            // Every branch above assigns a view, so view is non-null inside this block.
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
                    // Video cards never page on tap; their taps are handled by the listener set in
                    // getVideoContentView.
                    if (!(finalContentView instanceof ContentsVideoCard)) {
                        int delayTime = 0;
                        if (isFull) {
                            showStoryPhoto();

                            // While the bars are hidden, they are shown again first and paging
                            // waits 100 ms; otherwise the page turns at once.
                            final int tapDelayTime = 100;
                            delayTime = tapDelayTime;
                        }

                        // Taps past the midpoint (x above 0.5) go forward; all others go back.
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
                    // Exact float comparison: only a scale of exactly 1.0 hides the bars; any
                    // other value shows them if they are hidden.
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
                        // The real data index can exceed the card list, for example on extra
                        // pages, so it is bounds-checked before use.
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
                // The response can arrive after the activity began finishing; it is dropped then
                // and the field stays unset.
                if (isFinishing()) {
                    return;
                }

                // Cached before the UI post so a later initContentViewPager can apply it even if
                // this runs first.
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
                // Counts are only refreshed once the pager has pages; which counts are set depends
                // on the type of the current page view.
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

            // On failure contentsCommonExtraInfo keeps its previous value, null if never loaded.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /*
     * get extra info for individual contents informations.
     */
    public void getContentsPersonalExtraInfo() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getContentsPersonalExtraInfo(contents.getContentsId().toString(), new Callback<ContentsPersonalExtraInfo>() {
            @Override
            public void success(ContentsPersonalExtraInfo result, Response response) {
                // Assigned even when null, clearing an earlier value; the views are updated only
                // for a non-null result.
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
        // Personal info is requested only for logged-in users; common info always.
        if (MainApplication.isLogin()) {
            getContentsPersonalExtraInfo();
        }

        getContentsCommonExtraInfo();
    }

    public NitmusAdsInfo getNitmusAdsInfo(int position) {
        // The pager position is mapped to a data index first; the list must hold an entry at that
        // index or get throws.
        return nitmusAdsInfoList.get(cardAdapter.getDataRealIndex(position));
    }

    public void getRecommendContents() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getRecommendContents(contents.getContentsId(), recommendPageNo, new Callback<Recommend>() {
                    private void applyRecommendContents() {
                        if (recommendView != null) {
                            recommendView.loadingRecommendContents(recommend, true);
                        }
                    }

                    @Override
                    public void success(Recommend result, Response response) {
                        // Replaced even by a null result; the load log and recommendLoadTime are
                        // only updated for a non-null one.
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
                            // Needs handler to be set before any response arrives.
                            handler.post(() -> applyRecommendContents());
                        }
                        // Increments after every successful response, including a null result, so
                        // the next call asks for the following page.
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
        // Unlike the network path, this reloads the cached recommendation with false; recommend
        // may still be null here.
        if (recommendView != null) {
            recommendView.loadingRecommendContents(recommend, false);
        }

        return recommendView;
    }

    public View getTaboolaRecommendView() {
        // Created lazily and reused for the rest of this activity's life.
        if (taboolaRecommendView == null) {
            taboolaRecommendView = new TaboolaRecommendView(this);
            if (taboolaRecommendView.getBackView() != null) {
                taboolaRecommendView.getBackView().setOnClickListener(v -> onPrevCardClick(v));
            }
        }

        return taboolaRecommendView;
    }

    public ContentView getVideoContentView(Card card, int cardIndex) {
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
                // Waits 1000 ms before moving one page forward.
                Utils.postDelayed(ContentActivity.this, () -> moveToNextPage(), 1000);
            }

            private void moveToNextPage() {
                contentViewPager.setCurrentItem(contentViewPager.getCurrentItem() + 1);
                contentViewPager.invalidate();
            }
        });
        int shapeType = card.getShapeType();
        // Only vertical videos tie the top components to the player controller's visibility.
        if (shapeType == VideoPlayerView.ShapeType.VERTICAL.getValue()) {
            contentsVideoCard.setControllerOnOffCallback(isShow -> animateTopComponents(isShow));
        }

        return contentsVideoCard;
    }

    public void hideStoryPhoto() {
        // hideBars is posted to the UI thread; moveToDownPostingButton runs on the calling thread.
        runOnUiThread(() -> hideBars());
        moveToDownPostingButton();
    }

    /**
     * Store the visible screen height.
     */
    public void init() {
        if (!isFinishing()) {
            if (getWindow() != null) {
                Rect r = new Rect();
                View view = getWindow().getDecorView();
                view.getWindowVisibleDisplayFrame(r);

                // If the visible frame is under three quarters of the screen, the
                // status-bar-adjusted screen height is stored instead. For a 1920 px screen the
                // threshold is 1440; a 1000 px frame is replaced by 1920 minus the status bar
                // height.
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
        // The cover is treated as an ad only when the contents have ads at the BF_COVER location.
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

        contentBottomView.initViewSetup(coverType);

        // Read flags are keyed by pager position and cleared before a new adapter replaces the old
        // one; position 0 is then marked read.
        isContentsRead.clear();

        cardAdapter = new CardAdapter(this, contents, addTaboolaPage, addRecommendPage);
        contentViewPager.setAdapter(cardAdapter);
        // Keeps only one page on each side of the current one alive.
        contentViewPager.setOffscreenPageLimit(1);
        contentViewPager.setOnPageChangeListener(pageChangeListener);
        contentViewPager.setCurrentItem(0);
        isContentsRead.put(contentViewPager.getCurrentItem(), true);

        // A failing consume log must not stop pager setup.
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

                // Returning here leaves the listener registered, so a later layout pass tries
                // again.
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

    public void initContentsView() {
        hideProgressDialog();

        initialize = true;
        // Milliseconds since the epoch when the contents view was initialised.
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
        // Assumes the bottom view sits in a RelativeLayout; the cast throws otherwise.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentBottomView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentBottomView.setLayoutParams(params);

        contentTopView.setContentTopListener(contentTopListener);
        contentBottomView.setBottomListener(bottomListener);
        // An empty listener makes the bottom view clickable, so taps on it are consumed rather
        // than passed to views beneath.
        contentBottomView.setOnClickListener(v -> {});
    }

    /**
     * Initialize the views.
     */
    public void initViews() {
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
        // Throws if mediaPlayerController has not been created.
        return mediaPlayerController.isPlaying();
    }
}
