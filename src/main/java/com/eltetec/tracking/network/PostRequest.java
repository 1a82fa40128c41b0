package com.eltetec.tracking.network;

import com.eltetec.tracking.b.a.a.a.aj;
import com.eltetec.tracking.b.a.a.aa;
import com.eltetec.tracking.b.a.a.ac;
import com.eltetec.tracking.b.a.a.g_2;
import com.eltetec.tracking.b.a.a.q_2;
import com.eltetec.tracking.b.a.a.z;
import com.eltetec.tracking.log.Logger2;

import java.util.Map;

public class PostRequest extends aj {

    public final ApiRequest apiRequest;

    public PostRequest(
            ApiRequest apiRequest
            , int method
            , String requestUrl
            , aa listener
            , z errorListener
    ) {
        super(method, requestUrl, listener, errorListener);
        this.apiRequest = apiRequest;
    }

    /**
     * The passed ac is not used. A g_2 built from this ApiRequest's timeout, retries and
     * multiplier goes to super instead.
     */
    @Override
    public q_2 a(ac response) {
        return super.a(new g_2(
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
    public Map a() {
        if(apiRequest.getParams() != null) {
            Logger2.error(ApiRequest.getTag(), "params : " + apiRequest.getParams());
        } else {
            Logger2.error(ApiRequest.getTag(), "params null");
        }
        return apiRequest.getParams();
    }

}
