/*
 * Presenter for a curation card screen, driving a CurationView that it reads contents, extra info
 * and the current activity from. loadContentsData checks auth-type content for a token, then
 * fetches the content, its common and personal extra info, best comments, the editor's other
 * contents and series in parallel. The results are merged into one CurationContents, pushed to the
 * view, and then checked for paid status. Like toggling, bookmarking into albums, paying, sharing
 * and login prompts each send a request and then update the view's extra-info objects in place.
 * init must run first because every path goes through curationView, and isLoginNeedAuth decides
 * whether cancelling the login dialog closes the screen.
 */
package ralbezo.newpiki.module.component.curationcard;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.InfoActivity;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.RateCommentActivity_;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Comments;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.ContentsPersonalExtraInfo;
import ralbezo.newpiki.model.PaidContents;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.widget.ContentsPaidDialog;
import ralbezo.newpiki.module.common.widget.PikiMaterialDialog;
import ralbezo.newpiki.module.component.curationcard.model.CurationContents;
import ralbezo.newpiki.module.component.profile.AlbumBottomSheetDialog;
import ralbezo.newpiki.module.component.rating.RatingHistoryActivity_;
import ralbezo.newpiki.module.component.series.SeriesSheetDialog;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.PikiSnackbarManager;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.FacebookShareManager;
import ralbezo.newpiki.utils.share.KakaoManager;
import ralbezo.newpiki.utils.share.LineManager;
import ralbezo.newpiki.utils.share.LinkManager;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

/**
 * All view access goes through the curationView field, so the presenter does nothing useful until
 * init has been called.
 */
public class CurationPresenter implements CurationView.Presenter {

    public Logger logger = new Logger(CurationPresenter.class.getSimpleName());

    /**
     * Set only by init. getContents and getActivity read through it on every call, so they always
     * see the view's current contents and activity rather than a snapshot.
     */
    public CurationView curationView;
    /**
     * Kept in a field so that onSeriesSelected can dismiss the sheet that produced the click.
     */
    public SeriesSheetDialog seriesSheetDialog;
    /**
     * Kept so that onAlbumBottomSheetDialogResult can dismiss the picker before acting on the
     * chosen album.
     */
    public AlbumBottomSheetDialog albumBottomSheetDialog;
    /**
     * Kept so that the cancel and payment-success paths can dismiss the dialog, and
     * refreshPaidDialog can update its point info while it is showing.
     */
    public ContentsPaidDialog contentsPaidDialog;

    /**
     * Dereferenced by likeContent, deleteLikeContent and successLoadContents, so it must be
     * assigned before any of them runs.
     */
    public CurationLogTranspoter logTranspoter;

    /**
     * Dereferenced for login checks and the persisted user, so it must be assigned before rating,
     * support, toggleLikeState or loadContentsData.
     */
    public UserService userService;

    /**
     * Filled in loadContentsData and getContentsLight from the logged-in user's token, or from the
     * stored age auth token when logged out. An empty value stops an auth-type load before any
     * request is sent.
     */
    public String authToken;
    /**
     * Set to true in loadContentsData and checkContentsPaidStatus. onLoginDialogConfirm and
     * onLoginDialogCancel read it to choose between closing this screen and a plain login.
     */
    public boolean isLoginNeedAuth = false; // 로그인이 필요함, 로그인창을 띄우고 취소할 경우 finish() 를 적용하기 위함

