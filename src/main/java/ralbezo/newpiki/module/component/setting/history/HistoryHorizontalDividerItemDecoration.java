/*
 * Draws a horizontal divider under each visible history row. It leaves out section headers and,
 * unless the last divider is enabled, also the final content row and any footers. For each
 * remaining child it asks the inherited visibility, color and size providers about that adapter
 * position. It then strokes one line across the bounds from getDividerBound. The nested Builder
 * returns this subclass, so these drawing rules are the ones used.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.module.common.adapter.DefaultRecyclerViewAdapterWrapper;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HistoryHorizontalDividerItemDecoration extends HorizontalDividerItemDecoration {

    private Paint mPaint = new Paint();

    public HistoryHorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        int footerCount = 0;

        if (adapter instanceof DefaultRecyclerViewAdapterWrapper) {
            DefaultRecyclerViewAdapterWrapper wrapperAdapter = (DefaultRecyclerViewAdapterWrapper) adapter;
            footerCount = wrapperAdapter.getFooterCount();
        }
        final int itemCount = adapter.getItemCount();
        // Adding one makes the cutoff also cover the last content row. With 10 items and 2 footers
        // the count becomes 3, so positions 7, 8 and 9 get no divider.
        footerCount++;

        final int childCount = parent.getChildCount();
        int prevChildPosition = -1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Skip section headers
            if (child instanceof HistorySectionHeaderItemViewGroup) {
                continue;
            }
            final int childPosition = parent.getChildAdapterPosition(child);
            // Keeps drawing in position order. For example, once position 5 is drawn, a later
            // child reporting 3 is skipped.
            if (childPosition < prevChildPosition) {
                // Skip children whose adapter position went backwards
                continue;
            }
            prevChildPosition = childPosition;
            if (!mShowLastDivider && childPosition >= (itemCount - footerCount)) {
                // Don't draw divider for last child
                continue;
            }
            if (mVisibilityProvider.shouldHideDivider(childPosition, parent)) {
                continue;
            }
            final Rect bounds = getDividerBound(childPosition, parent, child);
            mPaint.setColor(mColorProvider.dividerColor(childPosition, parent));
            // The divider size becomes the stroke width of a single line drawn from the bounds'
            // left/top to right/bottom.
            mPaint.setStrokeWidth(mSizeProvider.dividerSize(childPosition, parent));
            c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, mPaint);
        }
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HistoryHorizontalDividerItemDecoration build() {
            checkBuilderParams();
            return new HistoryHorizontalDividerItemDecoration(this);
        }
    }
}
