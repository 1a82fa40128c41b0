package com.eltetec.tracking;

import android.content.Context;

import com.eltetec.tracking.network.EventTracker;

/**
 * Finishes a launch event. It stores the ids, the saved referrer and the execute type with no data
 * on the shared UserInfo, then sends it as an execute event.
 */
public class ExecuteCallback implements TrackingCallback {

    public final EltetecTracking tracking;
    public final Context context;
    public final EltetecTrackingListener listener;

    public ExecuteCallback(EltetecTracking tracking, Context context, EltetecTrackingListener listener) {
        this.tracking = tracking;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(String adId, String advId) {
        EltetecTracking.setUserInfo(tracking, context, adId, advId);
        EltetecTracking.getUserInfo(tracking).setEvtType("execute");
        EltetecTracking.getUserInfo(tracking).setEvtData(null);
        // Without a listener, the tracker is built with no one to report the result to.
        EventTracker eventTracker = (listener == null ? new EventTracker(context) : new EventTracker(context, listener));
        eventTracker.sendExecute(EltetecTracking.getUserInfo(tracking));
    }
}
