/*
 * Turns a view over without any fade: it rotates from -45 to -180 degrees with acceleration over
 * 500 ms, then from 500 ms wobbles around -180 (-185, -177, -183, -178, -181) and comes to rest
 * upside down.
 */
package ralbezo.newpiki.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class ShoppingUpAnimator extends BaseViewAnimator
{

    @Override
    public void prepare(View target)
    {
        Animator rotateUpAnim = ObjectAnimator.ofFloat(target, "rotation", -45, -180);
        rotateUpAnim.setInterpolator(new AccelerateInterpolator());
        rotateUpAnim.setDuration(500);
        
        Animator bouncingAnim = ObjectAnimator.ofFloat(target, "rotation", -185, -177, -183, -178, -181, -180);
        bouncingAnim.setStartDelay(500);
        bouncingAnim.setDuration(500);
        
        getAnimatorAgent().playTogether(rotateUpAnim, bouncingAnim);
    }

}
