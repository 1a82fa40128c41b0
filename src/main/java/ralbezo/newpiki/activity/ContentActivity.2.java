package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding.view.RxView;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.model.AdDisplayList;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.realm.RealmSeriesInfo;
import ralbezo.newpiki.module.ads.model.AdLike;
import ralbezo.newpiki.module.ads.model.BrandCardAds;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.widget.ContentsPaidDialog;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.AnimationUtil;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.ContentBottomView;
import ralbezo.newpiki.view.ContentTopView;
import ralbezo.newpiki.view.ContentView;
import ralbezo.newpiki.view.CustomViewPager;

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
    private static final String TAG = ContentActivity.class.getSimpleName();

    private CustomViewPager contentViewPager;

    private ContentTopView contentTopView;
    private ContentBottomView contentBottomView;
    private ActionPageView actionPageView;
    private FloatingActionButton floatingActionButton;
    private ImageButton floatingCloseButton;

    // complete loading view
    private View loadingView;

    /**
     * This is static, so full-screen state is shared by all instances of this activity.
     */
    private static boolean isFull = false;

    private Contents contents;
    private Handler handler;
    public DialogManager dialogManager;

    // Adapter
    private CardAdapter cardAdapter;

    private final Logger logger = LoggerFactory.getLogger(ContentActivity.class.getSimpleName(), getClass());

    private boolean isReadMoreThanHalf;
    private boolean isViewSaved;

    // adsInfoList to write AdsLog
    private ArrayList<NitmusAdsInfo> nitmusAdsInfoList = new ArrayList<>();
    // contentsPersonalExtraInfo
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;

    /**
     * Index i holds the like state of nitmusAdsInfoList entry i. Null means unknown.
     */
    private List<AdLike> adsLikeList = new ArrayList<>();
    private ContentsPaidDialog contentsPaidDialog;

    // content need auth
    private String authToken = null;
    private boolean isLoginNeedAuth = false;
    private UserService userService;

    private void onCardSwipeReleased(float deltaX) {
        // Anything not above 0.5, including exactly 0.5 and negative values, goes to the previous
        // card.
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
            // Campaigns are matched to the slots of the contents' ad display list.
            Iterator<AdDisplayList> adDisplayListIterator = this.contents.getAdDisplayList()
                .iterator();

            int cardIndex = 0;
            int fixingCardIndex = 0;
            while (adDisplayListIterator.hasNext()) {
                AdDisplayList item = adDisplayListIterator.next();

                // `&&` binds tighter than `||`, so a slot is dropped when its own ad list is
                // empty: a "default" slot when there are no cards, or a "fixing" slot when there
                // are no fixing cards. The removal goes through the iterator, so it edits the
                // contents' own ad display list.
                if (item.getAdType().equals("default") && Utils.isEmpty(brandCardAds.getCard())
                    || item.getAdType().equals("fixing") && Utils.isEmpty(brandCardAds.getFixing_card())) {
                    adDisplayListIterator.remove();
                    continue;
                }

                if (item.getAdType().equals("default")) {

                    // Each list keeps its own cursor, so the n-th "default" slot takes the n-th
                    // card campaign, whatever "fixing" slots come between. The cursor moves only
                    // when an entry is added, so nitmusAdsInfoList ends up in slot order.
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

            // The ad log starts only when ads were returned. Like status and the contents view
            // below run even with null ads.
            initAdsLog();
        }

        // 광고 카드의 좋아요 상태를 가져온다
        getInitialAdsLikeStatus();

        initContentsView();
    }

    private void startLoginFromDialog(MaterialDialog dialog, DialogAction which) {
        LoginActivity.startActivity(this, true);
    }

    private void onInitContentsFailed(Throwable error) {
        error.printStackTrace();

        if (isAvailable()) {
            // A failure still opens the contents view, on the UI thread, but only while the
            // activity is available.
            runOnUiThread(this::initContentsView);
        }
    }

    private void startLoginFromPrompt(MaterialDialog dialog, DialogAction which) {
        LoginActivity.startActivity(this, true);
    }

    private void onLoginDialogCancel(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Closing the dialog leaves the activity open unless login was required to view it.
        if (isLoginNeedAuth) {
            finish();
        }
    }

    private void onContentsLoadFailed(Throwable error) {
        if (isAvailable()) {
            logger.d(error);
            hideProgressDialog();
            PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
            // The pending deeplink is cleared before finishing.
            DeeplinkDispatcher.getInstance().clear();
            finish();
        }
    }

    private void onLoginDialogConfirm(int requestCode, MaterialDialog dialog, DialogAction which) {
        if (isLoginNeedAuth) {
            // The contents are reopened in a new instance after login, with the inflow path
            // "CONT", and this instance finishes. Without the auth requirement, login runs for a
            // result under the given request code instead.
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

    private void updateTopAndBottomButtonsForCurrentItem() {
        updateTopAndBottomButtons(contentViewPager.getCurrentItem());
    }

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

    private void showBars() {
        int sdkVersion= Build.VERSION.SDK_INT;
        isFull = false;
        // show bottom
        if (this.contentBottomView.getVisibility() != View.VISIBLE) {
            if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
                // Bottom visibility depends on showBottomViewIfNeed both before the fade and again
                // when it ends. The soft buttons appear only after the fade ends.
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

        // Showing the description is best effort. An exception is printed and does not undo the
        // bars already shown.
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

    private void animateTopComponents(Boolean isLast) {
        if (isLast) {
            contentTopView.fallDownComponents();
        } else {
            contentTopView.raiseUpComponents();
        }
    }

    private void addAdLikeLog(boolean b) {
        // Any exception, such as a missing adapter or ad id, is printed so that like logging never
        // breaks the like action.
        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("AD");
            logModel.setEventType("ADLIKE");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(this.contents.getContentsId()));
            logModel.setField1(cardAdapter.getAdCardNumberForLog());
            String adId = getAdIdForLog(contentViewPager.getCurrentItem());
            logModel.setField2(adId);
            // "1" is logged for a like and "-1" for an unlike.
            logModel.setField3(b ? "1" : "-1");
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception npe) {
            npe.printStackTrace();
        }
    }

    private void addContentsToAlbum(Album album) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addContentToAlbum(this.contents.getContentsId(), album.getAid())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAddContentsToAlbumSuccess, Throwable::printStackTrace);
    }

    private void addContentsViewCount() {
        if (!isReadMoreThanHalf) {
            // Position is zero-based. For example, item 5 of 10 cards gives 0.5 and counts as
            // read, which is the sixth card. Once true the flag is never reset. With a count of 0,
            // item 0 gives a NaN ratio and the check stays false.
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
        // The flag is set before counting, so the view count is added at most once per activity
        // instance.
        isViewSaved = true;
        Setting.addContentsViewCount(this);
    }

    private void addFollow() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addFollow(this.contents.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFollowSuccess, this::handleStoryNotExistsError);
    }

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
        // Every rating sends a score of 5 with the comment "Comment".
        params.put("score", String.valueOf(5));
        params.put("comment", "Comment");
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
            .addScore(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRatingSucceeded, this::onRatingFailed);
    }

    private void afterAddContentsToAlbum() {
        // Extra info may not be loaded yet. The icons are updated either way.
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
                        // The soft buttons are hidden only after the bottom fade ends. On older
                        // SDKs they are hidden at once.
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

    private void calledAfterViewInjection() {
        this.logger.d(ContentActivity.TAG, "fromContent: calledAfterViewInjection");
        this.loadingView = findViewById(R.id.loading_view);
        this.loadingView.setVisibility(View.VISIBLE);
        handler = new Handler();
        initViews();

        bindEvent(); // for posting
        // Events are bound before the contents check, which may end in a dialog or a finish
        // instead of loading.
        checkContentsInfo();
    }

    private void changeFloatBackground(int color) {
        ColorStateList csl = ContextCompat.getColorStateList(getApplicationContext(), color);
        this.floatingActionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        this.floatingActionButton.setBackgroundTintList(csl);
    }

    private void changeLatestReadContents(Integer seriesId, Contents contents) {
        Realm realm = Realm.getDefaultInstance();
        RealmSeriesInfo info = new RealmSeriesInfo(seriesId, contents.getContentsId(), contents.getUid());
        realm.beginTransaction();
        // This replaces any stored row with the same primary key instead of adding a second one.
        realm.copyToRealmOrUpdate(info);
        realm.commitTransaction();
        realm.close();
    }

    private void checkContentsInfo() {
        // check Contents info
        if (this.contents != null && this.contents.getContentsType() != null && Contents.ContentsType.find(
            this.contents.getContentsType()) != null) {
            // Only types whose value ends with the AUTH suffix need a token. Logged-in users use
            // the account token, others use the stored age-auth token.
            if (this.contents.getContentsType().endsWith(Contents.ContentsType.AUTH.getValue())) {
                if (MainApplication.isLogin()) {
                    authToken = this.userService.getPersistUser().getAuthToken();
                } else {
                    authToken = Setting.getAgeAuthToken(getBaseContext());
                }

                // Without a token the contents are not loaded at all. Both branches return before
                // getContentsInfo.
                if (TextUtils.isEmpty(authToken)) {
                    // authToken이 없는 경우
                    // 1) 로그인이 필요한 경우
                    // 2) 로그인은 되었으나 성인 인증이 안된 경우 -> Web에서 처리 하도록 구현.
                    if (!MainApplication.isLogin()) {
                        // This flag makes a cancelled login close the activity, and makes a
                        // confirmed login relaunch the contents.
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

    private void checkContentsPaidStatus() {
        final PaidContents paidContent = this.contents.getPaidContent();
        if (paidContent != null) {
            // A logged-in user with extra info loaded sees the pay dialog only when the contents
            // are unpaid. Either way this returns before the login prompt below.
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
                                    // Cancelling payment also closes the activity, so unpaid
                                    // contents are never shown.
                                    if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                                        contentsPaidDialog.dismiss();
                                    }
                                    finish();
                                }

                                @Override
                                public void onBuyClick(String url) {
                                    // The shop result comes back under request code 402.
                                    ShopActivity_.intent(ContentActivity.this)
                                        .url(url)
                                        .startForResult(402);
                                }
                            }
                        ).create();
                    // Back cancels the dialog, but a touch outside does not.
                    contentsPaidDialog.setCancelable(true);
                    contentsPaidDialog.setCanceledOnTouchOutside(false);
                    contentsPaidDialog.show();
                }
                return;
            }
            // Reached when not logged in or when the personal extra info is still null; both are
            // treated as needing login.
            isLoginNeedAuth = true;
            showLoginDialog(-1);
        }
    }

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
                    // On a verified answer the status "EAUTH" is stored on the persisted user, so
                    // later calls take the local branch without a network check.
                    if (verified) {
                        User persistUser = userService.getPersistUser();
                        persistUser.setStatus("EAUTH");
                        userService.setUser(persistUser);
                        showMyBoxPickPopup();
                    } else {
                        // The email comes from the user read before the request.
                        new DialogManager().showEmailCertAlert(ContentActivity.this, user.getEmail());
                    }
                }
            });
        } else {
            showMyBoxPickPopup();
        }
    }

    private void checkPostingAndRcCard(Integer cardPosition) {
        // The close button is hidden for every position. Only the expiry branch of
        // checkPostingCard shows it again.
        this.floatingCloseButton.setVisibility(View.GONE);

        if (cardPosition == null) {
            hideCommonFloatingButton();
            return;
        }

        Card card = this.contents.getCardList().get(cardPosition);
        if (card == null) {
            hideCommonFloatingButton();
            return;
        }

        // Rich-comment cards are checked before posting cards, so a card flagged as both is
        // handled as rich comment.
        if (card.isRichComment()) {
            checkRichCommentCard(card, cardPosition);
        } else if (card.isPosting()) {
            checkPostingCard(card);
        } else {
            hideCommonFloatingButton();
        }
    }

    private void checkPostingCard(Card card) {
        changeFloatBackground(R.color.white);
        this.floatingCloseButton.setVisibility(View.GONE);

        // A null card or the NOT_POSTING type hides the button.
        if (card != null && !Card.PostingType.NOT_POSTING.equals(card.getPostingCardType())) {
            // The button is hidden first and then shown with the icon for the posting type.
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
                // An expired posting card shows only the close button and skips showing the
                // floating button.
                showPostingCloseButton();
                return;
            }
            showCommonFloatingButton(false, 0);
        } else {
            hideCommonFloatingButton();
        }
    }
}
