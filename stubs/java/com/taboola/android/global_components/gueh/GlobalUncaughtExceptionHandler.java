// Stand-in for the Taboola Android SDK (not served here): the SDK's uncaught exception handler;
// it is never installed here, so no exception reaches the registered handlers.
package com.taboola.android.global_components.gueh;

import android.content.Context;

import com.taboola.android.global_components.network.NetworkManager;

public class GlobalUncaughtExceptionHandler {
    public GlobalUncaughtExceptionHandler(NetworkManager networkManager, Context context) {
    }

    public void registerExceptionHandler(TaboolaExceptionHandler handler) {
    }

    public void start() {
    }

    public void stop() {
    }
}
