// Stand-in for the Taboola Android SDK (not served here): one publisher's native API settings (all
// off).
package com.taboola.android.api;

import android.os.Handler;
import android.os.Looper;

public class TBPublisherApi {
    private final String publisherId;
    private final Handler visibilityMonitoringHandler = new Handler(Looper.getMainLooper());

    TBPublisherApi(String publisherId) {
        this.publisherId = publisherId;
    }

    public boolean isEnabledRawDataResponse() {
        return false;
    }

    public boolean isEnabledFullRawDataResponse() {
        return false;
    }

    public boolean isOverrideImageLoad() {
        return false;
    }

    public Handler getVisibilityMonitoringHandler() {
        return visibilityMonitoringHandler;
    }
}
