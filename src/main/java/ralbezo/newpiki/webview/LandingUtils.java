/*
 * Opens external links in a Chrome Custom Tab. goOutSideActivity checks that it has an Activity
 * and hands the URL to goCustomTabs, which builds a default CustomTabsIntent and passes it with a
 * WebviewFallback to CustomTabActivityHelper.
 */
package ralbezo.newpiki.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.Serializable;

public class LandingUtils {

    /**
     * The context is cast to Activity, so callers must pass one; an ActivityNotFoundException from
     * opening the tab is caught and the call ends quietly.
     */
    private static void goCustomTabs(Context context, String url) {
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

            CustomTabActivityHelper.openCustomTab(
                    (Activity) context
                    , customTabsIntent
                    , Uri.parse(url),
                    new WebviewFallback());
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void goOutSideActivity(Context context, String url, String title, String logDistrict, Serializable serializable) {
        // A null or non-Activity context is ignored, which keeps the cast in goCustomTabs from
        // failing.
        if (context == null || !(context instanceof Activity)) {
            // do nothing.
        } else {
            goCustomTabs(context, url);
        }
    }

    private static void dismissDialog(LandingDialog landingDialog, View view) {
        landingDialog.dismiss();
    }

    private static void openTypedUrl(LandingDialog landingDialog, Context context, View view) {
        String url = landingDialog.getTextData();
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("http") && !url.contains("https")) {
                url = "http://" + url;
            }

            goCustomTabs(context, url);
        }

        landingDialog.dismiss();
    }
}
