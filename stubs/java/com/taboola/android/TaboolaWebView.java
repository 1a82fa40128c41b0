// Stand-in for the Taboola Android SDK (not served here): the web view the JS integration renders
// into.
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TaboolaWebView extends WebView {
    public TaboolaWebView(Context context) {
        super(context);
    }

    public TaboolaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void carouselTouchStart() {
    }
}
