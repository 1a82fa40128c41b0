// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): how the disk cache turns
// objects into bytes and back.
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IDiskConverter {
    <T> T load(InputStream source, Type type);

    boolean writer(OutputStream sink, Object data);
}
