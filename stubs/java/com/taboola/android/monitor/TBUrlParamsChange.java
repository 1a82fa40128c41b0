// Stand-in for the Taboola Android SDK (not served here): the monitor feature that adds request parameters.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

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
