/*
 * Volley success listener that casts the response to String and passes it to the ApiRequest's
 * ResponseListener. The cast holds because PostRequest is a StringRequest.
 */
package com.eltetec.tracking.network;

import com.android.volley.Response;

public class SuccessHandler implements Response.Listener {

    public final ApiRequest apiRequest;

    public SuccessHandler(ApiRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    @Override
    public void onResponse(Object response) {
        handleSuccess((String) response);
    }

    public void handleSuccess(String response) {
        ApiRequest.getListener(apiRequest).onSuccess(response);
    }
}
