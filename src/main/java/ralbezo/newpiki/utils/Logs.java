package ralbezo.newpiki.utils;

import android.util.Log;

/**
 * Debug switch of the app and its debug log lines.
 */
public class Logs {

    public static boolean isDebug = false;

    public static void showLogs(String tag, String message) {
        if (isDebug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void showLogs(String tag, String message, Throwable throwable) {
        if (isDebug) {
            Log.d(tag, String.valueOf(message), throwable);
        }
    }
}
