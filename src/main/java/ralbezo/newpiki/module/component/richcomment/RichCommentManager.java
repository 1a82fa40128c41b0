/*
 * Runs the comment actions of one screen against the server and the UI: liking, unliking,
 * deleting, posting, copying, reporting and opening the author's profile. Most public entry points
 * pass through checkLogin, which shows a login prompt for guests, an email-certification alert for
 * users who still need verification, and otherwise runs the requested action. Network calls build
 * a PikiServerApi from RetrofitManager, deliver on the main thread and are bound to the activity's
 * lifecycle, so each subscription ends with it. Success handlers check isAvailable before running
 * callbacks or showing toasts, and every method shares the activity reference set by init.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.ReportActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentItemView;
import ralbezo.newpiki.module.model.UserAuthStatus;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.RestrainDialog;

/**
 * Handles comment actions for one screen: like, delete, post, copy, report and profile. init must
 * run first. The activity passed there must implement ActivityLifecycleProvider and Available, because
 * requests cast it to both.
 */
public class RichCommentManager {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Used only by checkLogin for the email-certification alert. Nothing in this class assigns it;
     * RichCommentManager_ fills it in when constructed, and it must be set before a logged-in user
     * reaches that branch.
     */
    public DialogManager dialogManager;

    private UserService userService;

    /**
     * Set by init and held weakly, so this manager does not keep the activity alive. getActivity
     * returns null once the activity is collected, and callers use the result without a null
     * check, so they must run while it is alive.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Thin wrapper reached only from deleteLike, after checkLogin lets the action through.
     */
    private void performDeleteLike(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess) {
        requestDeleteLikeComment(richCommentCard, onSuccess);
    }

    /**
     * Thin wrapper reached only from like, after checkLogin lets the action through.
     */
    private void preformLike(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess) {
        requestLikeComment(richCommentCard, onSuccess);
    }

    /**
     * Sends the like for this comment and card. The callback runs on the main thread only if the
     * screen is still available, and any failure shows an error toast.
     */
    private void requestLikeComment(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSucess) {
        Observable<Success> observable = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                                                    .addRichCommentLike(richCommentCard.getRichCommentId(), richCommentCard.getCardId(),
                                                                        "");

        observable.observeOn(AndroidSchedulers.mainThread())
                  .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                  .subscribe(success -> onLikeCommentSuccess(onSucess, success), this::onLikeCommentError);
    }

    /**
     * The Success payload is not inspected, so any emitted item counts as success. A null callback
     * is skipped.
     */
    private void onLikeCommentSuccess(PikiCallback onLike, Success success) {
        if (isAvailable() && onLike != null) {
            onLike.call();
        }
    }

