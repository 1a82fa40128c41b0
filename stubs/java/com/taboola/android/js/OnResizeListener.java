// Stand-in for the Taboola Android SDK (not served here): the publisher's listener for resized JS
// placements.
package com.taboola.android.js;

import android.webkit.WebView;

public interface OnResizeListener {
    void onResize(WebView webView, String placementName, int height);

    void onOrientationChange(WebView webView, int orientation);
}
