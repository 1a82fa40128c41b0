// Stand-in for the IGAWorks SDK (a vendor SDK, not served here): takes session calls and tracks
// nothing.
package com.igaworks;

import android.app.Activity;

public class IgawCommon {
    public static void startApplication(Activity activity) {
    }

    public static void startSession(Activity activity) {
    }

    public static void endSession() {
    }
}
