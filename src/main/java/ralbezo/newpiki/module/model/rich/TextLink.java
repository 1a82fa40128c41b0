/*
 * Holds the shown text of a link and its target URL. The empty constructor leaves both null for
 * the setters to fill; the two-argument one sets both at once.
 */
package ralbezo.newpiki.module.model.rich;

import java.io.Serializable;

/**
 * A link inserted in the rich editor.
 */
public class TextLink implements Serializable {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TextLink() {
    }

    public TextLink(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
