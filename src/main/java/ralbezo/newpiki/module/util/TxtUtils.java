/*
 * Builds HTML snippets that wrap a string in font and big tags, colored black or blue. The string
 * is inserted unescaped, so any markup in it becomes part of the result.
 */
package ralbezo.newpiki.module.util;

public class TxtUtils {

    public static String getBlakTxt(String str) {
        String html =
                "<font size=\"26px\" color=\"" + "#000000" +"\">"
                        + "<big>" + str + "</big>"
                        + "</font>";
        return html;
    }

    public static String getBlueTxt(String str) {
        String html =
                "<font size=\"26px\" color=\"" + "#29ACFB" +"\">"
                        + "<big>" + str + "</big>"
                        + "</font>";
        return html;
    }
}
