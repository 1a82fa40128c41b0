/*
 * WebView for outside pages that builds its own OutSideWebViewClient and OutSideWebChromeClient
 * and turns on JavaScript, storage and script-opened windows. While the chrome client has a popup
 * showing, loadUrl and reload go to that topmost popup instead of this view, and after destroy
 * both do nothing. The other methods pass listeners and the first URL through to the two clients.
 */
package ralbezo.newpiki.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class OutSideWebView extends WebView{
    private OutSideWebChromeClient mCustomWebChromeClient;
    private OutSideWebViewClient mCustomeWebViewClient;
    private boolean isDestroy;
    public OutSideWebView(Context context) {
        super(context);
        init(context);
    }

    public OutSideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OutSideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context is cast to Activity, so any constructor given a non-Activity context throws
     * ClassCastException.
     */
    private void init(Context context) {
        mCustomeWebViewClient = new OutSideWebViewClient(this, (Activity) context);
        mCustomWebChromeClient = new OutSideWebChromeClient((Activity) context);
        setWebViewClient(mCustomeWebViewClient);
        setWebChromeClient(mCustomWebChromeClient);

        try {
            getSettings().setSupportZoom(true);
            getSettings().setBuiltInZoomControls(true);
        } catch (Exception e) {
        }

        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setJavaScriptEnabled(true);
        // Together with multiple-window support, this lets window.open reach
        // OutSideWebChromeClient.onCreateWindow, which puts the popup in the activity's popup
        // container.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Below KitKat the WebView database goes in the app's private webview.db directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = context.getDir("webview.db", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT > 11) {
            getSettings().setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT < 18) {
            getSettings().setSavePassword(false);
        }
    }

    /**
     * Needs an open popup, since the chrome client runs window.close() in its childeView.
     */
    public void closePopupWindow() {
        if (mCustomWebChromeClient != null) mCustomWebChromeClient.closeWindow();
    }

    @Override
    public void destroy() {
        // Checked by loadUrl and reload so that neither touches the WebView after it is destroyed.
        isDestroy = true;
        super.destroy();
    }

    /**
     * Delegates to OutSideWebViewClient, where setFirstUrl stores the value.
     */
    public String getFirstUrl() {
        if (mCustomeWebViewClient != null) {
            return mCustomeWebViewClient.getFirstUrl();
        } else {
            return "";
        }
    }

    /**
     * Topmost popup WebView, or null when none is open.
     */
    public OutSideWebView getPopupWindow() {
        if (mCustomWebChromeClient != null) {
            return mCustomWebChromeClient.childeView;
        }
        return null;

    }

    public boolean isShowPopupContainer() {
        if (mCustomWebChromeClient != null) {
            return mCustomWebChromeClient.isShowingWindow;
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        if (!isDestroy) {
            // The popup's own mCustomWebChromeClient is still the one from its init, because
            // onCreateWindow swaps clients only through setWebChromeClient. That client's
            // container stays null, so the forwarded call loads in the popup itself and is not
            // forwarded again.
            if (mCustomWebChromeClient != null && mCustomWebChromeClient.isShowingChildView()) {
                mCustomWebChromeClient.childeView.loadUrl(url);
            } else {
                super.loadUrl(url);
            }
        }
    }

    @Override
    public void reload() {
        if (!isDestroy) {
            if (mCustomWebChromeClient != null && mCustomWebChromeClient.isShowingChildView()) {
                mCustomWebChromeClient.childeView.reload();
            } else {
                super.reload();
            }
        }
    }

    public void setFirstUrl(String url) {
        if (mCustomeWebViewClient != null) {
            mCustomeWebViewClient.setFirstUrl(url);
        }
    }

    public void setOnInfoChangedListener(OnInfoChangedListener listener) {
        if (mCustomWebChromeClient != null) {
            mCustomWebChromeClient.setInfoChangedListener(listener);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        if (mCustomWebChromeClient != null) {
            mCustomWebChromeClient.setProgressChangedListener(listener);
        }
    }

    public void setOnUrlChangedListener(OnUrlChangedListener listener) {
        if (mCustomeWebViewClient != null) {
            mCustomeWebViewClient.setUrlChangedListener(listener);
        }
    }
}
