// Stand-in for the Taboola Android SDK (not served here): the link to the SDK monitor app, which is
// never installed here, so nothing is sent.
package com.taboola.android.global_components.monitor;

import android.os.Messenger;

public class SdkMonitorManager {
    public void sendWebPlacementMonitorData(String placementId, String monitorName, String monitorValue) {
    }

    public void sendWebPlacementRenderFailed(String placementId, String sdkName, String placementName, Messenger messenger) {
    }

    public void sendWebPlacementRenderSuccess(String placementId, String sdkName, String placementName, Messenger messenger) {
    }

    public void sendWebPlacementClicked(String placementId) {
    }
}
