/*
 * Event built on BaseEvent for a push stream, carrying the push URL, an auth key, a speed, a type,
 * a general message, and an error code with its message. All fields are Strings with plain
 * accessors, and toString reports most of them.
 */
package ralbezo.newpiki.livekit.model;

public class PushEvent extends BaseEvent {


    private String push_url;

    private String error_code;

    private String auth_key;

    /**
     * Kept separate from error_message; toString prints both of them.
     */
    private String message;

    private String error_message;

    /**
     * Speed is kept as text exactly as received, so convert it before doing any arithmetic.
     */
    private String speed;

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

    public String getMessage() {
        return message;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getSpeed() {
        return speed;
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints every field except auth_key; a null field appears as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "PushEvent{" +
                "push_url='" + push_url + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_message='" + error_message + '\'' +
                ", speed='" + speed + '\'' +
                ", type='" + type + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
