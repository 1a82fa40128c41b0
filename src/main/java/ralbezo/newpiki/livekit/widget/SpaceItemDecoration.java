/*
 * Gives every RecyclerView item the same fixed offsets, in pixels, on all four sides, including
 * the first and last items.
 */
package ralbezo.newpiki.livekit.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Public, and read each time offsets are computed; note the constructor takes them in left,
     * top, right, bottom order.
     */
    public int mBottom, mRight, mLeft, mTop;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mRight = right;
        mTop = top;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = mLeft;
        outRect.right = mRight;
        outRect.bottom = mBottom;
        outRect.top = mTop;
    }
}
