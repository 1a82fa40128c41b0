/*
 * Callbacks for a bottom navigation item being selected, deselected or reselected.
 */
package ralbezo.newpiki.module.common;

public interface BottomNavCallback {
    void onSelect();
    void onDeselect();
    void onReselect();
}
