// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): a request's URL, headers,
// params, cache mode and retries, the Retrofit it is sent with (built per request from EasyHttp's
// settings), and the execute forms: Observable<T> (class, type, CallClazzProxy) or a CallBack
// (through a CallBackProxy), each parsing the envelope and unwrapping its data.
package com.zhouyou.http.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.CallBackSubscriber;
import com.zhouyou.http.utils.RxUtil;

import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected String baseUrl;
    protected Context context;
    protected Retrofit retrofit;
    protected OkHttpClient okHttpClient;
    protected RxCache rxCache;
    protected ApiService apiManager;
    protected CacheMode cacheMode;
    protected boolean isSyncRequest;
    protected int retryCount;
    protected int retryDelay;
    protected int retryIncreaseDelay;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
        this.context = EasyHttp.getContext();
        EasyHttp config = EasyHttp.getInstance();
        this.baseUrl = EasyHttp.getBaseUrl();
        if (baseUrl == null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                baseUrl = httpUrl.scheme() + "://" + httpUrl.host() + ":" + httpUrl.port() + "/";
            }
        }
        this.cacheMode = EasyHttp.getCacheMode();
        this.retryCount = EasyHttp.getRetryCount();
        this.retryDelay = EasyHttp.getRetryDelay();
        this.retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
        if (config.getCommonHeaders() != null) {
            headers.put(config.getCommonHeaders());
        }
        if (config.getCommonParams() != null) {
            params.put(config.getCommonParams());
        }
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R syncRequest(boolean syncRequest) {
        this.isSyncRequest = syncRequest;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R retryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** Builds the OkHttp client (EasyHttp's settings plus this request's headers) and Retrofit. */
    protected R build() {
        // Only this request's headers are added per request. RxEasyHttp's per-request settings,
        // such as timeouts, extra interceptors or cookies, do not exist in this stub, so every
        // request otherwise runs with EasyHttp's shared client settings.
        final Map<String, String> requestHeaders = headers.headersMap;
        OkHttpClient.Builder builder = EasyHttp.getOkHttpClientBuilder().build().newBuilder();
        builder.interceptors().add(0, chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        });
        okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        rxCache = new RxCache();
        apiManager = retrofit.create(ApiService.class);
        return (R) this;
    }

    protected abstract Observable<ResponseBody> generateRequest();

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        build();
        return generateRequest()
                .map(new ApiResultFunc(proxy.getType()))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.transformer(cacheMode, proxy.getCallType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay))
                .map(new CacheResultFunc());
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        build();
        Type type = proxy != null ? proxy.getType() : new TypeToken<ResponseBody>() {
        }.getType();
        Observable<CacheResult<T>> observable = generateRequest()
                .map(new ApiResultFunc(type))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.transformer(cacheMode, proxy.getCallBack().getType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
        if (CacheResult.class != proxy.getCallBack().getRawType()) {
            return observable.map(new CacheResultFunc<T>())
                    .subscribeWith(new CallBackSubscriber<T>(context, proxy.getCallBack()));
        }
        return observable.subscribeWith(new CallBackSubscriber<CacheResult<T>>(context, proxy.getCallBack()));
    }
}
