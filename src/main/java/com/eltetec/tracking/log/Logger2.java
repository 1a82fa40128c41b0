package com.eltetec.tracking.log;

import android.util.Log;

/**
 * The SDK's log: each level goes to logcat under the caller's tag with an "ELTETEC" prefix.
 */
public final class Logger2 {
    private static final String PREFIX = "ELTETEC/";

    private Logger2() {
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }
}