    /**
     * Shows the server's own message when the error is a FailureException, otherwise the generic
     * unknown-error text; see showToast(int, Throwable).
     */
    private void onLikeCommentError(Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.UNKNOWN_ERROR, throwable);
    }

    /**
     * Removes the like using only the rich-comment id, while requestLikeComment also sends the
     * card id.
     */
    private void requestDeleteLikeComment(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess) {
        Observable<Success> observable = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                                                        .deleteRichCommentLike(richCommentCard.getRichCommentId());

        observable.observeOn(AndroidSchedulers.mainThread())
                  .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                  .subscribe(response -> onDeleteLikeSuccess(onSuccess, response), this::onDeleteLikeError);
    }

    private void onDeleteLikeSuccess(PikiCallback onLike, Success response) {
        if (isAvailable() && onLike != null) {
            onLike.call();
        }
    }

    private void onDeleteLikeError(Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.UNKNOWN_ERROR, throwable);
    }

    /**
     * onSuccess runs only for a logged-in user with no pending email verification who passes both
     * server checks. onFailure runs for a guest (right after the login prompt appears), for a
     * blocked user, when email auth is false, or when the check fails. With pending verification,
     * neither callback runs and only the certification alert appears.
     */
    public void checkAuthority(PikiCallback onSuccess, PikiCallback
            onFailure) {
        checkLogin(() -> checkUserAuthStatus(onFailure, onSuccess), onFailure);
    }

    public void delete( // @formatter:off
            @NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess
    ) { // @formatter:on
        // The dialog cannot be cancelled, so the user must pick Cancel or Delete, and only Delete
        // sends the request through onDeleteConfirmed.
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                                                 .content(R.string.COMMENT_DELETE_MSG)
                                                 .negativeText(R.string.COMMON_CANCEL)
                                                 .onNegative((dialog, which) -> dialog.dismiss())
                                                 .positiveText(R.string.COMMON_DELETE)
                                                 .onPositive(
                                                         (dialog, which) -> onDeleteConfirmed(richCommentCard, onSuccess, dialog, which))
                                                 .show();
    }

    /**
     * Gated only by checkLogin; no block-status check runs first, unlike checkAuthority.
     */
    public void deleteLike(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess) {
        checkLogin(() -> performDeleteLike(richCommentCard, onSuccess));
    }

    /**
     * Opens the author's profile only when the card has a uid that is non-null and not equal to 0.
     * Otherwise the author is treated as a deleted user and an alert is shown.
     */
    public void dispatchProfile(@NonNull UserRichCommentCard richCommentCard) {
        if (richCommentCard != null && richCommentCard.getUid() != null && !richCommentCard.getUid()
                                                                                           .equals(0)) {
            UserProfileActivity_.intent(getActivity()).userId(richCommentCard.getUid()).start();
        } else {
            showAlert(null, getString(R.string.COMMON_DELETE_USER_ALERT));
        }
    }

    /**
     * Must run before any other method, because getActivity, getString and userService all depend
     * on what is set here.
     */
    public void init(@NonNull Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        userService = UserService.getInstance(activityWeakReference.get());
    }

    public void like(@NonNull UserRichCommentCard richCommentCard, PikiCallback onSuccess) {
        checkLogin(() -> preformLike(richCommentCard, onSuccess));
    }

    /**
     * After the login check passes, opens the copy/delete/report sheet for this comment.
     */
    public void modalBottomSheet(@NonNull UserRichCommentCard richCommentCard,
                                 RichCommentItemView richCommentItemView) {
        checkLogin(() -> showBottomSheetAfterLogin(richCommentCard, richCommentItemView));
    }

    /**
     * No login check here; the bottom sheet reaches this only after modalBottomSheet's check.
     */
    public void reportComment(@NonNull UserRichCommentCard richCommentCard) {
        ReportActivity.startReportActivity(getActivity(), richCommentCard);
    }

    /**
     * Posts a reply to the card with the given form params. throttleFirst passes the first
     * emission and drops any others within two seconds of it.
     */
    public void requestPostComment( // @formatter:off
            @NonNull Integer cardId, @NonNull Map<String, String> params, PikiCallback onSuccess
    ) { // @formatter:on
        Observable<Success> observable =
                RetrofitManager.getRestAdapter().create(PikiServerApi.class).addRichCommentReply(cardId, params);

        observable.observeOn(AndroidSchedulers.mainThread())
                  .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                  .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                  .subscribe(success -> onPostCommentSuccess(onSuccess, success), throwable -> onPostCommentError(throwable));
    }

    public void showLoginActivity() {
        LoginActivity.startActivity(getActivity(), true);
    }

    /**
     * Exceptions from resolving the string are caught and printed, so a missing activity yields no
     * toast rather than a crash.
     */
    public void showToast(@StringRes int resId) {
        try {
            showToast(getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored user is fetched, marked "EAUTH" and saved back before onSuccess runs. Any
     * exception, including one from a null onSuccess, is caught and printed, and the success toast
     * is then skipped.
     */
    private void onPostCommentSuccess(PikiCallback onSuccess, Success response) {
        if (isAvailable()) {
            try {
                User user = userService.getPersistUser();
                user.setStatus("EAUTH");
                userService.setUser(user);
                onSuccess.call();
                showToast(R.string.COMMENT_UPLOAD_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors that arrive after the screen is gone are ignored. Code "ES0003" gets the
     * certification alert with the stored email. Any other error gets the generic send-failure
     * toast, not the server message.
     */
    private void onPostCommentError(Throwable throwable) {
        if (isAvailable()) {
            if (throwable instanceof FailureException && "ES0003"
                                                                             .equals(((FailureException) throwable)
                                                                                             .getErrorCode())) {
                // email 인증을 하지 않은 사용자
                new DialogManager().showEmailCertAlert(getActivity(), userService.getPersistUser().getEmail());
            } else {
                // 그 외 에러 메시지
                showToast(R.string.COMMENT_SEND_FAIL);
            }
        }
    }

    /**
     * The block check always calls the server, with retry(2) allowing up to three attempts.
     */
    private void checkUserAuthStatus( // @formatter:off
            final PikiCallback onNext,
            final PikiCallback onSuccess
    ) { // @formatter:on
        // check user block status
        Observable<Success> observableBlock = RetrofitManager.getRestAdapter()
                                                              .create(PikiServerApi.class)
                                                              .checkBlockStatus()
                                                              .retry(2);

        // check user email auth
        Observable<Boolean> observableAuth = Observable.just(true);
        // The email check calls the server only when the stored status is "NAUTH"; otherwise it is
        // a constant true, so only the block status decides the result.
        if ("NAUTH".equals(userService.getPersistUser().getStatus())) {
            observableAuth = RetrofitManager.getRestAdapter()
                                            .create(PikiServerApi.class)
                                            .checkStatus()
                                            .retry(2);
        }

        // zip waits for one item from each source. An error from either, after its retries, skips
        // handleAuthStatus and goes to onAuthCheckError with onNext. observeOn comes last, so the
        // status is handled on the main thread.
        Observable.zip(
                observableBlock, observableAuth,
                (Success o1, Boolean o2) -> UserAuthStatus
                        .builder()
                        .blockStatusCode(o1.getCode())
                        .emailAuth(o2)
                        .build()
        )
                  .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                  .throttleFirst(2, TimeUnit.SECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(status -> handleAuthStatus(onNext, onSuccess, status), (e) -> onAuthCheckError(onNext, e));
    }

    /**
     * Variant with no guest callback, so guests see only the login prompt.
     */
    private void checkLogin(@NonNull PikiCallback onNext) {
        checkLogin(onNext, null);
    }

    /**
     * Copies the comment's description as plain text with an empty label, then confirms with a
     * toast.
     */
    private void copyCommentText(@NonNull UserRichCommentCard richCommentCard) {
        ClipboardManager clipboardManager =
                (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", richCommentCard.getDescription());
        clipboardManager.setPrimaryClip(clipData);
        showToast(R.string.COPY_COMMENT_TXT);
    }

    private void onLoginDialogPositive(MaterialDialog dialog, DialogAction which) {
        showLoginActivity();
    }

    private void onDeleteConfirmed( // @formatter:off
            @NonNull UserRichCommentCard richCommentCard,
            PikiCallback onSuccess,
            MaterialDialog dialog,
            DialogAction dialogAction
    ) { // @formatter:on
        requestDeleteComment(richCommentCard, onSuccess);
    }

    private Activity getActivity() {
        return activityWeakReference.get();
    }

    private String getString(@StringRes int resId) {
        return getActivity().getString(resId);
    }

    private boolean isAvailable() {
        return ((Available) getActivity()).isAvailable();
    }

    private void showBottomSheetAfterLogin(@NonNull UserRichCommentCard richCommentCard,
                                           RichCommentItemView richCommentItemView) {
        showModalBottomSheet(richCommentCard, richCommentItemView);
    }

    /**
     * Block status is checked before email auth. For a blocked user onNext runs first. Then
     * "EC1819" or "EC1818" shows the restraint dialog and "EC1001" the deletion dialog, both with
     * the stored email, and any other blocked code shows nothing more. A user who is not blocked
     * but lacks email auth gets onNext and the certification alert; otherwise onSuccess runs.
     */
    private void handleAuthStatus(PikiCallback onNext, PikiCallback onSuccess, UserAuthStatus userAuthStatus) {
        final User me = userService.getPersistUser();
        if (userAuthStatus.isBlockedUser()) {
            if (onNext != null) {
                onNext.call();
            }
            // 계정 정지 or 퇴퇴 처리 됨
            final String blockStatusCode = userAuthStatus.blockStatusCode();
            if ("EC1819".equals(blockStatusCode) || "EC1818".equals(blockStatusCode)) {
                // RestrainDialog

                showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                                                getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG, me.getEmail()));
            } else if ("EC1001".equals(blockStatusCode)) {
                // RestrainDialog

                showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                                   getString(R.string.ACCOUNT_DEL_DESC_MSG, me.getEmail()));
            }
        } else {
            // email cert check
            if (!userAuthStatus.emailAuth()) {
                if (onNext != null) {
                    onNext.call();
                }
                // email auth alert
                new DialogManager().showEmailCertAlert(getActivity(), me.getEmail());
            } else {
                // account status 업데이트
                me.setStatus("EAUTH");
                if (onSuccess != null) {
                    onSuccess.call();
                }
            }

        }
    }

    /**
     * The error toast is shown before onNext, so the caller's failure path runs after the user has
     * been told.
     */
    private void onAuthCheckError(PikiCallback onNext, Throwable throwable) {
        throwable.printStackTrace();
        showToast(R.string.UNKNOWN_ERROR, throwable);

        if (onNext != null) {
            onNext.call();
        }
    }

    /**
     * Reached only from the confirm dialog's Delete button. Deletes by rich-comment id alone.
     */
    private void requestDeleteComment( // @formatter:off
            @NonNull UserRichCommentCard richCommentCard,
            @NonNull PikiCallback onSuccess
    ) { // @formatter:on
        Observable<Success> observable = RetrofitManager.getRestAdapter()
                                                        .create(PikiServerApi.class)
                                                        .deleteRichComment(richCommentCard.getRichCommentId());

        observable.observeOn(AndroidSchedulers.mainThread())
                  .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                  .subscribe(response -> onDeleteCommentSuccess(onSuccess, response),
                             this::onDeleteCommentError);
    }

    /**
     * Title and message are set only when non-empty. dispatchProfile passes a null title, so its
     * alert has only a message and an OK button that closes it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(getString(R.string.COMMON_OK), null).show();
    }

    /**
     * 댓글 메뉴 선택 (bottom sheet)
     */
    private void showModalBottomSheet( // @formatter:off
            @NonNull UserRichCommentCard richCommentCard,
            RichCommentItemView richCommentItemView
    ) { // @formatter:on
        // Copy always comes first. The second entry depends on ownership: delete for the logged-in
        // user's own comment, report for anyone else's. The comparison calls equals on
        // getLoginUserId, so that id must be non-null.
        ArrayList<PikiListDialogItem> pikiListDialogItemArrayList = new ArrayList<>();
        pikiListDialogItemArrayList.add(new PikiListDialogItem(R.drawable.ic_copy, R.string.COMMON_COPY));
        if (MainApplication.getLoginUserId().equals(richCommentCard.getUid())) {
            pikiListDialogItemArrayList.add(
                    new PikiListDialogItem(R.drawable.ic_delete_b_s_24_normal, R.string.COMMON_DELETE_));
        } else {
            pikiListDialogItemArrayList.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
        }

        PikiListDialog pikiListDialog = new PikiListDialog(getActivity(), pikiListDialogItemArrayList);
        pikiListDialog.show();
        // The listener is given the dialog so that each branch can dismiss it before acting.
        pikiListDialog.onOnSetItemClickListener((position, resId) ->
                                                        onBottomSheetItemClick(pikiListDialog, richCommentCard,
                                                                               richCommentItemView, position,
                                                                               resId));
    }

    private void onBottomSheetItemClick( // @formatter:off
            PikiListDialog pikiListDialog,
            @NonNull UserRichCommentCard richCommentCard,
            RichCommentItemView richCommentItemView,
            int position,
            int resId
    ) { // @formatter:on
        // Dispatch is on the drawable ids used when the items were built, so changing an item's
        // icon means changing its case here too.
        switch (resId) {
            case R.drawable.ic_delete_b_s_24_normal: // delete
                pikiListDialog.dismiss();
                // Delete goes through the item view's listener rather than calling delete() here.
                // With no view or no listener, the sheet closes and nothing else happens.
                if (richCommentItemView != null && richCommentItemView.getOnRichCommentItemListener() != null) {
                    richCommentItemView.getOnRichCommentItemListener().onDeleteComment(richCommentCard);
                }
                break;
            case R.drawable.ic_copy: // copy
                pikiListDialog.dismiss();
                copyCommentText(richCommentCard);
                break;
            case R.drawable.ic_report: // report
                pikiListDialog.dismiss();
                reportComment(richCommentCard);
                break;
        }
    }

    /**
     * Closing the restraint dialog logs the user out through logoutUser.
     */
    private void showRestrainDialog(String title,
                                    String description) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(description);
        builder.setOnCloseListener(this::logoutUser);
        RestrainDialog dialog = builder.create();
        dialog.show();
    }

    private void logoutUser() {
        UserService.getInstance(getActivity()).logout();
    }

    /**
     * onSuccess runs before the success toast. If it throws, the failure toast is shown instead,
     * even though the server call succeeded.
     */
    private void onDeleteCommentSuccess(@NonNull PikiCallback onSuccess, Success response) {
        if (isAvailable()) {
            try {
                if (onSuccess != null) {
                    onSuccess.call();
                }
                showToast(R.string.COMMENT_DELETE_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.COMMENT_DELETE_FAIL);
            }
        }
    }

    /**
     * Unlike the other error handlers, there is no isAvailable check and no server message.
     */
    private void onDeleteCommentError(Throwable throwable) {
        // 삭제 실패 에러는 ui 에서 처리
        showToast(R.string.COMMENT_DELETE_FAIL);
    }

    /**
     * For a guest, this shows a non-cancelable login prompt whose positive button opens
     * LoginActivity. onPass runs right away, without waiting for the user's choice. For a
     * logged-in user who still needs email verification, only the certification alert is shown;
     * otherwise onNext runs.
     */
    public void checkLogin(@NonNull PikiCallback onNext, @Nullable  PikiCallback onPass) {
        if (!MainApplication.isLogin()) {
            new MaterialDialog.Builder(getActivity()).cancelable(false)
                                                     .content(R.string.REQUIRE_LOGIN_MSG)
                                                     .negativeText(R.string.COMMON_CANCEL)
                                                     .onNegative((dialog, which) -> dialog.dismiss())
                                                     .positiveText(R.string.COMMON_LOGIN)
                                                     .onPositive((dialog, which) -> onLoginDialogPositive(dialog, which))
                                                     .show();
            if (onPass != null) {
                onPass.call();
            }
        } else {
            // 로그인을 했다면 email 인증 체크
            User me = userService.getPersistUser();
            if (me.needEmailVerification()) {
                dialogManager.showEmailCertAlert(getActivity(), me.getEmail());
            } else {
                // 본 로직 수행
                onNext.call();
            }
        }
    }

    /**
     * PikiToast failures are caught and printed, so a toast never interrupts the calling flow.
     */
    private void showToast(String message) {
        try {
            PikiToast.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with UNKNOWN_ERROR and a FailureException carrying a server message, the toast
     * shows that message; with any other throwable, it shows the resource text. The resource is
     * resolved first either way, so getActivity must be non-null.
     */
    public void showToast(@StringRes int resId, Throwable throwable) {
        // error 메세지도 따라서 나온다.
        String message = getString(resId);
        if (throwable instanceof FailureException) {
            FailureException failureException = (FailureException) throwable;
            message = failureException.getErrorMessage();
        }

        showToast(message);
    }

    /**
     * Formats the resource with args; the account dialogs use this to insert the user's email.
     */
    private String getString(@StringRes int resId, Object... args) {
        return getActivity().getString(resId, args);
    }

}
