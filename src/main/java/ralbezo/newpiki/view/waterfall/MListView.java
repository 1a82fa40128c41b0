/*
 * Extends a multi-column list to register itself as its own scroll listener and relay each scroll
 * event to a listener stored through setOnScrollListener. While the first item is visible, it also
 * reports the top of the first child to an IXListViewListener. The first setAdapter call adds a
 * footer; clicking the footer requests more items and shows its progress, and stopLoading ends
 * that state. When a ProfileScrollView parent is set, each touch-down asks that parent to stop
 * intercepting, and the list never intercepts touches itself. Otherwise it uses the default
 * interception. computeScroll drives a Scroller and notifies listeners that implement
 * OnXScrollListener.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.Scroller;

import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.view.ProfileScrollView;

public class MListView extends MultiColumnListView implements
		PLA_AbsListView.OnScrollListener {

	/**
	 * -1 means no touch is being tracked; any action other than down or move resets it to this
	 * value.
	 */
	private float mLastY = -1; // save event y
	private Scroller mScroller;
	/**
	 * Holds the caller's listener, because the listener slot in the superclass is taken by this
	 * list.
	 */
	private PLA_AbsListView.OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private IXListViewListener mListViewListener;

	// -- footer view
	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes sure the footer is added and wired only on the first setAdapter call.
	 */
	private boolean mIsFooterReady = false;

	// total list items
	private int mTotalItemCount;

	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;

	private final static int PULL_LOAD_MORE_DELTA = 50;
	private final static float OFFSET_RADIO = 1.8f;

    private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	
    private ProfileScrollView mParentScrollView;

	public MListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// computeScroll polls this scroller; the decelerate interpolator slows the motion toward
		// its end.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init footer view
		mFooterView = new XListViewFooter(context);
	}

    @Override
    public void setAdapter(ListAdapter adapter) {
        // add the footer view only once.
        if (mIsFooterReady == false) {
            // The flag is set first so that any later setAdapter call skips this block.
            mIsFooterReady = true;
            addFooterView(mFooterView);

            mFooterView.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListViewListener != null) {
                        mListViewListener.onLoadMore();
                        // Progress is shown only when a listener exists to receive onLoadMore;
                        // otherwise a click does nothing.
                        mFooterView.showProgress();
                    }
                }
            });
        }

        // The footer is added before the adapter reaches the superclass.
        super.setAdapter(adapter);
    }

    public void setContentTextColor(int color) {
        if (mFooterView != null) {
            mFooterView.setContentColor(color);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
		} else {
			// Enabling load-more clears any leftover loading flag.
			mPullLoading = false;
		}
	}

	/**
	 * stop refresh.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
		}
	}

	/**
	 * stop load more.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
		}
	}

	/**
	 * does nothing.
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
	}

	/**
	 * stop the footer's loading state.
     */
    public void stopLoading(boolean hasLoadMore) {
        // hasLoadMore is passed straight to the footer, which decides how it ends its loading
        // state.
        mFooterView.stopLoading(hasLoadMore);
    }

    private void invokeOnScrolling() {
		// Only listeners that also implement OnXScrollListener get scrolling notifications.
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Raises the list above its siblings and requests a redraw on every touch event, before
		// any tracking is done.
		bringToFront ();
		invalidate ();

		// Sets a baseline when the first event seen is not a down, for example after a reset.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			break;
		default:
			mLastY = -1; // reset
			break;
		}
		// Every event is still passed to the superclass, so the list's own scrolling is
		// unaffected.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// This is true while the scroller is still animating; each step asks for another redraw
		// and notifies the listener.
		if (mScroller.computeScrollOffset()) {
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	/**
	 * set the callback interface.
	 */
	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
		// Stores the listener instead of replacing the internal one registered in initWithContext.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

        // At least one child must be visible before getChildAt(0) is read, and the report is sent
        // only while item 0 is the first visible item.
        if (visibleItemCount != 0 && mListViewListener != null) {
            if (firstVisibleItem == 0) {
                mListViewListener.onScroll (view.getChildAt (0).getTop ());
            }
        }
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
		
		public void onScroll(int top);
	}

	public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

    /**
     * Inside a ProfileScrollView, keeps the parent from intercepting touches
     * and never intercepts them itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false whenever a parent scroll view is set, so the list never intercepts in that
        // case.
        boolean intercept = false;
        if(mParentScrollView != null){
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                Logs.showLogs("", "onInterceptTouchEvent down");
                Logs.showLogs("", "onInterceptTouchEvent move");
                break;

            case MotionEvent.ACTION_MOVE:
                Logs.showLogs("", "onInterceptTouchEvent move");
                break;

            // UP falls through into the CANCEL case, so both log entries are written for an up
            // event.
            case MotionEvent.ACTION_UP:
                Logs.showLogs("", "onInterceptTouchEvent up");
            case MotionEvent.ACTION_CANCEL:
                Logs.showLogs("", "onInterceptTouchEvent cancel");
                break;
            }
        }else
            intercept =  super.onInterceptTouchEvent(ev);
       
        return intercept;
    }
    
    private void setParentScrollAble(boolean flag) {
        // Passing false disallows interception: the parent receives
        // requestDisallowInterceptTouchEvent(true).
        mParentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }
    
    /**
     * A non-null value switches onInterceptTouchEvent to the parent-aware path; null restores the
     * default behaviour.
     */
    public void setParentScrollView(ProfileScrollView profileScrollView){
        mParentScrollView=profileScrollView;
    }

}
