// Stand-in for the Taboola Android SDK (not served here): the monitor feature that watches network calls.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBNetworkMonitoring extends SdkFeature {
    public static int KEY = 4;

    public TBNetworkMonitoring() {
        super(KEY);
    }
}
