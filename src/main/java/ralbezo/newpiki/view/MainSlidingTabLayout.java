package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.home.HomeContainerFragment;
import ralbezo.newpiki.service.ImageBaseService;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your xml file, and set the ViewPager via
 * {@link #setViewPager(ViewPager, int)}.
 * <p>
 */
public class MainSlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);

    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 8;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private static final int TAB_VIEW_SELECTION_INDICATOR_PADDING_DIPS = 8;

    public int mTitleOffset;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private int mTabBadgeTextViewId;
    private int mTabIconImageViewId;

    private int[] mImageCounts;

    public final MainSlidingTabStrip mTabStrip;

    private int mColorBackground = 0xFFFFFFFF;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private View.OnClickListener mOnExternalTabClickListener;

    private ArrayList<String> mTitleList;

    public MainSlidingTabLayout(Context context) {
        this(context, null);
    }

    public MainSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the strip to full width when the tabs are narrower than this
        // view.
        setHorizontalScrollBarEnabled(false);

        setFillViewport(true);

        setBackgroundColor(mColorBackground); // 백그라운드 컬러 설정

        // 24dp in pixels, e.g. 72 at density 3.0.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new MainSlidingTabStrip(context, R.attr.PikiMainTab);

        // The strip's horizontal padding defaults to 0. It is applied to the left and right only.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PikiMainTab);
        int tabPadding = a.getDimensionPixelSize(R.styleable.PikiMainTab_pikiMainTabPadding, 0);
        mTabStrip.setPadding(tabPadding, mTabStrip.getPaddingTop(), tabPadding, mTabStrip.getPaddingBottom());
        a.recycle();

        // With a layout id set here, createDefaultTabView is used only if a later call passes
        // layout id 0.
        setCustomTabView(R.layout.layout_indicator, R.id.tv_indicator, R.id.tv_badge, R.id.iv_icon);

        // The strip is the scroll view's single child, and every tab is added to it.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Set the custom layout to be inflated for the tab views.
     *
     * @param layoutResId Layout id to be inflated
     * @param textViewId  id of the {@link TextView} in the inflated view
     */
    public void setCustomTabView(int layoutResId, int textViewId, int badgeTextViewId, int iconImageViewId) {
        // Only tabs built after this call use the new ids.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabBadgeTextViewId = badgeTextViewId;
        mTabIconImageViewId = iconImageViewId;

    }

    /**
     * Looks up R.id.tv_indicator directly, regardless of the text id given to setCustomTabView.
     */
    public void onSelected(View view) {
    	view.setSelected(true);
    	
        
    	View child = view.findViewById(R.id.tv_indicator);
    	if (child != null) {
    		TextView tv = (TextView)child; 
            tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG); // 지정 텍스트를 굵게 표시
    	}
    }

    /**
     * position must be an existing tab index, since the child is used without a null check.
     */
    public void onUnSelected(int position) {
    	View child = mTabStrip.getChildAt(position);
    	child.setSelected(false);
    	
    	child = child.findViewById(R.id.tv_indicator);    	
    	if (child != null) {
    		TextView tv = (TextView)child; 
            tv.setPaintFlags(tv.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG); // 굵게 표시 해제
    	}
    }
    
    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
     * Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link MainSlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        mOnExternalTabClickListener = listener;
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setBottomBoardColor(int color) {
        mTabStrip.setBottomBorderColor(color);
    }

    /**
     * Clears the tabs and rebuilds them only when a ViewPager is attached. Otherwise the strip
     * stays empty until tabs are populated again.
     */
    public void setImageCount(int[] imageCounts) {
        mImageCounts = imageCounts;
        mTabStrip.removeAllViews();

        if (mViewPager != null) {
            populateTabStrip();
        }
    }

    // 뷰페이져와 함께쓰이지 않는 case

    /**
     * Sets the titles of the tabs when no ViewPager is used.
     *
     * @param titleList list of Strings to be displayed in the tabs
     */
    public void setTitleList(ArrayList<String> titleList) {
        // Replaces the tabs the strip already holds when a non-empty list is given.
        mTitleList = titleList;

        if (mTitleList != null && mTitleList.size() > 0) {
            mTabStrip.removeAllViews();
            populateTabStripArrayList(mTitleList);
        }
    }

    /**
     * Ignored while a ViewPager is attached. The pager's own listener drives selection then.
     */
    public void setTitleSelectPosition(int position) {

        if (mViewPager == null) {
            if (mTitleList != null && mTitleList.size() > position) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position % getRealCount(), 0);
            }

        }
    }

    public interface onClickPositionListener {
        void onClickPositionListener(int position);
    }

    private onClickPositionListener mOnClickPositionListener;

    public void setOnClickPositionListener(onClickPositionListener onClickPositionListener) {
        mOnClickPositionListener = onClickPositionListener;
    }

    // -----------------------------------------------------------------------

    /**
     * Sets the associated view pager. Note that the scheme used to add tabs to this view is very simple:
     * - if a tab View extends TextView then we automatically set the text on it
     * - if a tab view does NOT extend TextView you must have provide the text with the {@link PagerAdapter#getPageTitle}
     * method
     *
     * @param viewPager the ViewPager to associate this view pager with.
     */
    public void setViewPager(ViewPager viewPager) {
        // Replaces the pager's listener with the internal one, so outside listeners must be
        // registered through setOnPageChangeListener here. A null pager leaves the strip empty.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {

            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    public void setViewPager(final ViewPager viewPager, final int img[]) {
        // Stored before setViewPager so populateTabStrip sees the badge counts.
        mImageCounts = img;
        setViewPager(viewPager);
    }

    public void setViewPager(final ViewPager viewPager, final int position, final int img[]) {

        setViewPager(viewPager, img);
        if (viewPager != null) {
            // Set after the tabs exist so the resulting page callbacks find them.
            viewPager.setCurrentItem(position);
        }
    }

    public void setViewPager(final ViewPager viewPager, final int position) {

        setViewPager(viewPager);
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Create the default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int, int, int)}.
     */
    public TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.SERIF);

        if (Build.VERSION.SDK_INT >= 11) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
            textView.setAllCaps(true);
        }

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);

        return textView;
    }

    /**
     * For an InfinitePagerAdapter in an InfiniteViewPager, the wrapped real count is used. Pager
     * positions are reduced modulo this value throughout this class. Without a pager or adapter,
     * the title list size is used, else 0.
     */
    public int getRealCount() {

        if (mViewPager != null && mViewPager.getAdapter() != null) {
            if (mViewPager instanceof InfiniteViewPager && mViewPager.getAdapter() instanceof InfinitePagerAdapter)

                return ((InfinitePagerAdapter) mViewPager.getAdapter()).getRealCount();
            else
                return mViewPager.getAdapter().getCount();
        }

        if (mTitleList != null)
            return mTitleList.size();
        else
            return 0;
    }

    /**
     * Requires mViewPager non-null. With no adapter the count is 0 and no tabs are added.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        int realCount = getRealCount();

        float density = getResources().getDisplayMetrics().density;

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        
        mTabStrip.setViewPadding(padding);
        
        for (int i = 0; i < realCount; i++) {

            View tabView = null;
            TextView tabTitleView = null, badgeView = null;
            SimpleDraweeView iconView = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);

                // The custom layout must contain the text view id. Every title starts bold until
                // scrollToTab un-bolds all but the selected tab.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                tabTitleView.setPaintFlags(tabTitleView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG); // 지정 텍스트를 굵게 표시
                badgeView = (TextView) tabView.findViewById(mTabBadgeTextViewId);
                iconView = (SimpleDraweeView) tabView.findViewById(mTabIconImageViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // A badge takes precedence. The icon is set only when no badge view or count applies
            // to this tab.
            if (badgeView != null && mImageCounts != null && i < mImageCounts.length) {
                int cnt = mImageCounts[i];
                if (cnt > 0) {
                    badgeView.setText(String.valueOf(cnt));
                    badgeView.setVisibility(VISIBLE);
                } else {
                    badgeView.setVisibility(GONE);
                }
            } else if (iconView != null && adapter instanceof HomeContainerFragment.NewHomePagerAdapter) {
                // The adapter's image path is expanded to a full URL. An empty path hides the
                // icon.
                String iconURI = ((HomeContainerFragment.NewHomePagerAdapter) adapter).getPageImg(i);

                if (!TextUtils.isEmpty(iconURI)) {
                    iconView.setImageURI(Uri.parse(ImageBaseService.getInstance().
                            getFullUserPhotoUrl(iconURI)));
                    iconView.setVisibility(VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                }
            }

            // tabTitleView must be non-null here: either the custom layout supplies it or the
            // default tab is itself a TextView.
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            mTabStrip.addView(tabView);
        }
    }

    private void populateTabStripArrayList(ArrayList<String> titleList) {

        if (titleList == null || titleList.size() < 0)
            return;

        final View.OnClickListener tabClickListener = new TabClickListener();


        // getRealCount prefers an attached pager's adapter over the title list.
        int realCount = getRealCount();
        for (int i = 0; i < realCount; i++) {
            View tabView = null;
            TextView tabTitleView = null, badgeView = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip,
                        false);

                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                badgeView = (TextView) tabView.findViewById(mTabBadgeTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (badgeView != null && mImageCounts != null && i < mImageCounts.length) {
                int cnt = mImageCounts[i];
                if (cnt > 0) {
                    badgeView.setText(String.valueOf(cnt));
                    badgeView.setVisibility(VISIBLE);
                } else {
                    badgeView.setVisibility(GONE);
                }
            }

            tabTitleView.setText(titleList.get(i));
            // Title-list tabs are forced to 14sp and are not bolded at creation.
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);

            tabView.setOnClickListener(tabClickListener);

            mTabStrip.addView(tabView);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Now update the scroll position to match the ViewPager's current item
        if (mViewPager != null && getRealCount() != 0) {
            // The modulo maps an infinite pager's position onto a tab index.
            scrollToTab(mViewPager.getCurrentItem() % getRealCount(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        scrollToTab(tabIndex, positionOffset, 0);
    }

    /**
     * positionOffset is only tested for zero. At 0 the page has settled and selection styling is
     * reset. positionOffsetPrecision, the 0 to 1 fraction, drives the scroll.
     */
    private void scrollToTab(int tabIndex, int positionOffset, float positionOffsetPrecision) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // Out-of-range indexes are ignored, which also keeps calculateScrollXForTab from seeing a
        // null tab.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        if (positionOffset == 0) {
            int CD = mTabStrip.getChildCount();
            for (int i = 0; i < CD; i++)
                onUnSelected(i);

            View selectedChild = mTabStrip.getChildAt(tabIndex);

            if (selectedChild != null) {
                onSelected(selectedChild);
            }
        }

        final int newScrollX = calculateScrollXForTab(tabIndex, positionOffsetPrecision);
        scrollTo(newScrollX, 0);
    }

    /**
     * Centers the tab and moves it toward the next one by half of both widths. At offset 1.0, the
     * result equals the next tab centered. Example: left 300, widths 200 and 100, offset 0.5, view
     * width 1080 gives 300 + 75 + 100 - 540 = -65, which HorizontalScrollView clamps to 0.
     */
    private int calculateScrollXForTab(int tabIndex, float positionOffset) {
        final View selectedTab = mTabStrip.getChildAt(tabIndex);
        final View nextTab = tabIndex + 1 < mTabStrip.getChildCount()
                ? mTabStrip.getChildAt(tabIndex + 1) : null;

        final int selectedWidth = selectedTab != null ? selectedTab.getWidth() : 0;
        final int nextWidth = nextTab != null ? nextTab.getWidth() : 0;

        // 좌우 크기 반 정도는 이동하도록
        int additionX = (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f);

        int scrollX = selectedTab.getLeft() + additionX;

        // Center the tab in the parent
        scrollX += (selectedWidth / 2);
        scrollX -= (getWidth() / 2);

        return scrollX;
    }

    /**
     * onPageScrolled forwards the position reduced by the real count, while onPageSelected
     * forwards the raw pager position.
     */
    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        private InternalViewPagerListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int realPosition = position % getRealCount();

            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (realPosition < 0) || (realPosition >= tabStripChildCount)) {
                return;
            }

            mTabStrip.onViewPagerPageChanged(realPosition, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(realPosition);
            // Nonzero while the swipe is mid-way, so selection styling is kept until the offset
            // returns to 0.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(realPosition, extraOffset, positionOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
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
            // Only when idle, as for a jump without scrolling. During drag or settle,
            // onPageScrolled already moves the strip.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position % getRealCount(), 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);

            }
        }
    }

    /**
     * Clicks are ignored while the hosting Activity finishes. The external listener runs before
     * the page change.
     */
    public class TabClickListener implements OnClickListener {

        private TabClickListener() {
        }

        @Override
        public void onClick(View v) {

            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing())
                    return;
            }

            // With neither a pager nor a title list, even the external listener is skipped.
            if (mViewPager == null && mTitleList == null)
                return;

            if (mOnExternalTabClickListener != null) {
                mOnExternalTabClickListener.onClick(v);
            }

            if (mViewPager != null) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    if (v == mTabStrip.getChildAt(i)) {
                        // The tab index is passed directly as the pager item, not offset from the
                        // current position.
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }

            if (mTitleList != null) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    if (v == mTabStrip.getChildAt(i)) {
                        // In title-list mode there is no pager callback, so the indicator, scroll
                        // and position listener are driven here.
                        mTabStrip.onViewPagerPageChanged(i, 0f);
                        scrollToTab(i % getRealCount(), 0);

                        if (mOnClickPositionListener != null)
                            mOnClickPositionListener.onClickPositionListener(i);
                        return;
                    }
                }
            }
        }
    }
}
