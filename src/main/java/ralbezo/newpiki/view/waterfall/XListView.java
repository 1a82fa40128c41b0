/*
 * A multi-column list that puts a blank header, sized from the screen width, at the top and a
 * RateFooterView footer at the bottom, whose two clickable areas call onLoadMore and onRateApp on
 * the IXListViewListener. It registers itself as its own scroll listener and forwards every scroll
 * event to the listener given to setOnScrollListener. While position 0 is visible it also reports
 * the first child's top to the IXListViewListener. onDraw paints white below the header before the
 * children are drawn, and footer clicks do nothing until setXListViewListener has been called.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.Scroller;

import ralbezo.newpiki.utils.Utils;

public class XListView extends XMultiColumnListView implements
		PLA_AbsListView.OnScrollListener {
    private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up >= 50px

	private float mLastY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	private PLA_AbsListView.OnScrollListener mScrollListener; // user's scroll
																// listener

	// the interface to trigger refresh and load more.
	private IXListViewListener mListViewListener;

	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private final static int SCROLL_DURATION = 400; // scroll back duration

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false; // is refreashing.

    private int mTotalItemCount;

	private boolean mIsFooterReady = false;

	private final static float OFFSET_RADIO = 1.8f; // support iOS like pull
	private View headerView;
	private int TOP_HEIGHT;

	private int screenWidth;


	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}


	private RateFooterView mFooterView;

	private boolean mEnablePullLoad;
	private boolean mPullLoading;


	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerView = new View(context);

		PLA_AbsListView.LayoutParams headerParam;
        screenWidth = Utils.getScreenInfo(context)[0];
		// Header height is two width-scaled parts, each truncated to int; for a 720px-wide screen
		// it is 306 (720*199/468 = 306.15) plus 42, giving 348.
		TOP_HEIGHT = (int) (screenWidth * 199 / 468f) + (int)(screenWidth*42/720f);

        headerParam = new PLA_AbsListView.LayoutParams(screenWidth, TOP_HEIGHT);

		headerView.setLayoutParams(headerParam);
		headerParam.width = screenWidth;
		headerParam.height = TOP_HEIGHT;
        addHeaderView(headerView);


		// init footer view


		mFooterView = new RateFooterView(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
			mFooterView.leftViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//准备加载更多
					if(mListViewListener != null){
						mListViewListener.onLoadMore();
						// The spinner replaces the label and stays up until stopLoading is called
						// on this view.
						mFooterView.showProgress();
					}
				}
			});
			mFooterView.rightViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mListViewListener != null){
						mListViewListener.onRateApp();
					}
				}
			});
		}
		super.setAdapter(adapter);

	}

	public void setRefreshTime(String time) {
	}

	public void stopLoading(boolean hidden) {
		mFooterView.stopLoading(hidden);
	}

	public void showRateView(){
		mFooterView.showRateButton();
	}

	public void hideRateView(){
		mFooterView.hideRateButton();
	}

	/**
	 * The view's own listener stays registered with the superclass from initWithContext, so the
	 * caller's listener is only stored here and receives events through onScroll and
	 * onScrollStateChanged.
	 */
	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	// ===========================================================
	// Pull Call Back
	// ===========================================================

	/**
	 * interface for scroll to top;
	 *
	 */
	public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * Notifies the user's listener that the list is scrolling, if it is an OnXScrollListener.
	 */
	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		bringToFront();
		invalidate();

		// -1 marks "no touch being tracked", so the first event of a gesture starts the tracking
		// from its own position.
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
		// The position tracking never consumes the event, so normal list scrolling and clicks
		// still go to the superclass.
		return super.onTouchEvent(ev);
	}


	@Override
	public void computeScroll() {
		// While the scroller animation runs, each frame asks for another redraw and tells an
		// OnXScrollListener that scrolling is in progress.
		if (mScroller.computeScrollOffset()) {

			if (mScrollBack == SCROLLBACK_HEADER) {
			}

			postInvalidate();
			invokeOnScrolling();
		}

		super.computeScroll();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisiblePosition,
			int setVisibleCount, int setTotalItemCount) {
        mTotalItemCount = setTotalItemCount;

		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisiblePosition, setVisibleCount,
                    setTotalItemCount);
		}

		// With nothing visible, getChildAt(0) below would be null, so the method stops after
		// forwarding the event.
		if (setVisibleCount == 0) {
			return;
		}

		if (mListViewListener != null) {
			if (firstVisiblePosition == 0) {
				// Child 0 is the header here, so its top becomes negative as the list scrolls up;
				// scrolled 100px, the listener gets -100.
				mListViewListener.onScroll(view.getChildAt(0).getTop());
			}
		}
	}

    /**
     * 下拉刷新监听者
	 */
	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
		public void onScroll(int top);
        public void onRateApp();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = this.getHeight();

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);


		int childTop =0;
		if(getChildAt(0) != null) {
			childTop = getChildAt(0).getTop();
		}
		// fill the area below the header with white
		int headerTop = 0;
		// The white fill starts at the header's bottom only when the first child is the header,
		// checked by its measured height matching TOP_HEIGHT; otherwise headerTop stays 0 and the
		// whole view is filled. With a 348px header at top -100, the fill starts at y = 248.
		if(getFirstVisiblePosition() == 0){
			int childHeight = 0;
			if(getChildAt(0) != null) {
				childHeight = getChildAt(0).getMeasuredHeight();
			}
			if(childHeight == TOP_HEIGHT){
				headerTop = childTop + TOP_HEIGHT;
			}
		}
		canvas.drawRect(0, headerTop, screenWidth, height, paint);



		// The rectangle is drawn first so the list's children paint over it.
		super.onDraw(canvas);



	}
}
