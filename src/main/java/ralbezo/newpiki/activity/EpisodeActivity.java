/*
 * Shows one episode of a series as a vertical list of card rows, with a toolbar and bottom bar
 * that hide and reappear as the user scrolls. init() wires the views and adapter, then
 * getContentsInfo zips three server requests (the episode, its common info and its personal info)
 * into one FullContents. successLoadContents stores those parts in the contents,
 * contentsCommonExtraInfo and contentsPersonalExtraInfo fields, setData rebuilds the rows, and
 * then the paid status is checked. The like, follow, bookmark, rating and payment handlers all
 * read and update those three fields. Before a prev/next jump the current episode is saved, so
 * cancelling a payment on the target episode can restore it.
 */
package ralbezo.newpiki.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.EpisodeAdapter;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.FullContents;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.VtoonCard;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController;
import ralbezo.newpiki.module.common.widget.ContentsPaidDialog;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.component.rating.RatingHistoryActivity_;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.component.ugcard.CommentManager;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.DrawableHelper;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiSnackbarManager;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

public class EpisodeActivity extends BaseActivity {

    /**
     * Ids of the neighbouring episodes, recomputed by setPrevAndNextEpisode on every setData. Null
     * means there is no neighbour in that direction: the arrow is grayed and the click handler
     * returns without loading anything.
     */
    private Integer nextContentsId;
    private Integer prevContentsId;

    /**
     * Toolbar and bottom view are toggled together by showMenu and hideMenu. The toolbar's
     * visibility is the state those methods and onRecyclerTouch test, so only INVISIBLE and
     * VISIBLE are recognised.
     */
    public View toolbar;

    public View bottomView;

    /**
     * Must be assigned before init(), which sets its layout manager, adapter, touch and scroll
     * listeners without a null check.
     */
    public RecyclerView recylcerviewPhoto;
    public EpisodeAdapter episodeAdapter;

    public AppCompatTextView tvComment;
    public AppCompatTextView tvLike;

    public AppCompatImageButton btnLeft;
    public AppCompatImageButton btnRate;
    public AppCompatImageButton btnRight;
    public AppCompatImageButton btnContentsList;
    public AppCompatImageButton btnBack;
    public AppCompatImageButton btnCardShare;

    public AppCompatTextView tvTurn;
    public AppCompatTextView tvTitle;

    /**
     * Read only when onLoginRequiredConfirmed rebuilds the intent that reopens this episode after
     * login.
     */
    public String inflowPath;

    /**
     * The episode shown before the last prev/next jump, captured by saveCurrentData. Cancelling
     * the paid dialog redisplays it through successLoadContents, or closes the activity when it is
     * still null.
     */
    private FullContents lastFullContents;

    public DialogManager dialogManager;

    public CommentNitmusAdsController commentNitmusAdsController;

    public CommentCaulyAdsController commentCaulyAdsController;

    public CommentManager commentManager;

    /**
     * May be null. Follow and unfollow successes post a FollowEvent only when it is set.
     */
    public RxEventBus<RxEvent> eventBus;

    /**
     * isShow says whether the bars should be showing. disy sums scroll distance in the direction
     * that would flip that state, and it is reset whenever the menu is switched.
     */
    public boolean isShow = false;

    public View headerView;

    public int disy = 0;

    private UserService userService;

    public AlbumBottomSheetDialog albumBottomSheetDialog;

    /**
     * Null when the user is not logged in (getPersonalExtraInfo then emits null) or when its
     * request failed. Handlers such as onLikeClicked and followOrUnfollowContents do nothing while
     * it is null.
     */
    private ContentsPersonalExtraInfo contentsPersonalExtraInfo = null;

    private ContentsCommonExtraInfo contentsCommonExtraInfo = null;

    /**
     * Set when a paid episode needs login. Cancelling the login prompt then closes the activity,
     * and confirming it relaunches this episode after login instead of starting login for a
     * result.
     */
    private boolean isLoginNeedAuth;

    private ContentsPaidDialog contentsPaidDialog;

    /**
     * Must be set before init() for anything to load, because init requests the episode by this
     * object's id only when it is non-null.
     */
    public Contents contents;

    public LogTransporter logTransporter;

    public EpisodeActivity() {
    }

    private void onRatingButtonClicked(Void aVoid) {
        showRatingHistory();
    }

    /**
     * Only contents with a parent id open the series listing; for any other contents the tap is
     * ignored.
     */
    private void onContentsListClicked(Void aVoid) {
        if (contents.getParentContentsId() != null) {
            SeriesListingActivity_
                    .intent(EpisodeActivity.this)
                    .parentContentsId(contents.getParentContentsId())
                    .start();
        }
    }

    private void onBackButtonClicked(Void aVoid){
        onBackPressed();
    }

    private void onCardShareClicked(Void aVoid) {
        showAppShareDialog();
    }

    /**
     * Sends the opposite of the current liked flag. Nothing is sent until personal info has
     * loaded, and logged-out users get the login prompt with request code 5.
     */
    private void onLikeClicked(Void aVoid) {
        if (MainApplication.isLogin()) {
            if (contentsPersonalExtraInfo != null) {
                sendContentLikeStatus(contentsPersonalExtraInfo.isLiked(),
                        contentsPersonalExtraInfo.getContentsId());
            }
        } else {
            showLoginDialog(5);
        }
    }

    private void onCommentClicked(Void aVoid) {
        CommentActivity_
                .intent(EpisodeActivity.this)
                .commentInflowPath(CommentManager.CommentInflowPath.CONTENTS)
                .contentsId(contents.getContentsId())
                .editorId(contents.getUid())
                .start();
    }

    /**
     * isAvailable skips the reload and UI updates if the activity went away while the payment
     * request was running.
     */
    private void onPaidSuccess(String paidType, Success success) {
        if (isAvailable()) {
            paidContentsSuccess(paidType);
        }
    }

