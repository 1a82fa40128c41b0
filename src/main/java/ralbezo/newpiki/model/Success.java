package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * Result of a server call that answers with only a code and a message.
 */
public class Success implements Serializable {
    private String code;
    private String message;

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
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + '}';
    }
}
