/*
 * Listener that receives the new visible state whenever visibility changes.
 */
package ralbezo.newpiki.module.common;

public interface VisibleStateChangeListener {
    void onVisibleStateChanged(boolean visible);
}
