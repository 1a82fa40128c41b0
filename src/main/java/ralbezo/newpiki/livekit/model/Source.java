package ralbezo.newpiki.livekit.model;

import java.io.Serializable;

/**
 * One stream source of a channel: its quality type ("HD", "SD", ...) and its URL.
 */
public class Source implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
