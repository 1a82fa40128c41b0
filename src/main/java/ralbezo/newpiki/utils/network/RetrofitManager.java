/*
 * Builds and caches one Retrofit RestAdapter per backend. Each is created on first use with
 * double-checked locking on RestAdapter.class and kept in a volatile static field. Adapters differ
 * in endpoint (taken from ServiceHelper), timeout, request interceptor, error handler and
 * converter. Most share makeOkHttpClient, which adds response, logging and cache-control
 * interceptors and tries to install an SSL socket factory backed by a bundled keystore. Every
 * client from getHttpClient records the local address of each connection in NetworkUtil.lastIpV4.
 * resetRestAdapter rebuilds the main adapter for a new URL, and getChoochaTestAdapter builds an
 * uncached adapter over a mock client.
 */
package ralbezo.newpiki.utils.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.okhttp.PikiCrashlyticsHttpLoggingInterceptor;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.NetworkUtil;

public class RetrofitManager {

    private final static Logger logger = LoggerFactory.getLogger(RetrofitManager.class);

    /**
     * All timeouts are in seconds, since getHttpClient applies them with TimeUnit.SECONDS;
     * TIMEOUT_NORMAL and TIMEOUT_LONG are equal.
     */
    public static final int TIMEOUT_SHORT = 1;
    public static final int TIMEOUT_NORMAL = 20;
    public static final int TIMEOUT_LONG = 20;
    public static final int TIMEOUT_POSTING = 60;
    public static final int TIMEOUT_ADS = 3;

    private static final boolean NEED_OK_HTTP_LOG = false;

    /**
     * Each field stays null until its getter first runs. volatile lets a thread that skips the
     * lock still see a fully built adapter.
     */
    private static volatile RestAdapter restAdapter;
    private static volatile RestAdapter searchAdapter;
    private static volatile RestAdapter logAdapter;
    private static volatile RestAdapter rAdapter;
    private static volatile RestAdapter adServerRestAdapter;
    private static volatile RestAdapter dataScienceServerRestAdapter;
    private static volatile RestAdapter videoCommerceRestAdapter;
    private static volatile RestAdapter sbsLogRestAdapter;

    private static volatile RestAdapter coochaRestAdapter;

    /**
     * Fixed by the URL of the first getPostingAdapter call; later calls with another URL still get
     * that first adapter.
     */
    private static volatile RestAdapter postingAdapter;

    /**
     * A new Gson per call. Pretty printing also shapes request bodies written by
     * RetrofitGsonConverter, and with HTML escaping off, characters such as '<' and '=' are
     * written literally.
     */
    private static Gson getGson() {
        return new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().disableHtmlEscaping().create();
    }

