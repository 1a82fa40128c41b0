/*
 * Shows the web page named by the launching intent's "url" extra and keeps link navigation inside
 * the same WebView. The page can close the screen by calling piki.closeWindow() from JavaScript.
 * The url field is filled in initChildView and read in logic, so that order must hold.
 */
package ralbezo.newpiki.livekit.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.R2;
import ralbezo.newpiki.livekit.base.BaseVMActivity;
import ralbezo.newpiki.livekit.widget.PikiWebView;

public class PikiWebActivity extends BaseVMActivity {
    @BindView(R2.id.webView)
    public PikiWebView webView;
    public String url;

    @Override
    public void initChildView() {
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
    }

    @Override
    public int initLayout() {
        return R.layout.lq_ac_live_web;
    }

    @Override
    public void initViewListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.addJavascriptInterface(new JSInterface(), "piki");
    }

    @Override
    public void logic() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public class JSInterface {
        @JavascriptInterface
        public void closeWindow() {
            // Bridge methods are called off the main thread, so the back press is posted to the UI
            // thread.
            runOnUiThread(PikiWebActivity.this::onBackPressed);
        }
    }
}
