/*
 * Holds a push payload as plain fields behind getters and setters; it implements both PushNotify
 * and Serializable, so it can be passed wherever either type is expected.
 */
package ralbezo.newpiki.model.push_messages;

import java.io.Serializable;

/**
 * Payload of a push message.
 */
public class PushNotifyModel implements PushNotify, Serializable {
    private String id;
    /**
     * Integer, so a payload without a user id keeps null instead of 0.
     */
    private Integer uid;
    /**
     * A string, unlike uid, so the content id is kept exactly as given with no number parsing.
     */
    private String contentId;
    private String contentType;
    private String deepLink;
    private String pushImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPushImg() {
        return pushImg;
    }

    public void setPushImg(String pushImg) {
        this.pushImg = pushImg;
    }
}
