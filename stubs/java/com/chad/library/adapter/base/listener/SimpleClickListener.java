// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served here): a RecyclerView
// touch listener that turns taps on a row, or on the child views the row's BaseViewHolder registered
// with addOnClickListener / addOnLongClickListener, into item and item-child (long) clicks.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            this.recyclerView = rv;
            this.baseQuickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        } else if (recyclerView != rv) {
            this.recyclerView = rv;
            this.baseQuickAdapter = (BaseQuickAdapter) recyclerView.getAdapter();
        }
        if (rv.getAdapter() != baseQuickAdapter) {
            baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemTouchHelperGestureListener implements GestureDetector.OnGestureListener {

        private View childView(MotionEvent e) {
            return recyclerView.findChildViewUnder(e.getX(), e.getY());
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Empty in this stub, so a tapped row never gets a pressed state from here; the library's
         * own listener marks the pressed row view as pressed at this point.
         */
        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View pressed = childView(e);
            if (pressed == null || baseQuickAdapter == null) {
                return false;
            }
            BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressed);
            int position = vh.getLayoutPosition();
            if (position == RecyclerView.NO_POSITION || isHeaderOrFooterPosition(position)) {
                return false;
            }
            position -= baseQuickAdapter.getHeaderLayoutCount();
            View child = hitChild(vh, vh.getChildClickViewIds(), e);
            if (child != null) {
                onItemChildClick(baseQuickAdapter, child, position);
            } else {
                onItemClick(baseQuickAdapter, pressed, position);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View pressed = childView(e);
            if (pressed == null || baseQuickAdapter == null) {
                return;
            }
            BaseViewHolder vh = (BaseViewHolder) recyclerView.getChildViewHolder(pressed);
            int position = vh.getLayoutPosition();
            if (position == RecyclerView.NO_POSITION || isHeaderOrFooterPosition(position)) {
                return;
            }
            position -= baseQuickAdapter.getHeaderLayoutCount();
            View child = hitChild(vh, vh.getItemChildLongClickViewIds(), e);
            if (child != null) {
                onItemChildLongClick(baseQuickAdapter, child, position);
            } else {
                onItemLongClick(baseQuickAdapter, pressed, position);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private View hitChild(BaseViewHolder vh, Set<Integer> ids, MotionEvent e) {
        for (Integer id : ids) {
            View child = vh.itemView.findViewById(id);
            if (child != null && child.isShown() && inRangeOfView(child, e)) {
                return child;
            }
        }
        return null;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    private boolean isHeaderOrFooterPosition(int position) {
        int type = baseQuickAdapter.getItemViewType(position);
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
