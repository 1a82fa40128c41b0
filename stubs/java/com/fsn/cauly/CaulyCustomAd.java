// Stand-in for the Cauly SDK (a vendor SDK, not served here): there is no ad to serve, so every request ends in
// the listener's onFailedAd with 'no fill'.
package com.fsn.cauly;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaulyCustomAd {
    public static final int NO_FILLED_AD = 200;

    private CaulyCustomAdListener listener;

    public CaulyCustomAd(Context context) {
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        this.listener = listener;
    }

    public void requestAdData(int type, int count) {
        if (listener != null) {
            listener.onFailedAd(NO_FILLED_AD, "No filled AD");
        }
    }

    public List<HashMap<String, Object>> getAdsList() {
        return new ArrayList<>();
    }

    public String getJsonString() {
        return null;
    }

    public void sendImpressInform(String id) {
    }
}
