/*
 * A WebView that configures itself in every constructor: JavaScript, DOM storage and an
 * application cache are on, zoom and the vertical scrollbar are off, and the background is fully
 * transparent. The chrome client it installs is kept in a public field so a file chooser callback
 * can be handed to it later.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ralbezo.newpiki.view.webview.BaseWebChromeClient;

public class PikiWebView extends WebView {
    public BaseWebChromeClient baseWebChromeClient;

    public PikiWebView(Context context) {
        super(context);
        initWebView();
    }

    public PikiWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public PikiWebView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public PikiWebView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    private void initWebView() {
        // The client is created before any settings, so baseWebChromeClient is set by the time any
        // constructor returns.
        setWebChromeClient(baseWebChromeClient = new BaseWebChromeClient(getContext()));
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);

        // setMixedContentMode exists only from API 21, so older devices keep the platform default
        // for mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setScrollbarFadingEnabled(true);
        this.setVerticalScrollBarEnabled(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes, the cap for the application cache kept in the app's
        // cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
    }

    public void setOpenFileChooserCallBack(BaseWebChromeClient.OpenFileChooserCallBack callBack) {
        // Does nothing if no chrome client is present.
        if (baseWebChromeClient != null) {
            baseWebChromeClient.setOpenFileChooserCallBack(callBack);
        }
    }
}
