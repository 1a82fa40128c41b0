// Stand-in for the Kakao SDK v1 (not served here): the session config an adapter hands to KakaoSDK.init.
package com.kakao.auth;

public interface ISessionConfig {
    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSecureMode();

    ApprovalType getApprovalType();

    boolean isSaveFormData();
}