    /**
     * Request code 5 is also what onLoginDialogConfirm uses for the non-auth login, so both
     * results come back to the same fragment with the same code.
     */
    @Override
    public void rating() {
        if (userService.isLogin()) {
            RateCommentActivity_.intent(curationView.getCurrentFragment())
                    .contentsId(getContents().getContentsId())
                    .contentTitle(getContents().getTitle())
                    .startForResult(5);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void showInfo() {
        InfoActivity.startActivity(getActivity(), getContents());
    }

    /**
     * Passes both the contents id and the editor uid, and starts for result with request code 400.
     * Logged-out users get the login dialog instead.
     */
    @Override
    public void support() {
        if (userService.isLogin()) {
            SupportActivity_.intent(getActivity()).contentsId(getContents().getContentsId())
                    .editorUid(getContents().getUid())
                    .startForResult(400);
        } else {
            showLoginDialog();
        }
    }

    @Override
    public void showEvaluation() {
        RatingHistoryActivity_.intent(getActivity()).contentsId(getContents().getContentsId()).start();
    }

    /**
     * Needs the personal info to know the current like state.
     */
    @Override
    public void toggleLikeState() {
        if (userService.isLogin()) {
            ContentsCommonExtraInfo contentsCommonExtraInfo = curationView.getCommonExtraInfo();
            ContentsPersonalExtraInfo contentsPersonalExtraInfo = curationView.getPersonalExtraInfo();
            // When the personal info has not been loaded yet, it is fetched first.
            // toggleLikeAfterLoad then re-enters this method after the view has been updated, so
            // the second pass can take the like or unlike branch.
            if (contentsPersonalExtraInfo == null) {
                getContentsPersonalExtraInfo(this::toggleLikeAfterLoad);
            } else {
                // The current liked flag picks the request: liked content gets a delete, unliked
                // content gets an add.
                if (contentsPersonalExtraInfo.isLiked()) {
                    deleteLikeContent(contentsCommonExtraInfo, contentsPersonalExtraInfo);
                } else {
                    likeContent(contentsCommonExtraInfo, contentsPersonalExtraInfo);
                }
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * The sheet lists the share apps from ShareManager. A null personal info shows the bookmark
     * entry as unmarked.
     */
    @Override
    public void showShareBottomSheet() {
        final Contents contents = curationView.getContents();
        ContentsCommonExtraInfo commonExtraInfo = curationView.getCommonExtraInfo();
        ContentsPersonalExtraInfo contentsPersonalExtraInfo = curationView.getPersonalExtraInfo();

        ShareRecyclerViewAdapter shareRecyclerViewAdapter = new ShareRecyclerViewAdapter(ShareManager.init(getActivity()).getShareApps());

        new AppShareBottomSheetDialog.Builder(getActivity())
                .setShareItemClicked(new ShareCallbacks() {
                    // Created once per sheet from the contents and common info captured when the
                    // sheet opened, so later view updates do not reach it.
                    public ShareProvider shareProvider = new ShareProvider(getActivity(), contents, commonExtraInfo);

                    @Override
                    public void onSaveMyBox() {
                        // The "MB" code sends the save action through shareContentsInformation,
                        // which toggles the bookmark instead of sharing externally.
                        shareContentsInformation("MB");
                    }

                    @Override
                    public void onShareExternalApp(AppInfo appInfo) {
                        shareProvider.appShareContentsInfomation(appInfo);
                    }

                    @Override
                    public void onCopyContentLink() {
                        shareProvider.copyContentLink();
                    }
                })
                .setMarked(contentsPersonalExtraInfo != null && contentsPersonalExtraInfo.isMarked())
                .setShareRecyclerViewAdapter(shareRecyclerViewAdapter)
                .create()
                .show();
    }

    /**
     * Nothing opens when Utils.isEmpty reports the series list empty. Otherwise the sheet is built
     * with the current editor's uid and the list.
     */
    @Override
    public void showSeriesDialog() {
        List<Contents> seriesContents = curationView.getSeriesContentsList();
        if (!Utils.isEmpty(seriesContents)) {
            seriesSheetDialog = new SeriesSheetDialog.Builder(curationView.getCurrentActivity())
                    .setUid(curationView.getContents().getUid())
                    .setAnotherSeriesList(seriesContents)
                    .setOnItemClickListener(this::onSeriesSelected)
                    .create();
            // The created sheet is stored before show so that onSeriesSelected can dismiss it.
            seriesSheetDialog.show();
        }
    }

    @Override
    public void init(CurationView shortCardView) {
        curationView = shortCardView;
    }

    /**
     * Passing a null callback means a successful load only updates the view and any open paid
     * dialog, without chaining a follow-up action.
     */
    @Override
    public void getContentsPersonalExtraInfo() {
        getContentsPersonalExtraInfo(null);
    }

    /**
     * Failures are only printed, so the view keeps whatever common info it had. A result that
     * arrives after the view is gone is dropped by onCommonExtraInfoLoaded.
     */
    @Override
    public void getContentsCommonExtraInfo() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getContentsCommonExtraInfo(getContents().getContentsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommonExtraInfoLoaded, Throwable::printStackTrace);
    }

    /**
     * Gatekeeper for auth content, followed by one combined fetch of everything the card shows.
     */
    @Override
    public void loadContentsData(Contents contents) {
        String contentsType = contents.getContentsType();
        // Either of two type suffixes marks content that needs an auth token before anything is
        // fetched.
        if (contentsType.endsWith(Contents.ContentsType.AUTH.getValue())
                || contentsType.endsWith(Contents.NewContentsType.NEW_AUTH.getValue())) {
            logger.recordCrashlyticsFormat("contentsMeta id: %d: ", contents.getContentsId());
            // A logged-in user's own token is preferred; logged-out users fall back to the age
            // auth token saved in Setting.
            if (userService.isLogin()) {
                authToken = userService.getPersistUser().getAuthToken();
            } else {
                authToken = Setting.getAgeAuthToken(getActivity());
            }
            // With no token, logged-out users get the login dialog in auth mode, so cancelling it
            // closes the screen. Logged-in users are sent to the auth page. In both cases the
            // return means the zip below never runs.
            if (TextUtils.isEmpty(authToken)) {
                if (!userService.isLogin()) {
                    isLoginNeedAuth = true;
                    showLoginDialog();
                } else {
                    getAuthPageInfo();
                }
                return;
            }
        }

        // Each source maps its own error to null, so one failed request cannot fail the zip. For
        // example, a failed best-comments call still yields a CurationContents with null comments
        // and the other five parts filled. retry(2) resubscribes the whole zip at most twice more
        // for errors that still escape, and only then does handleLoadError run. getContentsLight
        // is called while the zip is assembled, so the loading indicator appears at once.
        Observable.zip(
                getContentsLight().onErrorReturn(it -> null),
                getCommonExtraInfo().onErrorReturn(it -> null),
                getPersonalExtraInfo().onErrorReturn(it -> null),
                getBestComments().onErrorReturn(it -> null),
                getEditorsOtherContents(0).onErrorReturn(it -> null),
                getEditorSeriesList(0).onErrorReturn(it -> null),
                ralbezo.newpiki.module.component.curationcard.model.CurationContents::new
        )
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::successLoadContents, this::handleLoadError);
    }

    /**
     * The current content is removed from the editor's list. For example, if the server returns
     * ids 3, 5 and 9 while content 5 is open, the result is 3 and 9. The request is retried up to
     * twice before the error propagates.
     */
    @Override
    public Observable<List<Contents>> getEditorsOtherContents(int offset) {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorContents(getContents().getUid(),
                        getContents().getContentsId(),
                        7,
                        offset)
                .retry(2)
                .flatMap(it -> Observable.from(it.getContentsList()))
                .filter(this::isDifferentContents)
                .toList();
    }

    /**
     * Calls showLoading as soon as it is invoked, before anything subscribes. Only the AUTH suffix
     * selects the auth endpoint here, so NEW_AUTH content goes to the plain endpoint.
     */
    private Observable<Contents> getContentsLight() {
        curationView.showLoading();
        Observable<Contents> contentsObservable;
        // A null contents skips the auth branch and is handled below.
        if (getContents() != null && getContents().getContentsType().endsWith(Contents.ContentsType.AUTH.getValue())) {
            if (MainApplication.isLogin()) {
                authToken = userService.getPersistUser().getAuthToken();
            } else {
                authToken = Setting.getAgeAuthToken(getActivity());
            }
            // The auth endpoint gets the id as a string plus the token chosen above. Unlike the
            // other branch, no main-thread observeOn is added, so callers apply their own.
            contentsObservable = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getContentsLightAuth(
                            getContents().getContentsId().toString(),
                            authToken);
        } else {
            String copyRight = null;
            String contentsId = getContents() == null
                    ? null
                    :(getContents().getContentsId() == null ? null : String.valueOf(getContents().getContentsId()));

            if (getContents() == null) {
                copyRight = "COPYRIGHT";
            }
            contentsObservable = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                    .getContentsLight(contentsId, copyRight)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return contentsObservable;
    }

    /**
     * Unlike getEditorsOtherContents, the current content is not filtered out here, and its id is
     * passed to the server as a string. The request is retried up to twice.
     */
    @Override
    public Observable<List<Contents>> getEditorSeriesList(int offset) {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorSeriesList(
                        getContents().getUid(),
                        6,
                        offset,
                        getContents().getContentsId().toString()
                )
                .retry(2);
    }

    private Observable<Comments> getBestComments() { // 베스트 댓글 리스트
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getBestComments(curationView.getContents().getContentsId());
    }

    /**
     * Raw observable used only inside the zip in loadContentsData, where errors become null.
     */
    private Observable<ContentsCommonExtraInfo> getCommonExtraInfo() {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getContentsCommonExtraInfo(getContents().getContentsId());
    }

    /**
     * Logged-out users get a null item without any request, so the zipped CurationContents carries
     * null personal info.
     */
    private Observable<ContentsPersonalExtraInfo> getPersonalExtraInfo() {
        return MainApplication.isLogin()
                ? RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getContentsPersonalExtraInfo(getContents().getContentsId())
                : Observable.just(null);
    }

    /**
     * Guards callbacks that may arrive after the view was released or its context became unusable.
     */
    private boolean isAvailable() {
        return curationView != null && curationView.isContextAvailable();
    }

    private void onCommonExtraInfoLoaded(ContentsCommonExtraInfo contentsCommonExtraInfo) {
        if (isAvailable()) {
            curationView.updateCommonExtraInfo(contentsCommonExtraInfo);
        }
    }

    /**
     * The callback runs only on success and only while the view is available. Errors are just
     * printed, so a waiting like toggle is silently abandoned.
     */
    private void getContentsPersonalExtraInfo(PikiCallback callback) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getContentsPersonalExtraInfo(getContents().getContentsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentsPersonalExtraInfo -> onPersonalExtraInfoLoaded(callback, contentsPersonalExtraInfo)
                , Throwable::printStackTrace);
    }

    /**
     * Besides updating the view, this pushes fresh point info into a paid dialog that is already
     * showing.
     */
    private void onPersonalExtraInfoLoaded(PikiCallback callback, ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        if (isAvailable()) {
            curationView.updatePersonalExtraInfo(contentsPersonalExtraInfo);
            refreshPaidDialog(contentsPersonalExtraInfo);
            if (callback != null) {
                callback.call();
            }
        }
    }

    /**
     * The selected item's id is passed as the parent id of the series listing. This relies on
     * showSeriesDialog having set seriesSheetDialog.
     */
    private void onSeriesSelected(Contents contents) {
        seriesSheetDialog.dismiss();
        SeriesListingActivity_.intent(curationView.getCurrentActivity())
                .parentContentsId(contents.getContentsId())
                .start();
    }

    /**
     * The click log is sent before the request, so it is recorded even if the request fails. On
     * success the count is adjusted locally instead of being refetched.
     */
    private void likeContent(ContentsCommonExtraInfo contentsCommonExtraInfo, ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        logTranspoter.sendClickContentsLikeLog(curationView.getContents().getContentsId());
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addContentsLike(curationView.getContents().getContentsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onLikeSuccess(contentsPersonalExtraInfo, contentsCommonExtraInfo, it)
                        , Throwable::printStackTrace);
    }

    /**
     * Mirrors likeContent: the cancel log is sent first, and a successful delete decrements the
     * local count.
     */
    private void deleteLikeContent(ContentsCommonExtraInfo contentsCommonExtraInfo, ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        logTranspoter.sendClickContentsLikeCancelLog(curationView.getContents().getContentsId());
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .deleteContentsLike(curationView.getContents().getContentsId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onDeleteLikeSuccess(contentsPersonalExtraInfo, contentsCommonExtraInfo, it)
                        , Throwable::printStackTrace);
    }

    /**
     * Mutates the same objects read from the view and then pushes them back. For example, a like
     * count of 10 becomes 11 with liked set to true.
     */
    private void onLikeSuccess(ContentsPersonalExtraInfo contentsPersonalExtraInfo, ContentsCommonExtraInfo contentsCommonExtraInfo, Success success) {
        contentsPersonalExtraInfo.setLiked(true);
        contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() + 1);
        curationView.updateCommonExtraInfo(contentsCommonExtraInfo);
        curationView.updatePersonalExtraInfo(contentsPersonalExtraInfo);
    }

    /**
     * Same in-place update as onLikeSuccess in reverse. For example, a count of 11 becomes 10 with
     * liked set to false.
     */
    private void onDeleteLikeSuccess(ContentsPersonalExtraInfo contentsPersonalExtraInfo, ContentsCommonExtraInfo contentsCommonExtraInfo, Success success) {
        contentsPersonalExtraInfo.setLiked(false);
        contentsCommonExtraInfo.setLikeCount(contentsCommonExtraInfo.getLikeCount() - 1);
        curationView.updateCommonExtraInfo(contentsCommonExtraInfo);
        curationView.updatePersonalExtraInfo(contentsPersonalExtraInfo);
    }

    /**
     * Reached from checkEmailAuth once the user may save to the box. The dialog is stored so its
     * result handler can dismiss it.
     */
    private void showMyBoxPickPopup(){
         albumBottomSheetDialog = new AlbumBottomSheetDialog.Builder(getActivity())
                .setOnItemClickListener(this::onAlbumBottomSheetDialogResult)
                .create();
        albumBottomSheetDialog.show();
    }

    /**
     * The last flag item stands for creating a new album. Any other album receives the content
     * right away, with the loading indicator shown until the add finishes.
     */
    private void onAlbumBottomSheetDialogResult(Album album) {
        if (albumBottomSheetDialog != null) {
            albumBottomSheetDialog.dismiss();
        }

        if (album.isLastFlagItem()) {
            showNewAlbumDialog();
        } else {
            curationView.showLoading();
            addContentsToAlbum(album);
        }
    }

    /**
     * On failure the loading indicator is hidden and an unknown-error toast is shown; success goes
     * through onAddContentsSuccess.
     */
    private void addContentsToAlbum(Album album) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addContentToAlbum(curationView.getContents().getContentsId(), album.getAid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddContentsSuccess, e -> {
                    e.printStackTrace();
                    curationView.hideLoading();
                    PikiToast.show(R.string.UNKNOWN_ERROR);
                });
    }

    /**
     * A newly created album immediately gets the current content. The loading indicator shown by
     * addNewAlbum stays up until that add completes or fails.
     */
    private void onNewAlbumCreated(Album album){
        addContentsToAlbum(album);
    }

    private void onAddContentsSuccess(Success success) {
        afterAddContentsToAlbum();
    }

    /**
     * Marks the bookmark locally so the next share sheet shows it as marked without a refetch.
     * Null personal info is skipped, but the toast still shows.
     */
    private void afterAddContentsToAlbum() {
        if (curationView.getPersonalExtraInfo() != null) {
            curationView.getPersonalExtraInfo().setMarked(true);
        }
        curationView.hideLoading();
        PikiToast.show(R.string.BOOKMARK_ADD_BOOKMARK);
    }

    /**
     * Album creation chains into addContentsToAlbum on success, so one confirmation both creates
     * the album and files the content.
     */
    private void addNewAlbum(String albumName) {
        curationView.showLoading();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addAlbum(albumName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNewAlbumCreated, this::onAddAlbumError);
    }

    /**
     * Only FailureException shows a dialog, chosen by its error code. Other errors just hide the
     * loading indicator.
     */
    private void onAddAlbumError(Throwable throwable) {
        curationView.hideLoading();
        if (throwable instanceof FailureException){
            FailureException failureException = (FailureException) throwable;
            DialogManager_.getInstance_(getActivity()).showDialogByErrorCode(getActivity(), failureException.getErrorCode());
        }
    }

    /**
     * The input caps album names at 14 characters. The positive button is disabled right after
     * show, and the input callback, which runs on every change, disables it again whenever the
     * text becomes empty.
     */
    private void showNewAlbumDialog() {
        new PikiMaterialDialog.Builder(getActivity())
                .title(R.string.MYBOX_ALBUM_ADD_TITLE_MSG)
                .positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .negativeText(R.string.COMMON_CANCEL)
                .negativeColorRes(R.color.piki_blue)
                .titleColor(ContextCompat.getColor(getActivity(), R.color.common_font_black))
                .contentColor(ContextCompat.getColor(getActivity(), R.color.common_font_99000000))
                .widgetColorRes(R.color.piki_blue)
                .alwaysCallInputCallback()
                .inputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .inputRange(0, 14)
                .input(getActivity().getResources().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG), null, true,
                        (dialog, input) -> {
                            DisplayUtil.removeUnderlineSpan(input);
                            if (TextUtils.isEmpty(input)) {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            }
                        })
                .onPositive(this::onNewAlbumConfirmed)
                .show()
                .getActionButton(DialogAction.POSITIVE).setEnabled(false);
    }

