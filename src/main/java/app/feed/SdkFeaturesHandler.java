/*
 * Applies a JSON feature list sent in a message. For what code 232 it reads the
 * "MONITOR_FEATURE_SET_LIST" bundle string, parses it into SdkFeature entries and passes them to
 * the default TaboolaApi instance.
 */
package app.feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.taboola.android.api.TaboolaApi;

import com.taboola.android.features.SdkFeature;

/**
 * {@link Handler} that receives the SDK feature set list and applies it to {@link TaboolaApi}.
 */
public class SdkFeaturesHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        Bundle data = msg.getData();
        if (msg.what == 232) {
            // Any parse or apply exception is swallowed, so a bad payload is dropped silently.
            try {
                String jsonString = data.getString("MONITOR_FEATURE_SET_LIST");
                // A missing or empty string applies nothing.
                if (!TextUtils.isEmpty(jsonString)) {
                    SparseArray<SdkFeature> sdkFeatures = SdkFeature.parseSdkFeatures(jsonString);
                    TaboolaApi.getInstance().setSdkFeatures(sdkFeatures);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
