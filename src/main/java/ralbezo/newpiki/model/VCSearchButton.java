/*
 * Holds an image string and a url string for one search button, both null until set, with no check
 * on their format.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class VCSearchButton implements Serializable {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
