/*
 * A GridLayoutManager that catches IndexOutOfBoundsException and UnsupportedOperationException
 * thrown during layout and logs them instead of crashing. It also shortens long smooth scrolls
 * toward the top by jumping near the target first.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LiveGridLayoutManager extends GridLayoutManager {

    public LiveGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LiveGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LiveGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls the superclass directly so the deferred scroll does not re-enter the jump check in the
     * override.
     */
    private void smoothScrollDeferred(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){
            Log.e(this.getClass().getSimpleName(), "// meet a IOOBE in RecyclerView");
        }catch (UnsupportedOperationException e){
            Log.e(this.getClass().getSimpleName(), "// " + e.getMessage());
        }

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // For example, with row 150 first visible and target 3, the list jumps to 20 and then
        // smooth-scrolls only 17 rows; post runs the scroll after the jump is laid out. Targets of
        // 20 or more, or lists already near the top, scroll normally.
        if (findFirstVisibleItemPosition() > 20 && position < 20) {// jump near the start first, then smooth scroll the rest
            recyclerView.scrollToPosition(20);
            recyclerView.post(() -> smoothScrollDeferred(recyclerView, state, position));
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }
}
