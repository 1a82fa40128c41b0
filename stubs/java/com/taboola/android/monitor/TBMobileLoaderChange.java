// Stand-in for the Taboola Android SDK (not served here): the monitor feature that swaps the mobile loader.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBMobileLoaderChange extends SdkFeature {
    public static int KEY = 1;

    public TBMobileLoaderChange() {
        super(KEY);
    }

    private String mobileLoaderUrl;

    public String getMobileLoaderUrl() {
        return mobileLoaderUrl;
    }
}
