/*
 * Drag-down handling for a FrameLayout, split between two touch methods that share downX, downY,
 * dragging and the velocity tracker. onInterceptTouchEvent watches each gesture from its down
 * point and claims it once the finger moves mostly downward past the touch slop while
 * canChildScrollUp finds no view under the finger that can still scroll up. From then on
 * onTouchEvent moves the layout by translationY and feeds a VelocityTracker. On release it either
 * runs slideOut, which calls the listener when the animation ends, or animates back to zero.
 * resetPosition cancels any animation and restores the resting position.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout the user drags down to close a screen: a downward drag that starts while the content is
 * at its top moves the whole layout; let go past a quarter of its height (or flung down) it slides
 * out and the listener is called, else it springs back. setEnabled(false) turns dragging off.
 */
public class SlideDownLayout extends FrameLayout {

    /**
     * Both the slide-out and the spring-back animation last this many milliseconds.
     */
    private static final long ANIMATION_DURATION = 200L;

    private final int touchSlop;
    private final int minFlingVelocity;
    private OnSlideDownListener onSlideDownListener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlideDownLayout(Context context) {
        this(context, null);
    }

    public SlideDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the platform minimum, in pixels per second, so only a fast flick counts as a
        // fling whatever the drag distance.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setOnSlideDownListener(OnSlideDownListener onSlideDownListener) {
        this.onSlideDownListener = onSlideDownListener;
    }

    /**
     * Puts the layout back where it started, without animation.
     */
    public void resetPosition() {
        // Cancelling first stops a running slide-out or spring-back from overwriting the reset
        // translation; a ViewPropertyAnimator runs its end action only when it ends normally, so a
        // cancelled slide-out does not call the listener.
        animate().cancel();
        setTranslationY(0f);
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the layout's own translation would shift
                // local coordinates while it moves.
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Every new gesture starts out not dragging, so a finished drag never carries
                // over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Claims only a downward move beyond the slop that is steeper than it is wide,
                // with nothing under the finger able to scroll up; with a slop of 16, dy 20 and dx
                // 5 claims, dy 20 and dx 25 does not. Local coordinates are passed because
                // canChildScrollUp compares them with child bounds.
                if (dy > touchSlop && dy > Math.abs(dx) && !canChildScrollUp(this, ev.getX(), ev.getY())) {
                    dragging = true;
                    // Resetting downY to the current point makes the translation start from zero
                    // instead of jumping by the slop distance.
                    downY = ev.getRawY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children, which then receive a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Created lazily on the first event of a gesture and recycled at up or cancel, so each
        // gesture measures its own velocity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        MotionEvent screenEvent = MotionEvent.obtain(event);
        // The copy is moved into screen coordinates so the layout's own movement does not distort
        // the measured velocity; the copy is recycled right after because it came from obtain.
        screenEvent.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());
        velocityTracker.addMovement(screenEvent);
        screenEvent.recycle();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that no child consumed arrives here directly; returning true keeps the
                // gesture, and the layout then follows the finger from the first move without the
                // slop check.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero so an upward move never lifts the layout above its resting
                // place; a raw y of 500 after a down at 420 gives 80 pixels.
                setTranslationY(Math.max(0f, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give the velocity in pixels per second, the same unit as
                // minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                // Nulled after recycling so the next gesture obtains a fresh tracker.
                velocityTracker = null;
                dragging = false;
                // A cancel always springs back; an up slides out on distance or speed. With a
                // height of 2000, a translation of 600 slides out, while 300 slides out only if
                // the velocity beats minFlingVelocity.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && (getTranslationY() > getHeight() / 4f || velocityY > minFlingVelocity)) {
                    slideOut();
                } else {
                    animate().translationY(0f).setDuration(ANIMATION_DURATION).start();
                }
                return true;
            default:
                return false;
        }
    }

    private void slideOut() {
        // A translation equal to the height moves the layout fully below its resting place; the
        // listener is read when the animation ends, so one set during the slide is still called.
        animate().translationY(getHeight()).setDuration(ANIMATION_DURATION).withEndAction(() -> {
            if (onSlideDownListener != null) {
                onSlideDownListener.onSlideDown();
            }
        }).start();
    }

    /**
     * Whether a view under (x, y) can still scroll up, so the drag belongs to it.
     */
    private boolean canChildScrollUp(ViewGroup parent, float x, float y) {
        // Children are checked from last to first, the order in which they are drawn on top; the
        // first visible hit that can scroll up, directly or in its own children, decides the
        // answer.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE
                    || x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup
                    && canChildScrollUp((ViewGroup) child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }

    public interface OnSlideDownListener {
        void onSlideDown();
    }
}
