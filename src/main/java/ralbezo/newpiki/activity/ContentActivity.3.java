package ralbezo.newpiki.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.FullContents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.util.LinkManager_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.BlockStateEvent;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.MediaPlayerController;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ADXCardView;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.ContentsAdsView;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.TaboolaRecommendView;

/**
 * 콘텐츠 상세 페이지
 */
@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity{
    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());
    private LogModel cardLog;
    private CustomViewPager contentViewPager;
    private ImageButton floatingCloseButton;
    private ContentBottomView contentBottomView;
    private ContentTopView contentTopView;
    private FloatingActionButton floatingActionButton;
    private AppCompatTextView badgeTxt;
    private ActionPageView actionPageView;
    private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<NitmusAdsInfo>();

    public DialogManager dialogManager;
    private CardAdapter cardAdapter;

    private Contents contents;
    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;
    private String authToken = null;
    public RxEventBus<RxEventParam2> eventBus;
    public Subscription subscription;

    private AlbumBottomSheetDialog albumBottomSheetDialog;
    private AdsLogController adsLogController;
    private MediaPlayerController mediaPlayerController;
    private UserService userService;

    /**
     * 해당 카드에 채팅형 포스팅 인터랙션에 필요한 UI 설정
     */
    private void checkRichCommentCard(Card card, int curIdx) {
        // The button is hidden and recolored for every card. It comes back only for rich comment
        // cards.
        hideCommonFloatingButton();
        changeFloatBackground(R.color.primary_dark_blue);

        if (card.isRichComment()) {
            floatingActionButton.setImageResource(R.drawable.selector_ic_submit_rc_w_24);
            // The count falls back to 0 when the extra info is not loaded, the list is null, or
            // the index is past its end. For example, with a list of size 3, curIdx 5 gives 0.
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
        // Results are handled on the main thread, and the subscription is bound to the DESTROY
        // lifecycle event.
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
        // Clears every value in the "PREFERENCES_VIDEO_CARD" file. The commit writes the cleared
        // state.
        SimplePreferences tempPref = new SimplePreferences(this, "PREFERENCES_VIDEO_CARD");
        tempPref.clear();
        tempPref.commit();
    }

    /**
     * 피키 로거에 사용하는 콘텐츠 카드 소비 로그
     */
    private void createConsumeLog(int curIdx) {
        // The log starts with duration 0 and the current time as its in-time. Ad pages record ad
        // ids and an ad type, while other pages record card ids and a card type.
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
        // Unfollowing needs a network connection; without one, only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            deleteFollow();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void deleteBookMark() {
        PikiServerApi restApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        restApi.deleteContentFromBox(contents.getContentsId().toString(), null, new Callback<Success>() {
            @Override
            public void success(Success result, Response response) {
                // The state, icons and toast change only when the personal info has been loaded.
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

    private void deleteFollow() {
        PikiServerApi postApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        postApi.deleteFollow(contents.getUid(), new Callback<Success>() {

            @Override
            public void success(Success success, Response response) {
                // Nothing is shown or posted once the activity is finishing.
                if (!isFinishing()) {
                    PikiToast.show(R.string.CONTENT_UNFOLLOW);
                    processFollowResult(false);

                    // The FollowEvent lets other subscribers of the bus update their follow state
                    // for this uploader.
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
        // A null or empty source URL shows the error toast without logging a click.
        if (!TextUtils.isEmpty(card.getSourceUrl())) {
            // A failure to log the click is caught separately, so it never stops the link from
            // opening.
            try {
                LogModel clickLog = new LogModel(getApplicationContext());

                clickLog.setCategoryType("CARD");
                clickLog.setEventType("CLICK_REF");
                clickLog.setEventTime(Utils.getCurrentTimeStamp());
                clickLog.setField0(String.valueOf(card.getContentsId())); // contents_id
                // The card number here is the adapter's real data index plus one, so it is
                // 1-based. The consume log records the raw pager index instead.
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
        // The default uncaught exception handler receives any Throwable here. The local BGM is
        // loaded on the UI thread only after downloadFile returns, and nothing happens when there
        // is no BGM source.
        try {
            if (contents.getBgmSource() != null) {
                new Downloader(getApplicationContext()).downloadFile(contents.getBgmSource());
                runOnUiThread(ContentActivity.this::loadLocalBgmSource);
            }
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    private void followOrUnfollowContents() {
        // For a logged-in user whose personal info is not loaded, nothing happens.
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

    private String getAdCardTypeForLog(int curIdx) {
        // The ad's card type, prefixed with "A.".
        return "A." + getNitmusAdsInfo(curIdx).getCard_type();
    }

    /**
     * 로그테이블 field2(ad_id) 적재에 사용하기 위한 값
     */
    private String getAdIdForLog(int curIdx) {
        // The result is a JSON string holding ads_id and creative_id, or "-1" if building the JSON
        // fails.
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
        // Without contents, both ids are sent as 0.
        int manuscriptsId = contents == null ? 0 : contents.getContentsId();
        int userId = contents == null ? 0 : contents.getUid();

        AdsBaseRequest adsBaseRequest = new AdsBaseRequest(this, manuscriptsId, userId);

        // This request goes to the ad server adapter, and its failures are handled by
        // onInitContentsFailed.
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
        // request code 1, so the result arrives in onActivityResult under that code.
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

                ContentActivity.this.startActivityForResult(authPageIntent, 1);
            }
        });
    }

    /**
     * A video card that uses volume plays the BGM on the ring stream. Every other page uses the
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

    private View getContentViewWithTag(int index) {
        // Pager pages are tagged "item" plus their index. A page that is not currently
        // instantiated gives null, and the instanceof checks that use this result are then false.
        return contentViewPager.findViewWithTag("item" + index);
    }

    /**
     * 콘텐츠 카드 정보 요청용 Observable
     */
    private Observable<Contents> getContents() {
        Observable<Contents> observable;

        // The token is looked up only while authToken is empty, and the result is kept for later
        // calls. Logged-in users use their persistent token, and guests use the stored age-auth
        // token.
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

        // Each request maps its error to null, so one failed request does not fail the zip.
        // FullContents may therefore be built with a null contents, common info or personal info,
        // and successLoadContents has to accept any of them being null.
        Observable.zip(getContents().retry(2L).onErrorReturn(throwable -> null),
                getCommonExtraInfo().onErrorReturn(throwable -> null),
                getPersonalExtraInfo().onErrorReturn(throwable -> null), FullContents::new)
                .compose(com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycle(), com.trello.rxlifecycle.ActivityEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::successLoadContents, this::onContentsNotAvailable);
    }

    private int getCurrentCardId(int curIdx) {
        int cardId = 0;

        // The result is 0 when the index is out of range or the page is not a ContentView.
        if (contentViewPager.getAdapter().getCount() > curIdx && curIdx >= 0) {
            View currentView = getContentViewWithTag(curIdx);

            if (currentView instanceof ContentView) {
                cardId = ((ContentView) currentView).getCard().getCardId();
            }
        }

        return cardId;
    }

    private String getCurrentCardType(int curIdx) {
        // Checks run in this order, and any other page type is read as a ContentView card. An
        // index outside the adapter's range gives null.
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
        // If any ad lacks a creative id, the whole like check is skipped, not just that ad. An
        // empty list also sends no request.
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

        // concatMap sends the like requests one at a time in list order. The top and bottom
        // buttons are refreshed only after all of them have completed.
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

        // A guest user still gets a source that emits null, so the zip in getContentsInfo always
        // has three sources.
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
                .subscribe(selectedPik -> onPikSelected(selectedPik), this::onProgressError);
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

    private void hideCommonFloatingButton() {
        floatingActionButton.hide();
        badgeTxt.setVisibility(View.GONE);
    }

    private void hidePostingCloseButton() {
        floatingCloseButton.setVisibility(View.GONE);
    }

    private void hideSoftButton() {
        // Sticky immersive mode lets the system bars return briefly after a swipe and then hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void initAdsLog() {
        adsLogController = new AdsLogController(this);
        adsLogController.initAdsLog(contents.getContentsId(), contents.getUid());
    }

    private void initEventBus() {
        // A new subscription is made only when none is active, so block events are not handled
        // twice.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = rx.subscriptions.Subscriptions.from(eventBus.observeEvent(BlockStateEvent.class)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::updateBlock, Throwable::printStackTrace));
        }
    }

    private void initPlayer() {
        // The controller is created once, but the audio focus listener is set again on every call.
        if (mediaPlayerController == null) {
            mediaPlayerController = MediaPlayerController.getInstance(getApplicationContext(), contents != null ? contents.getContentsId() : null);
        }

        mediaPlayerController.setOnAudioFocusChangeListener(mOnAudioFocusChangeListener);
    }

    private void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without a "contents" extra, contents stays null.
        if (bundle != null && bundle.containsKey("contents")) {
            this.contents = (Contents) bundle.getSerializable("contents");
        }
    }

    /**
     * 구독 성공 처리
     */
    private void onFollowSuccess(Success success) {
        // The toast and the follow state update only while the activity is available.
        if (isAvailable()) {
            // 구독 안내 토스트
            PikiToast.show(getString(R.string.CONTENT_FOLLOW, contents.getUploaderName()));
            processFollowResult(true);

            if (eventBus != null) {
                eventBus.post(new FollowEvent(contents.getUid(), true));
            }
        }
    }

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
            // Only error code ES0014 shows an alert. Other errors are ignored here.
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
        // The dispatch happens only if the deeplink string parses.
        if (deeplinkDispatcher.parseDataString("piki://toons")) {
            deeplinkDispatcher.dispatchOnce(this);
        }
    }

    private void moveToDownPostingButton() {
        // Both buttons slide down by the bottom navigation height over 300 ms.
        ObjectAnimator.ofFloat(floatingActionButton, "translationY", getResources().getDimension(R.dimen.bottom_navigation_height)).setDuration(300).start();
        ObjectAnimator.ofFloat(floatingCloseButton, "translationY", getResources().getDimension(R.dimen.bottom_navigation_height)).setDuration(300).start();
    }

    private void moveToUpPostingButton() {
        // Both buttons slide back to their resting position over 300 ms.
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
        // ADX and Taboola pages hide the bottom bar. The top bar is always shown.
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
        if (albumBottomSheetDialog != null) {
            albumBottomSheetDialog.dismiss();
        }

        // 마지막 플래그 항목이면 새로 앨범을 만드는 경우
        if (album.isLastFlagItem()) {
            showNewAlbumDialog();
        } else {
            // The progress dialog is shown before the add request starts.
            showProgressDialog();
            addContentsToAlbum(album);
        }
    }

    private void showErrorDialog(Throwable throwable) {
        // Only a FailureException shows a dialog, chosen by its error code.
        if (throwable instanceof FailureException) {
            DialogManager_.getInstance_(this).showDialogByErrorCode(this, ((FailureException) throwable).getErrorCode());
        }
    }

    private void onPaidContentsSuccess(String isRecordMode, Success result) {
        // The paid-contents result is applied only while the activity is available.
        if (isAvailable()) {
            paidContentsSuccess(isRecordMode);
        }
    }

}
