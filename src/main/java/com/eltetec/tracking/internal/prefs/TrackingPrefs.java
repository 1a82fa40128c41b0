package com.eltetec.tracking.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved state: the install referrer, kept in its own preferences file.
 */
public final class TrackingPrefs {
    private static final String PREFS_NAME = "com.eltetec.tracking";
    private static final String KEY_REFERRER = "referrer";

    private static final TrackingPrefs INSTANCE = new TrackingPrefs();

    private TrackingPrefs() {
    }

    public static TrackingPrefs getInstance() {
        return INSTANCE;
    }

    public void saveReferrer(Context context, String referrer) {
        prefs(context).edit().putString(KEY_REFERRER, referrer).apply();
    }

    /**
     * Null when no referrer was saved.
     */
    public String getReferrer(Context context) {
        return prefs(context).getString(KEY_REFERRER, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
