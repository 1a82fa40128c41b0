package ralbezo.newpiki.webview;

import java.io.Serializable;

/**
 * What a shared web page is shared with: its title text, URL and image.
 */
public class WebViewShareInfo implements Serializable {

    private final String text;
    private final String url;
    private final String imagePath;

    public WebViewShareInfo(String text, String url, String imagePath) {
        this.text = text;
        this.url = url;
        this.imagePath = imagePath;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImagePath() {
        return imagePath;
    }
}
