// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): wraps each answer in a
// CacheResult according to the cache mode (NO_CACHE, the only one the app uses: straight from the
// network).
package com.zhouyou.http.cache;

import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.ObservableTransformer;

public class RxCache {
    public <T> ObservableTransformer<T, CacheResult<T>> transformer(CacheMode cacheMode, final Type type) {
        return upstream -> upstream.map(data -> new CacheResult<>(false, data));
    }
}
