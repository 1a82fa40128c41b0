/*
 * Draws the rating as a horizontal row of numStars equal-width ImageViews, each showing the empty
 * star, the filled star, or the filled star clipped over the empty one for a fractional part. The
 * rating field is the one piece of state: setRating clamps it, redraws every star through
 * updateStars and calls the listener, and touches reach setRating through ratingAt, which turns an
 * x coordinate into a rating. Changing numStars rebuilds the child views, while changing a
 * drawable only redraws them. stepSize, minimumStars and scrollability are only read on later
 * setRating calls and touches, so setting them does not change the rating already shown.
 */
package ralbezo.newpiki.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;

/**
 * A row of stars that shows a rating from 0 to numStars in steps of stepSize. A touch or drag
 * across the stars sets the rating (unless the bar is not clickable) and tells the listener;
 * setRating sets it from code.
 */
public class BaseRatingBar extends LinearLayout {

    /**
     * Called after every rating change that passes the clamping and equality checks in setRating;
     * fromUser is true only when the change came from a touch.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int numStars = 5;
    private float rating = 0f;
    private float stepSize = 1f;
    private float minimumStars = 0f;
    private boolean isClickable = true;
    private boolean isScrollable = true;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        emptyDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_normal);
        filledDrawable = ContextCompat.getDrawable(context, R.drawable.ic_star_select);
        initStars();
    }

    private void initStars() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            ImageView star = new ImageView(getContext());
            // Width 0 with weight 1 gives every star the same share of the bar, which is what
            // ratingAt relies on when it divides the width by numStars.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(star, params);
        }
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            // The part of star i that is covered, clamped to 0..1: with rating 2.5, stars 0 and 1
            // get 1, star 2 gets 0.5, and stars 3 and 4 get 0.
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill >= 1f) {
                star.setImageDrawable(filledDrawable);
            } else if (fill <= 0f || filledDrawable == null) {
                star.setImageDrawable(emptyDrawable);
            } else {
                // A new mutated copy is made for each partial star so that its clip level is not
                // shared with filledDrawable, which the full stars still use.
                Drawable filled = new ClipDrawable(filledDrawable.getConstantState().newDrawable().mutate(),
                        Gravity.START, ClipDrawable.HORIZONTAL);
                // ClipDrawable levels run from 0 to 10000, so a fill of 0.5 gives 5000 and shows
                // the left half of the filled star over the empty one.
                filled.setLevel((int) (fill * 10000));
                star.setImageDrawable(new LayerDrawable(new Drawable[]{emptyDrawable, filled}));
            }
        }
    }

    public void setNumStars(int numStars) {
        // Counts of zero or below are ignored, which keeps at least one star.
        if (numStars <= 0) {
            return;
        }
        this.numStars = numStars;
        // The star views are rebuilt; the current rating is kept as it is and is not clamped again
        // to the new count.
        initStars();
    }

    public int getNumStars() {
        return numStars;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    /**
     * Clamps to the range minimumStars..numStars. For example, 7 with five stars becomes 5, and 0
     * with a minimum of 1 becomes 1.
     */
    private void setRating(float rating, boolean fromUser) {
        if (rating > numStars) {
            rating = numStars;
        }
        if (rating < minimumStars) {
            rating = minimumStars;
        }
        // A repeated value returns before redrawing, so a drag that stays inside the same step
        // does not call the listener again.
        if (this.rating == rating) {
            return;
        }
        this.rating = rating;
        updateStars();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, this.rating, fromUser);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setMinimumStars(float minimumStars) {
        this.minimumStars = minimumStars;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Kept in a field of its own because onTouchEvent checks this flag before handling any
        // touch.
        this.isClickable = clickable;
        super.setClickable(clickable);
    }

    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }

    public void setEmptyDrawable(Drawable drawable) {
        this.emptyDrawable = drawable;
        updateStars();
    }

    public void setFilledDrawable(Drawable drawable) {
        this.filledDrawable = drawable;
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent when the bar is disabled or not
        // clickable.
        if (!isEnabled() || !isClickable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so a sideways drag keeps
                // changing the rating; returning true makes the bar receive the rest of the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the bar is not scrollable, a drag changes nothing and only the final lift
                // sets the rating.
                if (isScrollable) {
                    setRating(ratingAt(event.getX()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()), true);
                // Lets click listeners and accessibility services see the tap, after the rating
                // has already been updated.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The rating for a touch at x: the stars up to x, rounded up to a whole step. For example, with
     * five stars of 40 px and step 1, x = 90 gives 3.
     */
    private float ratingAt(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so the current rating is returned and setRating then makes
        // no change.
        if (width <= 0) {
            return rating;
        }
        // Stars covered up to x. With step 0.5, five stars across 200 px and no padding, x = 90
        // gives 2.25, then ceil(4.5) = 5 steps, which is 2.5.
        float stars = (x - getPaddingLeft()) / width * numStars;
        if (stars <= 0) {
            // A touch at or left of the first star's edge gives the minimum rating.
            return minimumStars;
        }
        float steps = (float) Math.ceil(stars / stepSize);
        // A touch past the right edge would exceed numStars, so the result is capped there.
        return Math.min(numStars, steps * stepSize);
    }
}
