/*
 * Opens a page in a JavaScript-enabled WebView, taking a relative path from the intent and
 * prefixing a CDN host that differs between debug and release builds.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Logs;

public class IncidentActivity extends BaseActivity {
    public static void startActivity(Activity activity, String server) {
        Intent intent = new Intent(activity, IncidentActivity.class);
        // The value is a path, not a full address; onCreate prepends the host.
        intent.putExtra("url", server);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident);
        Intent intent = getIntent();
        // A missing intent, an empty path or a layout without the webview leaves the screen blank
        // instead of failing.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                WebView webView = findViewById(R.id.webview);
                if (null != webView) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    String cdnServer = (Logs.isDebug ? "https://dev-cdn.app.example/" : "https://cdn.app.example/");
                    webView.loadUrl(cdnServer + url);
                }
            }
        }
    }
}
