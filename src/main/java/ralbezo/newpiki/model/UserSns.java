/*
 * Describes one linked social account as five strings, identity fields plus the token and secret
 * that go with it, through plain getters and setters with no validation.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * A social account linked to the user: id, type (K, F, G, N ...), name and its tokens.
 */
public class UserSns implements Serializable {
    private String snsId;
    private String snsType;
    private String snsName;
    private String accessToken;
    /**
     * Null until set, like every field here; nothing checks that the token and the secret are set
     * together.
     */
    private String secret;

    public String getSnsId() {
        return snsId;
    }

    public void setSnsId(String snsId) {
        this.snsId = snsId;
    }

    public String getSnsType() {
        return snsType;
    }

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    public String getSnsName() {
        return snsName;
    }

    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Builds a one-line text of all five fields in declaration order, each printed as is, so a
        // field that was never set shows as null.
        return "UserSns{snsId=" + snsId + ", snsType=" + snsType + ", snsName=" + snsName + ", accessToken=" + accessToken + ", secret=" + secret + '}';
    }
}
