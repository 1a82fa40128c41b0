// Stand-in for the Taboola Android SDK (not served here): the monitor's authentication feature.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBAuthentication extends SdkFeature {
    public static int KEY = 0;

    public TBAuthentication() {
        super(KEY);
    }

    private String password;

    public String getPassword() {
        return password;
    }
}
