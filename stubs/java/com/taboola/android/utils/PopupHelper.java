// Stand-in for the Taboola Android SDK (not served here): opens a link in a popup; no popup is
// offered here, so the caller opens the link itself.
package com.taboola.android.utils;

import android.content.Context;

public class PopupHelper {
    public static boolean openPopup(Context context, String url) {
        return false;
    }
}
