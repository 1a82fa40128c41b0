/*
 * Callback that receives the number of bytes transferred so far, counted from the start.
 */
package ralbezo.newpiki.module.common.retrofit;

public interface ProgressListener {
    void transferred(long num);
}
