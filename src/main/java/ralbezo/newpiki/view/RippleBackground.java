/*
 * Builds a fixed set of child circles once, when the layout is created, and drives them all with a
 * single AnimatorSet; start and stop only toggle the set and the circles' visibility. init runs
 * from every constructor. It adds the circle views centred in the layout and prepares one scale
 * and fade animator per property per circle, each staggered by a start delay. Every circle's
 * onDraw reads the shared paint, so a colour change reaches all of them once they are invalidated.
 * animationRunning records whether start was called without a matching stop.
 */
package ralbezo.newpiki.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Layout that draws rings growing out of its centre and fading, one after another, while the
 * ripple animation runs (startRippleAnimation to stopRippleAnimation).
 */
public class RippleBackground extends RelativeLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 4;
    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 4.0f;
    private static final int DEFAULT_RADIUS_DP = 16;

    /**
     * One paint for all circles; setRippleColor changes it and then redraws each circle.
     */
    private final Paint paint = new Paint();
    private float rippleRadius;
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;
    private final ArrayList<RippleView> rippleViewList = new ArrayList<>();

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Base radius in pixels is 16dp times density, e.g. 48px at density 3, so each circle view
        // is 96x96px before scaling.
        rippleRadius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66FFFFFF);

        // Gap between ripple starts is 3000 / 4 = 750ms, so ripples begin at 0, 750, 1500 and
        // 2250ms and stay evenly spaced over one 3000ms cycle.
        int rippleDelay = DEFAULT_DURATION_TIME / DEFAULT_RIPPLE_COUNT;
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animatorList = new ArrayList<>();
        // One params instance is reused for every circle, so all share the same size and centring
        // rule.
        LayoutParams rippleParams = new LayoutParams((int) (2 * rippleRadius), (int) (2 * rippleRadius));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);
        for (int i = 0; i < DEFAULT_RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            // Scale grows from 1 to 4 while alpha falls from 1 to 0, so at density 3 each circle
            // widens to 384px as it fades out.
            animatorList.add(ripple(rippleView, "scaleX", 1.0f, DEFAULT_SCALE, i * rippleDelay));
            animatorList.add(ripple(rippleView, "scaleY", 1.0f, DEFAULT_SCALE, i * rippleDelay));
            animatorList.add(ripple(rippleView, "alpha", 1.0f, 0f, i * rippleDelay));
        }
        animatorSet.playTogether(animatorList);
    }

    private ObjectAnimator ripple(View view, String property, float from, float to, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // The start delay applies only before the first run; with RESTART repeats, each ripple
        // keeps its offset from the others.
        animator.setStartDelay(delay);
        animator.setDuration(DEFAULT_DURATION_TIME);
        return animator;
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        for (RippleView rippleView : rippleViewList) {
            rippleView.invalidate();
        }
    }

    public void startRippleAnimation() {
        // The guard makes repeated calls do nothing, so the set is never started twice.
        if (!isRippleAnimationRunning()) {
            for (RippleView rippleView : rippleViewList) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            animatorSet.end();
            for (RippleView rippleView : rippleViewList) {
                rippleView.setVisibility(INVISIBLE);
            }
            animationRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    private class RippleView extends View {

        RippleView(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle fills the view and is centred on it; growth comes from the view's scaleX
            // and scaleY, not from drawing a larger circle.
            int radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}
