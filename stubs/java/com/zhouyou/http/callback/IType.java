// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): something that knows the type
// to parse an answer into.
package com.zhouyou.http.callback;

import java.lang.reflect.Type;

public interface IType<T> {
    Type getType();
}
