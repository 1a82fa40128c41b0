/*
 * Callback with no argument and no result, run when something happens.
 */
package ralbezo.newpiki.utils.callback;

public interface PikiCallback {
    void call();
}
