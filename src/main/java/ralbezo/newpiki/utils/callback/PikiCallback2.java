/*
 * Callback that receives two values, of types A and B, and returns nothing.
 */
package ralbezo.newpiki.utils.callback;

public interface PikiCallback2<A, B> {
    void call(A first, B second);
}
