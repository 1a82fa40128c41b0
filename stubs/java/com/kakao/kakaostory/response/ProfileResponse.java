// Stand-in for the Kakao SDK v1 (not served here): a KakaoStory profile (never delivered here).
package com.kakao.kakaostory.response;

public class ProfileResponse {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
