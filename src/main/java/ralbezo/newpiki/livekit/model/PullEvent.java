/*
 * Event built on BaseEvent that carries a pull URL, an auth key, a type, and an error code with
 * its message; every field is a String with a plain getter and setter. Unlike PushEvent, it
 * defines no toString of its own.
 */
package ralbezo.newpiki.livekit.model;

public class PullEvent extends BaseEvent {
    private String pull_url;

    /**
     * The error code is kept as text, so compare it as a String rather than as a number.
     */
    private String error_code;

    private String auth_key;

    private String error_message;

    private String type;

    public String getAuth_key() {
        return auth_key;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getPull_url() {
        return pull_url;
    }

    public String getType() {
        return type;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setPull_url(String pull_url) {
        this.pull_url = pull_url;
    }

    public void setType(String type) {
        this.type = type;
    }

}
