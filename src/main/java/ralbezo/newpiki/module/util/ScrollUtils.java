/*
 * Turns vertical scrolling of a RecyclerView, NestedScrollView or ObservableWebView into
 * ScrollingEvent posts on eventBus. The event is 1 when the scroll position increases and -1 when
 * it decreases. Nothing is posted until the view is scrolled at least heightCriteria pixels, or
 * when the slop check fails. eventBus must be assigned before the first scroll callback, which
 * ScrollUtils_ does in its constructors.
 */
package ralbezo.newpiki.module.util;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.module.common.widget.ObservableWebView;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.utils.DisplayUtil;

public class ScrollUtils {
    public static final String TAG = "ScrollUtils";

    public RxEventBus eventBus;

    /**
     * Minimum value, in pixels, for the slop checks; it starts as 2 dp converted by
     * DisplayUtil.dpToPx and can be replaced with setTouchSlop.
     */
    private int touchSlop;

    public ScrollUtils(Context context) {
        this.touchSlop = (int) DisplayUtil.dpToPx(context, 2f);
    }

    public void setScrolling(RecyclerView recyclerView, int heightCriteria) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Here dy is the change since the last callback, so small moves are dropped.
                // Example: touchSlop 4, heightCriteria 300, offset 500, dy 10 posts 1; dy -3 posts
                // nothing.
                if (Math.abs(dy) < touchSlop || recyclerView.computeVerticalScrollOffset() < heightCriteria) {
                    return;
                }

                if (dy > 0) {
                    eventBus.post(new ScrollingEvent(1));
                } else if (dy < 0) {
                    eventBus.post(new ScrollingEvent(-1));
                }
            }
        });
    }

    public void setScrolling(ObservableWebView scrollView, int heightCriteria){
        scrollView.setOnScrollChangedCallback((x, y, oldX, oldY) -> {

            // The slop test uses the absolute position y, not its change, and direction comes from
            // oldY - y. Example: oldY 380, y 400 gives -20 and posts 1.
            if (Math.abs(y) < touchSlop || scrollView.getScrollY() < heightCriteria) {
                return;
            }

            if (oldY - y > 0) {
                eventBus.post(new ScrollingEvent(-1));
            } else if (oldY - y < 0) {
                eventBus.post(new ScrollingEvent(1));
            }

        });
    }

    /**
     * Value is in pixels and overrides the 2 dp default for all later callbacks.
     */
    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @SuppressLint("RestrictedApi")
    public void setScrolling(NestedScrollView scrollView, int heightCriteria) {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // computeVerticalScrollOffset is restricted API on NestedScrollView, hence the
                // lint suppression. As with the web view, the slop test is on the position scrollY
                // and the direction comes from oldScrollY - scrollY.
                if (Math.abs(scrollY) < touchSlop || scrollView.computeVerticalScrollOffset() < heightCriteria) {
                    return;
                }

                if (oldScrollY - scrollY > 0) {
                    eventBus.post(new ScrollingEvent(-1));
                } else if (oldScrollY - scrollY < 0) {
                    eventBus.post(new ScrollingEvent(1));
                }
            }
        });
    }
}
