/*
 * Sends one HTTP request through Volley and hands the result to a ResponseListener. A caller
 * builds an ApiRequest with a listener, sets a url or endpoint and a params map, then calls send.
 * send wraps everything in a PostRequest wired to SuccessHandler and ErrorHandler2, tags it with
 * its url and queues it. Every instance feeds one static RequestQueue built from the application
 * context. PostRequest reads the timeout, retry count and backoff multiplier back through the
 * static getters when it is built, so those setters only take effect if called before send.
 */
package com.eltetec.tracking.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.service.ServerManager;

public class ApiRequest {
    private static final String TAG               = "e";
    /**
     * Five seconds, used as the default per-attempt timeout of the retry policy.
     */
    private static final int    TIMEOUT_MS        = 1000 * 5;

    /**
     * Raw map sent as the request's form parameters through PostRequest.getParams. It can be null,
     * because UserInfo returns null params when it has no app code.
     */
    private Map params = new HashMap();

    private Context          context;
    private ResponseListener listener;

    private String url;
    private int method;
    /**
     * Per-instance cache of sharedQueue, filled only by getQueue. cancelAll relies on it, so it
     * reaches only instances that have already queued something.
     */
    private RequestQueue queue = null;
    private static RequestQueue sharedQueue = null;
    private int timeoutMs;
    private int maxRetries;
    private float backoffMultiplier;

    public ApiRequest(Context context, ResponseListener listener) {
        this.context    = context;
        this.listener   = listener;
        // Method 1 is Volley's Request.Method.POST. The defaults are 5000 ms per attempt, one
        // retry and a backoff multiplier of 1.
        this.method     = 1;
        this.timeoutMs  = TIMEOUT_MS;
        this.maxRetries = 1;
        this.backoffMultiplier = 1f;
    }

    /**
     * One process-wide queue, created on the first call from the application context and shared
     * by every ApiRequest instance.
     */
    public RequestQueue getQueue(Context context) {
        if (queue == null) queue = obtainSharedQueue(context);
        return queue;
    }

    /**
     * Synchronized so that two threads making their first call at once cannot build two queues.
     * The application context keeps the queue from holding a shorter-lived context, and the passed
     * context is used only if getApplicationContext returns null.
     */
    private static synchronized RequestQueue obtainSharedQueue(Context context) {
        if (sharedQueue == null) {
            Context app = context.getApplicationContext();
            sharedQueue = Volley.newRequestQueue(app != null ? app : context);
        }
        return sharedQueue;
    }

    public void setUrl(String url) { this.url = url; }
    public void setTimeoutMs(int timeoutMs) { this.timeoutMs = timeoutMs; }
    public void setMaxRetries(int maxRetries) { this.maxRetries = maxRetries; }
    private String getUrl() { return this.url; }
    public void setEndpoint(String endpoint) {
        // The tracking server comes from the app's server setting: "execute" gives
        // <tracking url>execute.pin.
        this.url = ServerManager.getInstance().getServer().getTrackingUrl() + endpoint + ".pin";
    }

    public void setParams(Map params) { this.params = params; }
    public Map getParams() { return this.params; }

    /**
     * The url must be set first, through setUrl or setEndpoint, because it is read here as both
     * the target and the tag. Passing that url to cancelAll therefore cancels this request.
     */
    public void send() {
        PostRequest request = new PostRequest(
                this
                , method
                , getUrl()
                , new SuccessHandler(this)
                , new ErrorHandler2(this)
        );
        addTaggedRequest(context, request, getUrl());
    }

    public void setMethod(int method) { this.method = method; }
    public void setBackoffMultiplier(float multiplier) { this.backoffMultiplier = multiplier; }

    public void addTaggedRequest(Context context, Request request, String tag) {
        // A null or empty tag falls back to the shared TAG, so the request can still be cancelled
        // as a group.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getQueue(context).add(request);
    }

    public void addRequest(Context context, Request request) {
        request.setTag(TAG);
        getQueue(context).add(request);
    }

    public void cancelAll(Context context, Object tag) {
        // Does nothing while queue is null, meaning this instance has not queued anything yet.
        if (queue != null) queue.cancelAll(tag);
    }

    /*******************************************************************
     * getter
     ******************************************************************/
    public static ResponseListener getListener(ApiRequest apiRequest) { return apiRequest.listener; }
    /**
     * Static accessors that PostRequest uses to build its DefaultRetryPolicy from this instance's
     * settings.
     */
    public static int getTimeoutMs(ApiRequest apiRequest)             { return apiRequest.timeoutMs; }
    public static int getMaxRetries(ApiRequest apiRequest)            { return apiRequest.maxRetries; }
    public static float getBackoffMultiplier(ApiRequest apiRequest)   { return apiRequest.backoffMultiplier; }
    public static String getTag() { return TAG; }
}
