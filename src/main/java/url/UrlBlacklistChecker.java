/*
 * Flags URLs by lower-casing them and testing whether any blacklisted text appears as a substring.
 * The reason is recorded in failMessage, and Google Play addresses get their own message.
 */
package url;

public class UrlBlacklistChecker {

    public static final String[] BLACKLISTED_DOMAINS =
            {
                    "example.com",
                    "play.google.com",
                    "market://details",
                    "blog.news.example"
            };

    public String failMessage;

    public final boolean isGooglePlayUrl(String url) {
        return url.toLowerCase().contains("play.google.com") || url.toLowerCase().contains("market://details");
    }

    public String getFailMessage() {
        return failMessage;
    }

    /**
     * The first match wins and sets failMessage; a false result leaves the message from any
     * earlier call. Because matching is by substring, 'notexample.com/x' also hits 'example.com'.
     */
    public boolean isUrlInBlackList(String url) {
        for (String str : BLACKLISTED_DOMAINS) {
            if (url.toLowerCase().contains(str)) {
                if (isGooglePlayUrl(url)) {
                    failMessage = String.format("Google Play page url detected, are you sure you meant to use (%s) as your url?", url);
                } else {
                    failMessage = String.format("Crawling url (%s) is blacklisted.", url);
                }
                return true;
            }
        }
        return false;
    }
}
