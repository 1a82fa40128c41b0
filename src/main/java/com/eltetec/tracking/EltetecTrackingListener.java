package com.eltetec.tracking;

/**
 * Result of one execute or inapp event: onSuccess when the server answers code 0, else onError with
 * the server's code or the SDK's own (1001 not initialized, 1002 request failed, 2001-2004 install
 * referrer or response problems).
 */
public interface EltetecTrackingListener {
    void onSuccess();

    void onError(int errorCode);
}
