/*
 * Reads and writes SDK values in one private SharedPreferences file reached through the
 * application context. The stored values are the advertising id, ISO code, configuration,
 * publisher id, max widget size, last crash details and per-tag user sessions. The typed get and
 * put helpers are the common path: with a null context they return the caller's default or do
 * nothing. Writes use apply, so they are queued to disk asynchronously. Each session is stored as
 * a value and a timestamp under base keys suffixed by the tag, and it reads as "init" once the
 * timestamp is over an hour old.
 */
package app.view.metrics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

public class PrefsStorage {
    public static final String TAG = "l";

    /**
     * These key names are built from the class's simple name at runtime, so renaming the class
     * changes the keys and leaves crash data saved under the old keys unread.
     */
    public static final String LAST_CRASH_MSG_KEY = PrefsStorage.class.getSimpleName() + ".last_crash_detected_msg";
    public static final String LAST_CRASH_TRACE_KEY = PrefsStorage.class.getSimpleName() + ".last_crash_detected_trace";

    public static String getCachedAdvertisingId(Context context) {
        // Null is the default, so callers can tell an id that was never cached apart from a stored
        // value.
        String advertisingId = getString(context, "com.taboola.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", null);
        Logger2.d(TAG, "getCachedAdvertisingId :: id = " + advertisingId);
        return advertisingId;
    }

    /**
     * @param context
     * @return iso code if exists otherwise returns "undefined"
     */
    public static String getCachedIsoCode(@NonNull Context context) {
        return getString(context,
                "com.taboola.android.ISO_CODE",
                "undefined");
    }

    public static int getInt(final Context context, final String key,
                              final int defaultValue) {
        // A null context is tolerated only in these typed helpers; getPreferences itself has no
        // such guard.
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(final Context context, final String key,
                                final long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Going through the application context means every caller reaches the same file, whichever
     * component's context it passes.
     */
    public static SharedPreferences getPreferences(@NonNull Context context) {
        return context.getApplicationContext().getSharedPreferences("com.taboola.android.SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getCachedMaxWidgetSize(Context context) {
        // A size that was never cached reads as 0.
        int maxWidgetSize = getInt(context, "com.taboola.android.MAX_WIDGET_SIZE_SHARED_PREFS_KEY", 0);
        Logger2.d(TAG, "getCachedMaxWidgetSize :: Size = " + maxWidgetSize);
        return maxWidgetSize;
    }

    public static String getConfig(Context context) {
        String config = getString(context, "com.taboola.android.CONFIGURATION_SHARED_PREFS_KEY", null);
        return config;
    }

    public static String getConfigPublisherId(Context context) {
        return getString(context, "com.taboola.android.CONFIGURATION_PUBLISHER_SHARED_PREFS_KEY", null);
    }

    /**
     * Get last crash detected
     *
     * @param context Any application context
     */
    public static Pair<String, String> getLastCrashDetected(@NonNull Context context) {
        // Both entries default to empty strings, so a crash that was never saved yields a pair of
        // two empty strings, not null.
        SharedPreferences prefs = getPreferences(context);
        String message = prefs.getString(LAST_CRASH_MSG_KEY, "");
        String throwable = prefs.getString(LAST_CRASH_TRACE_KEY, "");
        return new Pair<>(message, throwable);
    }

    /**
     * For example, tag "feed" gives "_feed", which is appended to a base key; a null tag gives
     * "_null".
     */
    public static String prefixKey(String prefix) {
        return "_" + prefix;
    }

    /**
     * Get current session for a session tag. Returns "init" when no session is stored
     * or the stored session is older than one hour.
     *
     * @param context
     * @param sessionTag sub session section that is appended to the stored key
     * @return
     */
    @Nullable
    public static String getUserSession(Context context, String sessionTag) {
        // The value and the timestamp are read separately, so a session saved without
        // setUserSessionTimestamp has timestamp 0 and always reads as "init".
        String session = getString(context, "com.taboola.android.API_SESSION_SHARED_PREFS_KEY" + prefixKey(sessionTag), "init");
        long sessionTimestamp = getUserSessionTimestamp(context, sessionTag);

        // 3600000 ms is one hour. A session stamped at time T reads back until T+3600000
        // inclusive, and as "init" after that.
        if (System.currentTimeMillis() > (sessionTimestamp + 3600000L)) {
            session = "init";
        }
        return session;
    }

    /**
     * set last session for a session tag.
     *
     * @param context
     * @param sessionTag a sub session section that is appended to the stored key
     */
    public static void setUserSession(Context context, String value, String sessionTag) {
        // This does not touch the timestamp, so a fresh session stays valid only if
        // setUserSessionTimestamp is also called for the same tag.
        putString(context, "com.taboola.android.API_SESSION_SHARED_PREFS_KEY" + prefixKey(sessionTag), value);
    }

    @Nullable
    public static long getUserSessionTimestamp(Context context, String sessionTag) {
        return getLong(context, "com.taboola.android.API_SESSION_TIMESTAMP_SHARED_PREFS_KEY" + prefixKey(sessionTag), 0L);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setIsoCode(@NonNull Context context, String isoCode) {
        putString(context, "com.taboola.android.ISO_CODE", isoCode);
    }

    public static void setAdvertisingId(Context context, String advertisingId) {
        putString(context, "com.taboola.android.ADVERTISING_ID_SHARED_PREFERENCES_KEY", advertisingId);
    }

    public static void saveConfig(Context context, String configuration) {
        putString(context, "com.taboola.android.CONFIGURATION_SHARED_PREFS_KEY", configuration);
    }

    public static void setCachedMaxWidgetSize(Context context, int maxWidgetSizeValue) {
        putInt(context, "com.taboola.android.MAX_WIDGET_SIZE_SHARED_PREFS_KEY", maxWidgetSizeValue);
    }

    public static void setConfigPublisherId(Context context, String config) {
        putString(context, "com.taboola.android.CONFIGURATION_PUBLISHER_SHARED_PREFS_KEY", config);
    }

    /**
     * Save last crash detected
     *
     * @param context   Application context
     * @param message   Crash message
     * @param throwable Crash throwable string
     */
    public static void setLastCrashDetected(@NonNull Context context, String message, String throwable) {
        SharedPreferences prefs = getPreferences(context);
        // The message and the trace are committed by two separate edits, each applied on its own.
        prefs.edit().putString(LAST_CRASH_MSG_KEY, message).apply();
        prefs.edit().putString(LAST_CRASH_TRACE_KEY, throwable).apply();
    }

    /**
     * Save the timestamp of the session for a session tag.
     *
     * @param context
     * @param timestamp
     */
    public static void setUserSessionTimestamp(Context context, long timestamp, String sessionTag) {
        // Stores the time in milliseconds; getUserSession compares it against
        // System.currentTimeMillis.
        putLong(context, "com.taboola.android.API_SESSION_TIMESTAMP_SHARED_PREFS_KEY" + prefixKey(sessionTag), timestamp);
    }
}
