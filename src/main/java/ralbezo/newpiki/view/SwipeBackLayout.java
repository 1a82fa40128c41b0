/*
 * Lets the user drag the whole page vertically, then on release either springs it back or slides
 * it off screen and finishes the hosting Activity. onInterceptTouchEvent decides when a vertical
 * drag belongs to this layout rather than to a scrollable child. onTouchEvent then moves the
 * content with the finger, and the release position picks one of three Scroller animations.
 * computeScroll steps that animation each frame; when a finishing run ends, it either relaunches a
 * stored back Intent or lets the listener set a result, then finishes. dispatchDraw dims the strip
 * the drag uncovers.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.ScrollableViewHelper;

public class SwipeBackLayout extends FrameLayout {
    private final Logger logger = LoggerFactory.getLogger("SwipeBackLayout", SwipeBackLayout.class);
    private Scroller mScroller;
    private OnScrollListener onScrollListener;
    private Intent backIntent;
    private Integer ordering;
    /**
     * When true, dispatchDraw paints a translucent black mask over the strip exposed by the drag.
     */
    public boolean alphaChange = true;

    private int viewHeight; // 布局的高度
    private boolean isSilding; // 是否开始滑动
    private boolean isFinish; // 是否结束当前页面
    private int mTouchSlop;
    /**
     * Last raw Y seen during a move; the gap to the next move is how far the content scrolls.
     */
    private int tempY;
    private int tempX;
    private boolean isGradate;

    /**
     * When true, upward swipes are never intercepted, so only a downward drag can move the page.
     */
    public boolean isSildingBottom = false;

    /**
     * Raw screen coordinates of ACTION_DOWN; total drag distance is measured from here against
     * mTouchSlop.
     */
    private int downX;
    private int downY;

    /**
     * Always this layout itself, so every scroll changes this view's own scrollY and moves all
     * children together.
     */
    private View mContentView;

    private boolean isFreeze;

    private VelocityTracker vt = null;
    public boolean isUseViewpager; // 是否使用viewpager
    public boolean isUseHorizontalScroll; // 是否使用横向滚动

    /**
     * Scrollable child that ScrollableViewHelper checks to decide whether a drag starts a swipe or
     * scrolls the child.
     */
    private View listView;

    /**
     * 返回 true 时，本布局不拦截该触摸事件
     */
    private OnTouchListener interceptTouchListener;

    public interface OnScrollListener {
        abstract public void onScroll(int currentY);
        abstract public void computeScroll();
        abstract public void setResultBySwipeBack();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setContentView();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // From here on the threshold is a fixed 5 raw pixels; the system slop read just above is
        // replaced.
        mTouchSlop = 5;
        mScroller = new Scroller(context);
    }

    /**
     * Animates scrollY down to -(viewHeight + bottomheight), at one millisecond per pixel and at
     * most 500 ms. For example, viewHeight 1000 and scrollY -400 give a distance of 600, so a 500
     * ms run ends at -1000.
     */
    private void scrollBottom() {

        int distance = viewHeight + mContentView.getScrollY()
                + bottomheight;
        mScroller.startScroll(0, mContentView.getScrollY(), 0, -distance,
                Math.abs(distance) < 500 ? Math.abs(distance) : 500);
        postInvalidate();
    }

    /**
     * Animates scrollY back to 0; from 120 the run lasts 120 ms, while from 800 it is capped at
     * 500 ms.
     */
    private void scrollOrigin() {
        int scrollY = mContentView.getScrollY();
        mScroller.startScroll(0, mContentView.getScrollY(), 0, -scrollY,
                Math.abs(scrollY) < 500 ? Math.abs(scrollY) : 500);
        postInvalidate();
    }

    /**
     * Mirror of scrollBottom: moves scrollY up to viewHeight + bottomheight. For example, from 400
     * with height 1000 it travels 600 pixels in 500 ms.
     */
    private void scrollTop() {

        int distance = (viewHeight - mContentView.getScrollY())
                + bottomheight;

        mScroller.startScroll(0, mContentView.getScrollY(), 0, (viewHeight
                        - mContentView.getScrollY() + bottomheight), Math.abs(distance) < 500 ? Math
                .abs(distance) : 500);
        postInvalidate();
    }

    private void setContentView() {
        this.mContentView = this;
    }
    @Override
    public int computeVerticalScrollRange() {

        return super.computeVerticalScrollRange();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset also returns true on the frame that reaches the end, so the finished
        // checks below run once per animation.
        if (mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame so computeScroll keeps running until the animation ends.
            postInvalidate();

            if (mScroller.isFinished() && !isFinish && onScrollListener != null) {
                    onScrollListener.computeScroll();
            }

            if (mScroller.isFinished() && isFinish) {
                // The flags ask the system to reuse an existing instance of the target screen
                // rather than stack a new one; getContext must be an Activity for the cast below.
                if (backIntent != null) {
                    backIntent.putExtra("ordering",ordering);
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    backIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getContext().startActivity(backIntent);
                    ((Activity) getContext()).finish();
                } else {
                    /**
                     * 返回intent
                     */
                    if (onScrollListener != null) {
                        // The result has to be set before finish() for the caller to receive it.
                        onScrollListener.setResultBySwipeBack();
                    }

                    ((Activity) getContext()).finish();
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The canvas is offset by the scroll, so the visible area runs from c to c + height. The
        // uncovered strip lies above 0 when c is negative and below getHeight() when c is
        // positive.
        int c = mContentView.getScrollY();
        // Opacity falls linearly and reaches zero at half the height. With height 1000 and c of
        // -250, fraction 0.5 gives alpha 0x99 * 0.5 = 76 out of 255.
        float fraction = (float) Math.abs(c) / (getHeight() / 2);
        float alphaPercent = 1.0f - fraction;
        if (Math.signum(alphaPercent - 1) > 0) {
            alphaPercent = 1.0f;
        }
        // Drags beyond half the height would make alphaPercent negative; clamp it to 0.
        if (Math.signum(alphaPercent) < 0) {
            alphaPercent = 0.0f;
        }
        int alpha = (int) (0x99 * (alphaPercent));
        int mask = 0x00000000 | (alpha << 24);

        if (c < 0) {
            canvas.clipRect(0, c, getRight(), 0);
        } else {
            canvas.clipRect(0, getHeight() + c, getRight(), getHeight());
        }

        if (alphaChange)
            canvas.drawColor(mask);
    }

    /**
     * 获取内容视图的滚动位置
     */
    public int getCurrentScrollY() {
        return mContentView.getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While frozen, neither interception nor onTouchEvent moves the page.
        if (isFreeze) {
            return false;
        }

        // A listener returning true leaves the whole gesture to the children.
        if (this.interceptTouchListener != null && this.interceptTouchListener.onTouch(this, event)) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (vt == null) {
                    vt = VelocityTracker.obtain();
                } else {
                    vt.clear();
                }
                vt.addMovement(event);
                // Raw coordinates keep this view's own scrolling from shifting the measured
                // positions. Resetting tempY here makes the first move scroll only by the distance
                // travelled since the down.
                tempY = downY = (int) event.getRawY();
                tempX = downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                vt.addMovement(event);
                // Velocity is in pixels per second and serves only to tell horizontal motion from
                // vertical.
                vt.computeCurrentVelocity(1000);//这个参数是单位，一般取1000。这个方法很重要，如果不调用下面的取值将是0

                int moveY = (int) event.getRawY();
                int moveX = (int) event.getRawX();

                // With a pager or horizontal scroller inside, a mostly horizontal move past the
                // slop is left to the child.
                if ((isUseViewpager || isUseHorizontalScroll)
                        && Math.abs(vt.getXVelocity()) > Math.abs(vt.getYVelocity()) // 横滑记录
                        && Math.abs(moveX - downX) > mTouchSlop) {
                    return false;
                } else if (moveY - downY > mTouchSlop
                        && ScrollableViewHelper.getScrollableViewIsScrollTop(listView)) { // 下滑优先处理
                    // A downward drag past the slop is taken only when the scrollable child is
                    // already at its top; otherwise the child scrolls normally.
                    return true;
                } else if (downY - moveY > mTouchSlop
                        && ScrollableViewHelper.getScrollableViewIsScrollBottom(listView)) { // 上滑
                    // Upward drags from the child's bottom are taken unless bottom-only mode is
                    // on.
                    if (!this.isSildingBottom) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (vt != null) {
                    vt.recycle();
                    vt = null;
                }
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The cached height sets the end points of the finishing animations and the one-third
            // release threshold.
            this.viewHeight = getHeight();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }

        if (isGradate) {
            // Fades the content with distance: scrollY 250 in a 1000-pixel view gives alpha 0.75.
            ViewCompat.setAlpha(mContentView, 1.0f - (float) Math.abs(t) / getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFreeze) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // Previous minus current Y: a finger moving down 20 pixels gives -20, so scrollBy
                // lowers scrollY and the content follows the finger.
                int deltaY = tempY - moveY;
                tempY = moveY;

                // Once the drag passes the slop, isSilding stays true until ACTION_UP, so later
                // small moves still scroll.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    isSilding = true;
                }

                if (moveY - downY >= 0 && isSilding) {
                    mContentView.scrollBy(0, deltaY);
                }

                if (moveY - downY < 0 && isSilding) {
                    mContentView.scrollBy(0, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // Releasing past a third of the height finishes the page. With height 1000 the
                // threshold is 333, so scrollY -400 slides down and finishes, while -300 springs
                // back.
                if (Math.abs(mContentView.getScrollY()) >= viewHeight / 3) {
                    isFinish = true;
                    if (mContentView.getScrollY() < 0) {
                        scrollBottom();
                    } else {
                        scrollTop();
                    }
                } else {
                    scrollOrigin();
                    isFinish = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (vt != null) {
                    vt.recycle();
                    vt = null;
                }
            default:
                break;
        }
        // Always consumes the event, so later moves and the up keep arriving here.
        return true;
    }

    private int bottomheight;

    public void setAlphaChage(boolean change) {
        this.alphaChange = change;
    }

    public void setFreezeScroll(boolean freeze) {
        this.isFreeze = freeze;
    }

    public void setGradate(boolean b) {
        this.isGradate = b;
    }

    public void setInterceptTouchListener(OnTouchListener interceptTouchListener) {
        this.interceptTouchListener = interceptTouchListener;
    }

    public void setListView(View view) {
        this.listView = view;
    }

    public void setOnlySlideBottom(boolean isSilding) {
        isSildingBottom = isSilding;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setUseHorizontalScroll(boolean b) {
        this.isUseHorizontalScroll = b;
    }

    public void setUseViewPager(boolean b) {
        this.isUseViewpager = b;
    }

    /**
     * Starts the downward finishing animation from code. When it ends, computeScroll relaunches
     * intent with arg as the "ordering" extra, or goes through the listener and finish if intent
     * is null.
     */
    public void showPrevActivity(Intent intent,Integer arg) {
        this.backIntent = intent;
        this.ordering=arg;
        isFinish = true;
        scrollBottom();
    }
}
