// Stand-in for a small logging library (not served here): writes to Android's log.
package util.log;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
