/*
 * Handles the outcome of one install referrer connection for one pending event. On a successful
 * setup, it reads the referrer, saves it to TrackingPrefs and ends the connection. Only then does
 * it ask EltetecTracking to start the event request, so the request sees the new referrer.
 * Failures send no event and report codes to the listener: 2001 for read or developer errors, 2002
 * when the feature is unsupported, 2003 when the service is unavailable and 2004 when it
 * disconnects.
 */
package com.eltetec.tracking;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.eltetec.tracking.log.Logger2;
import com.eltetec.tracking.internal.prefs.TrackingPrefs;

public class InstallReferrerListener implements InstallReferrerStateListener {

    public final EltetecTracking tracking;
    public final InstallReferrerClient client;
    public final EltetecTrackingListener listener;
    public final Context context;
    public final String action;
    public final String evtType;
    public final String evtData;

    public InstallReferrerListener(EltetecTracking tracking, InstallReferrerClient client, EltetecTrackingListener listener, Context context, String action, String evtType, String evtData) {
        this.tracking = tracking;
        this.client = client;
        this.listener = listener;
        this.context = context;
        this.action = action;
        this.evtType = evtType;
        this.evtData = evtData;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    // Reads the stored details over the open connection; a RemoteException thrown
                    // here is caught below and reported as 2001.
                    ReferrerDetails referrerDetails = client.getInstallReferrer();
                    if (referrerDetails == null) {
                        client.endConnection();
                        listener.onError(2001);
                        return;
                    }

                    String referrerUrl = referrerDetails.getInstallReferrer();
                    long clickTimestamp = referrerDetails.getReferrerClickTimestampSeconds();
                    long installTimestamp = referrerDetails.getInstallBeginTimestampSeconds();

                    Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - InstallReferrer : " + referrerUrl + ", clickTimeStamp : " + clickTimestamp + ", installTimestamp : " + installTimestamp);

                    Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - Install referrer to preferences");
                    // Saved before startTask because setUserInfo and getPinKey read the referrer
                    // from preferences, not from this object.
                    TrackingPrefs.getInstance().saveReferrer(context, referrerUrl);

                    client.endConnection();

                    // This is the only place the event request is started, so an event whose
                    // referrer could not be fetched is never sent.
                    EltetecTracking.startTask(tracking, context, action, evtType, evtData, listener);
                } catch (RemoteException e) {
                    // Both catch blocks end the connection themselves because the code after the
                    // switch ends it only for non-OK responses.
                    client.endConnection();
                    Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - " + e.getMessage());
                    if (listener != null) listener.onError(2001);
                } catch (Exception e) {
                    client.endConnection();
                    e.printStackTrace();
                    if (listener != null) listener.onError(2001);
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - InstallReferrer Response.FEATURE_NOT_SUPPORTED");
                if (listener != null) listener.onError(2002);
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - InstallReferrer Response.SERVICE_UNAVAILABLE");
                if (listener != null) listener.onError(2003);
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - InstallReferrer Response.DEVELOPER_ERROR");
                if (listener != null) listener.onError(2001);
                break;
            // This case logs the disconnected response and reports 2004, the same code as
            // onInstallReferrerServiceDisconnected. A response code that matches no case reports
            // nothing and only has its connection ended below.
            case -1: // 서비스 연결 끊김
                Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - InstallReferrer Response.SERVICE_DISCONNECTED");
                if (listener != null) listener.onError(2004);
                break;
        }
        // Every non-OK response, including unmatched ones, ends the connection here; the OK branch
        // has already ended it itself.
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // Called when the connection drops after setup; it only logs and reports 2004, and it
        // neither ends the connection nor retries.
        System.out.println("[ELTETEC] install referrer service disconnected");
        Logger2.info(EltetecTracking.getTag(), "[ELTETEC] init - onInstallReferrerServiceDisconnected");
        if (listener != null) listener.onError(2004);
    }
}
