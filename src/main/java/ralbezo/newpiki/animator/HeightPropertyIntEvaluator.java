/*
 * Drives a view's layout height from an animated int. Each call interpolates between the two ints,
 * writes the result into the target's LayoutParams height and reapplies the params, so an animator
 * using this evaluator resizes the view on every frame.
 */
package ralbezo.newpiki.animator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class HeightPropertyIntEvaluator extends IntEvaluator {


    /**
     * Held weakly so the evaluator does not keep the view alive. Once the view is collected,
     * evaluate only returns the number.
     */
    private WeakReference<View> reference;

    public HeightPropertyIntEvaluator(View target) {
        reference = new WeakReference<>(target);
    }

    private View getTarget() {
        return (reference == null ? null : reference.get());
    }

    @Override
    @NonNull
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // This is linear interpolation. For example, fraction 0.25 from 100 to 300 gives 150.
        int intFraction = super.evaluate(fraction, startValue, endValue);
        View target = getTarget();
        if (target != null) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = intFraction;
            target.setLayoutParams(params);
        }

        return intFraction;
    }

}
