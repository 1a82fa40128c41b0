/*
 * Hides and shows a floating image button by sliding it down by its own height plus its bottom
 * margin, or back to zero, either animated or at once, and makes it unclickable while hidden. All
 * four public show and hide calls lead into toggle, which records the wanted state in mVisible
 * before moving anything. When the view has no height yet, the move is posted to run after layout,
 * and toggleNow drops it if mVisible has changed again in the meantime.
 */
package ralbezo.newpiki.view.FloatingActionButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round button floating over the content that slides out of the screen's bottom on hide and
 * back in on show.
 */
public class FloatingActionButton extends AppCompatImageButton {

    private static final int TRANSLATE_DURATION_MILLIS = 200;

    private boolean mVisible = true;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate);
    }

    public void hide(boolean animate) {
        toggle(false, animate);
    }

    private void toggle(final boolean visible, final boolean animate) {
        // A call for the state the button is already in does nothing, so a running slide is not
        // restarted.
        if (mVisible == visible) {
            return;
        }
        // Set before the move, including the posted one, so isVisible answers at once and an
        // opposite call made before layout is not taken for a repeat.
        mVisible = visible;
        int height = getHeight();
        // If the view tree observer is no longer alive, the code does not post and moves right
        // away with a height of 0.
        if (height == 0 && getViewTreeObserver().isAlive()) {
            // Not laid out yet: move once the size is known
            post(() -> toggleNow(visible, animate));
            return;
        }
        toggleNow(visible, animate);
    }

    private void toggleNow(boolean visible, boolean animate) {
        // Covers the posted case: hide then show before layout leaves mVisible true, so the posted
        // hide is skipped.
        if (mVisible != visible) {
            return;
        }
        // Example: a height of 56 px and a bottom margin of 16 px give 72 px, which moves the
        // button down past its own margin.
        int translationY = visible ? 0 : getHeight() + getMarginBottom();
        if (animate) {
            animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(TRANSLATE_DURATION_MILLIS)
                    .translationY(translationY);
        } else {
            setTranslationY(translationY);
        }
        // A hidden button stops taking clicks.
        setClickable(visible);
    }

    private int getMarginBottom() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The margin counts only when the parent's layout params carry margins; otherwise the
        // slide uses the height alone.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }
}
