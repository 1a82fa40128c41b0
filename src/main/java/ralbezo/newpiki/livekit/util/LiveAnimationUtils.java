/*
 * Starts short view animations at once and hands them back: alpha fades that replace any running
 * animation on the view, and a 0 to 100 integer ticker for custom progress.
 */
package ralbezo.newpiki.livekit.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class LiveAnimationUtils {

    public static Animation fadeInAnimation(View view, Integer time, Animation.AnimationListener callback) {
        // Clearing first stops an earlier fade from overlapping this one.
        view.clearAnimation();

        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(time == null ? 500 : time);

        if (callback != null) in.setAnimationListener(callback);
        // fillAfter is not set and the view's own alpha is untouched, so a faded-out view draws
        // opaque again unless the listener hides it.
        view.setAnimation(in);
        in.startNow();
        return in;
    }

    public static Animation fadeOutAnimation(View view, Integer time, Animation.AnimationListener callback) {
        view.clearAnimation();

        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setDuration(time == null ? 300 : time);

        if (callback != null) out.setAnimationListener(callback);
        view.setAnimation(out);
        out.startNow();
        return out;
    }

    public static void ValueAnimator(Integer time, ValueAnimator.AnimatorUpdateListener callback) {
        // Emits integer values 0 to 100 to the callback over the given time (300 ms if null).
        ValueAnimator va = ValueAnimator.ofInt(0, 100);

        va.setDuration(time == null ? 300 : time);
        // The animator is not returned, so it cannot be cancelled; it must be started on a thread
        // with a Looper.
        va.addUpdateListener(callback);
        va.start();
    }
}
