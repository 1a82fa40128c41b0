/*
 * Reserves room above each row that starts a header group and draws that group's header there,
 * measuring the header views itself because the decoration does not add them to the RecyclerView.
 * One view holder is made per header id, kept in headerCache and rebound to the current row's
 * position on every use, for offsets as well as for drawing. While drawing, the first child's
 * header is pinned under the top padding and pushed up once the next group's first row comes near.
 */
package ralbezo.newpiki.view.stickyHeader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's header above the first row of each header id, and keeps the header of the
 * top row pinned to the top until the next header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Header id for rows with no header; onDrawOver also starts previousId at it to mean that no
     * header has been drawn yet.
     */
    public static final long STICKY_HIDE = -1L;

    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // The offset is the header's measured height, so getHeader binds and measures the
            // header here, before it has ever been drawn.
            outRect.top = getHeader(parent, position).itemView.getHeight();
        }
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        // A row starts a group when it has a header and is either row 0 or below a row with a
        // different id: for ids 5, 5, 7 only rows 0 and 2 start groups.
        return id != STICKY_HIDE && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headerCache.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        // The width always fills the list between its paddings. The height is exact for a fixed
        // layout height and unspecified otherwise, so a wrap-content header takes its natural
        // height.
        int heightSpec = params != null && params.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        long previousId = STICKY_HIDE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            // The first child always gets its group's header, even in the middle of a group, which
            // is what makes it sticky; any later child gets one only when it starts a group.
            if (id == STICKY_HIDE || id == previousId || (i != 0 && !startsGroup(position))) {
                continue;
            }
            previousId = id;
            View header = getHeader(parent, position).itemView;
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // The top row's header stays pinned, pushed up by the next group's header.
                top = Math.max(parent.getPaddingTop(), top);
                for (int j = i + 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != id
                            && startsGroup(nextPosition)) {
                        // The next header is drawn one header height above next.getTop(), so
                        // subtracting two heights keeps the pinned header's bottom at that
                        // header's top: with height 50 and next top 120, the pinned header's top
                        // is 20 at most.
                        top = Math.min(top, next.getTop() - 2 * header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            // Headers are laid out at 0,0, so this translation puts them at the left padding and
            // the computed top.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
