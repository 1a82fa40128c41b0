/*
 * RelativeLayout that limits its children's drawing to a rectangle as wide as itself and mOffset
 * pixels taller than itself, with the offset set through setClipY.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeWrapper extends RelativeLayout {

    public int mOffset;

    public CustomRelativeWrapper(Context context) {
        super(context);
    }

    public CustomRelativeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRelativeWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void dispatchDraw(Canvas c) {
        // For a 300 by 200 view with mOffset 40 the clip is (0, 0, 300, 240); a negative offset
        // cuts off the bottom of the view.
        c.clipRect(new Rect(0, 0, getWidth(), getHeight() + mOffset));
        super.dispatchDraw(c);
    }

    public void setClipY(int dy) {
        mOffset = dy;
        // Stores the offset and requests a layout pass after it.
        requestLayout();
    }
}
