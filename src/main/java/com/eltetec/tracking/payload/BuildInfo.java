/*
 * Captures the Build fields once, when the object is created, as strings; String.valueOf turns a
 * null field into "null". toMap lays them out under snake_case keys, and toString prints that map.
 */
package com.eltetec.tracking.payload;

import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's build, sent with every event (toMap gives a new, changeable map each call).
 */
public class BuildInfo implements Serializable {
    private final String brand = String.valueOf(Build.BRAND);
    private final String manufacturer = String.valueOf(Build.MANUFACTURER);
    private final String model = String.valueOf(Build.MODEL);
    private final String device = String.valueOf(Build.DEVICE);
    private final String product = String.valueOf(Build.PRODUCT);
    private final String osVersion = String.valueOf(Build.VERSION.RELEASE);
    private final int sdkInt = Build.VERSION.SDK_INT;

    public Map toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("brand", brand);
        map.put("manufacturer", manufacturer);
        map.put("model", model);
        map.put("device", device);
        map.put("product", product);
        map.put("os_version", osVersion);
        // The SDK level goes in as its decimal text, for example 33 becomes "33", so every value
        // in the map is a string.
        map.put("sdk_int", String.valueOf(sdkInt));
        return map;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
