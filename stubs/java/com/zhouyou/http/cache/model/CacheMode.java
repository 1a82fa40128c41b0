// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): cache modes. The app sets
// NO_CACHE for every request (LiveKit), so the answer always comes from the network.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
