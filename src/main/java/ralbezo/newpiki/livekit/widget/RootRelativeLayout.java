/*
 * A RelativeLayout that records the left, top and right system window insets in mInsets and
 * removes them before its own handling, so only the bottom inset still reaches the layout. Both
 * the older fitSystemWindows path and the WindowInsets path do this.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class RootRelativeLayout extends RelativeLayout {
    private int[] mInsets = new int[4];

    public RootRelativeLayout(Context context) {
        super(context);
    }

    public RootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets are returned untouched and super is not called. Example: left 0,
        // top 72, right 0, bottom 144 is passed on as 0, 0, 0, 144.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
