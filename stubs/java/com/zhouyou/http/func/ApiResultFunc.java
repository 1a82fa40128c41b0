// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): parses the response body into
// the envelope type; a String callback gets the whole body as its data.
package com.zhouyou.http.func;

import com.google.gson.Gson;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public class ApiResultFunc<T> implements Function<ResponseBody, ApiResult<T>> {
    protected final Type type;
    protected final Gson gson = new Gson();

    public ApiResultFunc(Type type) {
        this.type = type;
    }

    @Override
    public ApiResult<T> apply(ResponseBody responseBody) throws Exception {
        ApiResult<T> apiResult = new ApiResult<>();
        apiResult.setCode(-1);
        try {
            String json = responseBody.string();
            if (type instanceof ParameterizedType) {
                Class<?> cls = (Class<?>) ((ParameterizedType) type).getRawType();
                if (ApiResult.class.isAssignableFrom(cls)) {
                    Type[] params = ((ParameterizedType) type).getActualTypeArguments();
                    Class<?> clazz = Utils.getClass(params[0], 0);
                    Class<?> rawType = Utils.getClass(type, 0);
                    if (!List.class.isAssignableFrom(rawType) && clazz.equals(String.class)) {
                        apiResult.setData((T) json);
                        apiResult.setCode(0);
                    } else {
                        ApiResult<T> result = gson.fromJson(json, type);
                        if (result != null) {
                            apiResult = result;
                        } else {
                            apiResult.setMsg("json is null");
                        }
                    }
                } else {
                    apiResult.setMsg("ApiResult.class.isAssignableFrom(cls) err!!");
                }
            } else {
                // Unlike RxEasyHttp, which reads a plain class's body as the code, msg and data
                // envelope and parses only its data into that class, this stub parses the whole
                // body into the class and sets code 0.
                Class<?> clazz = Utils.getClass(type, 0);
                if (clazz.equals(String.class) || clazz.equals(ResponseBody.class)) {
                    apiResult.setData((T) json);
                    apiResult.setCode(0);
                } else {
                    apiResult.setData((T) gson.fromJson(json, clazz));
                    apiResult.setCode(0);
                }
            }
        } finally {
            responseBody.close();
        }
        return apiResult;
    }
}
