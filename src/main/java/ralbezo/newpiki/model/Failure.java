package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * Error body of a failed server call: its code and message.
 */
public class Failure implements Serializable {
    private String code;
    private String message;

    public Failure() {
    }

    public Failure(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Failure{code=" + code + ", message=" + message + '}';
    }
}
