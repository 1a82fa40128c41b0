/*
 * Scroll view that passes each scroll change to an optional listener and jumps to the bottom of
 * its content whenever its height shrinks.
 */
package ralbezo.newpiki.module.component.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SupportScrollView extends ScrollView {
    public interface OnScrollViewListener {
        public void onScroll(int scrollYPos);
    }

    public OnScrollViewListener onScrollViewListener;

    public SupportScrollView(Context context) {
        super(context);
    }

    public SupportScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SupportScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener is optional; with none set, only the ScrollView's own handling runs. The
        // listener receives the current vertical offset from getScrollY.
        if (onScrollViewListener != null) {
            onScrollViewListener.onScroll(getScrollY());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a shrink triggers the jump, for example a height change from 800 to 500 px, so the
        // last content stays in view; a height that grows or stays the same leaves the scroll
        // position alone.
        if (h < oldh) {
            this.fullScroll(FOCUS_DOWN);
        }
    }

    public void setOnScrollViewListener(
            OnScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }
}
