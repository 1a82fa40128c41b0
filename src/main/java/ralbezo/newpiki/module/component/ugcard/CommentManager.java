/*
 * Runs the comment actions of one host activity: login and account checks, posting new comments
 * and replies, liking and unliking, deleting, reporting, copying text and opening profiles or
 * reply screens. Each server call goes through PikiServerApi, is bound to the activity lifecycle
 * and is delivered on the main thread. Success handlers post sync events on eventBus, update
 * per-content counts and deleted ids in the MemoryRepository, and queue LogModel analytics
 * records. init must run first, eventBus and repository must be assigned by the caller, and the
 * activity is cast to Available, HasDialog and ActivityLifecycleProvider. The inflow path picks
 * between the UGC and the generic message strings and log categories.
 */
package ralbezo.newpiki.module.component.ugcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.Available;
import ralbezo.newpiki.activity.HasDialog;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.ReportActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Failure;
import ralbezo.newpiki.model.PikiListDialogItem;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.SpecialUser;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.model.CommentDto;
import ralbezo.newpiki.module.model.UserAuthStatus;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.sync.CommentLikeStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.EnableTextWatcher;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.CampaignDialog;
import ralbezo.newpiki.view.CommentItemView;
import ralbezo.newpiki.view.RestrainDialog;

public class CommentManager {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Holds the activity weakly, so this manager does not keep it alive; after the activity is
     * collected, getActivity returns null and the casts and dialog calls that use it will fail.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Only UGC changes behaviour in this class: it picks the UGC_CARD strings and the "UGC" log
     * category. Every other value is handled like CONTENTS.
     */
    private CommentInflowPath commentInflowPath;

    private UserService userService;

    /**
     * Not set by init; checkLogin dereferences it for the email-verification alert, so a caller
     * must assign it first. The other alert paths create their own DialogManager instead.
     */
    public DialogManager dialogManager;

    /**
     * These values are the same codes that onPostCommentError reports through the dto's fail
     * callback instead of a toast.
     */
    public static final String MSG_SUPPORT_ACTV = "ES0016";
    public static final String MSG_SUPPORT_OUT = "ES0017";
    public static final String MSG_SUPPORT_SELF = "ES0018";
    public static final String MSG_SUPPORT_MIN = "ES0020";

    public enum CommentInflowPath {
        HISTORY, CONTENTS, UGC, NOTIFICATION, SERIES_LISTING, DEEPLINK
    }

    /**
     * Not set here; the like, post and delete success handlers post to it, so it must be assigned
     * before those requests complete.
     */
    public RxEventBus<RxEvent> eventBus;

    /**
     * Shared in-memory store for the per-content written-comment counts and the set of locally
     * deleted comment ids. Like eventBus, it must be assigned by the caller.
     */
    public MemoryRepository repository;

    /**
     * Must be called before any other method. A null path falls back to CONTENTS, so
     * commentInflowPath is never null afterwards and its equals calls are safe.
     */
    public void init(@NonNull Activity activity, CommentInflowPath commentInflowPath) {
        activityWeakReference = new WeakReference<>(activity);
        if(commentInflowPath != null) {
            this.commentInflowPath = commentInflowPath;
        } else {
            this.commentInflowPath = CommentInflowPath.CONTENTS;
        }
        userService = UserService.getInstance(activityWeakReference.get());
    }

    /**
     * Login is checked first; only a logged-in user without a pending email verification reaches
     * the server-side status check. Note that checkUserAuthStatus takes its callbacks in the
     * reverse order (no-auth first).
     */
    public void checkAuthority(@NonNull PikiCallback callbackForAuth, PikiCallback callbackForNoAuth) {
        checkLogin(() -> checkUserAuthStatus(callbackForNoAuth, callbackForAuth), callbackForNoAuth);
    }

