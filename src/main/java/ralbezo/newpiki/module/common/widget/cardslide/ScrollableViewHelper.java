/*
 * Measures how far a scrollable view is from one end of its content, in pixels. With
 * isSlidingToLast true it gives the distance already scrolled from the top; otherwise it gives the
 * distance still left to the bottom. List and recycler views estimate off-screen rows from the
 * height of one visible row. A null view, an unsupported type, or a list with no laid-out children
 * gives 0.
 */
package ralbezo.newpiki.module.common.widget.cardslide;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingToLast) {

        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            if (isSlidingToLast) {
                return scrollableView.getScrollY();
            } else {
                View child = ((ScrollView) scrollableView).getChildAt(0);
                // This is the distance left below the viewport, assuming a child at index 0. A
                // child bottom of 2000, view height 800 and scrollY 500 give 2000 - 1300 = 700.
                return (child.getBottom() - (scrollableView.getHeight() + scrollableView.getScrollY()));
            }
        } else if (scrollableView instanceof NestedScrollView) {
            if (isSlidingToLast) {
                return scrollableView.getScrollY();
            } else {
                View child = ((NestedScrollView) scrollableView).getChildAt(0);
                return (child.getBottom() - (scrollableView.getHeight() + scrollableView.getScrollY()));
            }
        } else if (scrollableView instanceof ListView) {
            ListView lv = (ListView) scrollableView;
            if (lv.getChildCount() > 0) {
                if (lv.getAdapter() == null) {
                    return 0;
                }
                if (isSlidingToLast) {
                    View firstChild = lv.getChildAt(0);
                    // This is the offset from the top, assuming every row is as tall as the first
                    // visible one. First visible position 3, row height 100 and child top -40 give
                    // 300 + 40 = 340.
                    return lv.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
                } else {
                    View lastChild = lv.getChildAt(lv.getChildCount() - 1);
                    // Bottom 900, 20 items, last visible position 9, row height 100 and list
                    // height 800 give 900 + 10 * 100 - 800 = 1100.
                    return lastChild.getBottom() + ((lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1) * lastChild.getHeight()) - lv.getHeight();
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) scrollableView;
            if (rv.getChildCount() > 0) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (rv.getAdapter() == null) {
                    return 0;
                }
                if (isSlidingToLast) {
                    View firstChild = rv.getChildAt(0);
                    // These are the same estimates as the ListView branch, but they use layout
                    // positions and the layout manager's decorated sizes, so item decorations
                    // count toward row height.
                    return rv.getChildLayoutPosition(firstChild) * lm.getDecoratedMeasuredHeight(firstChild) - lm.getDecoratedTop(firstChild);
                } else {
                    View lastChild = rv.getChildAt(rv.getChildCount() - 1);
                    return lm.getDecoratedBottom(lastChild) + ((rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(lastChild) - 1) * lm.getDecoratedMeasuredHeight(lastChild)) - rv.getHeight();
                }
            }
        } else if (scrollableView instanceof WebView) {
            if(isSlidingToLast){
                return scrollableView.getScrollY();
            }else{
                return scrollableView.getBottom() - (scrollableView.getHeight() + scrollableView.getScrollY());
            }
        }
        return 0;
    }
}
