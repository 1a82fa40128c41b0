/*
 * Carries an in-app event's type and data from the request step to the send step. When onResult
 * supplies the two ids, it writes the ids, the saved referrer, the type and the data onto the
 * shared UserInfo and sends it with EventTracker, using the listener constructor only when a
 * listener was given.
 */
package com.eltetec.tracking;

import android.content.Context;

import com.eltetec.tracking.network.EventTracker;

/**
 * Finishes an in-app event. It stores the ids and this event's type and data on the shared UserInfo,
 * then sends it.
 */
public class InAppCallback implements TrackingCallback {

    public final EltetecTracking tracking;
    public final Context context;
    public final String evtType;
    public final String evtData;
    public final EltetecTrackingListener listener;

    public InAppCallback(EltetecTracking tracking, Context context, String evtType, String evtData, EltetecTrackingListener listener) {
        this.tracking = tracking;
        this.context = context;
        this.evtType = evtType;
        this.evtData = evtData;
        this.listener = listener;
    }

    @Override
    public void onResult(String adId, String advId) {
        EltetecTracking.setUserInfo(tracking, context, adId, advId);
        // Written right before sendInapp, so fields left on UserInfo by another pending event are
        // replaced by this event's own values.
        EltetecTracking.getUserInfo(tracking).setEvtType(evtType);
        EltetecTracking.getUserInfo(tracking).setEvtData(evtData);
        EventTracker eventTracker = (listener == null ? new EventTracker(context) : new EventTracker(context, listener));
        eventTracker.sendInapp(EltetecTracking.getUserInfo(tracking));
    }
}
