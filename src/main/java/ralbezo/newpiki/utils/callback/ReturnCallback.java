/*
 * Callback that produces a value of type T and may throw any Exception.
 */
package ralbezo.newpiki.utils.callback;

public interface ReturnCallback<T> {
    T call() throws Exception;
}
