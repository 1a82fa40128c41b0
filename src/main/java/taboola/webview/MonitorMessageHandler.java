/*
 * Handles only messages whose what is 232: it reads a feature list string from the message bundle,
 * parses it with SdkFeature into an int-keyed SparseArray and installs the result as TaboolaJs's
 * feature set. All other messages are ignored.
 */
package taboola.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taboola.android.js.TaboolaJs;

import com.taboola.android.features.SdkFeature;

public class MonitorMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // 232: feature set list sent by the monitor.
        if (msg.what == 232) {

            try {

                String featureToAllocationList = bundle.getString("MONITOR_FEATURE_SET_LIST");

                // A missing or empty list leaves the current features untouched. Parse or install
                // failures are swallowed by the catch below.
                if (!TextUtils.isEmpty(featureToAllocationList)) {
                    SparseArray<SdkFeature> sdkFeatures = SdkFeature.parseSdkFeatures(featureToAllocationList);
                    TaboolaJs.getInstance().setSdkFeatures(sdkFeatures);
                }
            } catch (Exception e) {
                // eat exceptions
            }
        }
    }
}
