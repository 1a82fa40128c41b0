package ralbezo.newpiki.activity;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.CardAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.widget.ContentsPaidDialog;
import ralbezo.newpiki.module.component.block.BlockActionSheetDialog;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import org.androidannotations.api.BackgroundExecutor;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiSnackbarManager;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.FacebookShareManager;
import ralbezo.newpiki.utils.share.KakaoManager;
import ralbezo.newpiki.utils.share.LineManager;
import ralbezo.newpiki.utils.share.LinkManager;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.ActionPageView;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.CoverView;
import ralbezo.newpiki.view.CustomViewPager;
import ralbezo.newpiki.view.RecommendView;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

/**
 * 콘텐츠 페이지<br/>
 */

@SuppressLint("InflateParams")
public class ContentActivity extends BasePlayerActivity {
    private static final int COMMENT_DELAY_MILLISECONDS = 1000;

    /**
     * This holds the time of the last accepted comment-screen launch in ms. It starts at 0, so the
     * first call always passes the throttle.
     */
    private long lastShowCommentTimes;

    private AppCompatTextView badgeTxt;

    /**
     * 콘텐츠
     */
    private Contents contents;

    /**
     * 콘텐츠 뷰 페이저
     */
    private CustomViewPager contentViewPager;

    private FloatingActionButton floatingActionButton;

    private CardAdapter cardAdapter;

    private CoverView coverView;
    private ActionPageView actionPageView;
    private RecommendView recommendView;

    private boolean isFullScreenVideoReturned;

    /**
     * This flag is cleared in both the success and failure callbacks of the ad like and unlike
     * requests, so it never stays set after a response.
     */
    private boolean isAdLikeProcessing = false;

    private int currentCardWithoutAdsView = 0;

    /**
     * contents 관련 네트워크 요청 결과
     */
    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;

    private boolean addRecommendPage = true;

    public Subscription subscription;

    /**
     * -1 means no card is selected yet. Both pausePlayer and playPlayer only treat positions above
     * 0 as video cards.
     */
    public int currentPosition = -1;

