// Stand-in for the Taboola Android SDK (not served here): a handler of the SDK's uncaught
// exceptions.
package com.taboola.android.global_components.gueh;

public abstract class TaboolaExceptionHandler {
    public abstract boolean isHandling(Throwable exception);

    public abstract void handle(Throwable exception);
}
