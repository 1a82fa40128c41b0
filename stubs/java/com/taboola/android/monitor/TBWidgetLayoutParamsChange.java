// Stand-in for the Taboola Android SDK (not served here): the monitor feature that overrides widget layout parameters.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBWidgetLayoutParamsChange extends SdkFeature {
    public static int KEY = 7;

    public TBWidgetLayoutParamsChange() {
        super(KEY);
    }
}
