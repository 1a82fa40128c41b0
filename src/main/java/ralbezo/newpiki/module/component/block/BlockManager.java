/*
 * Blocks and unblocks another account and reports the outcome to the user and to the rest of the
 * app. Blocking runs as a chain: check login, ask for confirmation, call the server, then on
 * success show a toast, post a BlockStateEvent carrying true and run the caller's callback;
 * unblocking skips login and confirmation and posts false instead. Every dialog, string lookup and
 * lifecycle binding goes through the activity held by init, so init must be called before any
 * other method.
 */
package ralbezo.newpiki.module.component.block;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.sync.BlockStateEvent;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.callback.PikiCallback;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class BlockManager {
    /**
     * Weak so this manager does not keep a finished activity alive; get() can then return null,
     * and the dialog and request paths have no null guard.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Must be assigned before a request succeeds, since both success handlers post to it without a
     * null check.
     */
    public RxEventBus<RxEvent> eventBus;

    public void block(Integer accountId, PikiCallback callback) {
        // If the user is not logged in, only the login prompt appears and the block does not
        // continue after logging in; the caller has to trigger it again.
        checkLogin(() -> showBlockConfirmDialog(accountId, callback));
    }

    private void showBlockConfirmDialog(Integer accountId, PikiCallback callback) {
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .content(R.string.block_msg)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText(R.string.block_txt)
                .onPositive((dialog, which) -> {
                    onBlockConfirmed(accountId, callback, dialog, which);
                })
                .show();
    }

    private void onBlockConfirmed(Integer accountId, PikiCallback callback, MaterialDialog dialog, DialogAction which) {
        requestBlock(accountId, callback);
    }

    private void requestBlock(Integer accountId, PikiCallback callback) {
        // The active activity must implement ActivityLifecycleProvider or the cast throws.
        // bindToLifecycle drops the response once that activity's lifecycle ends, so no toast,
        // event or callback arrives for a closed screen.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).blockAccounts(accountId, "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .subscribe(
                        (Success) -> onBlockSuccess(accountId, callback, Success),
                        (Throwable) -> onBlockError(Throwable)
                );
    }

    private void onBlockSuccess(Integer accountId, PikiCallback callback, Success Success) {
        showToast(R.string.block_success_msg);
        eventBus.post(new BlockStateEvent(accountId, true));
        if (callback != null) {
            callback.call();
        }
    }

    /**
     * Toasts the server's own message when the error is a FailureException, otherwise the generic
     * unknown-error text.
     */
    private void onBlockError(Throwable Throwable) {
        Throwable.printStackTrace();
        showToast(R.string.UNKNOWN_ERROR, Throwable);
    }

    public void unBlock(Integer accountId, PikiCallback callback) {
        // Unlike block, this sends the request at once, with no login check or confirmation
        // dialog.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).unblockAccounts(accountId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.ActivityLifecycleProvider) getActivity()).bindToLifecycle())
                .subscribe(
                        (Success) -> onUnblockSuccess(accountId, callback, Success),
                        (Throwable) -> onUnblockError(Throwable)
                );
    }

    private void onUnblockSuccess(Integer accountId, PikiCallback callback, Success Success) {
        showToast(R.string.unblock_success_msg);
        eventBus.post(new BlockStateEvent(accountId, false));
        if (callback != null) {
            callback.call();
        }
    }

    private void onUnblockError(Throwable Throwable) {
        Throwable.printStackTrace();
        showToast(R.string.UNKNOWN_ERROR, Throwable);
    }


    private void checkLogin(@NonNull PikiCallback callback) {
        checkLogin(callback, null);
    }

    private void checkLogin(@NonNull PikiCallback callback,
                            @Nullable PikiCallback failCallback) {
        // When not logged in, failCallback runs right after the dialog is shown, not after the
        // user answers it, and the success callback is never called on this path.
        if (!MainApplication.isLogin()) {
            new MaterialDialog.Builder(getActivity())
                    .cancelable(false)
                    .content(R.string.REQUIRE_LOGIN_MSG)
                    .negativeText(R.string.COMMON_CANCEL)
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .positiveText(R.string.COMMON_LOGIN)
                    .onPositive((dialog, which) -> {
                        onLoginConfirmed(dialog, which);
                    })
                    .show();
            if (failCallback != null) {
                failCallback.call();
            }
        } else {
            callback.call();
        }
    }

    private void onLoginConfirmed(MaterialDialog dialog, DialogAction which) {
        showLoginActivity();
    }

    private Activity getActivity() {
        return activityWeakReference.get();
    }

    private String getString(@StringRes int stringId) {
        return getActivity().getString(stringId);
    }

    private String getString(@StringRes int stringId, Object... formatArgs) {
        return getActivity().getString(stringId, formatArgs);
    }

    public void showToast(@StringRes int stringId) {
        // Swallows failures from the string lookup as well as from the toast, including a null
        // activity, so a toast can never break the success flow that called it.
        try {
            showToast(getString(stringId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String toast) {
        try {
            PikiToast.show(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the single-argument overload this lookup is not wrapped, so a missing activity throws
     * from here into the subscriber's error handler.
     */
    public void showToast(@StringRes int stringId, Throwable Throwable) {
        String errorMsg = getString(stringId);
        if (Throwable instanceof FailureException) {
            FailureException FailureException = (FailureException) Throwable;
            errorMsg = FailureException.getErrorMessage();
        }

        showToast(errorMsg);
    }

    public void showLoginActivity() {
        LoginActivity.startActivity(getActivity(), true);
    }

    /**
     * Needs to run before block, unBlock or showLoginActivity; calling it again simply retargets
     * the manager to the new activity.
     */
    public void init(@NonNull Activity activity) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }
}
