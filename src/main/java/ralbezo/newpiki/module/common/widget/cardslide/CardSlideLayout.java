/*
 * Two-child vertical sliding layout driven by a ViewDragHelper for the panel and by plain
 * translation for the card. onInterceptTouchEvent decides per gesture between a panel drag
 * (captured on the helper), a card drag (mMainDragging) or leaving the touch to the children;
 * onTouchEvent then either feeds the helper or translates the card. The helper callback turns each
 * panel position into mSlideOffset and state changes for the listeners, settles the panel on
 * release, and computeScroll drives the settling frame by frame. Before the first layout, offsets
 * are only stored and applied by onLayout; across recreation only a resting state is saved and
 * restored.
 */
package ralbezo.newpiki.module.common.widget.cardslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A card (the first child) with a panel (the second child) that slides up over it. The panel's
 * place is a slide offset: 0 when it covers the card (EXPANDED), 1 when it is below the bottom
 * edge (COLLAPSED). An upward drag on the card pulls the panel up; a downward drag on the panel
 * pushes it back, once its scrollable view (setScrollableView) is at its top. A downward drag on
 * the card while the panel is collapsed slides the card out and reports onFinishAnimationEnd.
 * State changes and slides are reported to the PanelSlideListeners.
 */
public class CardSlideLayout extends ViewGroup {

