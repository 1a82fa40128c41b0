// Stand-in for the Taboola Android SDK (not served here): the monitor feature that swaps the online template.
// It extends the SDK's feature base class, com.taboola.android.features.SdkFeature.
package com.taboola.android.monitor;

import com.taboola.android.features.SdkFeature;

public class TBOnlineTemplateChange extends SdkFeature {
    public static int KEY = 6;

    public TBOnlineTemplateChange() {
        super(KEY);
    }

    private String onlineTemplateUrl;

    public String getOnlineTemplateUrl() {
        return onlineTemplateUrl;
    }
}
