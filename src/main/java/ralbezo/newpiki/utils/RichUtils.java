package ralbezo.newpiki.utils;

import android.text.TextUtils;

/**
 * Helpers for the rich (HTML) text of community posts.
 */
public class RichUtils {

    /**
     * The plain text of a rich text: line breaks kept, tags dropped, entities decoded.
     */
    public static String returnOnlyTextAll(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</(p|div)>", "\n")
                .replaceAll("<[^>]*>", "");
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("\n+$", "");
    }
}
