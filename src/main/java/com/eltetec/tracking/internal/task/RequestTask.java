package com.eltetec.tracking.internal.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.eltetec.tracking.TrackingCallback;
import com.eltetec.tracking.log.Logger2;

import ralbezo.newpiki.utils.AdvertisingIdClient;

/**
 * Reads the device ids off the main thread, then hands them to the callback on the main thread:
 * the Android id, and the advertising id ("" when it can't be read or ad tracking is limited).
 */
public class RequestTask {
    private static final String TAG = "RequestTask";

    private final Context context;
    private final TrackingCallback callback;

    public RequestTask(Context context, TrackingCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void execute() {
        new Thread(() -> {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String advId = "";
            try {
                AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                    advId = adInfo.getId();
                }
            } catch (Exception e) {
                Logger2.info(TAG, "advertising id : " + e);
            }
            final String advertisingId = advId;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(androidId, advertisingId));
        }, "eltetec-request").start();
    }
}
