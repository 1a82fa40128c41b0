/*
 * Callback that receives one value of type T and returns nothing.
 */
package ralbezo.newpiki.utils.callback;

public interface PikiCallback1<T> {
    void call(T value);
}
