/*
 * Answers scroll questions the same way for ScrollView, ListView and RecyclerView: how far the
 * content is scrolled from the top or has left to the bottom, and whether it sits at the top or
 * the bottom. List positions are estimated by assuming every row is as tall as a visible child,
 * because only visible rows are laid out. Views of other types, and null views, give 0 for the
 * distance and true for the edge checks.
 */
package ralbezo.newpiki.utils;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;

public class ScrollableViewHelper {

    /**
     * View 의 getScrollY() 대신에 사용할 메소드
     * view 종류별로 scroll Y position 을 얻음
     * @param isFullScroll  true 면 상단 기준 스크롤 위치, false 면 하단까지 남은 거리
     */
    public static int getScrollableViewScrollPosition(View view, boolean isFullScroll){
        if( view == null) return 0;

        if(view instanceof ScrollView){
            if(isFullScroll) {
                return view.getScrollY();
            }else {
                ScrollView sView = (ScrollView) view;
                // Remaining distance is the child's bottom minus the visible bottom edge. A child
                // ending at 2000 in an 800-tall view scrolled to 900 leaves 300.
                int offset = sView.getChildAt(0).getBottom() - (sView.getHeight() + sView.getScrollY());
                return offset;
            }
        }else if(view instanceof ListView){
            ListView lView = (ListView)view;
            // Lists with no laid-out rows or no adapter report 0.
            if(lView.getChildCount() <= 0) return 0;
            if(lView.getAdapter() == null) return 0;
            if(isFullScroll) {
                View lastChild = lView.getChildAt(0);
                // A first visible position of 3, rows 50 tall and a top of -20 give 3*50+20 = 170.
                return (lView.getFirstVisiblePosition() * lastChild.getHeight() - lastChild.getTop());
            } else {
                View lastChild = lView.getChildAt(lView.getChildCount()-1); // last visible child
                // Ten items, the last visible at 7, rows 50 tall, a last bottom of 480 and a list
                // 450 tall give 2*50+30 = 130 pixels left.
                int listViewOffset = (lView.getAdapter().getCount() - lView.getLastVisiblePosition() - 1)
                        * lastChild.getHeight()
                        + (lastChild.getBottom() - lView.getHeight());
                return listViewOffset;
            }
        }else if(view instanceof RecyclerView){
            RecyclerView rView = (RecyclerView)view;
            if(rView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = rView.getLayoutManager();
                if(rView.getAdapter() == null) return 0;
                if(isFullScroll) {
                    final View lastChild = rView.getChildAt(0);
                    // Same estimate as the ListView branch, but with decorated sizes, so item
                    // decorations count toward the row height.
                    return rView.getChildLayoutPosition(lastChild) * layoutManager.getDecoratedMeasuredHeight(lastChild) - layoutManager.getDecoratedTop(lastChild);
                }else{
                    final View lastChild = rView.getChildAt(rView.getChildCount() - 1);
                    int recyclerViewOffset = (rView.getAdapter().getItemCount() - rView.getChildLayoutPosition(lastChild) - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - rView.getHeight();
                    return recyclerViewOffset;
                }
            }else{
                return 0;
            }
        }
        return 0;
    }

    /**
     * Null, hidden or empty views count as being at the top. Otherwise the top requires a
     * ScrollView scrollY of 0 or a first child at position 0 whose top is at or below 0.
     */
    public static boolean  getScrollableViewIsScrollTop(View view){
        boolean isScrollTop = true;
        if( view == null) return isScrollTop;
        if(view.getVisibility() != View.VISIBLE){
            return isScrollTop;
        }
        if(view instanceof ScrollView){

            ScrollView detailContentsView = (ScrollView)view;
            int scrollY = detailContentsView.getScrollY();
            isScrollTop = scrollY == 0;
        }
        else if(view instanceof ListView)
        {
            ListView lView = (ListView)view;
            if(lView.getChildCount() > 0) {
                if(lView.getAdapter() == null){
                    return isScrollTop;
                }
                View topChild = lView.getChildAt(0);
                int scrollY = topChild.getTop();
                // At the top only when the first row is position 0 and its top is not above the
                // list's top edge.
                isScrollTop = lView.getFirstVisiblePosition() == 0 && (scrollY == 0 || scrollY >= 0);

            }

        }else if(view instanceof RecyclerView)
        {
            RecyclerView lView = (RecyclerView)view;
            if(lView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = lView.getLayoutManager();
                if(lView.getAdapter() == null){
                    return isScrollTop;
                }
                View topChild = lView.getChildAt(0);
                int scrollY = layoutManager.getDecoratedTop(topChild);
                isScrollTop = lView.getChildLayoutPosition(topChild) == 0 && (scrollY == 0 || scrollY >= 0);

            }

        }
        return isScrollTop;
    }
    /**
     * Null, hidden or empty views count as being at the bottom. Otherwise a ScrollView's child
     * must end within the visible area, and a list must show its last item with that item's bottom
     * inside the view.
     */
    public static boolean  getScrollableViewIsScrollBottom(View view){
        boolean isScrollBottom = true;
        if( view == null) return isScrollBottom;
        if(view.getVisibility() != View.VISIBLE){
            return isScrollBottom;
        }
        if(view instanceof ScrollView){
            ScrollView sView = (ScrollView) view;
            // The ScrollView must have a child, since this check reads that child's bottom.
            isScrollBottom = (sView.getChildAt(0).getBottom() <= sView.getScrollY() + sView.getHeight());
        }else if(view instanceof ListView){
            ListView lView = (ListView)view;
            if(lView.getChildCount() > 0) {
                if(lView.getAdapter() == null){
                    return isScrollBottom;
                }
                View lastChild = lView.getChildAt(lView.getChildCount() - 1);
                isScrollBottom =  lView.getLastVisiblePosition() == lView.getCount() - 1 &&
                        lastChild.getBottom() <= lView.getHeight();

            }
        }else if(view instanceof RecyclerView){

            RecyclerView rView = (RecyclerView)view;
            if(rView.getChildCount() > 0) {
                // The RecyclerView must use WrapContentLinearLayoutManager, because this cast
                // fails for any other layout manager.
                WrapContentLinearLayoutManager layoutManager = (WrapContentLinearLayoutManager) rView.getLayoutManager();
                if(rView.getAdapter() == null){
                    return isScrollBottom;
                }
                View lastChild = rView.getChildAt(rView.getChildCount() - 1);
                isScrollBottom =  layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1) &&
                        lastChild.getBottom() <= rView.getHeight();
            }


        }
        return isScrollBottom;
    }
}
