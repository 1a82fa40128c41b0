// Stand-in for the Taboola Android SDK (not served here): the sender of the SDK's Kibana reports;
// it drops them, and no answer ever reaches the callback.
package com.taboola.android.global_components.network.handlers;

public class KibanaHandler {
    public void sendVerificationFailedKibanaReport(Object report, Object httpCallback) {
    }

    public void sendGUEHExceptionToKibana(Object report, Object httpCallback) {
    }
}
