/*
 * Holds a chat room user ID and its auth token. toString prints the token in full, so logging the
 * object also logs the token.
 */
package ralbezo.newpiki.livekit.model;

/**
 * 聊天室的认证令牌
 */
public class ChatToken {

    private String userId;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ChatToken{" +
                "userId='" + userId + '\'' +
                ", authToken='" + authToken + '\'' +
                '}';
    }
}
