// Stand-in for Fabric Crashlytics (not served here): takes log lines and reports nothing.
package com.crashlytics.android;

public class Crashlytics {
    public static void log(String message) {
    }
}
