// Stand-in for an unidentified ad / install-tracking SDK (named here only by the scrambled name its
// caller uses, h.h.a.a.b; not served): BootActivity starts it with an app id and reports the launch
// as a completed action. Ad and tracking SDKs are not rebuilt: this keeps the app id and sends nothing.
package h.h.a.a;

import android.content.Context;

public final class b {

    private static String appId;

    private b() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void actionCompleted(Context context) {
        // Nothing is reported: there is no tracking server here.
    }
}
