package ralbezo.newpiki.livekit.model;

/**
 * The "result" part of every live API answer: code "0" means success, anything else an error
 * whose text is in message.
 */
public class LiveResult {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
