/*
 * Draws three things on its own canvas under a row of tab child views. The first is a selection
 * indicator whose position and colour are interpolated between the selected tab and the next one,
 * using the pager offset passed in through onViewPagerPageChanged. The others are an optional
 * full-width bottom border and vertical dividers between the children. Colours come from a custom
 * TabColorizer when one is set, or else from the built-in SimpleTabColorizer, which cycles its
 * arrays by position. Setting indicator or divider colours drops the custom colorizer, and every
 * setter calls invalidate so onDraw repaints with the new state.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import ralbezo.newpiki.R;

/**
 * The row of tabs inside a sliding tab layout. It draws a thin border along its bottom, an
 * indicator bar under the selected tab that slides with the pager's scroll offset, and optional
 * dividers between tabs.
 */
public class MainSlidingTabStrip extends LinearLayout {

    /**
     * At 0 dips the border is 0 px thick, so onDraw skips the bottom border.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    /**
     * Alpha byte applied to black by setColorAlpha to give the border colour.
     */
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 2;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 1;
    /**
     * Fraction of the strip's height the dividers span; onDraw clamps it to the range 0 to 1.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;

    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;
    private int mBottomBorderColor;

    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;

    private final Paint mDividerPaint;
    private final float mDividerHeight = DEFAULT_DIVIDER_HEIGHT;

    /**
     * Index of the tab the pager is on, or the left one of the two while a swipe is under way.
     */
    private int mSelectedPosition;
    /**
     * Fraction from 0 to 1 of the way from the selected tab to the next one.
     */
    private float mSelectionOffset;
    private int mViewPadding;

    private MainSlidingTabLayout.TabColorizer mCustomTabColorizer;
    private final SimpleTabColorizer mDefaultTabColorizer;

    public MainSlidingTabStrip(Context context) {
        this(context, 0);
    }

    /**
     * defStyleAttr is a theme attribute naming the style that gives the indicator colour.
     */
    public MainSlidingTabStrip(Context context, int defStyleAttr) {
        super(context);
        // A LinearLayout is a ViewGroup and skips onDraw by default; without this line no
        // indicator, border or divider would be drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        int indicatorColor = DEFAULT_SELECTED_INDICATOR_COLOR;
        if (defStyleAttr != 0) {
            // Attrs are null, so only the style named by the theme attribute supplies the colour,
            // with the default kept when it is absent.
            TypedArray a = context.obtainStyledAttributes(null, R.styleable.PikiMainTab, defStyleAttr, 0);
            indicatorColor = a.getColor(R.styleable.PikiMainTab_pikiMainTabIndicatorColor, indicatorColor);
            a.recycle();
        }

        mDefaultTabColorizer = new SimpleTabColorizer();
        mDefaultTabColorizer.setIndicatorColors(indicatorColor);
        // Dividers default to black at alpha 0x20.
        mDefaultTabColorizer.setDividerColors(setColorAlpha(0xFF000000, (byte) 0x20));

        mBottomBorderColor = setColorAlpha(0xFF000000, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
        // The cast truncates: for example, 3 dips at density 1.5 give 4 px.
        mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(mBottomBorderColor);

        // For example, 2 dips at density 2.75 give 5.5, truncated to 5 px.
        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mSelectedIndicatorPaint = new Paint();

        mDividerPaint = new Paint();
        mDividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density));
    }

    public void setCustomTabColorizer(MainSlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Custom colours replace any custom colorizer, so the simple one is used from now on.
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    public void setBottomBorderColor(int color) {
        mBottomBorderColor = color;
        mBottomBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * Inset of the indicator from each side of its tab.
     */
    public void setViewPadding(int padding) {
        mViewPadding = padding;
        invalidate();
    }

    public void onViewPagerPageChanged(int position, float positionOffset) {
        // The indicator is drawn from position and offset on the next onDraw.
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // Example: a 48 px strip and 0.5 give dividers 24 px tall, centred so they start at 12 px.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, mDividerHeight), 1f) * height);
        final MainSlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null
                ? mCustomTabColorizer : mDefaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0 && mSelectedPosition < childCount) {
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(mSelectedPosition);

            // The indicator slides only while there is an offset and a next tab exists; the last
            // tab has nothing to slide toward.
            if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    // Passing the next colour first weights it by the offset: at 0.25, the result
                    // is a quarter next colour and three quarters current colour.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Linear interpolation of the edges: a left of 0, a next left of 200 and an offset
                // of 0.25 give 50.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }

            mSelectedIndicatorPaint.setColor(color);
            // The bar fills the bottom mSelectedIndicatorThickness pixels, inset by mViewPadding
            // on both sides.
            canvas.drawRect(left + mViewPadding, height - mSelectedIndicatorThickness,
                    right - mViewPadding, height, mSelectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        if (mBottomBorderThickness > 0) {
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
        }

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // There are childCount minus 1 dividers, each on the right edge of a child other than the
        // last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            mDividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, mDividerPaint);
        }
    }

    private static int setColorAlpha(int color, byte alpha) {
        // Keeps the RGB bits and replaces the top byte; the mask turns a negative byte back into 0
        // to 255 before the shift, so 0x26 gives 0x26000000 over the colour.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Mixes two colours: ratio 1 gives color1, ratio 0 gives color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        // The unsigned shift keeps the sign bit from spreading into the alpha. For example, a
        // ratio of 0.25 between alpha 255 and alpha 0 gives 63.75.
        float a = (((color1 >>> 24) & 0xFF) * ratio) + (((color2 >>> 24) & 0xFF) * inverseRation);
        float r = (((color1 >> 16) & 0xFF) * ratio) + (((color2 >> 16) & 0xFF) * inverseRation);
        float g = (((color1 >> 8) & 0xFF) * ratio) + (((color2 >> 8) & 0xFF) * inverseRation);
        float b = ((color1 & 0xFF) * ratio) + ((color2 & 0xFF) * inverseRation);
        // Each channel is truncated, so 63.75 becomes 63.
        return ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
    }

    /**
     * Both arrays are set in the strip's constructor before any draw. An empty array would make
     * the modulo throw ArithmeticException.
     */
    private static class SimpleTabColorizer implements MainSlidingTabLayout.TabColorizer {
        private int[] mIndicatorColors;
        private int[] mDividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // The position modulo the length cycles the colours: with two colours, tab 3 gets the
            // colour at index 1.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }
}
