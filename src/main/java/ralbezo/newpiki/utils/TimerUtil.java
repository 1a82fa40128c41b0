package ralbezo.newpiki.utils;

/**
 * Elapsed-time checks.
 */
public class TimerUtil {

    /**
     * True once more than interval ms have passed since time (ms since the epoch).
     */
    public static boolean isPass(long time, long interval) {
        return System.currentTimeMillis() - time > interval;
    }
}
