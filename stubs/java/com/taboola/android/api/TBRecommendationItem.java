// Stand-in for the Taboola Android SDK (not served here): one native recommendation.
package com.taboola.android.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBRecommendationItem {
    private transient TBPlacement placement;
    private String publisherId;
    private HashMap<String, List<String>> trackingPixelMap;
    private Map<String, String> extraDataMap;

    public void setPlacement(TBPlacement placement) {
        this.placement = placement;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setTrackingPixelMap(HashMap<String, List<String>> trackingPixelMap) {
        this.trackingPixelMap = trackingPixelMap;
    }

    public void setExtraDataMap(Map<String, String> extraDataMap) {
        this.extraDataMap = extraDataMap;
    }
}
