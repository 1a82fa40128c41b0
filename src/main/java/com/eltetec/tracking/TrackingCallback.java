package com.eltetec.tracking;

/**
 * 이벤트 전송 콜백용 인터페이스
 */
public interface TrackingCallback {
    /**
     * Delivers the two ids that setUserInfo stores through setAndroidId and setAdvId.
     */
    void onResult(String adId, String advId);
}
