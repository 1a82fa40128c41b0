/*
 * Callback for a web page's URL changing and for that change finishing.
 */
package ralbezo.newpiki.webview;

public interface OnUrlChangedListener {
    public void urlChanged(String url);
    public void urlChangeFinished(String url);
}
