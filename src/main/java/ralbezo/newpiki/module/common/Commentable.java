/*
 * Contract for components that can show and hide the keyboard.
 */
package ralbezo.newpiki.module.common;

public interface Commentable {
    void showKeyboard();
    void hideKeyboard();
}
