/*
 * Select and deselect callbacks, plus pause and resume calls for the current item.
 */
package ralbezo.newpiki.module.common;

public interface Selectable {
    void onSelect ();
    void onDeselect ();
    void onPauseCurrently();
    void onResumeCurrently();
}
