/*
 * All three touch hooks return false without calling the superclass. The list therefore neither
 * scrolls nor delivers touches to its items, while it still lays out and draws.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that ignores touches, so they reach the views below it (a chat list over a video).
 */
public class NotTouchableRecyclerView extends RecyclerView {

    public NotTouchableRecyclerView(Context context) {
        super(context);
    }

    public NotTouchableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotTouchableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because super is never called, no item or item listener sees any event. The false result
        // lets the parent offer the event to the views beneath.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never claims a gesture from its children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Never handles a gesture itself.
        return false;
    }
}
