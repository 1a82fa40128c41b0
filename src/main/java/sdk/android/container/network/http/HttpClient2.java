/*
 * Each get runs on a new thread named HttpClient2. It reads the whole success or error body as
 * UTF-8 and hands the outcome to deliver, which posts it to the main looper. Status 200 to 299
 * becomes a ConfigResponse. Any other status becomes an HttpError carrying that code and body, and
 * an IOException or RuntimeException becomes an HttpError with code -1. The constructor's Context
 * is not kept.
 */
package sdk.android.container.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP client: a GET runs on its own thread and its answer reaches the callback on the
 * main thread, the body as a ConfigResponse for a 2xx status, else an HttpError.
 */
public class HttpClient2 {
    /**
     * Used for both connect and read, so the connection may take up to 10 s and each read may wait
     * up to 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    public interface HttpCallback {
        void onResponse(ConfigResponse response);

        void onError(HttpError error);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread no matter which thread called
     * get.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpClient2(Context context) {
    }

    public void get(final String url, final HttpCallback callback) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                // A non-2xx answer carries its body on the error stream. That stream may be null,
                // and then the body becomes the empty string.
                InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                if (code >= 200 && code < 300) {
                    deliver(callback, new ConfigResponse(code, body), null);
                } else {
                    deliver(callback, null, new HttpError(code, body));
                }
            } catch (IOException | RuntimeException e) {
                // -1 marks that no status arrived. A null exception message becomes the text
                // "null" through String.valueOf.
                deliver(callback, null, new HttpError(-1, String.valueOf(e.getMessage())));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "HttpClient2").start();
    }

    private void deliver(final HttpCallback callback, final ConfigResponse response, final HttpError error) {
        // With a null callback the request still runs, but its outcome is dropped.
        if (callback == null) return;
        mainHandler.post(() -> {
            if (error == null) {
                callback.onResponse(response);
            } else {
                callback.onError(error);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
