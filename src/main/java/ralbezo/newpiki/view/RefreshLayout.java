/*
 * Stacks the subclass's content view, an optional shadow overlay and a PikiHeadView header, and
 * moves the content and the header together by one offset value through applyOffset. Interception
 * turns a downward drag past the touch slop into a pull, but only while the content is scrolled to
 * its top. onTouchEvent maps the pull to half its distance. On release, it either animates to the
 * header height and calls onRefresh, or animates back to 0. Every animation goes through
 * animateOffsetTo, and starting a new one cancels the previous one.
 */
package ralbezo.newpiki.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. Its content view comes from createRefreshView (and an optional
 * overlay from createShadowView). Pulling the content down from its top shows the PikiHeadView
 * header; released past the header's height it starts refreshing and calls onRefresh, otherwise it
 * springs back. refreshOver ends the refresh: the header slides away and onRefreshOver follows.
 */
public abstract class RefreshLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;
    /**
     * The offset grows at half the finger's travel.
     */
    private static final float DRAG_RATE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshOver();
    }

    private final View refreshView;
    private final PikiHeadView headView;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;

    private int headerHeight;
    /**
     * Downward shift in pixels: 0 at rest and headerHeight while refreshing.
     */
    private float offset = 0;
    private float initialY;
    private boolean dragging;
    private boolean refreshing;
    /**
     * The single running offset animation, if any.
     */
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // This is called from the constructor, before any subclass field initialisers have run, so
        // createRefreshView cannot rely on subclass fields.
        refreshView = createRefreshView();
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View shadowView = createShadowView();
        if (shadowView != null) {
            addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        headView = new PikiHeadView(context);
        headerHeight = headView.getHeaderViewHeight();
        // Falls back to 64 dips when the header reports no height, for example 128 px at density
        // 2.
        if (headerHeight <= 0) {
            headerHeight = (int) (64 * getResources().getDisplayMetrics().density);
        }
        // Added last so it draws above the content and the shadow.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        headView.normal();
        // Places the header one full height above the top and hides it.
        applyOffset(0);
    }

    public abstract View createRefreshView();

    public abstract View createShadowView();

    public View getRefreshView() {
        return refreshView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * How long the header takes to slide in or out, in milliseconds.
     */
    public int getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /**
     * Starts a refresh as if the user had pulled: the header shows and onRefresh is called.
     */
    public void refresh() {
        // A refresh already running is not restarted.
        if (refreshing) {
            return;
        }
        startRefreshing();
    }

    /**
     * Ends the refresh: the header slides away, then onRefreshOver is called.
     */
    public void refreshOver() {
        // Cleared at once, so touches are intercepted again while the header is still sliding
        // away.
        refreshing = false;
        // If another animation cancels this one, headView.normal and onRefreshOver are skipped.
        animateOffsetTo(0, () -> {
            headView.normal();
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshOver();
            }
        });
    }

    private void startRefreshing() {
        refreshing = true;
        headView.refreshing();
        // onRefresh is called straight away, not after the header finishes sliding in.
        animateOffsetTo(headerHeight, null);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private boolean canChildScrollUp() {
        return refreshView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The content can still scroll up, so drags go to it instead of pulling.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement beyond the slop starts a pull; upward movement leaves
                // dragging false.
                if (ev.getY() - initialY > touchSlop) {
                    dragging = true;
                    headView.pullToRefresh();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Outside a pull the FrameLayout default handles the event.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The slop is subtracted so the offset does not jump when the pull begins.
                // Example: with a slop of 16 px and a finger 216 px below initialY, (216 − 16) ×
                // 0.5 gives 100 px. Upward drags are clamped to 0.
                float pulled = Math.max(0, (ev.getY() - initialY - touchSlop) * DRAG_RATE);
                boolean wasPast = offset >= headerHeight;
                applyOffset(pulled);
                // releaseToRefresh is called only when the offset crosses the header height from
                // below; moving back above it calls no header method.
                if (!wasPast && offset >= headerHeight) {
                    headView.releaseToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with a 128 px header, a release at 100 px springs back instead of
                // refreshing.
                if (offset >= headerHeight) {
                    startRefreshing();
                } else {
                    animateOffsetTo(0, headView::normal);
                }
                return true;
            default:
                return true;
        }
    }

    private void applyOffset(float newOffset) {
        offset = newOffset;
        refreshView.setTranslationY(offset);
        // The header sits right above the content: at offset 0 it is at −headerHeight, and at
        // headerHeight it is at 0.
        headView.setTranslationY(offset - headerHeight);
        // The header is hidden when the offset is at rest.
        headView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    private void animateOffsetTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an animation that replaces another continues from
        // where the view is.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // A cancelled Animator still calls onAnimationEnd, so this per-animation flag keeps
            // end from running after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