    private void onPaidFailure(Throwable e) {
        hideProgressDialog();
        if (e instanceof FailureException) {
            PikiToast.show(R.string.contents_paid_fail);
        } else {
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * Replaces only contents. The common and personal info fields keep their current values, and
     * setData redraws the screen with them.
     */
    private void onPaidContentsReloaded(Contents contents) {
        if (isAvailable()) {
            this.contents = contents;
            hideProgressDialog();
            setData(contents);
        }
    }


    private void onContentsReloadFailure(Throwable e) {
        hideProgressDialog();
        if (e instanceof FailureException) {
            PikiToast.show(R.string.contents_paid_fail);
        } else {
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * 이전 에피소드로 이동한다.
     */
    private void onPrevEpisodeClicked(Void aVoid) {
        // Needs a loaded series list as well as a neighbour id. The current episode is saved
        // first, so a cancelled payment on the target episode can fall back to it.
        if (contents == null || contents.getSeriesContentsList() == null || prevContentsId == null)
            return;
        saveCurrentData();
        getContentsInfo(prevContentsId);
    }

    /**
     * 일단 저장하고 이동시켜보자
     */
    private void saveCurrentData(){
        // Bundles the three fields that successLoadContents needs to redraw this episode later.
        lastFullContents = new FullContents(contents, contentsCommonExtraInfo, contentsPersonalExtraInfo);

    }


    /**
     * Tapping the list while the bars are hidden shows them and resets the scroll sum. Returning
     * false leaves the event unconsumed, so the RecyclerView still scrolls and handles clicks.
     */
    private boolean onRecyclerTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (toolbar.getVisibility() == View.INVISIBLE) {
                isShow = true;
                disy = 0;
                showMenu();
            }
        }
        return false;
    }

    /**
     * 다음 에피소드로 이동
     */
    private void onNextEpisodeClicked(Void aVoid) {
        // Uses the same guards and the same save-then-load order as onPrevEpisodeClicked.
        if (contents == null || contents.getSeriesContentsList() == null || nextContentsId == null) return;
        saveCurrentData();
        getContentsInfo(nextContentsId);
    }

    /**
     * 앨범에 콘텐츠를 추가한다.
     */
    private void addContentsToAlbum(Album boxModel) {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi server = restAdapter.create(PikiServerApi.class);

        // Pairs the current contents id with the chosen album id and observes on the main thread.
        // The error path hides the progress dialog the caller showed and shows a generic toast.
        server.addContentToAlbum(contents.getContentsId(), boxModel.getAid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> this.onAlbumContentAdded(success),
                           e -> {
                               e.printStackTrace();
                               hideProgressDialog();
                               PikiToast.show(R.string.UNKNOWN_ERROR);
                           });
    }


    /**
     * Contents Follow
     */
    private void addFollow() {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi server = restAdapter.create(PikiServerApi.class);

        // Follows the uploader (the contents uid), not the episode. The request runs on the io
        // scheduler and reports back on the main thread.
        server.addFollow(contents.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> this.onFollowSuccess(success),
                           e -> this.onFollowFailure(e));
    }

    private void addNewAlbum(String newAlbum) {
        // This progress dialog stays up through the chained addContentsToAlbum call. It is hidden
        // in afterAddContentsToAlbum or in one of the error handlers.
        showProgressDialog();

        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi server = restAdapter.create(PikiServerApi.class);

        server.addAlbum(newAlbum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(album -> this.onNewAlbumCreated(album),
                           e -> this.onNewAlbumFailure(e));
    }

    /**
     * 콘텐츠를 앨범에 추가하고 난 후의 작업
     */
    private void afterAddContentsToAlbum() {
        // Sets the local marked flag, so the next share sheet passes the bookmark state without a
        // reload.
        if (contentsPersonalExtraInfo != null) {
            contentsPersonalExtraInfo.setMarked(true);
        }
        hideProgressDialog();

        // Queues a bookmark log entry on LoggingThread, with the contents id in field0 and field1
        // and field2 fixed to "-1".
        LogModel log = new LogModel(getApplicationContext());
        log.setCategoryType("CONTENT");
        log.setEventType("BOOKMARK");
        log.setEventTime(Utils.getCurrentTimeStamp());
        log.setField0(String.valueOf(contents.getContentsId()));
        log.setField1("-1");
        log.setField2("-1");
        LoggingThread.getLoggingThread().addLog(log);

        PikiToast.show(R.string.BOOKMARK_ADD_BOOKMARK);
    }

    /**
     * Called from the adapter's visibility callback. Only contents flagged as particular fetch the
     * special card, which is then shown in a dialog.
     */
    private void loadSpecialCardIfParticular(){
        if(contents.isParticular()){
            getSpecialCard();
        }
    }

    /**
     * Runs after each successful load. Contents with no paid info pass through silently. For paid
     * contents, a logged-in user whose personal info has loaded sees the payment dialog unless
     * already paid. Otherwise isLoginNeedAuth is set and the login prompt opens with request code
     * -1.
     */
    private void checkContentsPaidStatus() {
        PaidContents paidContent = contents.getPaidContent();

        if (paidContent != null) {
            if (MainApplication.isLogin() && contentsPersonalExtraInfo != null) {
                if (!contentsPersonalExtraInfo.isPaidStatus()) {
                    // Copies the pik point model from personal info into the paid info the dialog
                    // displays. refreshPaidDialog updates it again if personal info reloads while
                    // the dialog is open.
                    paidContent.setPikPointExtraInfo(contentsPersonalExtraInfo.getPikPointModel());

                    contentsPaidDialog = new ContentsPaidDialog.Builder(this)
                            .setContentsPaid(paidContent)
                            .setContentsPaidCallbacks(new ContentsPaidDialog.ContentsPaidCallbacks() {

                                @Override
                                public void onPaidClick(String paidType, Integer fee) {
                                    paidContents(contents.getContentsId(), paidType, fee);
                                }

                                @Override
                                public void onCancelClick() {
                                    // Cancel returns to the episode shown before the last jump;
                                    // when there is none the activity closes, so the unpaid
                                    // episode is not left on screen.
                                    if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                                        contentsPaidDialog.dismiss();
                                    }
                                    if(lastFullContents != null){
                                        successLoadContents(lastFullContents);
                                    }
                                    else{
                                        finish();
                                    }

                                }

                                @Override
                                public void onBuyClick(String url) {
                                    // Opens the shop page at the given url, for a result with
                                    // request code 402.
                                    ShopActivity_.intent(EpisodeActivity.this)
                                            .url(url)
                                            .startForResult(402);
                                }
                            }).create();

                    contentsPaidDialog.setCancelable(true);
                    // The dialog can be cancelled but not dismissed by touching outside it.
                    contentsPaidDialog.setCanceledOnTouchOutside(false);
                    contentsPaidDialog.show();
                }
            } else {
                isLoginNeedAuth = true;
                showLoginDialog(-1);
            }
        }
    }


    private void checkEmailAuth() {
        final User user = userService.getPersistUser();

        // Users who need email verification are checked against the server first. A true result
        // stores status "EAUTH" and then opens the album picker. A false result shows the
        // certification alert, and a request failure shows a generic toast.
        if (user.needEmailVerification()) {
            showProgressDialog();
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkStatus(new Callback<Boolean>() {
                @Override
                public void success(Boolean result, Response response) {
                    hideProgressDialog();

                    if (result) {
                        // Re-reads the persisted user rather than reusing the outer one, then
                        // writes the new status back through userService.
                        final User user = userService.getPersistUser();
                        user.setStatus("EAUTH");
                        userService.setUser(user);

                        showMyBoxPickPopup();
                    } else {
                        new DialogManager().showEmailCertAlert(EpisodeActivity.this, user.getEmail());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    PikiToast.show(R.string.UNKNOWN_ERROR);
                }
            });
        } else {
            showMyBoxPickPopup();
        }
    }

    /**
     * Delete Content from Mybox
     */
    private void deleteBookMark() {
        // Removes the contents from the box by its string id. On failure nothing changes and no
        // message appears, so the marked flag stays set.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteContentFromBox(contents.getContentsId()
                                                                                               .toString(), null, new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                if (contentsPersonalExtraInfo != null) {
                    contentsPersonalExtraInfo.setMarked(false);

                    PikiToast.show(R.string.BOOKMARK_DEL_BOOKMARK);
                }
            }

            @Override
            public void failure(final RetrofitError error) {

            }
        });
    }


