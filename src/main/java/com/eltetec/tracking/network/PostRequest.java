package com.eltetec.tracking.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.eltetec.tracking.log.Logger2;

import java.util.Map;

public class PostRequest extends StringRequest {

    public final ApiRequest apiRequest;

    public PostRequest(
            ApiRequest apiRequest
            , int method
            , String requestUrl
            , Response.Listener listener
            , Response.ErrorListener errorListener
    ) {
        super(method, requestUrl, listener, errorListener);
        this.apiRequest = apiRequest;
        // The super constructor set a default policy before apiRequest was known; apply its own now.
        setRetryPolicy(null);
    }

    /**
     * The passed policy is not used. A DefaultRetryPolicy built from this ApiRequest's timeout,
     * retries and multiplier goes to super instead (the default until apiRequest is set).
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy response) {
        if (apiRequest == null) return super.setRetryPolicy(response);
        return super.setRetryPolicy(new DefaultRetryPolicy(
                ApiRequest.getTimeoutMs(apiRequest)
                , ApiRequest.getMaxRetries(apiRequest)
                , ApiRequest.getBackoffMultiplier(apiRequest)
        ));
    }

    /**
     * Returns the payload map, which may be null. Every call logs all values, including and_id and
     * adv_id, at error level.
     */
    @Override
    public Map getParams() {
        if(apiRequest.getParams() != null) {
            Logger2.error(ApiRequest.getTag(), "params : " + apiRequest.getParams());
        } else {
            Logger2.error(ApiRequest.getTag(), "params null");
        }
        return apiRequest.getParams();
    }

}
