// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a result and whether it came
// from the cache.
package com.zhouyou.http.cache.model;

import java.io.Serializable;

public class CacheResult<T> implements Serializable {
    public boolean isFromCache;
    public T data;

    public CacheResult() {
    }

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }

    public boolean isCache() {
        return isFromCache;
    }

    @Override
    public String toString() {
        return "CacheResult{isCache=" + isFromCache + ", data=" + data + '}';
    }
}
