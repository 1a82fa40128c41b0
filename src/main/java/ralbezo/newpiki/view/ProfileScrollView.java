/*
 * A ScrollView that reports its scroll position and its arrival at the top or bottom to an
 * OnScrollChangedListener. After each finger lift it snaps to the top or the bottom depending on a
 * threshold, then polls every 50 ms until the position stops changing. currentScroll is shared
 * between onTouchEvent and the polling task, so the two can compare positions.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import ralbezo.newpiki.MainApplication;

public class ProfileScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    private int currentScroll;

    /**
     * Each run snaps to the top below the threshold, otherwise to the bottom. If the position
     * equals the one recorded on the last pass, scrolling has stopped and the top or bottom
     * callbacks fire. Otherwise it records the new position, reports it, and runs again 50 ms
     * later.
     */
    Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollY();
            if(newPosition < getScrollPoint()){
                smoothScrollTo(0,0);
            }else{
                smoothScrollTo(0,getScrollHeight());
            }

            if(currentScroll == newPosition)   //has stopped
            {
                if(onScrollChangedListener!=null)
                {
                    if(isAtTop())
                        onScrollChangedListener.onScrollStoppedAtTop();
                    if(isAtBottom())
                        onScrollChangedListener.onScrollStoppedAtBottom();
                }
            }else
            {
                currentScroll =  getScrollY();
                if(onScrollChangedListener!=null)
                {
                    onScrollChangedListener.onCurrentScroll(currentScroll);
                }
                postDelayed(scrollCheckTask, 50);
            }
        }
    };

    public ProfileScrollView(Context context) {
        super(context);

    }

    public ProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }


    //to set the interface to know whether the ScrollView is at the top or at the bottom
    public void setOnScrollListener(
            OnScrollChangedListener onScrollChangedListener)
    {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    // interface to notify when the scrollview is at the top or at the bottom
    public static interface OnScrollChangedListener
    {
        public void onScrollStoppedAtTop();
        public void onScrollStoppedAtBottom();
        public void onCurrentScroll(int currentScroll);
    }

    // we over ride this method to know if the ScrollView has reached the top or the bottom
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangedListener!=null)
        {
            onScrollChangedListener.onCurrentScroll(getScrollY());
            if(isAtTop())
            {
                onScrollChangedListener.onScrollStoppedAtTop();
            }

            if(isAtBottom())
            {
                onScrollChangedListener.onScrollStoppedAtBottom();
            }
        }
    }

    // Getter methods to know is the ScrollView has reached the top or the bottom

    public boolean isAtTop(){
        return getScrollY() <= 0;
    }

    /**
     * True only when the position equals the largest scroll value. For example, a child bottom of
     * 2000, no bottom padding and a height of 1200 give 800.
     */
    public boolean isAtBottom() {
        return getScrollY() == getLastChildBottom() + getPaddingBottom() - getHeight();
    }

    private int getScrollHeight() {
        return getLastChildBottom() + getPaddingBottom() - getHeight();
    }

    /**
     * Returns 0 when there is no child.
     */
    private int getLastChildBottom() {
        View lastChild = getChildAt(getChildCount() - 1);
        return lastChild == null ? 0 : lastChild.getBottom();
    }

    private int getScrollPoint() {
        // Snap threshold. With an actualScreenHeight of 1230 it is 1230*689/1230/2 = 344.5, cut to
        // 344 px.
        return (int)(MainApplication.actualScreenHeight*689/1230.0f/2);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollChangedListener != null) {
            if(!isAtBottom()) onScrollChangedListener.onCurrentScroll(getScrollY());
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            currentScroll =  getScrollY();
            postDelayed(scrollCheckTask, 300);
        }
        return super.onTouchEvent(ev);
    }

}
