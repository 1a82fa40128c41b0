/*
 * Handles Volley failures for one ApiRequest by logging them and reporting onError2 to that
 * request's ResponseListener. The error code it passes is always 0.
 */
package com.eltetec.tracking.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.eltetec.tracking.log.Logger2;

public class ErrorHandler2 implements Response.ErrorListener {
    public final ApiRequest apiRequest;

    public ErrorHandler2(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String message = "";

        // Each of the six listed Volley error types is reported with the same message
        // "TimeoutError", whatever the real cause. Any other VolleyError is reported with an empty
        // message.
        if(error instanceof TimeoutError
                || error instanceof NoConnectionError
                || error instanceof AuthFailureError
                || error instanceof ServerError
                || error instanceof NetworkError
                || error instanceof ParseError) {
            message = "TimeoutError";
        }
        Logger2.error(ApiRequest.getTag(), message);
        // Throws NullPointerException if the ApiRequest was built with a null listener.
        ApiRequest.getListener(apiRequest).onError2(0, message);
    }

}
