// Stand-in for the Taboola Android SDK (not served here): the sender of the SDK's click tracking;
// it drops it.
package com.taboola.android.global_components.network.handlers;

import android.content.Context;

public class TrackingHandler {
    public void reportPreClick(Context context, String publisherId, String clickUrl, String sdkName) {
    }
}
