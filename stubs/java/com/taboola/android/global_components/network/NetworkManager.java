// Stand-in for the Taboola Android SDK (not served here): the SDK's network access. Nothing is
// sent from here: each handler takes its reports and drops them.
package com.taboola.android.global_components.network;

import android.content.Context;

import com.taboola.android.global_components.network.handlers.BintrayHandler;
import com.taboola.android.global_components.network.handlers.KibanaHandler;
import com.taboola.android.global_components.network.handlers.TrackingHandler;

import sdk.android.container.network.http.HttpClient2;

public class NetworkManager {
    private final KibanaHandler kibanaHandler = new KibanaHandler();
    private final TrackingHandler trackingHandler = new TrackingHandler();
    private final BintrayHandler bintrayHandler = new BintrayHandler();
    private final HttpClient2 httpManager;

    public NetworkManager(Context context) {
        httpManager = new HttpClient2(context);
    }

    public HttpClient2 getHttpManager() {
        return httpManager;
    }

    public KibanaHandler getKibanaHandler() {
        return kibanaHandler;
    }

    public TrackingHandler getTrackingHandler() {
        return trackingHandler;
    }

    public BintrayHandler getBintrayHandler() {
        return bintrayHandler;
    }
}
