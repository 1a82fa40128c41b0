/*
 * Holds one alert as three strings (code, title and message) and adds a toString for logging.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class Alert implements Serializable {
    private String code;
    private String title;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // String concatenation prints missing fields as "null" instead of throwing.
        return "Alert{code=" + code + ", title=" + title + ", message=" + message + '}';
    }
}
