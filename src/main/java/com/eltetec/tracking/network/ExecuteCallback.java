/*
 * Routes the result of an execute request. A response body goes to EventTracker's execute parser.
 * Any transport error reaches the tracker's listener as onError(1002), whatever errorCode and
 * message it arrived with.
 */
package com.eltetec.tracking.network;

import com.eltetec.tracking.log.Logger2;

public class ExecuteCallback implements ResponseListener {

    public final EventTracker tracker;

    public ExecuteCallback(EventTracker tracker) {
        this.tracker  = tracker;
    }

    @Override
    public void onSuccess(String response) {
        EventTracker.onExecuteResponse(tracker, response);
    }

    @Override
    public void onError2(int errorCode, String message) {
        Logger2.error(EventTracker.getTag(), "execute : error");
        if(EventTracker.getListener(tracker) != null) EventTracker.getListener(tracker).onError(1002);
    }

}
