/*
 * Extends WebView with one optional listener: each scroll change first runs the parent handler,
 * then hands the new and old positions to the listener if one is set. The listener is held in a
 * field, replaced by each set call and cleared by passing null.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position changes to a callback.
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent runs first so WebView completes its own scroll handling before the listener
        // sees the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public int computeVerticalScrollOffset() {
        // Only forwards to the parent; the override widens this protected method to public so code
        // outside the view can read the vertical offset.
        return super.computeVerticalScrollOffset();
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Gets the new and the previous scroll position (x, y) of the page.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int x, int y, int oldX, int oldY);
    }
}
