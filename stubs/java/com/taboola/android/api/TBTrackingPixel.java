// Stand-in for the Taboola Android SDK (not served here): a tracking pixel of a native
// recommendation.
package com.taboola.android.api;

public class TBTrackingPixel {
    private String event;
    private String url;

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}
