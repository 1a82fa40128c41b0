// Stand-in for the Kakao SDK v1 (not served here): the ways a session can be opened.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK, KAKAO_STORY, KAKAO_ACCOUNT, KAKAO_TALK_EXCLUDE_NATIVE_LOGIN, KAKAO_LOGIN_ALL
}
