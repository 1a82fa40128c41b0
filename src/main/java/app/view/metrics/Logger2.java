package app.view.metrics;

import android.util.Log;

import androidx.annotation.IntRange;

import sdk.core.MonitorServiceClient;

/**
 * Wrapper class for the application's logging mechanism.
 * Messages at or above the log level go to adb's logcat, and every message
 * is also passed on to the SDK monitor when one is set.
 */
public class Logger2 {
	/**
	 * Shared by all logging calls; while it is non-null every message is forwarded, whatever the
	 * log level.
	 */
	public static MonitorServiceClient sdkMonitorManager;

	public static boolean sdkMonitorActive = false;

	public static void sendToSdkMonitor(String logLevel, String tag, String msg) {
		// Callers check that the manager is non-null first. A line looks like "123 D/b: text" with
		// a trailing newline.
		sdkMonitorManager.sendLogMessage(System.currentTimeMillis() + " " + logLevel + "/" + tag + ": " + msg + "\n");
	}

	/**
	 * Level values match android.util.Log's constants, so a lower number means more verbose.
	 */
	public static final int DEBUG = 3;

	public static final int ERROR = 6;

	public static void d(String strFrom, String msg) {
		if (Logger2.logLevel <= Logger2.DEBUG) {
			Log.d(strFrom, msg);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("D", strFrom, msg);
		}
	}

	public static void e(String strFrom, String msg) {
		if (Logger2.logLevel <= Logger2.ERROR) {
			Log.e(strFrom, msg);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("E", strFrom, msg);
		}
	}

    public static final int INFO = 4;

	/**
	 * The monitor path calls t.toString(), so t must be non-null whenever a monitor manager is
	 * set.
	 */
	public static void e(String strFrom, String msg, Throwable t) {
		if (Logger2.logLevel <= Logger2.ERROR) {
			Log.e(strFrom, msg, t);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("E", strFrom, msg + " " + t.toString());
		}
	}

	/** Same as d; some of the SDK's files log by this name. */
	public static void debug(String strFrom, String msg) {
		d(strFrom, msg);
	}

	/** Same as e; some of the SDK's files log by this name. */
	public static void error(String strFrom, String msg) {
		e(strFrom, msg);
	}

	/** Same as e; some of the SDK's files log by this name. */
	public static void error(String strFrom, String msg, Throwable t) {
		e(strFrom, msg, t);
	}

	public static int getLogLevel() {
        return logLevel;
    }

    public static final int VERBOSE = 2;

	public static void i(String strFrom, String msg) {
		if (Logger2.logLevel <= Logger2.INFO) {
			Log.i(strFrom, msg);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("I", strFrom, msg);
		}
	}

	public static final int WARN = 5;

	/**
	 * The minimum log level which will be used in the system.
	 */
	public static int logLevel = ERROR;

    /**
     * While the monitor is active the level is capped at DEBUG, so debug messages keep reaching
     * logcat.
     */
    public static void setLogLevel(@IntRange(from = VERBOSE, to = ERROR) int level) {
        if (sdkMonitorActive) {
            Logger2.logLevel = Math.min(DEBUG, level);
        } else {
            Logger2.logLevel = level;
        }
    }

	public static void setSdkMonitorLevelActive() {
		// Set before calling setLogLevel so the cap applies; with a current level of ERROR the
		// result is DEBUG.
		sdkMonitorActive = true;
		Logger2.setLogLevel(Math.min(DEBUG, Logger2.logLevel));
	}

	public static void setSdkMonitorManager(MonitorServiceClient sdkMonitorManager) {
		Logger2.sdkMonitorManager = sdkMonitorManager;
	}

	public static void v(String strFrom, String msg) {
		if (Logger2.logLevel <= Logger2.VERBOSE) {
			Log.v(strFrom, msg);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("V", strFrom, msg);
		}
	}

	public static void w(String strFrom, String msg) {
		if (Logger2.logLevel <= Logger2.WARN) {
			Log.w(strFrom, msg);
		}
		if (sdkMonitorManager != null) {
			sendToSdkMonitor("W", strFrom, msg);
		}
	}
}