    /**
     * One value sets the connect, read and write timeouts alike, so TIMEOUT_ADS gives 3 seconds
     * for each phase.
     */
    private static OkHttpClient getHttpClient(final int timeout) {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(timeout, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(timeout, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
        // A network interceptor runs only for calls that reach a real connection, so lastIpV4
        // holds the local address of the most recent one.
        okHttpClient.networkInterceptors().add((Interceptor.Chain chain) -> {

            if (chain.connection().getSocket() != null) {
                NetworkUtil.lastIpV4 = chain.connection().getSocket().getLocalAddress().getHostAddress();
            }

            return chain.proceed(chain.request());
        });
        return okHttpClient;
    }

    /**
     * adapter for search. timeout is TIMEOUT_NORMAL.
     */
    public static RestAdapter getSearchAdapter() {

        if (searchAdapter == null) {
            // All getters lock the same RestAdapter.class monitor, so one adapter's first build
            // briefly blocks another's. The second null check stops two waiting threads from both
            // building.
            synchronized (RestAdapter.class) {
                if (searchAdapter == null) {
                    // Same API root as the main adapter, but built without RetrofitGsonConverter,
                    // so search responses are not unwrapped from their first key.
                    String url = ServiceHelper.getApiRootUrl();
                    initSearch(url);
                }
            }
        }
        return searchAdapter;
    }

    public static RestAdapter getPostingAdapter(String url) {
        if (postingAdapter == null) {
            synchronized (RestAdapter.class) {
                if (postingAdapter == null) {
                    initPosting(url);
                }
            }
        }
        return postingAdapter;
    }

    /**
     * Only the 60-second timeouts and the address recorder apply here: there is no request
     * interceptor, error handler or custom converter, so Retrofit's defaults apply.
     */
    private static void initPosting(String url) {
        postingAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(makePostingOkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
    }

    private static OkHttpClient makePostingOkHttpClient() {
        OkHttpClient okHttpClient = getHttpClient(TIMEOUT_POSTING);
        return okHttpClient;
    }

    private static void initSearch(String url) {
        searchAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(makeOkHttpClient()))
                .setRequestInterceptor(new RetrofitRequestInterceptor())
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

    }

    private static void initLogAdapter() {
        OkHttpClient okHttpClient = getHttpClient(TIMEOUT_NORMAL);
        // Added with interceptors(), not networkInterceptors(), so it runs once per call before
        // any network interceptor.
        okHttpClient.interceptors().add(new GZipRequestInterceptor());
        logAdapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHelper.getLogUrl())
                .setClient(new OkClient(okHttpClient))
                .setErrorHandler(new RetrofitErrorHandler())
                .setConverter(new RetrofitGsonConverter(getGson()))
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

    }

    private static void initRAdapter() {

        OkHttpClient okHttpClient = getHttpClient(TIMEOUT_NORMAL);
        okHttpClient.interceptors().add(new GZipRequestInterceptor());

        // Built the same way as the log adapter; only the endpoint differs.
        rAdapter = new RestAdapter.Builder()
                .setEndpoint(ServiceHelper.getShortUrl())
                .setClient(new OkClient(okHttpClient))
                .setErrorHandler(new RetrofitErrorHandler())
                .setConverter(new RetrofitGsonConverter(getGson()))
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

    }

    public static RestAdapter getLogAdapter() {
        if (logAdapter == null) {
            synchronized (RestAdapter.class) {
                if (logAdapter == null) {
                    initLogAdapter();
                }
            }
        }
        return logAdapter;
    }

    public static RestAdapter getRAdapter() {
        if (rAdapter == null) {
            synchronized (RestAdapter.class) {
                if (rAdapter == null) {
                    initRAdapter();
                }
            }
        }
        return rAdapter;
    }


    public static RestAdapter getDataScienceServerRestAdapter() {
        if (dataScienceServerRestAdapter == null) {
            synchronized (RestAdapter.class) {
                if (dataScienceServerRestAdapter == null) {
                    String url = ServiceHelper.getDataScienceUrl();
                    initDataScienceServer(url);
                }
            }
        }
        return dataScienceServerRestAdapter;
    }

    public static RestAdapter getAdServerRestAdapter() {
        if (adServerRestAdapter == null) {
            synchronized (RestAdapter.class) {
                if (adServerRestAdapter == null) {
                    String url = ServiceHelper.getAdsApiRootUrl();
                    initAd(url);
                }
            }
        }
        return adServerRestAdapter;
    }

    public static RestAdapter getVideoCommerceRestAdapter() {
        if (videoCommerceRestAdapter == null) {
            synchronized (RestAdapter.class) {
                if (videoCommerceRestAdapter == null) {
                    String url = ServiceHelper.getVideoCommerceUrl();
                    initVideoCommerce(url);
                }
            }
        }
        return videoCommerceRestAdapter;
    }

    public static RestAdapter getSbsLogRestAdapter() {
        if (sbsLogRestAdapter == null) {
            synchronized (RestAdapter.class) {
                if (sbsLogRestAdapter == null) {
                    String url = ServiceHelper.getSbsLogUrl();
                    initSbsLog(url);
                }
            }
        }
        return sbsLogRestAdapter;
    }



    /**
     * Uses a literal 3-second timeout and plain Retrofit defaults. If building fails the field
     * stays null, so getCoochaRestAdapter returns null and tries again on its next call.
     */
    private static void initCoocha(String url) {

        try {
            coochaRestAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(getHttpClient(3)))
                    .setEndpoint(url)
                    .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as initVideoCommerce apart from the endpoint; a failure leaves the field null and
     * its getter returns null.
     */
    private static void initSbsLog(String url) {
        try {
            sbsLogRestAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(makeOkHttpClient()))
                    .setRequestInterceptor(new RetrofitVCRequestInterceptor())
                    .setEndpoint(url)
                    .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initVideoCommerce(String url) {
        try {
            videoCommerceRestAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(makeOkHttpClient()))
                    .setRequestInterceptor(new RetrofitVCRequestInterceptor())
                    .setEndpoint(url)
                    .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds no lock, and resetRestAdapter calls it directly, so a reset is a plain volatile write;
     * code that already holds the old adapter keeps using the old endpoint.
     */
    private static void init(String url) {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(makeOkHttpClient()))
                .setRequestInterceptor(new RetrofitRequestInterceptor())
                .setErrorHandler(new RetrofitErrorHandler())
                .setConverter(new RetrofitGsonConverter(getGson()))
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
    }

    /**
     * Same client, interceptor, error handler and converter as the main adapter, pointed at the
     * data-science endpoint.
     */
    private static void initDataScienceServer(String url) {
        dataScienceServerRestAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(makeOkHttpClient()))
                .setRequestInterceptor(new RetrofitRequestInterceptor())
                .setErrorHandler(new RetrofitErrorHandler())
                .setConverter(new RetrofitGsonConverter(getGson()))
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
    }

    /**
     * The ad client gets 3-second timeouts and the keystore setup in non-debug builds only. It
     * uses the ad request interceptor and Retrofit's default converter.
     */
    private static void initAd(String url) {
        OkHttpClient okHttpClient = getHttpClient(TIMEOUT_ADS);

        if (!Logs.isDebug) {
            try {

                TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }};

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());

                // An exception anywhere in this block is only logged, and the client keeps its
                // default socket factory.
                KeyStore keystore = readKeyStore();

                SSLContext context = SSLContext.getInstance("SSL");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the trust managers use the system's default trust
                // store to verify servers, while the key managers come from the bundled keystore.
                tmf.init((KeyStore) null);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keystore, "<keystore-password>".toCharArray());
                context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
                okHttpClient.setSslSocketFactory(context.getSocketFactory());
            } catch (Exception e) {
                logger.d("SSL error");
            }
        }

        // Added whatever the build type or SSL outcome, so every ad response passes through it.
        okHttpClient.interceptors().add(new AdsResponseInterceptor());

        adServerRestAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(new RetrofitAdRequestInterceptor())
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();

    }

    /**
     * Network interceptors run in the order added: address recorder, Crashlytics logger, then the
     * cache rewrite. The rewrite is closest to the network, so the logger already sees the
     * replaced Cache-Control header.
     */
    private static OkHttpClient makeOkHttpClient() {
        OkHttpClient okHttpClient = getHttpClient(TIMEOUT_NORMAL);
        okHttpClient.interceptors().add(new ResponseInterceptor());
        okHttpClient.networkInterceptors().add(new PikiCrashlyticsHttpLoggingInterceptor());

        try {

            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {

                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Same keystore-backed setup as initAd, but applied in debug builds too.
            KeyStore keystore = readKeyStore();

            SSLContext context = SSLContext.getInstance("SSL");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keystore, "<keystore-password>".toCharArray());
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
            okHttpClient.setSslSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            // On failure the client still works with the platform's default SSL settings.
            logger.d("SSL error");
        }

        okHttpClient.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);

        return okHttpClient;
    }

    /**
     * Can return null if getInstance fails, or a store that was never loaded if reading or loading
     * the raw resource fails; callers cannot tell these apart. The stream is closed in all cases.
     */
    private static KeyStore readKeyStore() {
        KeyStore ks = null;
        InputStream in = null;
        try {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // keystore password and raw resource stream
            char[] password = "<keystore-password>".toCharArray();

            Context context = MainApplication.getContext();
            in = context.getResources().openRawResource(R.raw.prod_https_bks_keystore);
            ks.load(in, password);
        } catch (Exception e) {
            logger.d("keystore error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
        return ks;
    }

    /**
     * header() replaces any Cache-Control value the server sent, so every response passing through
     * it is marked "no-cache".
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = (Interceptor.Chain chain) -> {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .header("Cache-Control", "no-cache")
                .build();
    };

    /**
     * Unlike the getters, it rebuilds without locking or checking, even when the URL is unchanged,
     * and returns the new adapter.
     */
    public static RestAdapter resetRestAdapter(String url) {
        init(url);
        return restAdapter;
    }

    public static RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            synchronized (RestAdapter.class) {
                if (restAdapter == null) {
                    // The root URL is read only at first build; later changes in ServiceHelper
                    // reach this adapter only through resetRestAdapter.
                    String url = ServiceHelper.getApiRootUrl();
                    init(url);
                }
            }
        }
        return restAdapter;
    }

    public static RestAdapter getCoochaRestAdapter() {
        if (coochaRestAdapter == null) {
            synchronized (RestAdapter.class) {
                if (coochaRestAdapter == null) {
                    // Resolves to null when initCoocha failed, and the next call retries the
                    // build.
                    String url = ServiceHelper.getCoochaApiRootUrl();
                    initCoocha(url);
                }
            }
        }
        return coochaRestAdapter;
    }

    // Adapter whose client answers with a mocked response read from a raw resource
    public static RestAdapter getChoochaTestAdapter(Context context) {
        // Not cached: each call builds a new adapter whose client answers status 200 with the raw
        // resource as body. If the resource cannot be opened, null is returned.
        try {
            return new RestAdapter.Builder()
                    .setClient(RestServiceMockUtil.getClient(200, "", context.getResources().openRawResource(R.raw.shpping_box_list)))
                    .setEndpoint(ServiceHelper.getCoochaApiRootUrl())
                    .setLogLevel(Logs.isDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

}
