package ralbezo.newpiki.livekit.model;

/**
 * Body shared by the live requests: the client's device type and the user's token.
 */
public class CommonParam {

    private String deviceType;

    private String token;

    public CommonParam(String deviceType, String token) {
        this.deviceType = deviceType;
        this.token = token;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
