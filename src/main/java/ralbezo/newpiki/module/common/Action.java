/*
 * Callback with no arguments and no result, run through call().
 */
package ralbezo.newpiki.module.common;

public interface Action {
    void call();
}
