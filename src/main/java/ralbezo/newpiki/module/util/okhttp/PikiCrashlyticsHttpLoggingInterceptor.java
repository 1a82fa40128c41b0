package ralbezo.newpiki.module.util.okhttp;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor that writes each request line and its answer (code, time) to the
 * Crashlytics log, so a crash report shows the last server calls.
 */
public class PikiCrashlyticsHttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        FirebaseCrashlytics.getInstance().log("--> " + request.method() + " " + request.urlString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - startNs) / 1000000L;
        FirebaseCrashlytics.getInstance().log("<-- " + response.code() + " " + response.request().urlString() + " (" + tookMs + "ms)");
        return response;
    }
}
