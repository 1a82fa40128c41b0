/*
 * Builds and shows Toasts through the application context, so callers need no Context of their
 * own. Every string-resource and show overload funnels into makeToast(String, int), with
 * LENGTH_SHORT as the default duration.
 */
package ralbezo.newpiki.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.exception.FailureException;

public class PikiToast {

    /**
     * Returns the Toast without showing it.
     */
    public static Toast makeToast(@StringRes int stringRef) {
        return makeToast(MainApplication.appContext.getResources().getString(stringRef), Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(String message, int duration) {
        return Toast.makeText(MainApplication.appContext, message, duration);
    }



    public static void show(@StringRes int stringRef) {
    	show(MainApplication.appContext.getResources().getString(stringRef));
    }
    
    public static void show(@StringRes int stringRef, int duration) {
        show(MainApplication.appContext.getResources().getString(stringRef), duration);
    }

    public static void show(String message) {
        makeToast(message, Toast.LENGTH_SHORT).show();
    }
    
    public static void show(String message, int duration) {
        makeToast(message, duration).show();
    }

    public static void show(@StringRes int stringRef, Throwable e) {

        String message = MainApplication.appContext.getString(stringRef);

        // A FailureException replaces the resource text with its own error message; any other
        // throwable keeps the resource text.
        if (e instanceof FailureException) {
            message = ((FailureException)e).getErrorMessage();
        }

        show(message);
    }
}
