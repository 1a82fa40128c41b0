/*
 * Keeps a tab strip in step with a ViewPager inside a horizontal scroll view. setViewPager moves
 * the internal page listener from the old pager to the new one and builds one equal-width tab per
 * adapter page. Tab layout and clickability should therefore be set first, because tabs are only
 * built at that point. During a page scroll, InternalViewPagerListener passes the page and offset
 * to the strip, scrolls the tab row, and records the scroll state. It then hands each callback on
 * to the listener set with setOnPageChangeListener. A tap on a tab is matched to its child index
 * and shown through setCurrentItem.
 */
package ralbezo.newpiki.view.slidingtab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ralbezo.newpiki.view.MainSlidingTabStrip;

/**
 * A strip of tabs bound to a ViewPager: one tab per page, an indicator under the selected page that
 * follows the pager's scroll, and a tap on a tab (when tabs are clickable) shows its page. The tabs
 * show the page titles, or, after setNoneTabView, an untitled view from the given layout (the strip
 * then works as a page indicator). Page changes reach the listener set with setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Distance in dp left of the selected tab when scrolling to it, so part of the previous tab
     * stays in view.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int mTitleOffset;
    private final MainSlidingTabStrip mTabStrip;

    private int mNoneTabViewLayoutId;
    private boolean mTabClickable = true;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab strip to at least the width of this view, so that the weighted tabs
        // share the full width.
        setFillViewport(true);
        // Converted from dp to pixels: at density 2 the offset is 48 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new MainSlidingTabStrip(context);
        // The strip starts with a fully transparent divider colour until setDividerColors is
        // called.
        mTabStrip.setDividerColors(0x00000000);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Tabs are built from this layout, with no title, instead of title text views.
     */
    public void setNoneTabView(int layoutResId) {
        mNoneTabViewLayoutId = layoutResId;
    }

    public void setTabClickable(boolean clickable) {
        mTabClickable = clickable;
        // Existing tabs are updated here, and tabs built later take the flag in populateTabStrip.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * The pager's last scroll state (ViewPager.SCROLL_STATE_*).
     */
    public int getScrollState() {
        return mScrollState;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // The old pager stops moving this strip.
            mViewPager.removeOnPageChangeListener(mInternalListener);
        }
        // Old tabs are cleared even when null is passed, which leaves the strip empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalListener);
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            // A layout id of 0 means setNoneTabView was not called, so title text views are built.
            if (mNoneTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mNoneTabViewLayoutId, mTabStrip, false);
            } else {
                TextView titleView = createDefaultTabView(getContext());
                titleView.setText(adapter.getPageTitle(i));
                tabView = titleView;
            }
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            tabView.setOnClickListener(tabClickListener);
            tabView.setClickable(mTabClickable);
            mTabStrip.addView(tabView, lp);
        }
        // Moves the indicator and the selected state to the pager's current page, since no page
        // callback has come yet for the new pager.
        int current = mViewPager.getCurrentItem();
        mTabStrip.onViewPagerPageChanged(current, 0f);
        updateSelected(current);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Scrolls to the current page when the view is attached to a window.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void updateSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Tab indexes outside the strip are ignored, for example when the pager reports a page
        // before the tabs exist.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab with no offset is not moved left, so it stays flush with the start
            // edge. For tab 2 with its left edge at 400 and an offset of 48 px, the scroll goes to
            // 352.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The scroll follows the drag: halfway across a 200 px tab adds 100 px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // With no drag or settle in progress, no onPageScrolled calls move the strip, so it is
            // moved here. During a scroll, onPageScrolled keeps it in step.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateSelected(position);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Also checked here because a view's click listener can still be called from code
            // after setClickable(false).
            if (!mTabClickable) {
                return;
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The tapped view is matched by identity to find its page index.
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
