package ralbezo.newpiki.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Log lines of one class. d and debug show only in debug builds; e always. A message with
 * arguments is a String.format pattern.
 */
public class Logger {

    private final String tag;
    private String prefix = "";

    public Logger(String tag) {
        this.tag = tag;
    }

    public Logger appendPrefix(String prefix) {
        this.prefix = this.prefix + prefix;
        return this;
    }

    private String format(Object message, Object... args) {
        if (message instanceof Throwable) {
            return prefix + Log.getStackTraceString((Throwable) message);
        }
        String text = String.valueOf(message);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (Exception e) {
                // keeps the pattern as it is
            }
        }
        return prefix + text;
    }

    public void d(Object message, Object... args) {
        if (Logs.isDebug) {
            Log.d(tag, format(message, args));
        }
    }

    public void debug(String message) {
        d(message);
    }

    public void e(Object message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void recordCrashlyticsFormat(String format, Object... args) {
        String text = format(format, args);
        d(text);
        try {
            FirebaseCrashlytics.getInstance().log(text);
        } catch (Exception e) {
            // crash reporting is best effort
        }
    }
}
