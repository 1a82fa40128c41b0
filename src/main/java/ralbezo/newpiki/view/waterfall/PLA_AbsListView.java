/*
 * Lays out a header section, the adapter's rows and a footer section as one vertical scroll.
 * onMeasure computes each child's place in content coordinates into mLefts and mTops, and onLayout
 * subtracts mScrollY from them. Drags and flings then move the children directly through
 * trackMotionScroll. fillRows rebuilds every row view whenever the adapter or its data changes,
 * and attachChildren re-adds all children in header, row, footer order, so a child's index doubles
 * as its position for taps and scroll reports.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Scrolling list of header views, the adapter's rows and footer views. Headers and footers take the
 * full width; rows go into getColumnCount() columns, each row under the shortest column. Every row
 * is a child (rows are not recycled), so child i is position i: headers first, then rows, then
 * footers. Scrolling moves the children, so a child's top is its place on screen.
 */
public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

    /**
     * Scroll states passed to onScrollStateChanged; onScroll is also sent after each layout and
     * each scroll step.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private ListAdapter mAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<View> mFooterViews = new ArrayList<>();
    /**
     * Row views by adapter position, with their view types at the same index in mItemTypes;
     * fillRows passes an old view back to the adapter only when the type at that index is
     * unchanged.
     */
    private View[] mItemViews = new View[0];
    private int[] mItemTypes = new int[0];

    /**
     * Place of each child by child index in content coordinates, filled by onMeasure: lefts
     * include the left padding, while tops leave out the top padding and the scroll, which
     * onLayout adds.
     */
    private int[] mLefts = new int[0];
    private int[] mTops = new int[0];
    /**
     * Height of all headers, rows and footers stacked, without padding.
     */
    private int mContentHeight;
    /**
     * How far the content is scrolled, kept between 0 and getMaxScroll().
     */
    private int mScrollY;

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private OverScroller mFlingScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private float mDownY;
    private float mLastTouchY;
    private boolean mDragging;

    /**
     * Any data change or invalidation rebuilds every row view at once; there is no partial update.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public PLA_AbsListView(Context context) {
        super(context);
        init(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        mFlingScroller = new OverScroller(context);
        // The slop and the fling velocities come scaled for the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Columns for the adapter's rows.
     */
    protected int getColumnCount() {
        // Subclasses return their column count; onMeasure treats any value below 1 as 1.
        return 1;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter's observer is removed so that its data changes stop rebuilding this
            // list.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Old row views are dropped first so none of them reaches the new adapter as a
        // convertView; scrolling restarts at the top.
        mItemViews = new View[0];
        mItemTypes = new int[0];
        mScrollY = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRows();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // Rebuilding all children keeps headers before the rows even when a header is added after
        // the adapter.
        attachChildren();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        attachChildren();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        // Reports the current state straight away when a listener is set.
        reportScroll();
    }

    /**
     * Headers, rows and footers.
     */
    public int getCount() {
        return mHeaderViews.size() + mItemViews.length + mFooterViews.size();
    }

    @Override
    public Object getItemAtPosition(int position) {
        // Positions count the headers first: with two headers, position 2 is adapter item 0.
        // Headers and footers give null.
        int index = position - mHeaderViews.size();
        return (mAdapter == null || index < 0 || index >= mItemViews.length) ? null : mAdapter.getItem(index);
    }

    public long getItemIdAtPosition(int position) {
        int index = position - mHeaderViews.size();
        return (mAdapter == null || index < 0 || index >= mItemViews.length) ? -1 : mAdapter.getItemId(index);
    }

    /**
     * Position of the first child that shows below the top padding; 0 when nothing shows.
     */
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isShown(child)) {
                // The child index equals the position because children are attached in header,
                // row, footer order.
                return i;
            }
        }
        return 0;
    }

    private boolean isShown(View child) {
        // A child counts as shown when any part of it lies between the top and bottom padding.
        return child.getBottom() > getPaddingTop() && child.getTop() < getHeight() - getPaddingBottom();
    }

    private int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isShown(child)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Asks the adapter for every row, handing back the old row view when its type matches.
     */
    private void fillRows() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] views = new View[count];
        int[] types = new int[count];
        // Children are detached before getView, so each convertView the adapter receives has no
        // parent.
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            types[i] = mAdapter.getItemViewType(i);
            // A view is reused only at the same index with the same type, and never for
            // IGNORE_ITEM_VIEW_TYPE: a row 3 of type 1 both before and after gets its old view
            // back.
            View convertView = (i < mItemViews.length && mItemTypes[i] == types[i]
                    && types[i] != Adapter.IGNORE_ITEM_VIEW_TYPE) ? mItemViews[i] : null;
            views[i] = mAdapter.getView(i, convertView, this);
        }
        mItemViews = views;
        mItemTypes = types;
        attachChildren();
    }

    private void attachChildren() {
        // Children are re-added in header, row, footer order, which is what makes the child index
        // equal the position; the single requestLayout afterwards covers all the adds.
        removeAllViewsInLayout();
        for (View view : mHeaderViews) attachChild(view);
        for (View view : mItemViews) attachChild(view);
        for (View view : mFooterViews) attachChild(view);
        requestLayout();
        invalidate();
    }

    private void attachChild(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Appends with layout requests suppressed, since the caller asks for one layout
        // afterwards. Views without params get full width and wrap-content height.
        addViewInLayout(view, -1, params != null ? params : generateDefaultLayoutParams(), true);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever its mode; padding is taken off it for the columns.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int columns = Math.max(1, getColumnCount());
        // Integer division leaves any remainder unused at the right: an inner width of 1001 in two
        // columns gives columns 500 wide at offsets 0 and 500.
        int columnWidth = innerWidth / columns;
        int[] columnHeights = new int[columns];
        int childCount = getChildCount();
        int headers = mHeaderViews.size();
        int rowsEnd = headers + mItemViews.length;
        mLefts = new int[childCount];
        mTops = new int[childCount];

        // y is the top of the next full-width child; rows stack below it, each in its column.
        int y = 0;
        for (int i = 0; i < childCount; i++) {
            // Reaching the first footer index moves y below the tallest column. This is checked
            // before the GONE test, so it happens even when that footer is GONE.
            if (i == rowsEnd) {
                y += max(columnHeights);
            }
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children get no space and keep a place of 0,0.
                continue;
            }
            boolean row = i >= headers && i < rowsEnd;
            measureRow(child, row ? columnWidth : innerWidth);
            if (row) {
                // A row goes into the shortest column, the leftmost on ties: heights 300 and 200
                // put the next row in column 1 at y + 200.
                int column = shortest(columnHeights);
                mLefts[i] = getPaddingLeft() + column * columnWidth;
                mTops[i] = y + columnHeights[column];
                columnHeights[column] += child.getMeasuredHeight();
            } else {
                mLefts[i] = getPaddingLeft();
                mTops[i] = y;
                y += child.getMeasuredHeight();
            }
        }
        // With no footers, the row section still has to be added to the content height.
        if (childCount <= rowsEnd) {
            y += max(columnHeights);
        }
        mContentHeight = y;

        int wanted = mContentHeight + getPaddingTop() + getPaddingBottom();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY takes the given height, AT_MOST takes the content height capped at it, and
        // UNSPECIFIED takes the full content height with padding.
        int height = mode == MeasureSpec.EXACTLY ? size : mode == MeasureSpec.AT_MOST ? Math.min(size, wanted) : wanted;
        setMeasuredDimension(width, height);
    }

    private void measureRow(View child, int width) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A fixed width is capped at the column width or full width; MATCH_PARENT and
        // WRAP_CONTENT, being negative, take all of it.
        int childWidth = params.width >= 0 ? Math.min(params.width, width) : width;
        // A fixed height is exact; otherwise the child takes its natural height.
        int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
    }

    private static int shortest(int[] heights) {
        int column = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[column]) column = i;
        }
        return column;
    }

    private static int max(int[] heights) {
        int max = 0;
        for (int height : heights) max = Math.max(max, height);
        return max;
    }

    private int getMaxScroll() {
        // The content height minus the inner height, never negative: 2000 pixels of content in an
        // 800-pixel list with no padding can scroll 1200.
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clamped again because the content may have shrunk since the last scroll.
        mScrollY = Math.max(0, Math.min(mScrollY, getMaxScroll()));
        // The mTops bound skips any child added after the last measure, which has no place yet.
        for (int i = 0; i < getChildCount() && i < mTops.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = getPaddingTop() + mTops[i] - mScrollY;
            // Each child keeps its measured size, so a fixed-width row narrower than its column
            // sits at the column's left edge.
            child.layout(mLefts[i], top, mLefts[i] + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        reportScroll();
    }

    /**
     * Scrolls the content by dy pixels (positive shows what is below), within its bounds.
     */
    private void trackMotionScroll(int dy) {
        // For example, scroll 100, limit 150 and dy 80 clamp the target to 150, so the children
        // move up 50.
        int target = Math.max(0, Math.min(mScrollY + dy, getMaxScroll()));
        int delta = target - mScrollY;
        if (delta == 0) {
            return;
        }
        mScrollY = target;
        for (int i = 0; i < getChildCount(); i++) {
            // Offsetting the children moves them without a measure or layout pass, and onLayout
            // later puts them at the same spot from mScrollY.
            getChildAt(i).offsetTopAndBottom(-delta);
        }
        invalidate();
        reportScroll();
    }

    private void reportScroll() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, getFirstVisiblePosition(), getVisibleCount(), getCount());
        }
    }

    private void setScrollState(int state) {
        // Listeners hear only real changes of state.
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void startDrag() {
        mDragging = true;
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (getParent() != null) {
            // Stops ancestors from intercepting the rest of this gesture once the list is
            // dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastTouchY = ev.getY();
                mDragging = false;
                // A touch during a fling stops it and starts a drag at once, so the list takes the
                // touch without waiting for the slop.
                if (!mFlingScroller.isFinished()) {
                    mFlingScroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    // Tracking restarts at the point where the slop was passed, so the content
                    // does not jump by the slop distance.
                    mLastTouchY = ev.getY();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // Obtained lazily and recycled in endTouch at the end of each gesture.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastTouchY = ev.getY();
                // A fling that onInterceptTouchEvent stopped on this DOWN has already started the drag.
                mDragging = mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                if (!mFlingScroller.isFinished()) {
                    mFlingScroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mLastTouchY = ev.getY();
                    startDrag();
                }
                if (mDragging) {
                    // Truncated to whole pixels; subtracting only dy from mLastTouchY carries the
                    // remainder: last 100.0 and now 98.6 give dy 1 and last 99.0, keeping 0.4.
                    int dy = (int) (mLastTouchY - ev.getY());
                    if (dy != 0) {
                        trackMotionScroll(dy);
                        mLastTouchY -= dy;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in pixels per second, capped at the maximum. It is negated for the
                    // fling because a finger moving up, which is a negative velocity, must raise
                    // mScrollY.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity && getMaxScroll() > 0) {
                        // Flings between 0 and getMaxScroll(); the invalidate makes computeScroll
                        // run on each frame until the fling ends.
                        mFlingScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, getMaxScroll());
                        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                        postInvalidateOnAnimation();
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    // A touch that never passed the slop is a tap, and the index of the child
                    // under it is its position.
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position >= 0) {
                        performItemClick(getChildAt(position), position, getItemIdAtPosition(position));
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                endTouch();
                break;
        }
        // Takes every event so this view keeps getting the rest of the gesture.
        return true;
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Position of the child under the point, or -1.
     */
    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only VISIBLE children count, and the first one in child order that contains the
            // point is returned.
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
            if (mFlingScroller.computeScrollOffset()) {
                // Scrolls by the scroller's step; trackMotionScroll clamps it and reports the
                // scroll.
                trackMotionScroll(mFlingScroller.getCurrY() - mScrollY);
                postInvalidateOnAnimation();
            } else {
                // The state goes back to idle only once the scroller is done.
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }
}
