/*
 * Wraps the flexible horizontal divider so that rows hidden with GONE get no space, while visible
 * rows keep the offsets the base divider gives. Its Builder reuses the base builder's settings and
 * changes only the type it builds.
 */
package ralbezo.newpiki.view.decorator;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Divider for the search suggestion list: the flexible horizontal divider, drawn only under rows
 * that are shown (an empty list draws none).
 */
public class SearchHorizontalDividerItemDecoration extends HorizontalDividerItemDecoration {

    protected SearchHorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A GONE row gets zero offsets, so it leaves no empty gap where its divider would be.
        if (view.getVisibility() == View.GONE) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SearchHorizontalDividerItemDecoration build() {
            // Runs the base builder's parameter check before construction.
            checkBuilderParams();
            return new SearchHorizontalDividerItemDecoration(this);
        }
    }
}
