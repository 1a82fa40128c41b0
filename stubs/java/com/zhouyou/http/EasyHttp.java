// Replacement for RxEasyHttp (com.zhouyou:rxeasyhttp, not served): the global settings (base URL,
// time-outs, common headers and params, cookie jar, cache mode, retries, logging) and the
// get/post/put/delete entry points; requests go out through Retrofit 2 on OkHttp 3.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class EasyHttp {
    public static final int DEFAULT_MILLISECONDS = 60000;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int DEFAULT_RETRY_INCREASE_DELAY = 0;
    private static final int DEFAULT_RETRY_DELAY = 500;

    private static Application sContext;
    private static volatile EasyHttp singleton;

    private final OkHttpClient.Builder okHttpClientBuilder;
    private String baseUrl;
    private HttpHeaders commonHeaders;
    private HttpParams commonParams;
    private CookieManger cookieJar;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private IDiskConverter diskConverter;
    private long cacheMaxSize;
    private int cacheVersion = 1;
    /**
     * No setter here changes the retry values, so the getters always give 3 tries, 500 ms delay
     * and 0 ms increase; RxEasyHttp lets them be set through setRetryCount, setRetryDelay and
     * setRetryIncreaseDelay.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;
    private int retryDelay = DEFAULT_RETRY_DELAY;
    private int retryIncreaseDelay = DEFAULT_RETRY_INCREASE_DELAY;
    private volatile boolean debug;
    private String debugTag = "EasyHttp";

    private EasyHttp() {
        okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (!debug) {
                        return chain.proceed(request);
                    }
                    Log.d(debugTag, "--> " + request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    Log.d(debugTag, "<-- " + response.code() + " " + request.url());
                    return response;
                });
    }

    public static EasyHttp getInstance() {
        testInitialize();
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static void init(Application app) {
        sContext = app;
    }

    private static void testInitialize() {
        if (sContext == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 EasyHttp.init() 初始化！");
        }
    }

    public static Context getContext() {
        testInitialize();
        return sContext;
    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return getInstance().okHttpClientBuilder;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static CookieManger getCookieJar() {
        return getInstance().cookieJar;
    }

    public static CacheMode getCacheMode() {
        return getInstance().cacheMode;
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().retryIncreaseDelay;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * Here this only switches the interceptor above to log the method, URL and status code;
     * RxEasyHttp instead adds a logging interceptor that prints whole bodies.
     */
    public EasyHttp debug(String tag, boolean isPrintException) {
        this.debugTag = tag;
        this.debug = isPrintException;
        return this;
    }

    /**
     * Here null is accepted and only stored; RxEasyHttp rejects null and also sets the URL on its
     * Retrofit builder.
     */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * The converter, maximum size and version set here are only stored and nothing reads them,
     * whereas RxEasyHttp passes them to its disk cache builder.
     */
    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        this.diskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        return this;
    }

    public EasyHttp setCookieStore(CookieManger cookieManager) {
        this.cookieJar = cookieManager;
        okHttpClientBuilder.cookieJar(cookieManager);
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        if (commonHeaders == null) {
            commonHeaders = new HttpHeaders();
        }
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        if (commonParams == null) {
            commonParams = new HttpParams();
        }
        commonParams.put(params);
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }
}