    /**
     * Delete Follow
     */
    private void deleteFollow() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteFollow(contents.getUid(), new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                // Skipped if the activity is finishing. Otherwise clears the followed flag, pushes
                // it to the adapter and profile row, and posts an unfollow FollowEvent. Failures
                // are silent.
                if (!isFinishing()) {
                    PikiToast.show(R.string.CONTENT_UNFOLLOW);

                    if (contentsPersonalExtraInfo != null) {
                        contentsPersonalExtraInfo.setFollowed(false);
                        episodeAdapter.setContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                        refreshProfileView();
                    }

                    if (eventBus != null) {
                        eventBus.post(new FollowEvent(contents.getUid(), false));
                    }
                }
            }

            @Override
            public void failure(final RetrofitError error) {

            }
        });
    }

    private void onAlbumContentAdded(Success success) {
        afterAddContentsToAlbum();
    }

    private void onLoginDialogConfirmed(MaterialDialog materialDialog, DialogAction dialogAction){
        LoginActivity.startActivity(EpisodeActivity.this, true);
    }

    /**
     * Contents를 Follow 또는 Unfollow 한다.
     */
    private void followOrUnfollowContents() {
        // For logged-in users, a followed uploader gets a confirmation dialog before the unfollow,
        // and an unfollowed one is followed right away; with no personal info nothing happens.
        // Logged-out users get a login prompt that starts login without waiting for a result.
        if (MainApplication.isLogin()) {
            if (contentsPersonalExtraInfo != null) {
                if (contentsPersonalExtraInfo.isFollowed())
                    showUnFollowDialog();
                else
                    addFollow();
            }
        } else {
            showCustomFollowDialog();
        }
    }

    /**
     * 콘텐츠의 공통 부가 정보를 얻어온다.
     */
    private Observable<ContentsCommonExtraInfo> getCommonExtraInfo(Integer contentsId) {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
        return pikiServerApi.getContentsCommonExtraInfo(contentsId);
    }

    private Observable<Contents> getContents(Integer contentsId) {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
        String targetType = (contentsId == null) ? "COPYRIGHT" : null;
        return pikiServerApi.getContentsLight((contentsId == null) ? null : String.valueOf(contentsId), targetType)
                .retry(2);
    }

    private void getContentsCommonExtraInfo() {
        // Refreshes the common info alone. It is bound to the lifecycle, so a result arriving
        // after DESTROY is dropped, and errors are only printed.
        getCommonExtraInfo(contents.getContentsId())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentsCommonExtraInfo -> successLoadContentsCommonExtraInfo(contentsCommonExtraInfo),
                           e -> e.printStackTrace());
    }

    private void getContentsInfo(Integer contentsId) {
        showProgressDialog();

        // Subscribes to all three requests and combines their first emissions into one
        // FullContents. Each source turns its error into null, so a failed part leaves a null
        // field instead of failing the zip. The extra retry(2) wraps the retry(2) inside
        // getContents, which allows up to 3 × 3 = 9 attempts for the episode itself.
        Observable
                .zip(
                        getContents(contentsId).retry(2).onErrorReturn(e -> null),
                        getCommonExtraInfo(contentsId).onErrorReturn(e -> null),
                        getPersonalExtraInfo(contentsId).onErrorReturn(e -> null),
                        (contents, commonExtraInfo, personalExtraInfo) -> {
                            return new FullContents(contents, commonExtraInfo, personalExtraInfo);
                        }
                )
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contents -> successLoadContents(contents),
                           e -> onContentsLoadFailure(e));

    }

    private void getContentsPersonalExtraInfo() {
        getPersonalExtraInfo(contents.getContentsId())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentsPersonalExtraInfo -> successLoadContentsPersonalExtraInfo(contentsPersonalExtraInfo),
                           e -> e.printStackTrace());
    }

    /**
     * 종속적인 정보를 가져온다. 로그인하지 않은 경우 null을 내보낸다.
     */
    private Observable<ContentsPersonalExtraInfo> getPersonalExtraInfo(Integer contentsId) {
        // Logged-out users get a single null emission, so the zip still combines and the server is
        // not asked.
        if (MainApplication.isLogin()) {
            RestAdapter restAdapter = RetrofitManager.getRestAdapter();
            PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);
            return pikiServerApi.getContentsPersonalExtraInfo(contentsId);
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Retrieve Special Card
     */
    private void getSpecialCard() {
        RestAdapter restAdapter = RetrofitManager.getRestAdapter();
        PikiServerApi pikiServerApi = restAdapter.create(PikiServerApi.class);

        // Allows up to three attempts. A final failure only hides the progress dialog.
        pikiServerApi.getSpecialCard(contents.getContentsId())
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pik -> this.onSpecialCardLoaded(pik),
                           e -> this.onSpecialCardFailure(e));
    }

    private void onFollowSuccess(Success success) {
        // If the activity is still available, shows the follow toast with the uploader name, marks
        // personal info as followed, refreshes the adapter and profile row, and posts a follow
        // FollowEvent.
        if (isAvailable()) {
            PikiToast.show(getString(R.string.CONTENT_FOLLOW, contents.getUploaderName()));

            if (contentsPersonalExtraInfo != null) {
                contentsPersonalExtraInfo.setFollowed(true);
                episodeAdapter.setContentsPersonalExtraInfo(contentsPersonalExtraInfo);
                refreshProfileView();
            }

            if (eventBus != null) {
                eventBus.post(new FollowEvent(contents.getUid(), true));
            }
        }
    }

    /**
     * Cancelling a login that a paid episode required closes the activity; any other login prompt
     * just dismisses.
     */
    private void onLoginDialogCancelled(MaterialDialog materialDialog, DialogAction dialogAction){
        materialDialog.dismiss();
        if (isLoginNeedAuth) {
            finish();
        }
    }

    /**
     * MENU 감추기
     */
    private void hideMenu() {
        // Acts only while the bars are visible. It removes the header row and the bottom margin so
        // the list fills the screen, then hides both bars.
        if (toolbar.getVisibility() == View.VISIBLE) {
            episodeAdapter.removeHeaderView(headerView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recylcerviewPhoto.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            toolbar.setVisibility(View.INVISIBLE);
            recylcerviewPhoto.setLayoutParams(params);

            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    private void onFollowFailure(Throwable e) {
        if (e instanceof FailureException) {
            FailureException failureException = (FailureException) e;
            // Only the "ES0014" error code produces an alert; every other follow failure is
            // silent.
            if (TextUtils.equals("ES0014", failureException.getErrorCode())) {
                dialogManager.showAlert(EpisodeActivity.this, R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS);
            }
        }
    }

    /**
     * 로그인 요청 다이얼로그에서 로그인을 선택한 경우
     */
    private void onLoginRequiredConfirmed(int requestCode, final MaterialDialog materialDialog, DialogAction dialogAction){
        // For a paid episode, builds an intent that reopens this episode with contents and
        // inflowPath, hands it to LoginActivity and closes this activity. Otherwise login starts
        // for a result with the given request code.
        if (isLoginNeedAuth) {
            showLoginActivity(EpisodeActivity_.intent(this).extra("contents", contents).extra("inflowPath", inflowPath).get());
            finish();
        } else {
            LoginActivity.startActivityForResult(EpisodeActivity.this, requestCode, true);
        }
    }

    private void onNewAlbumCreated(Album boxModel) {
        addContentsToAlbum(boxModel);
    }

    private void onNewAlbumNameConfirmed(MaterialDialog materialDialog, DialogAction dialogAction){
        // The input field exists because showNewAlbumDialog set up an input, so getInputEditText
        // is non-null here.
        String newAlbum = materialDialog.getInputEditText().getText().toString();

        addNewAlbum(newAlbum);
    }

    private void onNewAlbumFailure(Throwable e){
        hideProgressDialog();
        if (e instanceof FailureException) {
            // A FailureException's code goes to DialogManager for a dialog chosen by that code;
            // any other error shows the generic toast.
            DialogManager_.getInstance_(this).showDialogByErrorCode(this, ((FailureException) e).getErrorCode());
        } else {
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    private void onAlbumBottomSheetDialogResult(Album boxModel) {
        if (albumBottomSheetDialog != null) {
            albumBottomSheetDialog.dismiss();
        }

        // The item flagged as last opens the new-album name dialog. Any other album gets the
        // contents added directly, under a progress dialog.
        if (boxModel.isLastFlagItem()) {
            showNewAlbumDialog();
        } else {
            showProgressDialog();
            addContentsToAlbum(boxModel);
        }
    }

    private void onUnfollowConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Checks connectivity first, so an offline unfollow shows a message instead of sending a
        // request.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            deleteFollow();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void paidContents(Integer contentsId, String paymentType, Integer fee) {
        showProgressDialog();
        // Submits the payment type and fee chosen in the dialog. The progress dialog shown here is
        // hidden by the reload handlers or by onPaidFailure.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .paidContents(contentsId, paymentType, fee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onPaidSuccess(paymentType, success), e -> onPaidFailure(e));
    }


    /**
     * When the shop returns with changed data, reloads personal info so the paid status and the
     * open dialog's pik point info update.
     */
    public void onRefreshPaidStatusActivityResult(int resultCode, final boolean isDataChanged) {
        if (resultCode == RESULT_OK && isDataChanged) {
            if (MainApplication.isLogin()) {
                getContentsPersonalExtraInfo();
            }
        }
    }


    /**
     * Marks the episode paid locally, closes the dialog, picks the snackbar text by payment type
     * ("PIK" versus anything else), then reloads the episode with getContents.
     */
    private void paidContentsSuccess(String paymentType) {
        if (contentsPersonalExtraInfo != null) {
            contentsPersonalExtraInfo.setPaidStatus(true);
        }

        if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
            contentsPaidDialog.dismiss();
        }

        PikiSnackbarManager.showSnackBar(EpisodeActivity.this,
                "PIK".equals(paymentType) ? R.string.contents_pik_paid_success : R.string.contents_point_paid_success);
        getContents(contents.getContentsId())
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contents -> onPaidContentsReloaded(contents),
                           e -> onContentsReloadFailure(e));
    }

    private void updateCommonInfoView() {
        setContentsCommonInfo();
        refreshProfileView();
    }

    /**
     * Updates the pik point info only on a dialog that is showing and has a builder.
     */
    private void refreshPaidDialog(ContentsPersonalExtraInfo extraInfo) {
        if (extraInfo != null) {
            if (contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                ContentsPaidDialog.Builder builder = contentsPaidDialog.getBuilder();
                if (builder != null) {
                    builder.setPikPointExtraInfo(extraInfo.getPikPointModel());
                }
            }
        }
    }

    private void refreshProfileView() {
        if (episodeAdapter != null) {
            episodeAdapter.refreshProfileView();
        }
    }

    private void sendContentLikeStatus(boolean isLiked, int contentsId) {
        // On success the icon and the count change together: a count of 7 becomes 8 after a like
        // and returns to 7 after an unlike. The new count is written with "%d" rather than
        // formatIntNumber. Failures leave the view unchanged.
        if (!isLiked) {
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .addContentsLike(contentsId, new Callback<Success>() {
                        @Override
                        public void success(Success success, Response response) {
                            contentsPersonalExtraInfo.setLiked(true);
                            Drawable drawable = DrawableHelper.getVectorDrawable(EpisodeActivity.this, R.drawable.ic_like_selected);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() + 1);
                            tvLike.setText(String.format("%d", contentsCommonExtraInfo.getLikeCount()));
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        } else {
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .deleteContentsLike(contentsId, new Callback<Success>() {
                        @Override
                        public void success(Success success, Response response) {
                            contentsPersonalExtraInfo.setLiked(false);
                            Drawable drawable = DrawableHelper.getVectorDrawable(EpisodeActivity.this, R.drawable.ic_like_normal);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                            contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
                            tvLike.setText(String.format("%d", contentsCommonExtraInfo.getLikeCount()));
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }


    private void setContentsCommonInfo() {
        if (contentsCommonExtraInfo == null) return;
        // A zero count shows empty text instead of "0", and other counts go through
        // Utils.formatIntNumber. Without common info the labels keep their previous text.
        tvLike.setText(contentsCommonExtraInfo.getLikeCount().equals(0) ? "" : Utils.formatIntNumber(contentsCommonExtraInfo.getLikeCount(), getApplicationContext()));
        tvComment.setText(contentsCommonExtraInfo.getAllCommentCount().equals(0) ? "" : Utils.formatIntNumber(contentsCommonExtraInfo.getAllCommentCount(), getApplicationContext()));
    }

    private void setContentsPersonalInfo() {
        if (contentsPersonalExtraInfo == null) return;
        // Bounds come from each drawable's minimum size. The like label shows the selected or
        // normal icon, and the rating button is visible only when personal info enables the
        // evaluation list.
        Drawable drawableNormal = DrawableHelper.getVectorDrawable(this, R.drawable.ic_like_normal);
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
        Drawable drawableSelected = DrawableHelper.getVectorDrawable(this, R.drawable.ic_like_selected);
        drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
        tvLike.setCompoundDrawablesWithIntrinsicBounds(contentsPersonalExtraInfo.isLiked() ? drawableSelected : drawableNormal, null, null, null);
        btnRate.setVisibility(contentsPersonalExtraInfo.isEvalListEnable() ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Activity Data를 Display 한다.
     */
    private void setData(Contents contents) {
        // Labels and neighbour ids come from the fields. The adapter receives both info objects
        // before its card array and contents, and setNewData later replaces all rows.
        setContentsCommonInfo();
        setContentsPersonalInfo();
        setPrevAndNextEpisode();
        episodeAdapter.setContentsCommonExtraInfo(contentsCommonExtraInfo);
        episodeAdapter.setContentsPersonalExtraInfo(contentsPersonalExtraInfo);
        episodeAdapter.setCardArray(contents);
        episodeAdapter.setContents(contents);
        // Joins the series ordering title and the title with no separator, treating null or empty
        // as "": "Ep.3" and "Rain" give "Ep.3Rain". tvTurn shows the ordering title alone.
        tvTitle.setText(String.format("%s%s", TextUtils.isEmpty(contents.getSeriesOrderingTitle())?"": contents.getSeriesOrderingTitle(),
                                      TextUtils.isEmpty(contents.getTitle()) ? "":contents.getTitle()));
        tvTurn.setText(TextUtils.isEmpty(contents.getSeriesOrderingTitle()) ? "":contents.getSeriesOrderingTitle());

        // Row order is one type 1 row per card, then fixed rows of types 0, 2, 0, 3 and 4, then
        // one type 5 row per best comment. With 3 cards and 2 best comments that makes 3 + 5 + 2 =
        // 10 rows.
        List<VtoonCard> vtoonCards = new ArrayList<>();

        if (!Utils.isEmpty(contents.getCardList())) {
            for (Card card : contents.getCardList()) {
                VtoonCard vtoonCard = new VtoonCard();
                vtoonCard.type = 1;
                vtoonCard.setCard(card);
                vtoonCards.add(vtoonCard);
            }
        }

        VtoonCard vtoonCardEmpty = new VtoonCard();
        vtoonCardEmpty.type = 0;

        VtoonCard vtoonCardTitle = new VtoonCard();
        vtoonCardTitle.type = 2;

        VtoonCard vtoonCardComment = new VtoonCard();
        vtoonCardComment.type = 3;
        // Follows the same zero-as-empty rule as tvComment, and is empty when common info is
        // missing.
        vtoonCardComment.totalComment = contentsCommonExtraInfo == null || contentsCommonExtraInfo.getAllCommentCount().equals(0) ? "" : Utils.formatIntNumber(contentsCommonExtraInfo.getAllCommentCount(), getApplicationContext());

        VtoonCard vtoonCardInfo = new VtoonCard();
        vtoonCardInfo.type = 4;
        vtoonCardInfo.setContentsId(contents.getContentsId().toString());

        // The same empty-row object is added twice; it carries no per-row data.
        vtoonCards.add(vtoonCardEmpty);
        vtoonCards.add(vtoonCardTitle);
        vtoonCards.add(vtoonCardEmpty); //Padding

        vtoonCards.add(vtoonCardComment);
        vtoonCards.add(vtoonCardInfo);

        //Comment

        if (contents.getBestCommentList() != null) {
            for (Comment comment : contents.getBestCommentList()) {
                VtoonCard vtoonCardBestComment = new VtoonCard();
                vtoonCardBestComment.type = 5;
                vtoonCardBestComment.setComment(comment);
                vtoonCards.add(vtoonCardBestComment);
            }
        }

        episodeAdapter.setNewData(vtoonCards);
        // Every newly set episode starts at the top of the list.
        recylcerviewPhoto.scrollToPosition(0);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener(){

        // The navigation arrows and list touches are wired here; the other buttons are wired in
        // init.
        RxView.clicks(btnLeft).subscribe(aVoid -> onPrevEpisodeClicked(aVoid));

        recylcerviewPhoto.setOnTouchListener((View v, MotionEvent event) -> onRecyclerTouch(v, event));

        RxView.clicks(btnRight).subscribe(aVoid -> onNextEpisodeClicked(aVoid));

        // Routes the adapter's follow, rating and support taps back to this activity. Rating and
        // support return early when contents is not loaded.
        episodeAdapter.setOnItemClickListener(new EpisodeAdapter.OnMenuItemClickListener() {
            @Override
            public void followClick(boolean isSelect, int position) {
                followOrUnfollowContents();
            }

            @Override
            public void ratingClick() {
                if (contents == null) return;
                if (MainApplication.isLogin() && contentsPersonalExtraInfo != null) {
                    // The rating screen opens only if the user has not scored yet; otherwise the
                    // tap does nothing. When logged in but personal info is missing, the else
                    // branch still shows the login prompt.
                    if (!contentsPersonalExtraInfo.isScored()) {
                        RateCommentActivity_
                                .intent(EpisodeActivity.this)
                                .contentsId(contents.getContentsId())
                                .contentTitle(contents.getTitle())
                                .startForResult(5);
                    }
                } else {
                    showLoginDialog(5);
                }
            }

            @Override
            public void supportClick() {
                if (contents == null) return;
                if (MainApplication.isLogin()) {
                    SupportActivity_
                            .intent(EpisodeActivity.this)
                            .contentsId(contents.getContentsId())
                            .editorUid(contents.getUid())
                            .startForResult(400);
                } else {
                    showLoginDialog(5);
                }
            }
        });

        // The adapter's visibility callback triggers the special card check.
        episodeAdapter.setOnVisiableListener(() -> {
            loadSpecialCardIfParticular();
        });
    }

    /**
     * 이 컨텐트의 다음화(nextContentsId)와 이전화(prevContentsId)를 설정
     */
    private void setPrevAndNextEpisode() {
        // Both ids are cleared first, so a list that does not contain the current episode leaves
        // navigation disabled.
        nextContentsId = null;
        prevContentsId = null;

        if (contents != null && !Utils.isEmpty(contents.getSeriesContentsList())) {
            List<Contents> contentsList = contents.getSeriesContentsList();
            // 목록에서 현재 콘텐츠의 위치를 찾는다.
            int currentContentsIndex = -1;
            // Finds the current episode by id equality. The entry before it becomes next and the
            // entry after it becomes prev: for ids [12, 11, 10] with current 11, next is 12 and
            // prev is 10.
            for(int i = 0 ; i<contentsList.size(); i++){
                if(contentsList.get(i).getContentsId().equals(contents.getContentsId())){
                    currentContentsIndex = i;
                    break;
                }
            }
            Log.d(EpisodeActivity.class.getSimpleName(), "currentContentsIndex " + currentContentsIndex);
            if (currentContentsIndex != -1) {
                int index = currentContentsIndex - 1;
                if (index >= 0) {
                    nextContentsId = contentsList.get(index).getContentsId();
                }

                index = currentContentsIndex + 1;
                if (index <= contentsList.size() - 1) {
                    prevContentsId = contentsList.get(index).getContentsId();
                }
            }
        }

        Log.d(EpisodeActivity.class.getSimpleName(), "nextContentsId " + nextContentsId);
        Log.d(EpisodeActivity.class.getSimpleName(), "prevContentsId " + prevContentsId);

        // Gray arrows mark a missing neighbour; the click handlers check the ids again on their
        // own.
        btnLeft.setImageResource(prevContentsId == null ? R.drawable.ic_left_gray : R.drawable.ic_left_arrow);
        btnRight.setImageResource(nextContentsId == null ? R.drawable.ic_right_gray : R.drawable.ic_right_arrow);
    }

    /**
     * MyBox에 저장하거나 MyBox에서 삭제한다.
     */
    private void shareContentsInformation() {
        try {
            // Logged-in users toggle the MyBox bookmark: marked contents are removed, otherwise
            // the email check and album picker follow. Any exception raised here, including one
            // from reading personal info while it is null, shows the generic error toast.
            if (MainApplication.isLogin()) {
                if (contentsPersonalExtraInfo.isMarked()) {
                    deleteBookMark();
                } else {
                    checkEmailAuth();
                }
            } else {
                showLoginDialog(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }


    private void showAppShareDialog() {

        // The sheet lists the apps from ShareManager. The ShareProvider is built with the sheet,
        // so it holds the contents and common info current at that moment.
        ShareRecyclerViewAdapter shareRecyclerViewAdapter =
                new ShareRecyclerViewAdapter(ShareManager.init(this).getShareApps());
        new AppShareBottomSheetDialog.Builder(this)
                .setShareItemClicked(new ShareCallbacks() {

                    public ShareProvider shareProvider = new ShareProvider(EpisodeActivity.this, contents, contentsCommonExtraInfo);

                    @Override
                    public void onCopyContentLink() {
                        shareProvider.copyContentLink();
                    }

                    @Override
                    public void onSaveMyBox() {
                        EpisodeActivity.this.shareContentsInformation();
                    }

                    @Override
                    public void onShareExternalApp(AppInfo type) {
                        shareProvider.appShareContentsInfomation(type);
                    }
                })
                .setMarked(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked())
                .setShareRecyclerViewAdapter(shareRecyclerViewAdapter)
                .create()
                .show();

    }

    private void showContentsDialog(Pik pik) {
        // Shows the special card message with a single OK button that only dismisses.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(EpisodeActivity.this);

        builder.title(getString(R.string.txt_sepcial_title));
        builder.positiveColor(ContextCompat.getColor(EpisodeActivity.this, R.color.color_009688));
        builder.positiveText(R.string.COMMON_OK);
        builder.content(pik.getMsg());
        builder.onPositive((materialDialog1, dialogAction) -> materialDialog1.dismiss());
        builder.show();
    }

    private void showCustomFollowDialog() {
        // A non-cancelable prompt. Login starts without a request code, so no result comes back
        // here.
        new MaterialDialog.Builder(EpisodeActivity.this)
                .cancelable(false)
                .content(R.string.PROFILE_FOLLOW_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((materialDialog, dialogAction) -> onLoginDialogConfirmed(materialDialog, dialogAction))
                .show();
    }


    private void showLoginDialog(final int requestCode){
        // The shared login prompt. The request code is passed to onLoginRequiredConfirmed, and
        // isLoginNeedAuth decides what confirm and cancel do.
        new MaterialDialog.Builder(EpisodeActivity.this)
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((materialDialog, dialogAction) -> onLoginDialogCancelled(materialDialog, dialogAction))
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((materialDialog, dialogAction) -> onLoginRequiredConfirmed(requestCode, materialDialog, dialogAction))
                .show();
    }

    /**
     * MENU 보여주기
     */
    private void showMenu() {
        if (toolbar.getVisibility() != View.INVISIBLE) return;

        // Adds the header only when none is present, so repeated shows do not stack headers. The
        // 48dp bottom margin is removed again in hideMenu.
        if (episodeAdapter.getHeaderLayoutCount() == 0) {
            episodeAdapter.addHeaderView(headerView);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recylcerviewPhoto.getLayoutParams();
        lp.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(EpisodeActivity.this, 48));
        toolbar.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        recylcerviewPhoto.setLayoutParams(lp);
    }

    private void showMyBoxPickPopup() {
        // The picker's choice goes to onAlbumBottomSheetDialogResult. The dialog is kept in the
        // field so that handler can dismiss it.
        albumBottomSheetDialog = new AlbumBottomSheetDialog.Builder(EpisodeActivity.this)
                .setInflowPath(AlbumBottomSheetDialog.Builder.AlbumInflowPath.CONTENTS)
                .setOnItemClickListener((boxModel) -> onAlbumBottomSheetDialogResult(boxModel))
                .create();

        albumBottomSheetDialog.show();
    }


    private void showNewAlbumDialog() {

        // Album names are limited to 0–14 characters. alwaysCallInputCallback runs the callback on
        // every change; it strips underline spans and disables OK when the text is empty. OK also
        // starts disabled right after show.
        new PikiMaterialDialog.Builder(EpisodeActivity.this)
                .title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .titleColor(ContextCompat.getColor(EpisodeActivity.this, R.color.common_font_black))
                .contentColor(ContextCompat.getColor(EpisodeActivity.this, R.color.common_font_99000000))
                .widgetColorRes(R.color.piki_blue)
                .alwaysCallInputCallback()
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .inputRange(0, 14)
                .input(getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true,
                        (materialDialog, charSequence) -> {
                            DisplayUtil.removeUnderlineSpan(charSequence);

                            if (TextUtils.isEmpty(charSequence)) {
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            }
                        })
                .onPositive((materialDialog, dialogAction) -> onNewAlbumNameConfirmed(materialDialog, dialogAction))
                .show().getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    private void showRatingHistory() {
        if (contents == null) return;
        // Logged-out users get the login prompt. Any exception while starting the history screen
        // shows the generic toast.
        try {
            if (MainApplication.isLogin()) {
                RatingHistoryActivity_
                        .intent(EpisodeActivity.this)
                        .contentsId(contents.getContentsId())
                        .start();
            } else {
                showLoginDialog(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }


    private void showUnFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(EpisodeActivity.this);

        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        // Inserts the uploader name into the confirmation message. Only the positive button goes
        // on to the network check and unfollow.
        builder.content(String.format(getApplicationContext().getString(R.string.unfollower_dialog_msg), contents.getUploaderName()));

        builder.negativeText(R.string.COMMON_RETURN)
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss());
        builder.positiveText(R.string.COMMON_UNFOLLOW)
                .onPositive((materialDialog, dialogAction) -> onUnfollowConfirmed(materialDialog, dialogAction));

        builder.show();
    }

    private void successLoadContents(final FullContents contents) {
        // Hides the progress dialog, stores the three parts, redraws, and then checks payment. It
        // also restores lastFullContents when a payment is cancelled.
        hideProgressDialog();
        if (contents == null) return;
        this.contents = contents.getContents();
        this.contentsCommonExtraInfo = contents.getContentsCommonExtraInfo();
        this.contentsPersonalExtraInfo = contents.getContentsPersonalExtraInfo();

        setData(this.contents);
        checkContentsPaidStatus();
    }

    private void successLoadContentsCommonExtraInfo(ContentsCommonExtraInfo extraInfo) {
        // The adapter gets the new common info right away, but the labels are redrawn only when
        // personal info is present.
        this.contentsCommonExtraInfo = extraInfo;
        episodeAdapter.setContentsCommonExtraInfo(contentsCommonExtraInfo);

        if (contentsPersonalExtraInfo != null) {
            runOnUiThread(() -> updateCommonInfoView());
        }
    }

    private void successLoadContentsPersonalExtraInfo(ContentsPersonalExtraInfo extraInfo) {
        // Null personal info clears the adapter's copy without redrawing the view.
        this.contentsPersonalExtraInfo = extraInfo;
        episodeAdapter.setContentsPersonalExtraInfo(contentsPersonalExtraInfo);

        if (contentsPersonalExtraInfo != null) {
            runOnUiThread(() -> updatePersonalInfoView());
        }
    }

    private void updatePersonalInfoView() {
        setContentsPersonalInfo();
        refreshProfileView();
        refreshPaidDialog(contentsPersonalExtraInfo);
    }

    /**
     * 콘텐츠 로딩에 실패한 경우
     */
    private void onContentsLoadFailure(Throwable error) {
        // After a toast, clears any pending deep link in DeeplinkDispatcher and closes the screen.
        if (isAvailable()) {
            hideProgressDialog();
            PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
            DeeplinkDispatcher.getInstance().clear();
            finish();
        }
    }

    private void onSpecialCardLoaded(Pik pik) {
        showContentsDialog(pik);
    }

    private void onSpecialCardFailure(Throwable e) {
        hideProgressDialog();
    }

    public void changeFollowIcon(boolean isFollow, int position){
        // Rebinds the adapter row at position. When the logged-in user is the uploader the method
        // returns right after the notify and leaves the follow flag untouched; otherwise it
        // records isFollow on personal info once that has loaded.
        if (MainApplication.isLogin()) {
            User user = UserService.getInstance(EpisodeActivity.this).getPersistUser();
            Integer uid = user.getUid();
            if (contents != null && contents.getUid() != null && contents.getUid() > 0 && contents.getUid().equals(uid)) {
                episodeAdapter.notifyItemChanged(position);
                return;
            }
            episodeAdapter.notifyItemChanged(position);
        }
        episodeAdapter.notifyItemChanged(position);
        if (contentsPersonalExtraInfo != null) {
            contentsPersonalExtraInfo.setFollowed(isFollow);
        }
    }

    /**
     * Must run after the view fields, commentManager, logTransporter and contents are set. The
     * header view is inflated first because the adapter and showMenu use it, and the adapter is
     * created before setListener attaches its listeners.
     */
    public void init() {

        headerView = View.inflate(this, R.layout.item_empty_header, null);

        userService = UserService.getInstance(this);
        dialogManager = DialogManager_.getInstance_(this);
        commentManager.init(this, CommentManager.CommentInflowPath.CONTENTS);

        RxView.clicks(btnRate).subscribe(aVoid -> onRatingButtonClicked(aVoid));
        RxView.clicks(btnContentsList).subscribe(aVoid -> onContentsListClicked(aVoid));
        RxView.clicks(btnBack).subscribe(aVoid -> onBackButtonClicked(aVoid));
        RxView.clicks(btnCardShare).subscribe(aVoid -> onCardShareClicked(aVoid));
        RxView.clicks(tvLike).subscribe(aVoid -> onLikeClicked(aVoid));
        RxView.clicks(tvComment).subscribe(aVoid -> onCommentClicked(aVoid));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylcerviewPhoto.setLayoutManager(manager);
        recylcerviewPhoto.setNestedScrollingEnabled(false);
        recylcerviewPhoto.setHasFixedSize(false);
        recylcerviewPhoto.setFocusable(false);
        episodeAdapter = new EpisodeAdapter(new ArrayList<>());
        episodeAdapter.setCommentManager(commentManager);
        episodeAdapter.setLogTransporter(logTransporter);
        recylcerviewPhoto.setAdapter(episodeAdapter);
        episodeAdapter.setHeaderView(headerView);
        recylcerviewPhoto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // While the first item is visible the bars are always shown.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    if (!isShow) {
                        isShow = true;
                        disy = 0;
                        showMenu();
                    }
                } else {
                    // disy is tested before this callback's dy is added, so a threshold takes
                    // effect one callback later. With the menu shown and dy of 6 each time, disy
                    // goes 0, 6, 12, and the third callback sees 12 > 10 and hides.
                    if (disy > 10 && isShow) {
                        isShow = false;
                        hideMenu();
                        disy = 0;
                    }
                    // Hidden bars come back after more than 35 of upward scroll in total.
                    if (disy < -35 && !isShow) {
                        isShow = true;
                        showMenu();
                        disy = 0;
                    }
                }

                // Because && binds tighter than ||, only downward scroll while shown, or upward
                // scroll while hidden, is added. Scrolling the other way leaves disy unchanged.
                if (isShow && dy > 0 || !isShow && dy < 0) {
                    disy += dy;
                }

                // Reaching the end of the list shows the bars while leaving isShow as it is.
                if (isSlideToBottom(recylcerviewPhoto)) { //콘텐츠 하단이 도달하였을 때 액션바를 보여주도록
                    showMenu();
                }
            }
        });

        // Loading starts only when contents was set before init.
        if(contents != null){
            getContentsInfo(contents.getContentsId());
        }

        setListener();
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // True when the visible extent plus the offset reaches the full range, for example 800 +
        // 1200 >= 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange()) return true;
        return false;
    }

    public void onChangedActivityResult(int resultCode, final boolean isDataChanged) {
        // When the result is OK and the data changed, reloads only the common info, so the like
        // and comment counts refresh.
        if (resultCode == RESULT_OK && isDataChanged) {
            getContentsCommonExtraInfo();
        }
    }

    public void onChangedSessionActivityResult(int resultCode, final boolean isDataChanged) {
        // When the result is OK and the data changed, reloads personal info, but only for a
        // logged-in user.
        if (resultCode == RESULT_OK && isDataChanged) {
            if (MainApplication.isLogin()) {
                getContentsPersonalExtraInfo();
            }
        }
    }

    public void showLoginActivity(Intent previousIntent) {
        // These flags reuse a LoginActivity already at the top or bring an existing one forward
        // instead of stacking a new one. The intent to reopen afterwards travels as the
        // "previousIntent" extra.
        Intent loginIntent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                                  .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        loginIntent.putExtra("previousIntent", previousIntent);
        startActivity(loginIntent);
    }

}