    private void releaseEventBus() {
        // The null and isUnsubscribed checks let this run more than once, and also before any
        // subscription exists.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void putSaveImageLog(Card card) {
        // Logging errors are swallowed so that building or queuing the log can never throw to the
        // caller.
        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("CARD");
            logModel.setEventType("SAVE_IMG");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(card.getContentsId()));
            // This is the same 1-based real index used by the comment click log.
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
        // The image is saved on a background thread, so the caller returns before the save
        // finishes.
        BackgroundExecutor.execute(() -> saveCardImage(card));
    }

    /**
     * 피킹 콜백
     *
     * @param transaction 피킹후 피킹두개수
     */
    private void onRatingSucceeded(PikTransaction transaction) {
        // The toast is skipped when isAvailable() reports false.
        if (!isAvailable()) {
            return;
        }
        PikiToast.show(getString(R.string.CONTENT_RATING_SUCCESS));
    }

    private void showAlreadySubmitDialog() {
        (new MaterialDialog.Builder(this))
                .cancelable(false)
                .title(getString(R.string.POSTING_ALREADY_DIALOG_TITLE))
                .content(getString(R.string.POSTING_ALREADY_DIALOG_MESSAGE))
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    private void showCommonFloatingButton(boolean visible, int uncheckedCardCount) {
        // The posting close button is hidden before the common button is shown, so the two never
        // appear together.
        hidePostingCloseButton();
        floatingActionButton.show();
        floatingActionButton.invalidate();
        badgeTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Counts of 100 or more are capped at "99+". For example, 7 shows "7", 42 shows "42"
            // and 150 shows "99+".
            String badgeStr = uncheckedCardCount >= 100 ? "99+" : String.valueOf(uncheckedCardCount);
            badgeTxt.setText(badgeStr);
            // Only multi-character badges get 6dp of side padding; a single digit keeps zero
            // padding. So "42" and "99+" are padded and "7" is not.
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
        if (extraInfo == null) {
            return;
        }
        // The dialog's point info is refreshed only while it is on screen. A dismissed or
        // never-created dialog is left alone.
        if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
            ContentsPaidDialog.Builder contentsPaidBuilder = contentsPaidDialog.getBuilder();
            if (contentsPaidBuilder != null) {
                contentsPaidBuilder.setPikPointExtraInfo(extraInfo.getPikPointModel());
            }
        }
    }

    //======
    // 	유료 컨텐츠
    //======

    /**
     * 더 보기 다이얼로그
     */
    private ContentsPaidDialog contentsPaidDialog;

    /**
     * 더 보기
     *
     * @param contentsId 컨텐츠 아이디
     * @param currency   소모화탭
     */
    private void paidContents(Integer contentsId, final String currency, Integer amount) {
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
        // Paid status is set locally before the reload, so it holds even if the reload below
        // fails.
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
        // Only a FailureException hides the progress dialog and shows the failure toast; other
        // throwables get no handling here.
        if (e instanceof FailureException) {
            hideProgressDialog();
            PikiToast.show(R.string.contents_paid_fail);
        }
    }

    //======
    //	일반적인 콘텐츠 페이지
    //======

    /**
     * 일반적인 콘텐츠 페이지 구성
     */
    private void setupCommonContentsPage() {
        // The cover, the action page and the recommend view are built in this order. The action
        // page receives addRecommendPage.
        setupCover();
        setupActionPage();
        setupRecomment();
    }

    /**
     * 콘텐츠 정보모음(커버)을 구성
     */
    private void setupCover() {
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

            @Override
            public void onMyboxClicked() {
                // Login is required. The bookmark is removed when already marked; otherwise the
                // email check runs first. Nothing happens until the personal extra info has
                // loaded.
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
                // "MO" opens the app share sheet; every other code goes through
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
                // This jumps to the recommend page by the adapter's index, so it depends on the
                // adapter having added that page.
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
                // The guard allows back clicks that arrive before the pager and the adapter are
                // set up.
                if (contentViewPager != null && cardAdapter != null) {
                    contentViewPager.setCurrentItem(cardAdapter.getActionPageViewIndex(), true);
                }
            }

            @Override
            public void onItemClicked(Contents contents, int position) {
                // Two logs are sent per click: the recommend click, keyed by the current contents,
                // and an open event for the clicked contents.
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
                // The logged position is the list position minus 1.
                logModel.setField3(String.valueOf(position - 1));
                logModel.setField4(ContentActivity.this.contents.getContentsType());
                LoggingThread.getLoggingThread().addLog(logModel);

                // Contents of PAST type open the series screen instead of a new contents page.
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
        final BlockActionSheetDialog.Builder builder = new BlockActionSheetDialog.Builder(this)
                .setUserName(contents.getUploaderName())
                .isBlocked(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isBlocked())
                .setReportContentsVisibility(View.VISIBLE)
                .setReportUserVisibility(View.VISIBLE)
                .setActionCallbacks((dialog, type) -> onBlockDialogAction(dialog, type));

        builder.create().show();
    }

    /**
     * 앱 공유 다이얼로그 출력
     */
    private void showAppShareDialog() {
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

        // The bookmark state also defaults to unmarked until the personal extra info arrives.
        builder.setMarked(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked())
                .setShareRecyclerViewAdapter(shareAdapter)
                .create()
                .show();
    }

    /**
     * 픽 메시지 다이얼로그 출력
     */
    private void showContentsDialog(Pik pik) {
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
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .content(R.string.PROFILE_FOLLOW_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> onLoginButtonClick(dialog, which))
                .show();
    }

    /**
     * 사용자 신고<br/>
     */
    private void reportUser() {
        User user = new User();
        user.setUid(contents.getUid());
        user.setPhoto(contents.getUploaderPhoto());
        user.setName(contents.getUploaderName());
        user.setIntroMessage(contents.getUploaderIntroMessage());

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("reported", user);
        startActivity(intent);
    }

    private void sendReportIssue(final Card card, String content, String type) {
        try {
            String[] emailAddress = new String[]{"admin@mail.example"};
            // The card position in the report title is 1-based, taken from
            // currentCardWithoutAdsView (starting at 0) plus 1.
            String contentTitle = String.format(getString(R.string.REPORT_TITLE_MSG), type, card.getContentsId(), (currentCardWithoutAdsView + 1));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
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
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("reported", contents);
        startActivity(intent);
    }

    //======
    //	API
    //======

    private void sendFollowLog() {
        // No follow log is sent while the personal extra info has not loaded.
        if (null != contentsPersonalExtraInfo) {
            CommonLogTransporter.sendFollowLog(ContentActivity.this, contents.getUid(), contentsPersonalExtraInfo.isFollowed(), contents.getContentsId(), "ac");
        }
    }

    private void processFollowResult(boolean followed) {
        if (null != contentsPersonalExtraInfo) {
            // The new state is stored before the icon update and the log, because sendFollowLog
            // reads isFollowed.
            contentsPersonalExtraInfo.setFollowed(followed);
            actionPageView.changeFollowIcon(contentsPersonalExtraInfo.isFollowed());
            sendFollowLog();
        }
    }

    private void processAddScore(boolean isScored, float score) {
        if (null != contentsPersonalExtraInfo) {
            contentsPersonalExtraInfo.setScored(isScored);
            // The score is only overwritten when scored; clearing the scored flag keeps the old
            // score value.
            if (isScored) {
                contentsPersonalExtraInfo.setScore(score);
            }
            actionPageView.loadingContentsPersonalExtraInfo(contentsPersonalExtraInfo);
        }
    }

    private void shareContentsInformation(String actionType) {
        try {
            // The "MB" code toggles the bookmark the same way as the mybox button, and needs
            // login.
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
        if (isFinishing()) return;
        // Calls within 1000 ms of the last accepted call are dropped. The timestamp moves only
        // when a call gets through. Taps at 0, 600 and 1100 ms open at 0 and 1100; 600 is dropped
        // because 600 - 0 < 1000.
        if (System.currentTimeMillis() - lastShowCommentTimes < COMMENT_DELAY_MILLISECONDS) {
            return;
        }

        // The time is stamped before logging and launching, so a failure after this point still
        // blocks a retry for the full delay.
        lastShowCommentTimes = System.currentTimeMillis();

        try {
            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("CARD");
            logModel.setEventType("CLICK_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(contents.getContentsId()));
            // The pager index is mapped to the real data index and made 1-based for the log. The
            // cover and the action page use the same mapping.
            logModel.setField1(String.valueOf(cardAdapter.getDataRealIndex(contentViewPager.getCurrentItem()) + 1));
            // A null card id is logged as 0, the same id the cover and the action page pass.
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

    private void sendAdsLikeStatus(int currentItem) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .likeAds(getNitmusAdsInfo(currentItem).getAds_id(), getNitmusAdsInfo(currentItem).getCreative_id(),
                        contents.getContentsId(), new Callback<Success>() {
                            @Override
                            public void failure(RetrofitError error) {
                                // The flag is reset on failure as well as on success. Otherwise a
                                // failed request would leave it set.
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
        // The returned value is always true, whether or not the pager exists.
        if (contentViewPager != null) {
            getContentViewWithTag(contentViewPager.getCurrentItem());
        }

        return true;
    }

    /**
     * Auto Play 를 멈춤
     */
    private void pausePlayer() {
        try {
            // Position 0 (the cover) and -1 (nothing selected) are skipped, so only card pages can
            // be paused here.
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
        // An empty adapter stops playback. A null adapter does not return here and falls through
        // to the lookup.
        if (contentViewPager.getAdapter() != null && contentViewPager.getAdapter().getCount() == 0) {
            return;
        }

        try {
            View view = getContentViewWithTag(currentPosition);
            if (currentPosition > 0) {
                if (view instanceof ContentsVideoCard) {
                    final ContentsVideoCard videoCard = (ContentsVideoCard) view;
                    // The full-screen indicator shows on normal playback and is hidden once right
                    // after returning from full screen.
                    if (!isFullScreenVideoReturned) {
                        videoCard.setShowFullIndicator(true);
                    } else {
                        videoCard.setShowFullIndicator(false);
                    }
                    // The flag is cleared after a single use, so the next play shows the indicator
                    // again.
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

}
