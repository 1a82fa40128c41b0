/*
 * Spaces the cells of a RecyclerView grid. For each child it asks the GridLayoutManager's span
 * lookup for the item's span size and column, then splits the spacing across that column's left
 * and right sides. The includeEdge flag decides whether the outer edges get spacing. The
 * includeHeader flag moves the first-row cutoff one position further.
 */
package ralbezo.newpiki.module.component.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets are computed only for items whose span size is 1; wider items keep whatever outRect
 * already holds.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean includeHeader;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeHeader = includeHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The parent must use a GridLayoutManager, or this cast throws ClassCastException.
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        int span = lookup.getSpanSize(position);
        int spanIndex = lookup.getSpanIndex(position, spanCount);

        if (span == 1) {
            if (includeEdge) {
                // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left 12, 8, 4 and right
                // 4, 8, 12. Every gap, outer edges included, is then 12, and each cell gives up 16
                // of its width. Integer division truncates when spacing isn't a multiple of
                // spanCount.
                outRect.left = spacing - spanIndex * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (spanIndex + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With includeHeader and spanCount 2, positions 0 to 2 fall in the first row band.
                // Within it, only positions 0 and 1 and items outside column 0 get a top offset.
                if(position < (includeHeader ? spanCount + 1 : spanCount)) { // top edge
                    if (position <= 1 || spanIndex != 0) {
                        outRect.top = spacing;
                    }
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 3 and spacing 12 give left 0, 4, 8 and right 8, 4, 0,
                // so the inner gaps are 12 and the outer edges are 0.
                outRect.left = spanIndex * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount; // spacing - (column + 1) *  ((1f /    spanCount) * spacing)

                if(position >= (includeHeader ? spanCount + 1 : spanCount)) {
                    outRect.top = spacing; // item top (non-top edge)
                }
            }
        }
    }
}
