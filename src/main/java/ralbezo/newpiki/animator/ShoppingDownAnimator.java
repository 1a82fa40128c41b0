/*
 * Builds a drop-in animation for a view: it fades in while swinging from -45 degrees upright with
 * acceleration over 500 ms, then after a 500 ms delay wobbles around zero with shrinking swings
 * (5, -3, 3, -2, 1) before settling at 0.
 */
package ralbezo.newpiki.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class ShoppingDownAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        Animator rotateAnim = ObjectAnimator.ofFloat(target, "rotation", -45, 0);
        rotateAnim.setInterpolator(new AccelerateInterpolator());
        rotateAnim.setDuration(500);
        
        Animator bouncingAnim = ObjectAnimator.ofFloat(target, "rotation", 5, -3, 3, -2, 1, 0);
        bouncingAnim.setStartDelay(500);
        bouncingAnim.setDuration(500);
        
        Animator fadeAnim = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        
        getAnimatorAgent().playTogether(fadeAnim, rotateAnim, bouncingAnim);
    }

}
