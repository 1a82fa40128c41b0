/*
 * Pairs a user id with an auth token; the fixed serialVersionUID keeps serialized instances
 * readable across builds as long as the field layout stays compatible.
 */
package ralbezo.newpiki.livekit.model.chat;

import java.io.Serializable;

public class Token implements Serializable {

    private static final long serialVersionUID = -432766434334438877L;
    private String userId;
    private String authToken;

    public Token(String userId, String authToken) {
        this.userId = userId;
        this.authToken = authToken;
    }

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
}
