// Stand-in for Firebase Analytics (not served here): takes events and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Events are dropped, as is the id in setUserId, while the real SDK records and uploads both.
     */
    public void logEvent(String name, Bundle params) {
    }

    public void setUserId(String id) {
    }

    public static class Event {
        public static final String SEARCH = "search";
        public static final String SHARE = "share";
        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String METHOD = "method";
    }
}
