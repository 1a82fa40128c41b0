// Stand-in for the Taboola Android SDK (not served here): reads the cached advertising id; none
// is ever stored here.
package com.taboola.android.utils;

import android.content.Context;

public class AdvertisingIdClient {
    public static String getCachedAdvertisingId(Context context) {
        return null;
    }
}
