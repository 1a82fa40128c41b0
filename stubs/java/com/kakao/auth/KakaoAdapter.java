// Stand-in for the Kakao SDK v1 (not served here): the adapter the app passes to KakaoSDK.init.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public ISessionConfig getSessionConfig() {
        return null;
    }

    public abstract IApplicationConfig getApplicationConfig();
}
