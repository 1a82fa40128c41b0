// Stand-in for the ADX (adxcorp) SDK (a vendor SDK, not served here): there is no ad to serve, so every load ends in the
// listeners' onFailure and no ad is ever held.
package com.adxcorp.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.ADXViewBinder;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdFactory {
    private static final List<NativeAdListener> listeners = new ArrayList<>();

    public interface NativeAdListener {
        void onSuccess(String adUnitId, NativeAd nativeAd);

        void onFailure(String adUnitId);
    }

    public static void init(Context context) {
    }

    public static void setViewBinder(String adUnitId, ViewBinder viewBinder) {
    }

    public static void setAdxViewBinder(String adUnitId, ADXViewBinder adxViewBinder) {
    }

    public static void addListener(NativeAdListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NativeAdListener listener) {
        listeners.remove(listener);
    }

    public static void preloadAd(String adUnitId) {
    }

    public static void loadAd(String adUnitId) {
        for (NativeAdListener listener : new ArrayList<>(listeners)) {
            listener.onFailure(adUnitId);
        }
    }

    public static NativeAd getNativeAd(String adUnitId) {
        return null;
    }

    public static View getNativeAdView(Activity activity, String adUnitId, ViewGroup parent, NativeAd.MoPubNativeEventListener listener) {
        return null;
    }
}
