/*
 * Adds the same fixed pixel insets around every RecyclerView item, whatever its position.
 */
package ralbezo.newpiki.view.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every cell the same space on its left, top, right and bottom.
 */
public class CellSpaceItemDecorator extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CellSpaceItemDecorator(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gaps between neighbours add up: a bottom of 8 on one cell and a top of 8 on the next
        // give 16 between them.
        outRect.set(left, top, right, bottom);
    }
}
