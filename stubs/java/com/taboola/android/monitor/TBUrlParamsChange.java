// Stand-in for the Taboola Android SDK (not served here): the monitor feature that adds request parameters.
// It extends the SDK's feature base class, which this tree holds as h.a0.a.features.SdkFeature.
package com.taboola.android.monitor;

import h.a0.a.features.SdkFeature;

public class TBUrlParamsChange extends SdkFeature {
    public static int KEY = 3;

    public TBUrlParamsChange() {
        super(KEY);
    }

    private String params;

    public String getParams() {
        return params;
    }
}
