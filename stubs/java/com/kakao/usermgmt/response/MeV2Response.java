// Stand-in for the Kakao SDK v1 (not served here): the signed-in user's profile (never delivered here).
package com.kakao.usermgmt.response;

public class MeV2Response {
    private long id;
    private String nickname;
    private String thumbnailImagePath;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }
}
