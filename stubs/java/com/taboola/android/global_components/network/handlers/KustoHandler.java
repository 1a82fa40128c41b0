// Stand-in for the Taboola Android SDK (not served here): the sender of the SDK's exception
// reports; it drops them, and no answer ever reaches the callback.
package com.taboola.android.global_components.network.handlers;

public class KustoHandler {
    public KustoHandler(Object httpManager) {
    }

    public void sendGUEHExceptionToKusto(Object report, Object httpCallback) {
    }
}
