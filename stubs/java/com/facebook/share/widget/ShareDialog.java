// Stand-in for the Facebook SDK (not used here): the Facebook app is not installed here, so the
// dialog can show nothing.
package com.facebook.share.widget;

import android.app.Activity;

public final class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void show(Object content) {
    }
}
