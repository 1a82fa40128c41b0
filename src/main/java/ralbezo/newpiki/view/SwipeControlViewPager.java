/*
 * Stops the pager from taking touch events while paging is disabled, so those events stay with the
 * children.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe between pages can be turned on and off.
 */
public class SwipeControlViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public SwipeControlViewPager(Context context) {
        super(context);
    }

    public SwipeControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        // An IllegalArgumentException from the base intercept check is treated as not
        // intercepting, which leaves the event to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is disabled, the event is reported as unhandled and the base class never
        // sees it.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
