/*
 * Spaces the cells of a StaggeredGridLayoutManager grid. Each non-full-span item gets a top gap of
 * dividerSize, the full size on the grid's outer side, and half the size on each side facing
 * another column, so two adjacent halves make one divider. Full-span items get no offset.
 */
package ralbezo.newpiki.view.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item spacing for StaggeredGridLayoutManager
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;

    public StaggeredItemDecoration(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        boolean isFullSpan = lp.isFullSpan();
        int spanIndex = lp.getSpanIndex();

        if (isFullSpan) {

            // 전체 사용
            outRect.set(0, 0, 0, 0);
        } else {
            if (spanIndex == 0) {

                // left span
                outRect.set(dividerSize, dividerSize, dividerSize / 2, 0);
            } else {

                // Example with dividerSize 10 and 3 spans: span 0 gets left 10 and right 5, span 1
                // gets 5 and 5, and span 2 gets 5 and 10. An odd size such as 9 halves to 4.
                if ((spanIndex + 1) == ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount()) {

                    // right span
                    outRect.set(dividerSize / 2, dividerSize, dividerSize, 0);

                } else {

                    // other span
                    outRect.set(dividerSize / 2, dividerSize, dividerSize / 2, 0);
                }
            }
        }
    }
}
