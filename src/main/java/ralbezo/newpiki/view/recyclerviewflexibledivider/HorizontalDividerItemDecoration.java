/*
 * Builds dividers as a RecyclerView decoration. The Builder holds one provider per property, each
 * a function of the adapter position, and fills in a default for any that were not set. The
 * decoration copies those providers when it is built. getItemOffsets reserves space of the
 * divider's size under each child, and onDraw paints a rectangle into that space using
 * getDividerBound. Both methods skip the same positions: the last one unless showLastDivider was
 * set, and any the VisibilityProvider hides. This keeps the reserved gaps and the drawn lines in
 * step.
 */
package ralbezo.newpiki.view.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal divider line below each item of a vertical list, in the colour, thickness
 * and side margins set on its Builder. The last item gets no divider unless showLastDivider.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The thickness in pixels used when neither size nor sizeResId was called.
     */
    private static final int DEFAULT_SIZE = 2;

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    protected VisibilityProvider mVisibilityProvider;
    protected ColorProvider mColorProvider;
    protected SizeProvider mSizeProvider;
    protected MarginProvider mMarginProvider;
    protected boolean mShowLastDivider;
    /**
     * A single Paint is reused for every divider, and its colour is set again before each
     * rectangle is drawn.
     */
    private final Paint mPaint = new Paint();

    protected HorizontalDividerItemDecoration(Builder builder) {
        mVisibilityProvider = builder.mVisibilityProvider;
        mColorProvider = builder.mColorProvider;
        mSizeProvider = builder.mSizeProvider;
        mMarginProvider = builder.mMarginProvider;
        mShowLastDivider = builder.mShowLastDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position, such as views being animated out, get no
            // divider.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The last adapter position is itemCount - 1, so with 10 items position 9 gets no line
            // unless showLastDivider was set.
            if (!mShowLastDivider && position >= itemCount - 1) {
                continue;
            }
            if (mVisibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            mPaint.setColor(mColorProvider.dividerColor(position, parent));
            c.drawRect(bounds, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // These conditions must match the ones in onDraw, so that a hidden divider leaves no empty
        // gap and a drawn one has room below the child.
        if ((!mShowLastDivider && position >= adapter.getItemCount() - 1)
                || mVisibilityProvider.shouldHideDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Space is added only below the child, as tall as the divider.
        outRect.set(0, 0, 0, mSizeProvider.dividerSize(position, parent));
    }

    /**
     * The rectangle of the divider under child: the child's width less the margins, and the divider
     * size tall, starting at the child's bottom edge.
     */
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // The child's translation is added so that the divider moves with the child while it is
        // animated.
        int transitionX = (int) child.getTranslationX();
        int transitionY = (int) child.getTranslationY();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // For example, parent padding 16 plus a left margin of 24 puts the line's left edge at x =
        // 40.
        bounds.left = parent.getPaddingLeft() + mMarginProvider.dividerLeftMargin(position, parent) + transitionX;
        bounds.right = parent.getWidth() - parent.getPaddingRight()
                - mMarginProvider.dividerRightMargin(position, parent) + transitionX;
        int dividerSize = mSizeProvider.dividerSize(position, parent);
        // A child bottom of 300, a bottomMargin of 8, no translation and a size of 2 give a
        // divider from y = 308 to y = 310.
        bounds.top = child.getBottom() + params.bottomMargin + transitionY;
        bounds.bottom = bounds.top + dividerSize;
        return bounds;
    }

    public static class Builder {

        protected Context mContext;
        protected Resources mResources;
        /**
         * By default no divider is hidden.
         */
        private VisibilityProvider mVisibilityProvider = (position, parent) -> false;
        private ColorProvider mColorProvider;
        private SizeProvider mSizeProvider;
        /**
         * By default the line spans the full width inside the parent's padding.
         */
        private MarginProvider mMarginProvider = new MarginProvider() {
            @Override
            public int dividerLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int dividerRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };
        private boolean mShowLastDivider = false;

        public Builder(Context context) {
            mContext = context;
            mResources = context.getResources();
        }

        public Builder color(final int color) {
            // Each setter stores a provider that returns the same value for every position;
            // visibilityProvider is the only setter that takes a provider that varies by position.
            mColorProvider = (position, parent) -> color;
            return this;
        }

        public Builder colorResId(int colorId) {
            // The colour resource is resolved right away with the builder's context, not when the
            // divider is drawn.
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public Builder size(final int size) {
            mSizeProvider = (position, parent) -> size;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            // Reads the dimension in pixels, rounded to a whole number by getDimensionPixelSize.
            return size(mResources.getDimensionPixelSize(sizeId));
        }

        public Builder margin(final int leftMargin, final int rightMargin) {
            mMarginProvider = new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return leftMargin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return rightMargin;
                }
            };
            return this;
        }

        public Builder margin(int horizontalMargin) {
            return margin(horizontalMargin, horizontalMargin);
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            mShowLastDivider = true;
            return this;
        }

        /**
         * Fills what was not set: a size of 2 px and a black line.
         */
        protected void checkBuilderParams() {
            if (mSizeProvider == null) {
                size(DEFAULT_SIZE);
            }
            if (mColorProvider == null) {
                color(0xFF000000);
            }
        }

        public HorizontalDividerItemDecoration build() {
            // Defaults are filled in before the constructor copies the fields, so the colour and
            // size providers are never null in the decoration.
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
