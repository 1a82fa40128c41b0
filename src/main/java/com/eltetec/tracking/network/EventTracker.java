/*
 * Sends the execute and inapp tracking events and reports each outcome to an optional
 * EltetecTrackingListener. Each send builds a fresh ApiRequest whose callback holds this tracker,
 * points it at the matching endpoint and posts the params built from UserInfo. A reply body
 * returns through ExecuteCallback or InappCallback, which reach the private parsers through the
 * static on…Response bridges. A parser reports onSuccess when the integer "code" is 0, reports
 * onError(code) otherwise, and reports onError(2001) for unreadable JSON. A transport failure
 * reaches the listener as onError(1002) from the callbacks.
 */
package com.eltetec.tracking.network;

import android.content.Context;

import com.eltetec.tracking.EltetecTrackingListener;
import com.eltetec.tracking.log.Logger2;
import com.eltetec.tracking.payload.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    private final static String TAG = "a";

    private Context context;
    private EltetecTrackingListener listener;

    /**
     * With no listener, outcomes are only logged.
     */
    public EventTracker(Context context) {
        this.context = context;
        this.listener = null;
    }

    public EventTracker(Context context, EltetecTrackingListener listener) {
        this.context  = context;
        this.listener = listener;
    }

    public void sendExecute(UserInfo userInfo) {
        Logger2.debug(TAG, "execute");
        ApiRequest request = new ApiRequest(context, new ExecuteCallback(this));
        request.setEndpoint("execute");
        // toExecuteParams returns null when the UserInfo has no app code. The request is still
        // sent, with PostRequest returning null params.
        request.setParams(userInfo.toExecuteParams(context));
        request.send();
    }

    public void sendInapp(UserInfo userInfo) {
        Logger2.debug(TAG, "inapp");
        ApiRequest request = new ApiRequest(context, new InappCallback(this));
        request.setEndpoint("inapp");
        request.setParams(userInfo.toInappParams(context));
        request.send();
    }

    /**
     * For example, {"code":0} gives onSuccess, {"code":3} gives onError(3), and a body of "ok" or
     * one without "code" throws JSONException, which gives onError(2001).
     */
    private void parseExecute(String json) {
        Logger2.debug(TAG, "parseExecute : json=" + json);
        try {
            JSONObject jsonResponse = new JSONObject(json);
            int code = jsonResponse.getInt("code");
            if(code == 0) {
                Logger2.info(TAG, "parseExecute : success");
                if(listener != null)
                    listener.onSuccess();
            } else {
                Logger2.error(TAG, "parseExecute : param error");
                if(listener != null)
                    listener.onError(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null)
                listener.onError(2001);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as parseExecute, except that only JSONException is caught, so a runtime exception
     * from the listener propagates to the caller.
     */
    private void parseInappEvent(String json) {
        Logger2.debug(TAG, "parseInappEvent : json=" + json);
        try {
            JSONObject jsonResponse = new JSONObject(json);
            int code = jsonResponse.getInt("code");
            if(code == 0) {
                Logger2.info(TAG, "parseInappEvent : success");
                if(listener != null)
                    listener.onSuccess();
            } else {
                Logger2.error(TAG, "parseInappEvent : param error");
                if(listener != null)
                    listener.onError(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null)
                listener.onError(2001);
        }
    }

    /*******************************************************************
     * accessors for the response callbacks
     ******************************************************************/
    public static EltetecTrackingListener getListener(EventTracker tracker) { return tracker.listener; }
    /**
     * Bridges that let the callback classes reach the private parsers and the listener.
     */
    public static void onInappResponse(EventTracker tracker, String json)   { tracker.parseInappEvent(json); }
    public static String getTag() { return TAG; }
    public static void onExecuteResponse(EventTracker tracker, String json) { tracker.parseExecute(json); }
}
