/*
 * ViewPager whose paging can be switched off: while scrollFreeze is true both touch methods return
 * false without calling the pager, so no swipe is intercepted or handled. An exception thrown by
 * the pager's own handling is printed and the event is reported as not handled.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }
    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public and changed by setPagingEnabled and setPagingDisabled; false by default, so paging is
     * on.
     */
    public boolean scrollFreeze = false;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollFreeze) {
                return false;
            }

            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (scrollFreeze) {
                return false;
            }

            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    
    public void setPagingEnabled() {
        scrollFreeze = false;
    }

    public void setPagingDisabled() {
        scrollFreeze = true;
    }
}
