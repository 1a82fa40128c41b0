// Stand-in for LoopViewPager (com.jingewenku.abrahamcaijin.loopviewpagers, not served here): a banner
// frame holding a ViewPager (getViewPager) and a row of page dots; startBanner turns to the next page
// every few seconds while the banner is attached to a window, showIndicator shows or hides the dots.
package com.jingewenku.abrahamcaijin.loopviewpagers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends FrameLayout {

    private static final long DEFAULT_INTERVAL = 3000;
    /** Dots are drawn only for a short, finite set of pages. */
    private static final int MAX_DOTS = 20;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private long interval = DEFAULT_INTERVAL;
    private boolean bannerStarted;
    private boolean showIndicator = true;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            schedule();
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setInterval(long intervalMillis) {
        this.interval = intervalMillis;
    }

    /** Starts turning pages automatically and lays out the page dots. */
    public void startBanner() {
        bannerStarted = true;
        buildDots();
        removeCallbacks(turnPage);
        schedule();
    }

    public void stopBanner() {
        bannerStarted = false;
        removeCallbacks(turnPage);
    }

    public void showIndicator(boolean show) {
        showIndicator = show;
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void schedule() {
        if (bannerStarted && isAttachedToWindow()) {
            postDelayed(turnPage, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerStarted) {
            removeCallbacks(turnPage);
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void buildDots() {
        indicator.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || adapter.getCount() <= 1 || adapter.getCount() > MAX_DOTS) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        int count = indicator.getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position % count ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
