package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container, named in its layouts and bound by the screens that refresh
 * their lists by pulling down. It behaves as the support SwipeRefreshLayout.
 */
public class PikiSwipeRefreshLayout extends SwipeRefreshLayout {

    public PikiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public PikiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
