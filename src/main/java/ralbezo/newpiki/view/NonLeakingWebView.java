package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import ralbezo.newpiki.utils.callback.PikiCallback;

/**
 * WebView that lets go of its screen when it is destroyed: it leaves its parent first and drops
 * its clients, so a finished activity is not kept alive through it. onPageFinished is called by
 * the app's WebViewClient when a page has loaded.
 */
public class NonLeakingWebView extends WebView {

    private boolean pageFinished = false;
    private PikiCallback onPageFinishedListener;

    public NonLeakingWebView(Context context) {
        super(context);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onPageFinished() {
        pageFinished = true;
        if (onPageFinishedListener != null) {
            onPageFinishedListener.call();
        }
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public void setPageFinishedPikiCallback(PikiCallback listener) {
        this.onPageFinishedListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        pageFinished = false;
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onPageFinishedListener = null;
        setWebChromeClient(null);
        super.destroy();
    }
}
