/*
 * Holds the profile of one live chat sender as five strings: id, display name, image, user type
 * and badge image.
 */
package ralbezo.newpiki.model.livechat;

import java.io.Serializable;

/**
 * Sender of a live chat message; userType "admin" marks the broadcaster.
 */
public class LiveChatUser implements Serializable {
    private String userId;
    private String userName;
    private String imageUrl;
    /**
     * Stored as a plain string; nothing here checks its value against a fixed set.
     */
    private String userType;
    /**
     * Read-only through this class: there is a getter but no setter, so no method here changes it.
     */
    private String pikiBadgeUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPikiBadgeUrl() {
        return pikiBadgeUrl;
    }
}
