/*
 * Serves as the CustomTabFallback. It starts OutSideActivity with the page's URL string under
 * WebViewConstant.EXTRA_URL.
 */
package ralbezo.newpiki.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ralbezo.newpiki.activity.OutSideActivity;

/**
 * Shows the page in the app's own web screen.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, OutSideActivity.class);
        intent.putExtra(WebViewConstant.EXTRA_URL, uri.toString());
        activity.startActivity(intent);
    }
}
