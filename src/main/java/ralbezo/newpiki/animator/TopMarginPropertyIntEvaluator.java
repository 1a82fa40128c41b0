/*
 * Animates a view's top margin. Each evaluated int is written as topMargin when the view's
 * LayoutParams are RelativeLayout or LinearLayout params, and the params are then reapplied so
 * layout picks up the change. For any other params type, or after the view is gone, the value is
 * only returned.
 */
package ralbezo.newpiki.animator;

import android.animation.IntEvaluator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class TopMarginPropertyIntEvaluator extends IntEvaluator {


    /**
     * Held weakly so a running animation does not keep the view alive.
     */
    private WeakReference<View> reference;

    public TopMarginPropertyIntEvaluator(View target) {
        reference = new WeakReference<>(target);
    }

    private View getTarget() {
        return (reference == null ? null : reference.get());
    }

    @Override
    @NonNull
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // For example, fraction 0.5 from 0 to -120 gives -60, which becomes the margin for this
        // frame.
        int intFraction = super.evaluate(fraction, startValue, endValue);
        View target = getTarget();
        if (target != null) {
            // Each supported params class is cast on its own to reach topMargin. setLayoutParams
            // then requests a relayout with the new margin.
            if (target.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
                params.topMargin = intFraction;
                target.setLayoutParams(params);
            }else if (target.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
                params.topMargin = intFraction;
                target.setLayoutParams(params);
            }
        }

        return intFraction;
    }

}
