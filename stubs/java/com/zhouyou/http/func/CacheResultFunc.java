// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): takes the data out of a
// CacheResult.
package com.zhouyou.http.func;

import com.zhouyou.http.cache.model.CacheResult;

import io.reactivex.functions.Function;

public class CacheResultFunc<T> implements Function<CacheResult<T>, T> {
    @Override
    public T apply(CacheResult<T> tCacheResult) {
        return tCacheResult.data;
    }
}
