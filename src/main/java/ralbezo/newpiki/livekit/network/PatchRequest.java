/*
 * Adds PATCH as a body request: generateRequest chooses a LiveQuizApiService call from whichever
 * body field is set, and the execute methods run the raw response through envelope parsing,
 * scheduling, the cache transformer and retry. The Observable path ends by unwrapping CacheResult
 * into T; the callback path subscribes at once and unwraps only when the callback does not ask for
 * CacheResult itself. Body and parameter setters must be called before execute.
 */
package ralbezo.newpiki.livekit.network;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.BaseBodyRequest;
import com.zhouyou.http.subsciber.CallBackSubscriber;
import com.zhouyou.http.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class PatchRequest extends BaseBodyRequest<PatchRequest> {


    public PatchRequest(String url) {
        super(url);
    }

    /**
     * Used by the callback path: parses the body into the proxy's envelope type, then applies
     * scheduling, cache mode and retry, with the cache keyed on the callback's own type.
     */
    private <T> Observable<CacheResult<T>> toObservable(Observable<ResponseBody> observable, final CallBackProxy<? extends ApiResult<T>, T> callBack) {
        Type type = callBack != null ? callBack.getType() : new TypeToken<ResponseBody>() {
        }.getType();
        return observable.map(new ApiResultFunc(type))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.transformer(cacheMode, callBack.getCallBack().getType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
    }

    public <T> Observable<T> execute(final Class<T> type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }


    @Override
    public Observable<ResponseBody> generateRequest() {

        // A new service proxy is created from the request's Retrofit instance on every call.
        LiveQuizApiService apiService = retrofit.create(LiveQuizApiService.class);
        //拼接参数，有四种类型的参数，否则使用url参数
        if (requestBody != null) {//1.自定义的RequestBody
            return apiService.patchBody(url, requestBody);
        } else if (json != null) {//2.拼接的json
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            return apiService.patchJson(url, requestBody);
        } else if (object != null) {//3.传入的自定义bean
            return apiService.patchBody(url, object);
        } else if (string != null) {//4.传入的字符串
            RequestBody requestBody = RequestBody.create(mediaType, string);
            return apiService.patchBody(url, requestBody);
        } else {
            // With no body of any kind, the parameters go into the query string instead.
            return apiService.patch(url, params.urlParamsMap);
        }
    }

    public <T> Observable<T> execute(final Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    /**
     * Builds the request, sends it and maps the body into the proxy's envelope type; the sync flag
     * selects which RxUtil scheduler applies, retry uses retryCount, retryDelay and
     * retryIncreaseDelay, and the last map strips CacheResult so subscribers get T.
     */
    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> callback) {
        PatchRequest request = build();
        Observable<ResponseBody> observable = request.generateRequest();
        return observable.map(new ApiResultFunc(callback.getType()))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.transformer(cacheMode, callback.getCallType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay)).compose(new ObservableTransformer<CacheResult<T>, T>() {
                    @Override
                    public ObservableSource<T> apply(@NonNull Observable<CacheResult<T>> upstream) {
                        return upstream.map(new CacheResultFunc<T>());
                    }
                });
    }

    /**
     * Wraps a plain CallBack in a proxy that expects the ApiResult envelope; LiveQuizPatchRequest
     * overrides this to use BaseLiveBean.
     */
    public <T> Disposable execute(final CallBack<T> callBack) {
        return this.execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    /**
     * Subscribes immediately; results and errors reach the callback through CallBackSubscriber,
     * which also gets the request's context.
     */
    public <T> Disposable execute(final CallBackProxy<? extends ApiResult<T>, T> callBack) {
        PatchRequest request = build();
        Observable<ResponseBody> observable = generateRequest();
        Observable cacheResultObservable = request.toObservable(observable, callBack);
        // The callback's raw type decides the unwrapping: a CallBack<CacheResult<X>> keeps the
        // wrapper, and any other callback gets only the data.
        Type finalType = callBack.getCallBack().getRawType();
        //回调类型不是CacheResult时，先取出CacheResult中的数据
        if (CacheResult.class != finalType) {
            return (Disposable) cacheResultObservable
                    .compose(new ObservableTransformer<CacheResult<T>, T>() {
                        @Override
                        public ObservableSource<T> apply(@NonNull Observable<CacheResult<T>> upstream) {
                            return upstream.map(new CacheResultFunc<T>());
                        }
                    })
                    .subscribeWith(new CallBackSubscriber<T>(context, callBack.getCallBack()));
        }
        return (Disposable) cacheResultObservable
                .subscribeWith(new CallBackSubscriber<T>(context, callBack.getCallBack()));
    }

}
