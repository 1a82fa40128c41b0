package ralbezo.newpiki.animator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A view animation made of property animators that a subclass puts into the agent set in
 * prepare; setTarget prepares it for a view and animate plays it.
 */
public abstract class BaseViewAnimator {

    private final AnimatorSet animatorSet = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return animatorSet;
    }

    public BaseViewAnimator setTarget(View target) {
        prepare(target);
        return this;
    }

    public void animate() {
        animatorSet.start();
    }
}
