package com.eltetec.tracking;

import android.content.Context;

import com.eltetec.tracking.network.EventTracker;

/**
 * Finishes an in-app event. It stores the ids, then sends the type and data that inappevent put on
 * the shared UserInfo.
 */
public class InAppCallback implements TrackingCallback {

    public final EltetecTracking tracking;
    public final Context context;
    public final EltetecTrackingListener listener;

    public InAppCallback(EltetecTracking tracking, Context context, EltetecTrackingListener listener) {
        this.tracking = tracking;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(String adId, String advId) {
        EltetecTracking.setUserInfo(tracking, context, adId, advId);
        // Without a listener, the tracker is built with no one to report the result to.
        EventTracker eventTracker = (listener == null ? new EventTracker(context) : new EventTracker(context, listener));
        eventTracker.sendInapp(EltetecTracking.getUserInfo(tracking));
    }
}
