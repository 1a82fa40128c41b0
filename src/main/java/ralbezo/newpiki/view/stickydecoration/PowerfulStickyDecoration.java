/*
 * Reserves mGroupHeight pixels above the first row of each named group, and in onDrawOver paints a
 * background band plus the listener's group view into that space, pinning one band for the topmost
 * grouped row. Group views are sized to the list's inner width and the group height, optionally
 * cached by row position, and recorded with their drawn rectangles on every frame. A touch
 * listener, added to the RecyclerView on the first draw, checks taps against those rectangles and
 * reports the group position and the tapped child's id to the OnGroupClickListener. Decorations
 * are made through Builder, whose setters write straight into the instance that build returns.
 */
package ralbezo.newpiki.view.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.view.stickydecoration.cache.CacheInterface;
import ralbezo.newpiki.view.stickydecoration.listener.OnGroupClickListener;
import ralbezo.newpiki.view.stickydecoration.listener.PowerGroupListener;
import ralbezo.newpiki.view.stickydecoration.util.ViewUtil;

/**
 * Groups a RecyclerView's rows by PowerGroupListener.getGroupName and draws the group's view above
 * the first row of each group; the top group's view stays pinned until the next group pushes it up.
 * Rows before headerCount have no group; the listener gets positions counted after them.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mGroupListener;
    /**
     * Height in pixels of every group band; it is used both as the row offset and as the drawn
     * size.
     */
    private int mGroupHeight = 120;
    /**
     * Fills each band behind its group view; the constructor sets opaque white and
     * setGroupBackground replaces it.
     */
    private final Paint mGroupPaint = new Paint();
    private int mHeaderCount;
    private boolean mCacheEnable;
    private OnGroupClickListener mOnGroupClickListener;
    private final CacheInterface<View> mViewCache = new ViewCache();
    /** Where each group view was drawn last, by group position, for clicks. */
    private final SparseArray<Rect> mDrawnGroups = new SparseArray<>();
    /** The group views drawn last, by group position, for clicks. */
    private final SparseArray<View> mDrawnViews = new SparseArray<>();
    private RecyclerView mAttachedTo;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        mGroupListener = groupListener;
        mGroupPaint.setColor(0xFFFFFFFF);
    }

    private String getGroupName(int realPosition) {
        // Negative positions are the rows before headerCount, or a row with no adapter position,
        // and they have no group.
        return realPosition < 0 ? null : mGroupListener.getGroupName(realPosition);
    }

    private boolean isFirstInGroup(int realPosition) {
        String name = getGroupName(realPosition);
        if (name == null) {
            return false;
        }
        return realPosition == 0 || !name.equals(getGroupName(realPosition - 1));
    }

    private boolean isLastInGroup(int realPosition) {
        String name = getGroupName(realPosition);
        return name != null && !name.equals(getGroupName(realPosition + 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets go only on each group's first row. NO_POSITION minus the header count is
        // negative, so a detached row gets no offset.
        int realPosition = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (isFirstInGroup(realPosition)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachClicks(parent);
        // Rebuilt on every frame, so taps only match group views drawn in the latest frame.
        mDrawnGroups.clear();
        mDrawnViews.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        boolean pinnedDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int realPosition = position - mHeaderCount;
            if (position == RecyclerView.NO_POSITION || getGroupName(realPosition) == null) {
                continue;
            }
            // The first child with a group gets the pinned band even when it is in the middle of
            // its group; later children get a band only when they start a group.
            boolean pinned = !pinnedDrawn;
            if (!pinned && !isFirstInGroup(realPosition)) {
                continue;
            }
            pinnedDrawn = true;
            int bottom = child.getTop();
            if (pinned) {
                // The pinned band's bottom stays at least mGroupHeight below the top padding, so
                // the whole band shows.
                bottom = Math.max(mGroupHeight + parent.getPaddingTop(), bottom);
                // When the top row is the last row of its group, its bottom pushes the band up.
                // For example, height 120, no padding and a row from -200 to 80 give a band from
                // -40 to 80, ending where the next group's band begins. The item-count check runs
                // first, so the listener is never asked about a position past the end.
                if (position + 1 < itemCount && isLastInGroup(realPosition) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            }
            drawGroup(c, parent, realPosition, left, right, bottom);
        }
    }

    private void drawGroup(Canvas c, RecyclerView parent, int realPosition, int left, int right, int bottom) {
        int top = bottom - mGroupHeight;
        c.drawRect(left, top, right, bottom, mGroupPaint);
        // Cached views are reused as they are, so with caching on the listener is asked only once
        // per row position.
        View groupView = mCacheEnable ? mViewCache.get(realPosition) : null;
        if (groupView == null) {
            groupView = mGroupListener.getGroupView(realPosition);
            if (groupView == null) {
                // Without a view only the background is drawn and the band is not recorded, so
                // taps on it pass through.
                return;
            }
            // Each view gets the band's exact size and is laid out at 0,0; the canvas translation
            // then puts it at left, top.
            groupView.setLayoutParams(new RecyclerView.LayoutParams(right - left, mGroupHeight));
            groupView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
            groupView.layout(0, 0, right - left, mGroupHeight);
            if (mCacheEnable) {
                mViewCache.put(realPosition, groupView);
            }
        }
        c.save();
        c.translate(left, top);
        groupView.draw(c);
        c.restore();
        // Stored in list coordinates and keyed by the row position the band was drawn for.
        mDrawnGroups.put(realPosition, new Rect(left, top, right, bottom));
        mDrawnViews.put(realPosition, groupView);
    }

    /**
     * Taps on a drawn group view go to the OnGroupClickListener with the id of the innermost view
     * under the tap that has one (or -1).
     */
    private void attachClicks(RecyclerView parent) {
        // The touch listener is added once per RecyclerView; drawing into a different list adds a
        // new one there.
        if (mAttachedTo == parent) {
            return;
        }
        mAttachedTo = parent;
        GestureDetector detector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onGroupTap((int) e.getX(), (int) e.getY());
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector's result decides interception: onSingleTapUp returns true only for
                // a tap on a recorded band, which takes that tap from the row beneath.
                return detector.onTouchEvent(e);
            }
        });
    }

    private boolean onGroupTap(int x, int y) {
        // The first rectangle, in key order, that holds the point wins.
        for (int i = 0; i < mDrawnGroups.size(); i++) {
            Rect rect = mDrawnGroups.valueAt(i);
            if (!rect.contains(x, y)) {
                continue;
            }
            int groupPosition = mDrawnGroups.keyAt(i);
            if (mOnGroupClickListener != null) {
                int viewId = View.NO_ID;
                View groupView = mDrawnViews.get(groupPosition);
                List<View> children = ViewUtil.getChildViewWithId(groupView);
                for (View child : children) {
                    // Tap coordinates are made relative to the group view and compared with each
                    // child's offset inside it; the last matching child in the list sets the id.
                    if (child.getVisibility() == View.VISIBLE
                            && x - rect.left >= absLeft(child, groupView) && x - rect.left < absLeft(child, groupView) + child.getWidth()
                            && y - rect.top >= absTop(child, groupView) && y - rect.top < absTop(child, groupView) + child.getHeight()) {
                        viewId = child.getId();
                    }
                }
                mOnGroupClickListener.onClick(groupPosition, viewId);
            }
            // The tap is consumed even when no click listener is set.
            return true;
        }
        return false;
    }

    private static int absLeft(View child, View root) {
        int left = 0;
        // Sums the left offsets of the child and of each ancestor below root: a child at 10 inside
        // a container at 30 gives 40.
        for (View v = child; v != root && v != null; v = (View) v.getParent()) left += v.getLeft();
        return left;
    }

    private static int absTop(View child, View root) {
        int top = 0;
        for (View v = child; v != root && v != null; v = (View) v.getParent()) top += v.getTop();
        return top;
    }

    /** Group views by group position. */
    private static class ViewCache implements CacheInterface<View> {
        private final SparseArray<View> views = new SparseArray<>();

        @Override
        public View get(int position) {
            return views.get(position);
        }

        @Override
        public void put(int position, View view) {
            views.put(position, view);
        }

        @Override
        public void remove(int position) {
            views.remove(position);
        }

        @Override
        public void clean() {
            views.clear();
        }
    }

    public static class Builder {
        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int background) {
            mDecoration.mGroupPaint.setColor(background);
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            mDecoration.mCacheEnable = cacheEnable;
            return this;
        }

        public Builder setHeaderCount(int headerCount) {
            mDecoration.mHeaderCount = headerCount;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            mDecoration.mOnGroupClickListener = listener;
            return this;
        }

        /**
         * The decoration was created in the Builder's constructor and this returns that same
         * instance, so setters called after build still change it.
         */
        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }
}
