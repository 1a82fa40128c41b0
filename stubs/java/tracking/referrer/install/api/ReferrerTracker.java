// Stand-in for an install-referrer tracking SDK (not served here): it accepts the referrer the app's
// ReferrerReceiver hands on and sends nothing.
package tracking.referrer.install.api;

public final class ReferrerTracker {

    private ReferrerTracker() {
    }

    public static void onReferrerReceived(String projectNumber, String referrer) {
    }
}
