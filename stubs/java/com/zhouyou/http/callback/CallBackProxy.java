// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): pairs a callback with the
// envelope class (first type argument of the anonymous subclass, e.g. BaseLiveBean) and gives the
// full type to parse, envelope<callback's type>.
package com.zhouyou.http.callback;

import com.google.gson.internal.$Gson$Types;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public abstract class CallBackProxy<T extends ApiResult<R>, R> implements IType<T> {
    CallBack<R> mCallBack;

    public CallBackProxy(CallBack<R> callBack) {
        mCallBack = callBack;
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    @Override
    public Type getType() {
        Type typeArguments = null;
        if (mCallBack != null) {
            Type rawType = mCallBack.getRawType();
            Class<?> rawClass = Utils.getClass(rawType, 0);
            if (List.class.isAssignableFrom(rawClass) || Map.class.isAssignableFrom(rawClass)) {
                typeArguments = mCallBack.getType();
            } else if (CacheResult.class.isAssignableFrom(rawClass)) {
                typeArguments = Utils.getParameterizedType(mCallBack.getType(), 0);
            } else {
                typeArguments = Utils.getClass(mCallBack.getType(), 0);
            }
        }
        if (typeArguments == null) {
            typeArguments = ResponseBody.class;
        }
        Type rawType = Utils.findNeedType(getClass());
        if (rawType instanceof ParameterizedType) {
            rawType = ((ParameterizedType) rawType).getRawType();
        }
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }
}
