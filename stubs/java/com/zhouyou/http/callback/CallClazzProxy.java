// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): pairs a result type with the
// envelope class (first type argument of the anonymous subclass) for the Observable form.
package com.zhouyou.http.callback;

import com.google.gson.internal.$Gson$Types;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> implements IType<T> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getCallType() {
        return type;
    }

    @Override
    public Type getType() {
        Type typeArguments = type != null ? type : ResponseBody.class;
        Type rawType = Utils.findNeedType(getClass());
        if (rawType instanceof ParameterizedType) {
            rawType = ((ParameterizedType) rawType).getRawType();
        }
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }
}
