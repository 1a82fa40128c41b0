// Stand-in for the Taboola Android SDK (not served here): the JS integration. The SDK monitor app is
// never installed, no advertising id is available and no feature is switched on.
package com.taboola.android.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.taboola.android.TaboolaInterfaceComponent;
import com.taboola.android.api.TaboolaOnClickListener;
import com.taboola.android.global_components.monitor.SdkMonitorManager;

import java.util.HashMap;

public class TaboolaJs implements TaboolaInterfaceComponent {
    public static final String TAG = "TaboolaJs";

    private static TaboolaJs instance;

    private final SdkMonitorManager sdkMonitorManager = new SdkMonitorManager();
    private SparseArray<?> sdkFeatures = new SparseArray<>();
    private TaboolaOnClickListener onClickListener;

    // The callback that receives the advertising id.
    public interface AdIdRetrievedListener {
        void onAdIdRetrieved(String adId);
    }

    public static synchronized TaboolaJs getInstance() {
        if (instance == null) {
            instance = new TaboolaJs();
        }
        return instance;
    }

    public void getAdvertisingId(AdIdRetrievedListener callback, Context context) {
        // The listener is called with null on the caller's thread, before this method returns.
        callback.onAdIdRetrieved(null);
    }

    public String getAdvertisingIdFromMemory() {
        return null;
    }

    public Object getFeature(int key) {
        return sdkFeatures.get(key);
    }

    public void setSdkFeatures(SparseArray<?> sdkFeatures) {
        this.sdkFeatures = sdkFeatures;
    }

    public SdkMonitorManager getSdkMonitorManager() {
        return sdkMonitorManager;
    }

    public boolean isSdkMonitorEnabled() {
        return false;
    }

    public TaboolaOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public boolean shouldAllowNonOrganicClickOverride() {
        return false;
    }

    public void openUrlInTabsOrBrowser(Context context, String url) {
        // A plain view intent is always used. If no app can handle the address, Android's
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void reportDeviceDataToMonitor(String data) {
    }

    public void reportUserAction(int actionType, String data) {
    }

    public void sendUrlToMonitor(long time, String url) {
    }

    public void sendWebPlacementFetchContent(String placementId, String sdkName, String placementName, HashMap<String, String> params) {
    }

    public void updateContentCompleted(Object webViewController) {
    }
}
