/*
 * RecyclerView decoration that only adds spacing, drawing nothing, by setting item offsets from
 * the orientation, the divider size and either a single target position or the isFirstDivider
 * mode. Without a position every item gets an offset, except vertical isFirstDivider, which pads
 * only the first item.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int dividerSize;
    private int orientation;
    private int position;

    /**
     * Marks that no single target position was given, so getItemOffsets applies the divider to
     * items in general.
     */
    private static final int NO_POSITION = -1;
    /**
     * Defaults to false in the two constructors that don't take it.
     */
    private boolean isFirstDivider;

    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.position = NO_POSITION;
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int position) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.position = position;
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, boolean isFirstDivider) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.isFirstDivider = isFirstDivider;
        this.position = NO_POSITION;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An orientation other than HORIZONTAL or VERTICAL leaves the offsets untouched in both
        // branches.
        if (position == NO_POSITION) {
            if (orientation == VERTICAL) {
                if (isFirstDivider) {
                    // Only the item at layout position 0 gets the top gap, so the list starts with
                    // one divider above it.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.set(0, dividerSize, 0, 0);
                    }
                } else {
                    outRect.set(0, dividerSize, 0, 0);
                }
            } else if (orientation == HORIZONTAL) {
                if (isFirstDivider) {
                    // With dividerSize 20, even positions get left 20 and right 10 and odd ones
                    // left 10 and right 20, so two neighbours in a pair are 20 apart and the outer
                    // edges also get 20.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.set(dividerSize, 0, dividerSize / 2, 0);
                    } else {
                        outRect.set(dividerSize / 2, 0, dividerSize, 0);
                    }
                } else {
                    // Each item gets a gap on its right side only.
                    outRect.set(0, 0, dividerSize, 0);
                }
            }
        } else {
            // Only the item whose adapter position equals the given position is offset, on its top
            // for VERTICAL or its left for HORIZONTAL.
            if (position == parent.getChildAdapterPosition(view)) {
                if (orientation == VERTICAL) {
                    outRect.set(0, dividerSize, 0, 0);
                } else if (orientation == HORIZONTAL) {
                    outRect.set(dividerSize, 0, 0, 0);
                }
            }
        }
    }
}
