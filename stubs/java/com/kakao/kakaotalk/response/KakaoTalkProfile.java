// Stand-in for the Kakao SDK v1 (not served here): a KakaoTalk profile (never delivered here).
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
