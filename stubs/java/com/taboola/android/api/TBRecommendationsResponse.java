// Stand-in for the Taboola Android SDK (not served here): a native recommendations response.
package com.taboola.android.api;

import java.util.Map;

public class TBRecommendationsResponse {
    private String session;
    private Map<String, TBPlacement> placementsMap;

    public void setSession(String session) {
        this.session = session;
    }

    public void setPlacementsMap(Map<String, TBPlacement> placementsMap) {
        this.placementsMap = placementsMap;
    }
}
