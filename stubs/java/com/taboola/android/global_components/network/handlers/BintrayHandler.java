// Stand-in for the Taboola Android SDK (not served here): the lookup of the newest SDK version; it
// is never asked, and no answer ever reaches the callback.
package com.taboola.android.global_components.network.handlers;

public class BintrayHandler {
    public void getLatestSdkVersion(Object httpCallback) {
    }
}
