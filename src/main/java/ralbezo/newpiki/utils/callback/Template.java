package ralbezo.newpiki.utils.callback;

/**
 * Runs a callback and returns its value, handling its failure the template's way.
 */
public interface Template<T> {
    T templateMethod(ReturnCallback<T> callback);
}
