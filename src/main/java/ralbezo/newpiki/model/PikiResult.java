/*
 * Holds the short-URL server answer as an outer object wrapping a UrlsBean, which carries a long
 * and a short URL string. Reading the short URL means calling getUrls().getShortUrl(), and urls
 * stays null until it is set, so the nested call needs a null check.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * Answer of the short-URL server.
 */
public class PikiResult implements Serializable {
    private UrlsBean urls;

    public UrlsBean getUrls() {
        return urls;
    }

    public void setUrls(UrlsBean urls) {
        this.urls = urls;
    }

    /**
     * Static, so it can be created without an enclosing PikiResult. It implements Serializable
     * because serializing the outer object also serializes this field.
     */
    public static class UrlsBean implements Serializable {
        private String longUrl;
        private String shortUrl;

        public String getLongUrl() {
            return longUrl;
        }

        public void setLongUrl(String longUrl) {
            this.longUrl = longUrl;
        }

        public String getShortUrl() {
            return shortUrl;
        }

        public void setShortUrl(String shortUrl) {
            this.shortUrl = shortUrl;
        }
    }
}
