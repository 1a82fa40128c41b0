/*
 * Callback contract of ApiRequest: the raw response body, or an error code and message from
 * ErrorHandler2.
 */
package com.eltetec.tracking.network;

public interface ResponseListener {
    void onSuccess(String rawResponse);
    void onError2(int errorCode, String message);
}