    /**
     * Reads the text from the dialog's edit field at confirm time rather than from the input
     * callback.
     */
    private void onNewAlbumConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        addNewAlbum(materialDialog.getInputEditText().getText().toString());
    }

    /**
     * Runs after a successful load. Content with no paid info needs nothing. A logged-in user with
     * unpaid status gets the purchase dialog. A logged-out user, or one whose personal info is
     * null, gets the login dialog in auth mode, so cancelling closes the screen.
     */
    private void checkContentsPaidStatus(){
        PaidContents paidContents = getContents().getPaidContent();

        if(paidContents != null) {
            if(MainApplication.isLogin() && curationView.getPersonalExtraInfo() != null){
                if(!curationView.getPersonalExtraInfo().isPaidStatus()){
                    // The user's point info is copied onto the paid contents so the dialog can
                    // show it.
                    paidContents.setPikPointExtraInfo(curationView.getPersonalExtraInfo().getPikPointModel());
                    contentsPaidDialog = new ContentsPaidDialog.Builder(getActivity())
                            .setContentsPaid(paidContents)
                            .setContentsPaidCallbacks(new ContentsPaidDialog.ContentsPaidCallbacks(){
                                @Override
                                public void onBuyClick(String url) {
                                    // The shop opens with the dialog's URL for result with request
                                    // code 402.
                                    ShopActivity_.intent(getActivity()).url(url).startForResult(402);
                                }

                                @Override
                                public void onCancelClick() {
                                    // Cancelling closes the whole screen, because the content
                                    // cannot be shown unpaid.
                                    if(contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                                        contentsPaidDialog.dismiss();
                                    }
                                    getActivity().finish();
                                }

                                @Override
                                public void onPaidClick(String paidType, Integer point) {
                                    paidContents(getContents().getContentsId(), paidType, point);
                                }
                            })
                            .create();

                    // Back can cancel the dialog, but a touch outside it cannot.
                    contentsPaidDialog.setCancelable(true);
                    contentsPaidDialog.setCanceledOnTouchOutside(false);
                    contentsPaidDialog.show();
                }
            }
            else {
                isLoginNeedAuth = true;
                showLoginDialog();
            }
        }
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. The
     * loading indicator shown here is hidden by onPaidError, or after the reload that follows a
     * successful payment.
     */
    private void paidContents(Integer contentsId, final String paidType, Integer point){
        curationView.showLoading();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .paidContents(contentsId, paidType, point)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (s) -> { onPaidResponse(paidType, s); },
                        this::onPaidError
                );
    }

    private void onPaidResponse(String paidType, Success success){
        if(isAvailable()) {
            paidContentsSuccess(paidType);
        }
    }

    /**
     * Marks the content paid locally and closes the dialog. The snackbar message depends on the
     * payment type: "PIK" gets one message and any other type gets the other. The content is then
     * reloaded through getContentsLight, which shows loading again until onContentsReloaded hides
     * it.
     */
    private void paidContentsSuccess(String paidType){
        if(curationView.getPersonalExtraInfo() != null){
            curationView.getPersonalExtraInfo().setPaidStatus(true);
        }
        if(contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
            contentsPaidDialog.dismiss();
        }
        PikiSnackbarManager.showSnackBar(
                getActivity(), "PIK".equals(paidType)
                ? R.string.contents_pik_paid_success
                : R.string.contents_point_paid_success);
        getContentsLight()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onContentsReloaded,
                        this::onContentsReloadError
                );
    }

    /**
     * Compares ids with equals, so two separately boxed ids with the same value count as the same
     * content.
     */
    private Boolean isDifferentContents(Contents contents){
        return !contents.getContentsId().equals(getContents().getContentsId());
    }

    /**
     * Has an effect only when the info is non-null, the paid dialog is showing, and its builder
     * exists. Then it replaces the point info the dialog uses.
     */
    private void refreshPaidDialog(ContentsPersonalExtraInfo contentsPersonalExtraInfo) {
        if(contentsPersonalExtraInfo != null){
            if(contentsPaidDialog != null && contentsPaidDialog.isShowing()) {
                ContentsPaidDialog.Builder builder = contentsPaidDialog.getBuilder();
                if(builder != null){
                    builder.setPikPointExtraInfo(contentsPersonalExtraInfo.getPikPointModel());
                }
            }
        }
    }

    /**
     * Hides the loading indicator and passes the reloaded content to the view, but only while the
     * view is still available.
     */
    private void onContentsReloaded(Contents contents){
        if(isAvailable()) {
            curationView.hideLoading();
            curationView.updateContentsDetailData(contents);
        }
    }

    /**
     * Any error hides the loading indicator. FailureException shows the failure toast, and other
     * errors show the unknown-error toast.
     */
    private void onPaidError(Throwable e){
        curationView.hideLoading();
        if (e instanceof FailureException) {
            PikiToast.show(R.string.contents_paid_fail);
        } else {
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * Applied to the reload after payment: only FailureException hides the loading indicator and
     * shows the failure toast.
     */
    private void onContentsReloadError(Throwable e){
        if (e instanceof FailureException) {
            curationView.hideLoading();
            PikiToast.show(R.string.contents_paid_fail);
        }
    }

    /**
     * Order matters here: the view gets the data first, the viewed id is recorded in Setting, and
     * loading is hidden before the paid check may put its dialog over the loaded content. The
     * editor-other-contents log goes last.
     */
    private void successLoadContents(ralbezo.newpiki.module.component.curationcard.model.CurationContents curationContents) {
        if(isAvailable()) {

            logger.d("successLoadContents");
            // An empty description is filled from the first card. For example, an empty
            // description with cards A and B takes A's description.
            if (TextUtils.isEmpty(curationContents.getContents().getDescription())
                && !Utils.isEmpty(curationContents.getContents().getCardList())) {
                curationContents.getContents().setDescription(curationContents.getContents().getCardList().get(0).getDescription());
            }
            curationView.updateContentsData(curationContents);
            Setting.setContentsView(getActivity(), getContents().getContentsId());
            curationView.hideLoading();
            checkContentsPaidStatus();
            logTranspoter.sendLoadEditorOtherContentsLog(curationContents.getEditorsOtherContents());
        }
    }

    /**
     * The error is always logged, but the message is shown only if the view is still available.
     */
    private void handleLoadError(Throwable e) {
        logger.d(e);
        if (isAvailable()) {
            curationView.occurException(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
        }
    }

    /**
     * On success the view moves to the auth page with the returned info. A null contents sends a
     * null id.
     */
    private void getAuthPageInfo() {
        String contentId = getContents() == null ? null : getContents().getContentsId().toString();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getAuthPageInfo(contentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.curationView::moveToAuthPage, this::onAuthPageInfoError);
    }

    private void onAuthPageInfoError(Throwable e) {
        if (isAvailable()) {
            // Passes -1 instead of the string resource that handleLoadError uses.
            curationView.occurException(-1);
        }
    }

    /**
     * The intent passed in rides along as the "previousIntent" extra. The flags reuse an existing
     * LoginActivity on the stack instead of stacking a new one.
     */
    private void showLoginActivity(Intent intent){
        Intent i = new Intent(getActivity(), LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("previousIntent", intent);
        getActivity().startActivity(i);
    }

    /**
     * 로그인이 필요한 기능 작동 시 비로그인 상태일 때 보여지는 다이얼로그
     */
    private void showLoginDialog() {
        // cancelable(false) forces the user to press a button, so the auth-mode cancel handler
        // always gets the chance to close the screen.
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative(this::onLoginDialogCancel)
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive(this::onLoginDialogConfirm)
                .show();
    }

    /**
     * In auth mode, login is opened with an intent that reopens this curation screen for the same
     * contents, and this screen finishes. Otherwise login starts for result with request code 5
     * from the current fragment.
     */
    private void onLoginDialogConfirm(MaterialDialog dialog, DialogAction which) {
        if(isLoginNeedAuth){
            showLoginActivity(CurationActivity_.intent(getActivity()).contents(getContents()).get());
            getActivity().finish();
        } else {
            LoginActivity.startActivityForResult(curationView.getCurrentFragment(), 5, true);
        }
    }

    /**
     * Outside auth mode, cancelling just closes the dialog and leaves the screen as it was.
     */
    private void onLoginDialogCancel(MaterialDialog dialog, DialogAction which) {
        if(isLoginNeedAuth){
            getActivity().finish();
        }
    }

    /**
     * Dispatches on a two-letter code, and any other code does nothing. Every exception becomes
     * the unknown-error toast. For example, null personal info in the "MB" branch throws a
     * NullPointerException that ends here.
     */
    private void shareContentsInformation(String shareTo) {
        try {
            Contents contents = curationView.getContents();
            ContentsCommonExtraInfo commonExtraInfo = curationView.getCommonExtraInfo();
            ContentsPersonalExtraInfo personalExtraInfo = curationView.getPersonalExtraInfo();

            if ("MB".equals(shareTo)) {
                if (MainApplication.isLogin()) {
                    // A marked item is removed from the box. An unmarked one goes through the
                    // email check before the album picker opens.
                    if (personalExtraInfo.isMarked()) {
                        deleteBookMark();
                    } else {
                        checkEmailAuth();
                    }
                } else {
                    showLoginDialog();
                }
            } else if ("LK".equals(shareTo)) {
                LinkManager.init(getActivity()).shareLink(contents);
            } else if ("FB".equals(shareTo)) {
                FacebookShareManager fShareManager = new FacebookShareManager(getActivity());
                fShareManager.contentsShare(contents);
            } else if ("KS".equals(shareTo)) {
                KakaoManager.init(getActivity()).contentsShareKakaostory(contents);
            } else if ("KT".equals(shareTo)) {
                KakaoManager.init(getActivity()).contentsShareKakaoTalk(contents, commonExtraInfo);
            } else if ("LN".equals(shareTo)) {
                LineManager.init(getActivity()).contentsShareLine(contents);
            }
        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.UNKNOWN_ERROR);
        }
    }

    /**
     * Uses a callback-style Retrofit call with a null second argument. On success the marked flag
     * is cleared and the toast shown only when personal info exists. Failure is only printed.
     */
    private void deleteBookMark() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteContentFromBox(curationView.getContents().getContentsId().toString(), null, new Callback<Success>() {
            @Override
            public void success(Success success, Response response) {
                ContentsPersonalExtraInfo personalExtraInfo = curationView.getPersonalExtraInfo();
                if(personalExtraInfo != null){
                    personalExtraInfo.setMarked(false);
                    PikiToast.show(R.string.BOOKMARK_DEL_BOOKMARK);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Users who need email verification trigger a server status check first. Everyone else goes
     * straight to the album picker.
     */
    private void checkEmailAuth() {
        final User user = userService.getPersistUser();

        if (user.needEmailVerification()) {
            curationView.showLoading();
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .checkStatus(new Callback<Boolean>() {
                        @Override
                        public void success(Boolean isActivated, Response response) {
                            curationView.hideLoading();
                            // An activated account has its persisted status set to "EAUTH" before
                            // the picker opens. An account that is still unverified gets an email
                            // certification alert with the user's email.
                            if (isActivated) {
                                User user = userService.getPersistUser();
                                user.setStatus("EAUTH");
                                userService.setUser(user);
                                showMyBoxPickPopup();
                            } else {
                                new DialogManager().showEmailCertAlert(getActivity(), user.getEmail());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Any request failure hides the loading indicator and shows the
                            // unknown-error toast, without opening the picker.
                            curationView.hideLoading();
                            PikiToast.show(R.string.UNKNOWN_ERROR);
                        }
                    });
        } else {
            showMyBoxPickPopup();
        }
    }

    private Contents getContents() {
        return curationView.getContents();
    }

    private Activity getActivity() {
        return curationView.getCurrentActivity();
    }

    /**
     * Matches PikiCallback's shape so that a deferred personal-info load can restart the toggle.
     */
    private void toggleLikeAfterLoad() {
        toggleLikeState();
    }
}
