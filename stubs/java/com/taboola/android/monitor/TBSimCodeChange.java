// Stand-in for the Taboola Android SDK (not served here): the monitor feature that overrides the SIM country code.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBSimCodeChange extends SdkFeature {
    public static int KEY = 5;

    public TBSimCodeChange() {
        super(KEY);
    }
}
