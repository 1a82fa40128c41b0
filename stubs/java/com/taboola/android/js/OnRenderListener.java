// Stand-in for the Taboola Android SDK (not served here): the publisher's listener for rendered JS
// placements.
package com.taboola.android.js;

import android.webkit.WebView;

public interface OnRenderListener {
    void onRenderSuccessful(WebView webView, String placementName, int height);

    void onRenderFailed(WebView webView, String placementName, String reason);
}
