/*
 * Callback that reports a web page's new title together with its WebView.
 */
package ralbezo.newpiki.webview;

import android.webkit.WebView;

public interface OnInfoChangedListener {
    public void onTitleChanged(WebView view, String title);
}
