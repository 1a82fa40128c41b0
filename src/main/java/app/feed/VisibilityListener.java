/*
 * Callbacks for a monitored view becoming available and becoming visible.
 */
package app.feed;

public interface VisibilityListener {
    void onAvailable();
    void onVisible();
}