    /**
     * Combines two requests with zip: the block-status check, and the email-status check, which is
     * sent only when the persisted user status is "NAUTH" (otherwise true is assumed). retry(2)
     * resubscribes up to twice on error, giving up to three attempts for each request.
     */
    private void checkUserAuthStatus(PikiCallback callbackForNoAuth, PikiCallback callbackForAuth) {
        // zip for blocked + email_auth status
        Observable<UserAuthStatus> authStatusObservable = Observable.zip(
                RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkBlockStatus().retry(2),
                "NAUTH".equals(userService.getPersistUser().getStatus()) ?
                        RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkStatus().retry(2)
                        : Observable.just(true),
                (respond, emailCheckBool) -> {
                    // The block code comes from the first response and the email flag from the
                    // second, so handleAuthStatus can decide both conditions from one value.
                    return UserAuthStatus.builder()
                            .blockStatusCode(respond.getCode())
                            .emailAuth(emailCheckBool)
                            .build();
                });

        // throttleFirst drops any further emissions within two seconds of the first, and the
        // lifecycle binding stops delivery once the activity ends.
        authStatusObservable
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authStatus -> handleAuthStatus(callbackForNoAuth, callbackForAuth, authStatus),
                        e -> onAuthCheckError(callbackForNoAuth, e));
    }

    /**
     * Checks are ordered: a block wins over a missing email verification, and callbackForAuth runs
     * only when neither applies. Either no-auth branch runs callbackForNoAuth before showing its
     * dialog.
     */
    private void handleAuthStatus(PikiCallback callbackForNoAuth, PikiCallback callbackForAuth, UserAuthStatus authStatus) {
        User user = userService.getPersistUser();

        if(authStatus.isBlockedUser()) { // block 상태일 경우 (복구예정 | 탈퇴 (복구불가))
            if(callbackForNoAuth != null) callbackForNoAuth.call();
            String blockCode = authStatus.blockStatusCode();

            // The two restrain codes and the delete code each pick a different title and
            // description; any other block code calls the no-auth callback but shows no dialog.
            if("EC1819".equals(blockCode) || "EC1818".equals(blockCode)) {
                showRestrainDialog(getString(R.string.ACCOUNT_RESTRAIN_TITLE_MSG),
                        getString(R.string.ACCOUNT_RESTRAIN_DESC_MSG, user.getEmail()));
            } else if("EC1001".equals(blockCode)) {
                showRestrainDialog(getString(R.string.ACCOUNT_DEL_TITLE_MSG),
                        getString(R.string.ACCOUNT_DEL_DESC_MSG, user.getEmail()));
            }
        } else if(!authStatus.emailAuth()) { // email 인증이 필요한 경우
            if(callbackForNoAuth != null) callbackForNoAuth.call();
            new DialogManager().showEmailCertAlert(getActivity(), user.getEmail());
        } else {
            // The user object is marked "EAUTH" because both checks passed; this happens before
            // the auth callback runs.
            user.setStatus("EAUTH");
            if(callbackForAuth != null) callbackForAuth.call();
        }
    }

    /**
     * A failed check is treated as no authority: the progress dialog is hidden, a toast shows the
     * server message if one is given, and the no-auth callback runs.
     */
    private void onAuthCheckError(PikiCallback callbackForNoAuth, Throwable e) {
        e.printStackTrace();
        hideProgressDialog();
        showToast(R.string.UNKNOWN_ERROR, e);

        if(callbackForNoAuth != null) callbackForNoAuth.call();
    }

    /**
     * Requires the activity to implement Available; the success handlers use this to skip UI work
     * once the screen is no longer usable.
     */
    private boolean isAvailable() {
        return ((Available) (getActivity())).isAvailable();
    }

    private Activity getActivity() {
        return activityWeakReference.get();
    }

    /**
     * Has three outcomes. If the user is logged out, a login prompt is shown and callbackForNoAuth
     * runs. If the user is logged in but needs email verification, only the alert is shown.
     * Otherwise callbackAfterLogin runs.
     */
    private void checkLogin(@NonNull PikiCallback callbackAfterLogin, @Nullable PikiCallback callbackForNoAuth) {
        if(!MainApplication.isLogin()) {
            new MaterialDialog.Builder(getActivity()).cancelable(false)
                    .content(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_NO_LOGIN_MSG : R.string.REQUIRE_LOGIN_MSG)
                    .negativeText(R.string.COMMON_CANCEL)
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .positiveText(R.string.COMMON_LOGIN)
                    .onPositive((dialog, which) -> showLoginActivity())
                    .show();
            // Runs right after the prompt is shown, not when it is dismissed, so the caller is not
            // told whether the user chose to log in.
            if(callbackForNoAuth != null) callbackForNoAuth.call();
        } else {
            User user = userService.getPersistUser();
            // In this branch neither callback is called, so callers waiting on callbackForNoAuth
            // get nothing.
            if(user.needEmailVerification()) {
                dialogManager.showEmailCertAlert(getActivity(), user.getEmail());
            } else {
                callbackAfterLogin.call();
            }
        }
    }

    private void checkLogin(@NonNull PikiCallback callbackAfterLogin) {
        checkLogin(callbackAfterLogin, null);
    }

    /**
     * Compares the logged-in user id with the comment's uid using the login id's equals.
     */
    public boolean isMine(@NonNull Comment comment) {
        if(comment == null) return false;
        return MainApplication.getLoginUserId().equals(comment.getUid());
    }

    private void hideProgressDialog() {
        ((HasDialog) getActivity()).hideProgressDialog();
    }

    /**
     * Sends the like request; the card is optional and is used only for the analytics fields.
     */
    private void requestLikeComment(@NonNull Comment comment, @Nullable Card card, PikiCallback callback) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .likeComment(comment.getCommentId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .subscribe(response -> onLikeSuccess(callback, comment, card, response),
                        this::handleLikeError);
    }

    private void onLikeSuccess(PikiCallback callback, @NonNull Comment comment, @Nullable Card card, Success response) {
        // The caller's callback and the CommentLikeStateEvent fire only while the activity is
        // available; the log record below is written in either case.
        if(isAvailable()) {
            if(callback != null) callback.call();

            eventBus.post(new CommentLikeStateEvent(comment.getCommentId(), true));
        }
        // Logging failures are caught so that they never reach the Rx error handler.
        try {
            LogModel logModel = new LogModel(getActivity().getApplicationContext());
            logModel.setCategoryType(commentInflowPath.equals(CommentInflowPath.UGC) ? "UGC" : "CONTENT");
            logModel.setEventType("LIKE_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(comment.getContentsId()));
            // The layout differs by path. For UGC, field1 is the comment id and field2 is "1".
            // Otherwise field1 is "1", field2 is the card id and field3 is the card type, with
            // "-1" for a missing card or value.
            if (commentInflowPath.equals(CommentInflowPath.UGC)) {
                logModel.setField1(String.valueOf(comment.getCommentId()));
                logModel.setField2("1");
            } else {
                logModel.setField1("1");
                if (card != null) {
                    logModel.setField2(String.valueOf((card.getCardId() == null) ? -1 : card.getCardId().intValue()));
                    logModel.setField3((card.getCardType() != null) ? card.getCardType() : "-1");
                } else {
                    logModel.setField2("-1");
                    logModel.setField3("-1");
                }
            }
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast shows the FailureException message when there is one, and the generic
     * unknown-error text otherwise.
     */
    private void handleLikeError(Throwable e) {
        e.printStackTrace();

        showToast(R.string.UNKNOWN_ERROR, e);
    }

    /**
     * Mirror of requestLikeComment for removing a like.
     */
    private void requestDeleteLikeComment(@NonNull Comment comment, @Nullable Card card, PikiCallback callback) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .deleteLikeComment(comment.getCommentId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .subscribe(response -> onDeleteLikeSuccess(callback, comment, card, response),
                        this::handleDeleteLikeError);
    }

    private void onDeleteLikeSuccess(PikiCallback callback, @NonNull Comment comment, @Nullable Card card, Success response) {
        if(isAvailable()) {
            if(callback != null) callback.call();

            eventBus.post(new CommentLikeStateEvent(comment.getCommentId(), false));
        }
        try {
            LogModel logModel = new LogModel(getActivity().getApplicationContext());
            logModel.setCategoryType(commentInflowPath.equals(CommentInflowPath.UGC) ? "UGC" : "CONTENT");
            logModel.setEventType("LIKE_CMMT");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            logModel.setField0(String.valueOf(comment.getContentsId()));

            // The same event type "LIKE_CMMT" as a like, with "-1" in place of "1", so the sign
            // tells a removal from a like in the logs.
            if (commentInflowPath.equals(CommentInflowPath.UGC)) {
                logModel.setField1(String.valueOf(comment.getCommentId()));
                logModel.setField2("-1");
            } else {
                logModel.setField1("-1");
                if (card != null) {
                    logModel.setField2(String.valueOf((card.getCardId() == null) ? -1 : card.getCardId().intValue()));
                    logModel.setField3((card.getCardType() != null) ? card.getCardType() : "-1");
                } else {
                    logModel.setField2("-1");
                    logModel.setField3("-1");
                }
            }
            LoggingThread.getLoggingThread().addLog(logModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDeleteLikeError(Throwable e) {
        e.printStackTrace();

        showToast(R.string.UNKNOWN_ERROR, e);
    }

    /**
     * Builds reply parameters from the parent comment: its contents id, plus parentCommentId and
     * cardId only when these are non-null.
     */
    private void requestPostReplyComment(@NonNull CommentDto dto) {
        Map<String, String> params = new HashMap<>();
        Comment parentComment = dto.parentComment();
        params.put("contentsId", String.valueOf(parentComment.getContentsId()));
        params.put("text", dto.text());
        if(null != dto.parentComment().getCommentId()) {
            params.put("parentCommentId", String.valueOf(dto.parentComment().getCommentId()));
        }
        if(null != parentComment.getCardId()) {
            params.put("cardId", String.valueOf(parentComment.getCardId()));
        }
        requestPostComment(params, dto);
    }

    /**
     * Builds parameters for a top-level comment from the dto's contents id and text, with cardId
     * only when present.
     */
    private void requestPostComment(@NonNull CommentDto dto) {
        Map<String, String> params = new HashMap<>();
        params.put("contentsId", String.valueOf(dto.contentsId()));
        params.put("text", dto.text());
        if(null != dto.cardId()) {
            params.put("cardId", String.valueOf(dto.cardId()));
        }

        requestPostComment(params, dto);
    }

    /**
     * Shared by both post paths. throttleFirst keeps only the first result within two seconds on
     * the main thread.
     */
    private void requestPostComment(@NonNull Map<String, String> params, @NonNull CommentDto dto) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addComment(params)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(respComment -> onPostCommentSuccess(dto, respComment),
                        (e) -> onPostCommentError(dto, e));
    }

    /**
     * The whole body runs only while the activity is available. Every step after hiding the
     * progress dialog sits in one try block, so an exception in the success callback skips the
     * count update and the log record.
     */
    private void onPostCommentSuccess(@NonNull CommentDto dto, Comment respComment) {
        if(isAvailable()) {
            // Replies post no PostComment or CommentStateEvent; only top-level comments announce
            // themselves to other screens.
            if(!dto.isReplyComment()) {
                eventBus.post(new RxEvent.PostComment());
                eventBus.post(new CommentStateEvent(respComment.getCommentId(), true));
            }

            // Called even when sendComment skipped showing the progress dialog, as it does for
            // flagged slang.
            hideProgressDialog();
            try {
                User user = userService.getPersistUser();
                // A successful post stores the user with status "EAUTH" through setUser.
                user.setStatus("EAUTH");
                userService.setUser(user);

                // Fills in the author name, photo and creation time on the returned comment when
                // it belongs to the logged-in user, before the dto's callback receives it.
                setLoginUserData(respComment);
                dto.successCallbackWithComment().call(respComment);
                showToast(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_UPLOAD_SUCCESS : R.string.COMMENT_UPLOAD_SUCCESS);

                // Increase the written comment count for this contents
                Map<Integer, Integer> wroteCommentCountMap = repository.getUgcWroteCommentCountMap();
                // Keyed by dto.contentsId() for replies too. For example, a count of 3 becomes 4,
                // and a missing key starts at 1.
                if(wroteCommentCountMap.containsKey(dto.contentsId())) {
                    int count = wroteCommentCountMap.get(dto.contentsId());
                    wroteCommentCountMap.put(dto.contentsId(), count+1);
                } else {
                    wroteCommentCountMap.put(dto.contentsId(), 1);
                }

                LogModel logModel = new LogModel(getActivity().getApplicationContext());
                logModel.setCategoryType(commentInflowPath.equals(CommentInflowPath.UGC) ? "UGC" : "CONTENT");
                logModel.setEventTime(Utils.getCurrentTimeStamp());
                logModel.setField0(String.valueOf(dto.contentsId()));

                // For a reply, field1 is the parent id, field2 is the new id, and field3 and
                // field4 are the parent's card id and type ("-1" when missing). For a top-level
                // comment, field1 is the new id and field2 is left unset.
                if (dto.isReplyComment()) {
                    logModel.setEventType("COMMENT_CMMT");
                    logModel.setField1(String.valueOf(respComment.getParentCommentId()));
                    logModel.setField2(String.valueOf(respComment.getCommentId()));
                    logModel.setField3(String.valueOf((dto.parentComment() != null && dto.parentComment().getCardId() != null) ? (Object) dto.parentComment().getCardId() : "-1"));
                    logModel.setField4((dto.parentComment() != null && dto.parentComment().getCardType() != null) ? dto.parentComment().getCardType() : "-1");
                } else {
                    logModel.setEventType("COMMENT");
                    logModel.setField1(String.valueOf(respComment.getCommentId()));
                    // A missing card becomes "0" here, while a missing card type is "-1".
                    logModel.setField3(String.valueOf((dto.cardId() == null) ? "0" : (Object) dto.cardId()));
                    logModel.setField4((dto.cardType() != null) ? dto.cardType() : "-1");
                }

                LoggingThread.getLoggingThread().addLog(logModel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the activity is no longer available. Otherwise it hides the progress dialog
     * and picks one of three reactions by error code.
     */
    private void onPostCommentError(@NonNull CommentDto dto, Throwable e) {
        if (isAvailable()) {
            hideProgressDialog();
            boolean shouldDisplayToast = true;

            if (e instanceof FailureException) {
                FailureException failureException = (FailureException) e;
                String errorCode = failureException.getErrorCode();
                // This code opens the email-certification alert and returns early, so no toast is
                // shown.
                if("ES0003".equals(errorCode)) {
                    new DialogManager().showEmailCertAlert(getActivity(), userService.getPersistUser().getEmail());
                    return;
                } else if("ES0016".equals(errorCode) || "ES0017".equals(errorCode) || "ES0018".equals(errorCode) || "ES0020".equals(errorCode)) {
                    // Reported through the fail callback instead of a toast.
                    shouldDisplayToast = false;
                    Failure failure = new Failure(failureException.getErrorCode(), failureException.getErrorMessage());
                    dto.failCallback().call(failure);
                }
            }

            // Shown for non-FailureException errors and for every failure code other than the ones
            // handled above.
            if(shouldDisplayToast) {
                showToast(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_SEND_FAIL : R.string.COMMENT_SEND_FAIL);
            }
        }
    }

    /**
     * The order of checks is the rate block, then empty text, then the slang check. Each of the
     * first two shows a message and stops without posting.
     */
    public void validateAndPostComment(@NonNull CommentDto dto) {
        boolean isBlocked = checkBlockedPosting();
        if(isBlocked) {
            showBlockedPostingDialog();
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(dto.text())) {
            showToast(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_WRITE_EMPTY_MSG : R.string.COMMENT_WRITE_EMPTY_MSG);
            return;
        }

        // A null result means no slang was found, and the comment is sent with a progress dialog.
        SlangWord slang = SlangWordService.getInstance(getActivity()).checkComment(dto.text(), dto.uid());
        if(null != slang) {
            // A slang match with an empty type is also sent normally, with progress and no dialog.
            if(TextUtils.isEmpty(slang.getType())) {
                sendComment(true, dto);

            } else {
                handleSlangs(slang, dto);

                // A special user from the slang record gets a campaign dialog with the special
                // icon; a non-empty photo is first turned into a full URL.
                if (slang.getSpecialUser() != null) {
                    if(!TextUtils.isEmpty(slang.getSpecialUser().getPhoto())) {
                        slang.getSpecialUser().setPhoto(ImageBaseService.getInstance().getFullUserPhotoUrl(slang.getSpecialUser().getPhoto()));
                    }
                    showCampaignDialog(slang.getSpecialUser(), true);
                } else if (!slang.getType().equals("C")) {
                    SpecialUser specialUser = new SpecialUser();
                    specialUser.setName(getString(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_ILLEGAL_TITLE_MSG : R.string.COMMENT_ILLEGAL_TITLE_MSG));
                    specialUser.setText(getString(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_ILLEGAL_INFO_MSG : R.string.COMMENT_ILLEGAL_INFO_MSG));
                    showCampaignDialog(specialUser, false);
                }
            }
        } else {
            sendComment(true, dto);
        }
    }

    /**
     * Type "A" is never sent, and any other type is sent without a progress dialog. Type "B" also
     * stamps the time, so for example a new comment 30 seconds later is refused by
     * checkBlockedPosting.
     */
    private void handleSlangs(@NonNull SlangWord slang, @NonNull CommentDto dto) {
        if (!slang.getType().equals("A")) {
            sendComment(false, dto);
        }
        if (slang.getType().equals("B")) {
            Setting.setCommentTimestamp(getActivity());
        }
    }

    /**
     * Only a comment whose uid matches the persisted user is changed; its cdate is set to the
     * current time formatted by DateUtils.formatUtcTime.
     */
    private void setLoginUserData(@NonNull Comment comment) {
        User login = userService.getPersistUser();
        if(comment.getUid().equals(login.getUid())) {
            comment.setUserName(login.getName());
            comment.setUserPhoto(login.getPhoto());
            comment.setCdate(DateUtils.formatUtcTime(new Date()));
        }
    }

    private String getString(@StringRes int resId, Object... args) {
        return getActivity().getString(resId, args);
    }

    private String getString(@StringRes int resId) {
        return getActivity().getString(resId);
    }

    /**
     * Blocks posting for 60 seconds after the stored timestamp. For example, a timestamp 45,000 ms
     * ago gives 45 seconds (blocked), and 61,000 ms ago gives 61 seconds (allowed). Integer
     * division truncates, so 59,999 ms counts as 59 seconds.
     */
    private boolean checkBlockedPosting() {
        long lastSend = Setting.getCommentTimestamp(getActivity());

        long now = System.currentTimeMillis();
        long second = (now - lastSend) / 1000;

        return (second < 60);
    }

    /**
     * Routes to the reply or top-level parameter builder by dto.isReplyComment(); both end in the
     * same network call.
     */
    private void sendComment(boolean showProgress, @NonNull CommentDto dto) {
        if(showProgress) showProgressDialog();

        if(dto.isReplyComment()) {
            requestPostReplyComment(dto);
        } else {
            requestPostComment(dto);
        }
    }

    private void showProgressDialog() {
        ((HasDialog) getActivity()).showProgressDialog();
    }

    private void showBlockedPostingDialog() {
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                .content(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_SLANG_MSG : R.string.COMMENT_SLANG_MSG)
                .negativeText(R.string.COMMON_OK)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Sets the intro text on the passed SpecialUser itself, choosing the UGC or generic mark
     * message, before building the dialog from its fields.
     */
    private void showCampaignDialog(@NonNull SpecialUser specialUser, boolean showSpecialIcon) {
        if (commentInflowPath.equals(CommentInflowPath.UGC)) {
            specialUser.setIntro(getString(R.string.UGC_CARD_ILLEGAL_MARK_MSG));
        } else {
            specialUser.setIntro(getString(R.string.COMMENT_ILLEGAL_MARK_MSG));
        }
        CampaignDialog.Builder campaignDialog = new CampaignDialog.Builder(getActivity())
                .isSpecial(showSpecialIcon)
                .setAuthor(specialUser.getName())
                .setIntroduction(specialUser.getIntro())
                .setCampaign(specialUser.getText())
                .setImageUrl(specialUser.getPhoto());
        campaignDialog.create().show();
    }

    private void showToast(String message) {
        try {
            PikiToast.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A FailureException's own message replaces the resource string, so server-provided text wins
     * when it is available.
     */
    public void showToast(@StringRes int stringRes, Throwable e) {
        String message = getString(stringRes);
        if(e instanceof FailureException) {
            message = ((FailureException) e).getErrorMessage();
        }
        showToast(message);
    }

    /**
     * setFilters replaces any filters already on the field with a single length filter, whose
     * maximum is read from the integer resource. The EnableTextWatcher is bound to sendView.
     */
    public void addMaxLengthAndEnableFilter(@NonNull EditText editText, @NonNull View sendView, @IntegerRes int lengthResId) {

        int maxLength = getActivity().getResources().getInteger(lengthResId);
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        editText.setFilters(filters);
        editText.addTextChangedListener(new EnableTextWatcher(sendView));
    }

    public void modalBottomSheet(@NonNull Comment comment, CommentItemView itemView) {
        checkLogin(() -> openModalBottomSheet(comment, itemView));
    }

    private void openModalBottomSheet(@NonNull Comment comment, CommentItemView itemView) {
        showModalBottomSheet(comment, itemView);
    }

    /**
     * Copy is always first. The second entry is delete for the user's own comment and report for
     * anyone else's. The drawable ids double as item ids in onModalItemClick.
     */
    private void showModalBottomSheet(@NonNull Comment comment, CommentItemView itemView) {
        ArrayList<PikiListDialogItem> items = new ArrayList<>();
        items.add(new PikiListDialogItem(R.drawable.ic_copy, R.string.COMMON_COPY));
        if(MainApplication.getLoginUserId().equals(comment.getUid())) {
            items.add(new PikiListDialogItem(R.drawable.ic_delete_b_s_24_normal, R.string.COMMON_DELETE_));
        } else {
            items.add(new PikiListDialogItem(R.drawable.ic_report, R.string.COMMON_REPORT));
        }

        PikiListDialog pikiModalSelector = new PikiListDialog(getActivity(), items);
        pikiModalSelector.show();
        pikiModalSelector.onOnSetItemClickListener((position, itemId) -> {
            onModalItemClick(pikiModalSelector, comment, itemView, position, itemId);
        });
    }

    /**
     * Dispatches on the drawable id of the chosen item; every handled branch dismisses the sheet
     * before acting.
     */
    private void onModalItemClick(PikiListDialog pikiModalSelector, @NonNull Comment comment, CommentItemView itemView, int position, int itemId) {
        switch (itemId) {
            case R.drawable.ic_delete_b_s_24_normal:
                pikiModalSelector.dismiss();
                // Deletion is left to the item view's listener rather than calling delete here;
                // without a view or a listener the click does nothing after the dismiss.
                if(itemView != null && itemView.getCommentItemListener() != null) {
                    itemView.getCommentItemListener().onDeleteComment(comment);
                }
                break;

            case R.drawable.ic_report:
                pikiModalSelector.dismiss();
                reportComment(comment);
                break;

            case R.drawable.ic_copy:
                pikiModalSelector.dismiss();
                copyCommentText(comment);
                break;
        }
    }

    /**
     * Puts the comment text on the clipboard as plain text with an empty label, then confirms with
     * a toast.
     */
    private void copyCommentText(@NonNull Comment comment) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("",comment.getText());
        clipboard.setPrimaryClip(clip);

        showToast(R.string.COPY_COMMENT_TXT);
    }
    private void reportComment(@NonNull Comment comment) {
        ReportActivity.startReportActivity(getActivity(), comment);
    }

    private HasDialog getHasDialogActivity() {
        return  ((HasDialog) getActivity());
    }

    /**
     * Each like and unlike entry point is gated by checkLogin with no no-auth callback, so a
     * logged-out user gets only the login prompt.
     */
    public void like(@NonNull Comment comment, Card card, PikiCallback callback) {
        checkLogin(() -> likeCommentWithCard(comment, card, callback));
    }

    public void like(@NonNull Comment comment, PikiCallback callback) {
        checkLogin(() -> likeCommentNoCard(comment, callback));
    }

    private void likeCommentNoCard(@NonNull Comment comment, PikiCallback callback) {
        requestLikeComment(comment, null, callback);
    }

    private void likeCommentWithCard(@NonNull Comment comment, Card card, PikiCallback callback) {
        requestLikeComment(comment, card, callback);
    }

    /**
     * The card variant passes its card through for the analytics fields; the other variant logs
     * "-1" in place of the card values.
     */
    public void deleteLike(@NonNull Comment comment, Card card, PikiCallback callback) {
        checkLogin(() -> deleteLikeCommentWithCard(comment, card, callback));
    }

    private void deleteLikeCommentWithCard(@NonNull Comment comment, Card card, PikiCallback callback) {
        requestDeleteLikeComment(comment, card, callback);
    }

    public void deleteLike(@NonNull Comment comment, PikiCallback callback) {
        checkLogin(() ->  deleteLikeCommentNoCard(comment, callback));
    }

    private void deleteLikeCommentNoCard(@NonNull Comment comment, PikiCallback callback) {
        requestDeleteLikeComment(comment, null, callback);
    }

    public void checkAuthority(@NonNull PikiCallback callback) {
        checkAuthority(callback, null);
    }

    private boolean isReplyCommentActivity() {
        if (activityWeakReference.get() instanceof ReplyCommentActivity) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Shows a non-cancelable confirmation dialog; only the positive button sends the delete
     * request.
     */
    public void delete(@NonNull Comment comment, PikiCallback callback) {
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                .content(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_DELETE_MSG : R.string.COMMENT_DELETE_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText(R.string.COMMON_DELETE)
                .onPositive((dialog1, which1) -> {
                    requestDeleteComment(comment, callback);
                })
                .show();
    }

    /**
     * Shows the progress dialog before the request; both the success path and the failure path
     * hide it only while the activity is available.
     */
    private void requestDeleteComment(@NonNull Comment comment, @NonNull PikiCallback callback) {
        showProgressDialog();
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .deleteComment(comment.getCommentId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .subscribe(response -> onDeleteCommentSuccess(comment, callback, response),
                        this::handleDeleteFailure);
    }

    private void onDeleteCommentSuccess(@NonNull Comment comment, @NonNull PikiCallback callback, Success response) {
        // The id is recorded before the availability check, so isNotDeletedOnLocal filters this
        // comment even if the screen has closed.
        repository.getUgcDeletedCommentSet().add(comment.getCommentId()); // Remember the deletion locally
        if(isAvailable()) {
            if(!comment.isReplyComment()) {
                eventBus.post(new RxEvent.DeleteComment());
                eventBus.post(new CommentStateEvent(comment.getCommentId(), false));
            }

            hideProgressDialog();
            try {
                // Decrease the written comment count for this contents
                Map<Integer, Integer> uxWroteCommentCountMap = repository.getUgcWroteCommentCountMap();
                // The count never goes below zero: 2 becomes 1, and 0 stays 0. A missing key is
                // stored as 0.
                if(uxWroteCommentCountMap.containsKey(comment.getContentsId())) {
                    int count = uxWroteCommentCountMap.get(comment.getContentsId());
                    uxWroteCommentCountMap.put(comment.getContentsId(), count > 0 ? count-1 : 0);
                } else {
                    uxWroteCommentCountMap.put(comment.getContentsId(), 0);
                }

                // If the callback throws, the catch shows the delete-fail toast even though the
                // server deletion succeeded.
                if(callback != null) callback.call();
                showToast(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_DELETE_SUCCESS : R.string.COMMENT_DELETE_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_DELETE_FAIL : R.string.COMMENT_DELETE_FAIL);
            }
        }
    }

    /**
     * The failure toast is shown whether or not the activity is available; only the dialog hide is
     * guarded.
     */
    private void handleDeleteFailure(Throwable e) {
        if(isAvailable()) {
            hideProgressDialog();
        }
        showToast((commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.UGC_CARD_DELETE_FAIL : R.string.COMMENT_DELETE_FAIL));
    }

    /**
     * A comment whose user status is "DEL" shows an alert in place of opening that user's profile.
     */
    public void dispatchProfile(@NonNull Comment comment) {
        if(comment != null && !"DEL".equals(comment.getUserStatus())) {
            UserProfileActivity_
                    .intent(getActivity())
                    .userId(comment.getUid())
                    .start();
        } else {
            showAlert(null, getString(R.string.COMMON_DELETE_USER_ALERT));
        }
    }

    /**
     * The title and message are set only when non-empty; the OK button has no listener and just
     * closes the alert.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            alert.setMessage(message);
        }
        alert.setPositiveButton(getString(R.string.COMMON_OK), null).show();
    }

    /**
     * True when the comment's id is not in the repository's deleted set, letting lists hide
     * comments deleted in this session.
     */
    public boolean isNotDeletedOnLocal(Comment comment) {
        return !repository.getUgcDeletedCommentSet().contains(comment.getCommentId());
    }

    public void reportCommentWithCheckLogin(@NonNull Comment comment) {
        checkLogin(() -> reportCommentAfterLogin(comment));
    }

    private void reportCommentAfterLogin(@NonNull Comment comment) {
        reportComment(comment);
    }

    /**
     * Opens the reply screen for a result with request code 2, always passing CONTENTS as the
     * inflow path whatever this manager was given.
     */
    public void showReplyComment(Comment comment, Integer creatorUid, Contents contents, LogModel logModel) {
        ReplyCommentActivity_
                .intent(getActivity())
                .comment(comment)
                .creatorUid(creatorUid)
                .contents(contents)
                .viewCmmtLogModel(logModel)
                .commentInflowPath(CommentInflowPath.CONTENTS)
                .startForResult(2);
    }

    public void showLoginActivity() {
        LoginActivity.startActivity(getActivity(), true);
    }

    /**
     * For UGC this uses the like-specific text; other paths get the generic login-required text.
     */
    public void showShouldLoginForLikeDialog() {
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                .content(commentInflowPath.equals(CommentInflowPath.UGC) ? R.string.LIKE_NO_LOGIN_MSG : R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive(((dialog, which) ->showLoginActivity()))
                .show();
    }

    public void showShouldLoginDialog() {
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> showLoginActivity())
                .show();
    }

    private void showLoginDialog() {
        new MaterialDialog.Builder(getActivity()).cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative(((dialog, which) -> dialog.dismiss()))
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> showLoginActivity())
                .show();
    }

    /**
     * Exceptions while resolving or showing the message are caught, so a failed toast never breaks
     * the calling flow.
     */
    public void showToast(@StringRes int stringRes) {
        try {
            String message = getString(stringRes);

            showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing this dialog logs the user out through UserService.
     */
    private void showRestrainDialog(String title, String message) {
        RestrainDialog.Builder builder = new RestrainDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOnCloseListener(this::logoutUser);
        builder.create().show();
    }

    private void logoutUser() {
        UserService.getInstance(getActivity()).logout();
    }

}
