// Stand-in for the Taboola Android SDK (not served here): the native API integration. No
// recommendations are served here.
package com.taboola.android.api;

import android.util.SparseArray;

import com.taboola.android.TaboolaInterfaceComponent;

import java.util.HashMap;
import java.util.Map;

public class TaboolaApi implements TaboolaInterfaceComponent {
    private static TaboolaApi instance;
    private static final Map<String, TBPublisherApi> publisherApis = new HashMap<>();

    private SparseArray<?> sdkFeatures = new SparseArray<>();

    public static synchronized TaboolaApi getInstance() {
        if (instance == null) {
            instance = new TaboolaApi();
        }
        return instance;
    }

    public static synchronized TBPublisherApi getInstance(String publisherId) {
        TBPublisherApi publisherApi = publisherApis.get(publisherId);
        if (publisherApi == null) {
            publisherApi = new TBPublisherApi(publisherId);
            publisherApis.put(publisherId, publisherApi);
        }
        return publisherApi;
    }

    public void setSdkFeatures(SparseArray<?> sdkFeatures) {
        this.sdkFeatures = sdkFeatures;
    }
}
