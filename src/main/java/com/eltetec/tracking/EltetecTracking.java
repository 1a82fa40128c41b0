/*
 * Holds the SDK's single tracking instance and its event pipeline. init builds the shared UserInfo
 * from an app code and starts a one-time battery read. Each execute or inappevent call then opens
 * an install referrer connection, and its listener saves the referrer before startTask runs a
 * RequestTask with an ExecuteCallback or InAppCallback that fills UserInfo with the ids and event
 * fields and sends it. Every public event method first checks that init created UserInfo and
 * otherwise reports code 1001. The public static accessors let those helper classes reach this
 * instance's private state and methods.
 */
package com.eltetec.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.eltetec.tracking.log.Logger2;
import com.eltetec.tracking.internal.prefs.TrackingPrefs;
import com.eltetec.tracking.internal.task.RequestTask;
import com.eltetec.tracking.payload.UserInfo;

/**
 * Eltetec Tracking SDK
 */
public class EltetecTracking {
    private static EltetecTracking instance = null;

    private static final String TAG = "EltetecTracking";

    /**
     * 사용자 정보
     */
    private UserInfo userInfo;

    /**
     * 배터리 리시버
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * 싱글톤
     */
    public static EltetecTracking getInstance() {
        // Lazily creates the instance on the first call; later calls return the same one, and
        // every call logs the version again.
        if (instance == null) {
            instance = new EltetecTracking();
        }
        Logger2.info(TAG, "EltetecTracking start : version=" + BuildConfig.VERSION_NAME);

        return instance;
    }

    /**
     * 로그 태그 (내부 클래스용 접근자)
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 사용자 정보 (내부 클래스용 접근자)
     */
    public static UserInfo getUserInfo(EltetecTracking tracking) {
        return tracking.userInfo;
    }

    /**
     * 충전기 상태 해석 (내부 클래스용 접근자)
     */
    public static String getPlugType(EltetecTracking tracking, int plugType) {
        return tracking.getPlugType(plugType);
    }

    /**
     * 이벤트 전송 (내부 클래스용 접근자)
     */
    public static void startTask(EltetecTracking tracking, Context context, String action, String evtType, String evtData, EltetecTrackingListener listener) {
        tracking.startTask(context, action, evtType, evtData, listener);
    }

    /**
     * 사용자 정보 설정 (내부 클래스용 접근자)
     */
    public static void setUserInfo(EltetecTracking tracking, Context context, String adId, String advId) {
        tracking.setUserInfo(context, adId, advId);
    }

    /**
     * 초기화
     */
    public void init(Context context, String appCode) {
        // An empty or null app code leaves UserInfo null, so no battery receiver is registered and
        // every later event call reports not-initialized.
        if (!TextUtils.isEmpty(appCode)) {
            userInfo = new UserInfo(appCode);
            userInfo.updateLocale(context);
            registerBatteryReceiver(context);
        }
    }

    /**
     * Returns the pinkey parameter of the saved install referrer; for example,
     * "utm_source=a&pinkey=xyz" gives "xyz". The first matching part wins, and null comes back
     * when no referrer is saved, no part matches, or reading fails.
     */
    public String getPinKey(Context context) {
        try {
            String referrer = TrackingPrefs.getInstance().getReferrer(context);
            if (!TextUtils.isEmpty(referrer)) {
                String[] keyValue = referrer.split("&");
                for (String key : keyValue) {
                    if (key.startsWith("pinkey=")) {
                        // replaceAll removes every "pinkey=" in the part, not only the leading
                        // one, so "pinkey=pinkey=1" returns "1".
                        return key.replaceAll("pinkey=", "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * AppLaunch 로 이벤트 전송
     */
    public void execute(Context context) {
        // UserInfo is created only by init, so null here means init was not called or was given no
        // app code.
        if (userInfo == null) {
            reportNotInitialized(context, null);
        } else {
            // The event's type and data go with the event and are put on the shared UserInfo only
            // when the request is sent, so a later event can't overwrite them. ExecuteCallback puts
            // "execute" and no data.
            fetchInstallReferrer(context, "execute", null, null, null);
        }
    }

    /**
     * AppLaunch 로 이벤트 전송
     */
    public void execute(Context context, EltetecTrackingListener listener) {
        if (userInfo == null) {
            reportNotInitialized(context, listener);
        } else {
            fetchInstallReferrer(context, "execute", null, null, listener);
        }
    }

    /**
     * Inapp 이벤트 전송
     */
    public void inappevent(Context context, String evtType, String evtData) {
        if (userInfo == null) {
            reportNotInitialized(context, null);
        } else {
            fetchInstallReferrer(context, "inapp", evtType, evtData, null);
        }
    }

    /**
     * Inapp 이벤트 전송
     */
    public void inappevent(Context context, String evtType, String evtData, EltetecTrackingListener listener) {
        if (userInfo == null) {
            reportNotInitialized(context, listener);
        } else {
            fetchInstallReferrer(context, "inapp", evtType, evtData, listener);
        }
    }

    /**
     * 미초기화 알림
     */
    private void reportNotInitialized(Context context, EltetecTrackingListener listener) {
        System.out.println("[ELTETEC] Please proceed to initialize");
        // Without a listener, the 1001 error is only printed to standard output.
        if (listener != null) {
            listener.onError(1001);
        }
    }

    /**
     * 이벤트 전송 시작
     */
    private void fetchInstallReferrer(Context context, String action, String evtType, String evtData, EltetecTrackingListener listener) {
        // A fresh client is built for every event. The listener gets the client so it can end the
        // connection once the referrer outcome is known, and it carries the action and event
        // fields on to startTask.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerListener(this, referrerClient, listener, context, action, evtType, evtData));
    }

    /**
     * 이벤트 전송
     */
    private void startTask(Context context, String action, String evtType, String evtData, EltetecTrackingListener listener) {
        // Only "execute" and "inapp" start a request; any other action string does nothing, though
        // the public methods pass only these two.
        if (action.equals("execute")) {
            new RequestTask(context, new ExecuteCallback(this, context, listener)).execute();
        } else if (action.equals("inapp")) {
            new RequestTask(context, new InAppCallback(this, context, evtType, evtData, listener)).execute();
        }
    }

    /**
     * 사용자 정보 설정
     */
    private void setUserInfo(Context context, String adId, String advId) {
        if (userInfo != null) {
            userInfo.setAndroidId(adId);
            userInfo.setAdvId(advId);
            // The referrer is read back from preferences, where InstallReferrerListener stored it
            // just before calling startTask, so it matches the referrer fetched for this event.
            userInfo.setReferrer(TrackingPrefs.getInstance().getReferrer(context));

            Logger2.debug(TAG, "setUserInfo : " + userInfo.toString());
        } else {
            Logger2.info(TAG, "setUserInfo : mUserInfo null");
        }
    }

    /**
     * 배터리 정보 등록
     */
    private void registerBatteryReceiver(Context context) {
        try {
            if (batteryReceiver != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                // Battery-changed is a sticky broadcast, so registering for it normally delivers
                // the current state to BatteryReceiver right away.
                context.registerReceiver(batteryReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 충전기 상태 해석
     */
    private String getPlugType(int plugType) {
        // Only AC and USB are named; any other code, including 0 for unplugged or wireless
        // charging, maps to "Unknown".
        String result = "Unknown";
        switch (plugType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = "USB";
                break;
        }

        return result;
    }
}
