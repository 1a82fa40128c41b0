// Stand-in for the Alivc (Aliyun) player SDK 3.x (a vendor jar with native codecs; no Maven coordinate for 3.x).
package com.alivc.player;

import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key, 0);
    }
}
