package ralbezo.newpiki.utils;

import android.view.MotionEvent;

/**
 * Reads gestures from fling events.
 */
public class GestureUtils {

    private static final float FLING_MIN_DISTANCE = 120;
    private static final float FLING_MIN_VELOCITY = 200;

    /**
     * True for a fast, long enough upward fling.
     */
    public static boolean isFlingUp(MotionEvent e1, MotionEvent e2, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        return e1.getY() - e2.getY() > FLING_MIN_DISTANCE && -velocityY > FLING_MIN_VELOCITY;
    }
}
