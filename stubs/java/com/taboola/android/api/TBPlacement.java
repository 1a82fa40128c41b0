// Stand-in for the Taboola Android SDK (not served here): a placement of a native recommendations
// response.
package com.taboola.android.api;

import java.util.ArrayList;
import java.util.List;

public class TBPlacement {
    private String publisherId;
    private List<TBRecommendationItem> items = new ArrayList<>();

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public List<TBRecommendationItem> getItems() {
        return items;
    }
}
