/*
 * Gives every ObservableScrollViewCallbacks method an empty body, so a subclass or anonymous
 * instance overrides only the scroll events it needs and ignores the rest.
 */
package ralbezo.newpiki.module.common.adapter;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class SimpleObservableScrollViewCallbacks implements ObservableScrollViewCallbacks {
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
