package ralbezo.newpiki.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.EBean;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.view.RestrainDialog;

/**
 * The app's common alerts: plain messages, login and e-mail checks, server error codes, network
 * errors, account restraint and app update.
 */
@EBean
public class DialogManager {

    public void showAlert(Context context, int messageRes) {
        if (context == null) {
            return;
        }
        showAlert(context, context.getString(messageRes));
    }

    public void showAlert(Context context, String message) {
        if (!isShowable(context)) {
            return;
        }
        new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    /**
     * Tells that the account's e-mail address is not verified yet.
     */
    public void showEmailCertAlert(Context context, String email) {
        if (!isShowable(context)) {
            return;
        }
        String content = context.getString(R.string.account_check_email_desc);
        if (!TextUtils.isEmpty(email)) {
            content = content + "\n" + email;
        }
        new MaterialDialog.Builder(context)
                .title(R.string.account_check_email_title)
                .content(content)
                .positiveText(R.string.COMMON_OK)
                .show();
    }

    /**
     * Asks to log in, with the given message; the login button opens the login screen.
     */
    public void shouldLoginDialog(Activity activity, int messageRes) {
        if (!isShowable(activity)) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .content(messageRes)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive((dialog, which) -> LoginActivity.startActivity(activity, true))
                .show();
    }

    /**
     * Alert for an error code the server answered; a code with no message of its own shows the
     * general one.
     */
    public void showDialogByErrorCode(Context context, String errorCode) {
        int messageRes;
        if (Const.Error.EC0401.equals(errorCode)) {
            messageRes = R.string.REQUIRE_LOGIN_MSG;
        } else if (Const.Error.EC0404.equals(errorCode) || Const.Error.EC7000.equals(errorCode)) {
            messageRes = R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG;
        } else if (Const.Error.EC7001.equals(errorCode)) {
            messageRes = R.string.CONTENT_AGE_AUTH_FAIL_MSG;
        } else if (Const.Error.ES0014.equals(errorCode)) {
            messageRes = R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS;
        } else if ("EC1818".equals(errorCode) || "EC1819".equals(errorCode)) {
            messageRes = R.string.ACCOUNT_RESTRAIN_DESC_WITHOUT_EMAIL_MSG;
        } else if ("EC1001".equals(errorCode)) {
            messageRes = R.string.ACCOUNT_DEL_DESC_WITHOUT_EMAIL_MSG;
        } else {
            messageRes = R.string.UNKNOWN_ERROR;
        }
        showAlert(context, messageRes);
    }

    /**
     * Shows the no-connection alert when the device is offline; other errors show nothing.
     */
    public void showNetworkErrorIfExists(Context context, Throwable throwable) {
        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
            showAlert(context, R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * The no-connection alert when the device is offline, else the given message.
     */
    public void showNetworkErrorIfExistsOrGivenMessage(Context context, int messageRes) {
        if (context == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showAlert(context, R.string.NETWORK_NO_CONNECTION);
        } else {
            showAlert(context, messageRes);
        }
    }

    public void showRestrainDialog(Context context, String title, String message) {
        if (!isShowable(context)) {
            return;
        }
        RestrainDialog.Builder builder = new RestrainDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * A newer app version is needed: the update button opens the store page of the app.
     */
    public void alertVersionUpdated(Activity activity) {
        if (!isShowable(activity)) {
            return;
        }
        String packageName = activity.getPackageName().replace(".debug", "");
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .content(R.string.SETTING_UPDATE)
                .positiveText(R.string.update)
                .onPositive((dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))))
                .negativeText(R.string.later)
                .show();
    }

    private boolean isShowable(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
