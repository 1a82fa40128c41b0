// Stand-in for Qiniu PLDroid media streaming (a vendor jar with native encoders; no Maven coordinate).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {
    private static Context appContext;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static boolean isInitialized() {
        return appContext != null;
    }
}
