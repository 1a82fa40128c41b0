// Stand-in for the MoPub native ads SDK (ADX build; not served here): a loaded native ad (never delivered here).
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    NativeAd() {
    }

    public void destroy() {
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