    /**
     * Base settle time in milliseconds; getSmoothSlideToDuration grows it with distance and caps
     * it at MAX_SETTLE_DURATION.
     */
    private static final int BASE_SETTLE_DURATION = 256;
    private static final int MAX_SETTLE_DURATION = 600;
    /**
     * Fraction of the layout height the card must be dragged down to be finished; with a height of
     * 1600 that is 400 pixels.
     */
    private static final float FINISH_THRESHOLD = 0.25f;

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);

        void onFinishAnimationEnd();
    }

    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }

        @Override
        public void onFinishAnimationEnd() {
        }
    }

    private final ViewDragHelper mDragHelper;
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while being
     * notified.
     */
    private final CopyOnWriteArrayList<PanelSlideListener> mPanelSlideListeners = new CopyOnWriteArrayList<>();
    private final ScrollableViewHelper mScrollableViewHelper = new ScrollableViewHelper();
    private final Paint mCoveredFadePaint = new Paint();
    /**
     * Zero means no fade: drawChild draws nothing while the colour is 0.
     */
    private int mCoveredFadeColor = 0;

    private View mMainView;
    private View mSlideableView;
    private View mScrollableView;

    private PanelState mSlideState = PanelState.COLLAPSED;
    /**
     * The resting state before the current drag, saved in place of DRAGGING by
     * onSaveInstanceState.
     */
    private PanelState mLastNotDraggingSlideState = PanelState.COLLAPSED;
    /**
     * Starts at 1 to match the initial COLLAPSED state.
     */
    private float mSlideOffset = 1f;
    private boolean mTouchEnabled = true;
    /**
     * While true, setPanelState only stores the offset for onLayout; cleared by each layout and
     * set again on attach.
     */
    private boolean mFirstLayout = true;

    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean mMainDragging;
    /**
     * True from finishCard until its animation ends; touches are ignored and the card keeps its
     * top during layout meanwhile.
     */
    private boolean mFinishing;

    public CardSlideLayout(Context context) {
        this(context, null);
    }

    public CardSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    // ---- the calls of the screens ----

    public void addPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.remove(listener);
    }

    public void setCoveredFadeColor(int color) {
        mCoveredFadeColor = color;
        invalidate();
    }

    public void setScrollableView(View scrollableView) {
        mScrollableView = scrollableView;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        // Touch handling also needs a panel child to move.
        return mTouchEnabled && mSlideableView != null;
    }

    public PanelState getPanelState() {
        return mSlideState;
    }

    /**
     * Moves the panel to the state: EXPANDED slides it over the card, COLLAPSED below it.
     */
    public void setPanelState(PanelState state) {
        // DRAGGING cannot be requested, and null is ignored.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        // Before the first layout, or without a panel, there is nothing to animate: the offset is
        // stored, listeners hear of the new state, and onLayout places the panel.
        if (mFirstLayout || mSlideableView == null) {
            mSlideOffset = state == PanelState.EXPANDED ? 0f : 1f;
            setPanelStateInternal(state);
            requestLayout();
            return;
        }
        // Returns early only when already in the state and not settling; if a settle is running,
        // the panel is sent to the requested end again.
        if (mSlideState == state && !mDragHelper.continueSettling(false)) {
            return;
        }
        smoothSlideTo(state == PanelState.EXPANDED ? 0f : 1f, 0);
    }

    /**
     * Slide offset at which peekHeight pixels of the panel show above the bottom edge.
     */
    public float computePanelTopOffset(float peekHeight) {
        int range = getSlideRange();
        if (range <= 0) {
            return 1f;
        }
        // With a range of 1000 and a peek of 200 the offset is 0.8; a peek larger than the range
        // clamps to 0, a negative one to 1.
        return Math.max(0f, Math.min(1f, (range - peekHeight) / range));
    }

    /**
     * How long, in milliseconds, smoothSlideTo(slideOffset, 0) takes from where the panel is now.
     */
    public int getSmoothSlideToDuration(float slideOffset) {
        int range = getSlideRange();
        if (range <= 0) {
            return 0;
        }
        int dy = Math.abs(computePanelTop(slideOffset) - computePanelTop(mSlideOffset));
        if (dy == 0) {
            return 0;
        }
        // With a range of 1000 and a distance of 500 this is (0.5 + 1) × 256 = 384 ms; the full
        // range gives 512, so the 600 cap applies only to distances above about 1.34 times the
        // range.
        int duration = (int) (((float) dy / range + 1) * BASE_SETTLE_DURATION);
        return Math.min(duration, MAX_SETTLE_DURATION);
    }

    /**
     * Animates the panel to the slide offset (0 over the card, 1 below it).
     */
    public boolean smoothSlideTo(float slideOffset, int velocity) {
        if (!isEnabled() || mSlideableView == null) {
            return false;
        }
        int panelTop = computePanelTop(slideOffset);
        // The helper returns true when the panel has to move; children are made visible first and
        // computeScroll continues the motion on later frames.
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), panelTop)) {
            setAllChildrenVisible();
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        // No animation is needed, so the offset and state are updated at once; for a target of
        // exactly 0 or 1 listeners see DRAGGING followed by the resting state.
        onPanelDragged(panelTop);
        updateStateFromOffset();
        return false;
    }

    // ---- layout ----

    private int getSlideRange() {
        // The range is the whole inner height, so at offset 1 the panel's top sits at the bottom
        // padding edge and the panel is out of view.
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int computePanelTop(float slideOffset) {
        // With no top padding and a range of 1000, offset 0.25 gives a top of 250; the cast
        // truncates fractions.
        return getPaddingTop() + (int) (slideOffset * getSlideRange());
    }

    private float computeSlideOffset(int topPosition) {
        int range = getSlideRange();
        // Inverse of computePanelTop; an empty range counts as collapsed.
        return range <= 0 ? 1f : (float) (topPosition - getPaddingTop()) / range;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindChildren();
    }

    private void bindChildren() {
        // Roles follow child order: index 0 is the card, index 1 the panel; rebinding on every add
        // keeps them current.
        mMainView = getChildCount() > 0 ? getChildAt(0) : null;
        mSlideableView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Spec sizes are used whatever the mode, and every child is measured to exactly the inner
        // size.
        int layoutWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, layoutWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, layoutHeight), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The panel is placed from the stored offset, every other child at the top padding.
            int top = child == mSlideableView ? computePanelTop(mSlideOffset) : paddingTop;
            // During the finish animation a layout pass leaves the card's top where it is.
            if (child == mMainView && mFinishing) {
                top = child.getTop();
            }
            child.layout(paddingLeft, top, paddingLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // From here on, offsets change through the drag helper instead of being applied by layout.
        mFirstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-attached layout again stores offsets until its next layout.
        mFirstLayout = true;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isTouchEnabled() || mFinishing) {
            // Aborting drops any capture or settle, so the panel stays where it is while touch is
            // off or the card is finishing.
            mDragHelper.abort();
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mMainDragging = false;
                // The helper sees the down so it knows the pointer for a later capture; returning
                // false leaves the gesture with the children until a move decides.
                mDragHelper.processTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mInitialMotionX;
                float dy = ev.getY() - mInitialMotionY;
                int slop = mDragHelper.getTouchSlop();
                // Waits for a mostly vertical move beyond the slop: with a slop of 24, dy 30 and
                // dx 10 goes on, dy 20 waits.
                if (Math.abs(dy) <= slop || Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // While expanded an upward move is never claimed, so it reaches the panel's
                // scrolling content.
                if (mSlideState == PanelState.EXPANDED) {
                    // Down on the panel: only when its list is at the top
                    return dy > 0 && mScrollableViewHelper.getScrollableViewScrollPosition(mScrollableView, true) <= 0
                            && startPanelDrag(ev);
                }
                // Reached when collapsed or mid-drag; an upward move captures the panel even
                // though the finger is on the card.
                if (dy < 0) {
                    return startPanelDrag(ev);
                }
                // Down on the card while the panel is collapsed: drag the card away
                mMainDragging = mMainView != null;
                return mMainDragging;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ends the helper's tracking of a gesture that was never claimed.
                mDragHelper.cancel();
                return false;
            default:
                return false;
        }
    }

    private boolean startPanelDrag(MotionEvent ev) {
        setAllChildrenVisible();
        // captureChildView does not consult tryCaptureView; the first pointer of the event becomes
        // the active one.
        mDragHelper.captureChildView(mSlideableView, ev.getPointerId(0));
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !isTouchEnabled() || mFinishing) {
            return super.onTouchEvent(ev);
        }
        if (mMainDragging) {
            // Measured from the down point, not from where the slop was passed, and clamped at
            // zero so the card never rises.
            float dy = Math.max(0, ev.getY() - mInitialMotionY);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mMainView.setTranslationY(dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMainDragging = false;
                    // With a height of 1600, a drag of 500 finishes the card and one of 300
                    // animates it back.
                    if (dy > getHeight() * FINISH_THRESHOLD) {
                        finishCard();
                    } else {
                        mMainView.animate().translationY(0).setDuration(BASE_SETTLE_DURATION).start();
                    }
                    return true;
                default:
                    return true;
            }
        }
        // Any exception from the helper makes the event count as unhandled instead of propagating.
        try {
            mDragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void finishCard() {
        // Set before the animation so touches are ignored until it ends.
        mFinishing = true;
        mMainView.animate().translationY(getHeight()).setDuration(BASE_SETTLE_DURATION)
                .withEndAction(() -> {
                    // Listeners are told once the card is fully off; mFinishing is cleared only
                    // afterwards, so it still reads true during their callbacks.
                    for (PanelSlideListener l : mPanelSlideListeners) {
                        l.onFinishAnimationEnd();
                    }
                    mFinishing = false;
                }).start();
    }

    @Override
    public void computeScroll() {
        // Each call moves the panel one step and returns true while more remain, so each frame
        // schedules the next.
        if (mDragHelper.continueSettling(true)) {
            if (!isEnabled()) {
                // A layout disabled mid-settle leaves the panel where it is.
                mDragHelper.abort();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // ---- drawing ----

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mMainView && mSlideableView != null && mCoveredFadeColor != 0 && mSlideOffset < 1f) {
            // The colour's alpha scales with how far the panel covers the card: an alpha of 128 at
            // offset 0.25 becomes 96.
            final int baseAlpha = (mCoveredFadeColor & 0xff000000) >>> 24;
            final int alpha = (int) (baseAlpha * (1f - mSlideOffset));
            mCoveredFadePaint.setColor(alpha << 24 | (mCoveredFadeColor & 0xffffff));
            // The rectangle runs from the card's top down to the panel's top, so only the
            // uncovered part of the card is dimmed.
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), mSlideableView.getTop(), mCoveredFadePaint);
        }
        return result;
    }

    // ---- state ----

    private void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only INVISIBLE children are shown; GONE ones stay gone.
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    private void onPanelDragged(int newTop) {
        // The resting state is remembered once, on entering a drag.
        if (mSlideState != PanelState.DRAGGING) {
            mLastNotDraggingSlideState = mSlideState;
        }
        setPanelStateInternal(PanelState.DRAGGING);
        // Every position step updates the offset and is reported to the listeners.
        mSlideOffset = computeSlideOffset(newTop);
        for (PanelSlideListener l : mPanelSlideListeners) {
            l.onPanelSlide(mSlideableView, mSlideOffset);
        }
        invalidate();
    }

    private void updateStateFromOffset() {
        // Only the exact ends resolve a resting state; any offset in between keeps DRAGGING.
        if (mSlideOffset <= 0f) {
            setPanelStateInternal(PanelState.EXPANDED);
        } else if (mSlideOffset >= 1f) {
            setPanelStateInternal(PanelState.COLLAPSED);
        }
    }

    private void setPanelStateInternal(PanelState state) {
        // Repeating the current state notifies nobody.
        if (mSlideState == state) {
            return;
        }
        PanelState oldState = mSlideState;
        mSlideState = state;
        for (PanelSlideListener l : mPanelSlideListeners) {
            l.onPanelStateChanged(mSlideableView, oldState, state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // A drag in progress is saved as the state it started from.
        bundle.putString("panelState", (mSlideState != PanelState.DRAGGING ? mSlideState : mLastNotDraggingSlideState).name());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String panelState = bundle.getString("panelState");
            // Restored without notifying listeners; a missing state means COLLAPSED, and the
            // offset is set to match for the next layout.
            mSlideState = panelState != null ? PanelState.valueOf(panelState) : PanelState.COLLAPSED;
            mSlideOffset = mSlideState == PanelState.EXPANDED ? 0f : 1f;
            // The nested superclass state is handed on to the superclass.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the panel can be captured by the helper's own touch handling.
            return child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The helper's current state is read instead of the argument; once idle, the offset is
            // recomputed from the panel's top and a resting state resolved.
            if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && mSlideableView != null) {
                mSlideOffset = computeSlideOffset(mSlideableView.getTop());
                updateStateFromOffset();
            }
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            setAllChildrenVisible();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onPanelDragged(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Settle on the side the fling goes to, or else on the nearer side
            float target;
            // An upward fling of -300 expands and a downward one collapses; with no velocity,
            // offset 0.4 expands and 0.6 collapses.
            if (yvel < 0) {
                target = 0f;
            } else if (yvel > 0) {
                target = 1f;
            } else {
                target = mSlideOffset < 0.5f ? 0f : 1f;
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat the panel as vertically draggable.
            return getSlideRange();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            int expandedTop = computePanelTop(0f);
            int collapsedTop = computePanelTop(1f);
            // The top is kept between the expanded and collapsed positions, so the panel can never
            // leave that span.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The panel never moves sideways.
            return child.getLeft();
        }
    }
}
