// Stand-in for the Cauly SDK (a vendor SDK, not served here): the app's listener for a request's result.
package com.fsn.cauly;

public interface CaulyCustomAdListener {
    void onShowedAd();

    void onLoadedAd(boolean isLoaded);

    void onFailedAd(int errorCode, String errorMsg);

    void onClikedAd();
}
