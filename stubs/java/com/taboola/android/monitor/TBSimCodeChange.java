// Stand-in for the Taboola Android SDK (not served here): the monitor feature that overrides the SIM country code.
// It extends the SDK's feature base class, which this tree holds as h.a0.a.features.SdkFeature.
package com.taboola.android.monitor;

import h.a0.a.features.SdkFeature;

public class TBSimCodeChange extends SdkFeature {
    public static int KEY = 5;

    public TBSimCodeChange() {
        super(KEY);
    }
}
