// Stand-in for Google Mobile Ads (play-services-ads, not served here): the app's listener for ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
