// Stand-in for the Taboola Android SDK (not served here): the monitor feature that suspends the monitor.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBSuspendMonitor extends SdkFeature {
    public static int KEY = 2;

    public TBSuspendMonitor() {
        super(KEY);
    }

    private boolean shouldSuspend;

    public void setShouldSuspend(boolean shouldSuspend) {
        this.shouldSuspend = shouldSuspend;
    }
}
