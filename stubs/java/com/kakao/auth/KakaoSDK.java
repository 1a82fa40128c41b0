// Stand-in for the Kakao SDK v1 (not served here): keeps the adapter; no Kakao server is reached.
package com.kakao.auth;

public final class KakaoSDK {
    private static KakaoAdapter adapter;

    private KakaoSDK() {
    }

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }

    public static KakaoAdapter getAdapter() {
        return adapter;
    }
}
