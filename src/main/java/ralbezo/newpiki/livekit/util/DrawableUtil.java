package ralbezo.newpiki.livekit.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the left and right compound drawables of a TextView clickable: a touch released over one
 * of them calls onLeft or onRight with it.
 */
public class DrawableUtil {

    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    private OnDrawableListener listener;

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DrawableUtil(TextView textView, OnDrawableListener l) {
        this.listener = l;
        textView.setOnTouchListener((v, event) -> {
            if (listener == null || event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            Drawable[] drawables = textView.getCompoundDrawables();
            Drawable left = drawables[LEFT];
            Drawable right = drawables[RIGHT];
            // A touch within the padding plus the drawable's width counts as a tap on it.
            if (left != null && event.getX() <= textView.getPaddingLeft() + left.getBounds().width()) {
                listener.onLeft(v, left);
                return true;
            }
            if (right != null && event.getX() >= textView.getWidth() - textView.getPaddingRight() - right.getBounds().width()) {
                listener.onRight(v, right);
                return true;
            }
            return false;
        });
    }
}
