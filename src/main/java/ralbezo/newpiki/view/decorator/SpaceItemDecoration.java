/*
 * Adds blank space between the items of a linear RecyclerView along one axis, with optional extra
 * space before the item at firstItemIndex and after the last item. Callers set values on the
 * nested Builder, and build fills in defaults and creates the decoration. RecyclerView then calls
 * getItemOffsets for each child. It uses the adapter position to pick the header, gap or footer
 * case, and the add helpers set one or two edges of the offset rectangle.
 */
package ralbezo.newpiki.view.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap placed before every item except the one at firstItemIndex: on the top edge when
     * vertical, otherwise on the left edge.
     */
    private final int space;
    private final int orientation;

    private final boolean includeHeader;
    private final boolean includeFooter;

    private final int headerSpace;
    private final int footerSpace;

    /**
     * Adapter position treated as the first item. That item gets only the header space, or no
     * offset when the header is off, and never the regular gap.
     */
    private final int firstItemIndex;

    public SpaceItemDecoration(int space, int orientation,
                               boolean includeHeader, int headerSpace,
                               boolean includeFooter, int footerSpace,
                               int firstItemIndex) {

        this.space = space;
        this.orientation = orientation;

        this.includeHeader = includeHeader;
        this.includeFooter = includeFooter;

        this.headerSpace = headerSpace;
        this.footerSpace = footerSpace;

        this.firstItemIndex = firstItemIndex;
    }

    /**
     * Any orientation other than VERTICAL is handled as horizontal, so the footer goes on the
     * right edge. The same rule holds in the other two helpers.
     */
    private void addFooterSpace(Rect outRect) {

        int orientation = this.orientation;

        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = footerSpace;
        } else {
            outRect.right = footerSpace;
        }
    }

    private void addHeaderSpace(Rect outRect) {

        int orientation = this.orientation;

        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = headerSpace;
        } else {
            outRect.left = headerSpace;
        }
    }

    private void addSpace(Rect outRect) {
        int orientation = this.orientation;

        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = space;
        } else {
            outRect.left = space;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        if (pos == firstItemIndex) {

            if (includeHeader) {
                addHeaderSpace(outRect);
            }
        } else {

            // The last item keeps its leading gap and also gets the footer on the opposite edge,
            // because addSpace and addFooterSpace write different sides. Example: space 8 and
            // footer 16 in a vertical list of 3 with firstItemIndex 0 give items 1 and 2 a top of
            // 8, and item 2 also a bottom of 16.
            if (pos == state.getItemCount() - 1) {
                addSpace(outRect);

                if (includeFooter) {
                    addFooterSpace(outRect);
                }
            }else {
                addSpace(outRect);
            }
        }
    }

    public static class Builder {

        private int space;
        private boolean includeHeader;
        private boolean includeFooter;
        private int headerSpace;
        private int footerSpace;
        /**
         * -1 marks an orientation that was never set; build replaces it with VERTICAL.
         */
        private int orientation = -1;
        private int firstItemIndex;

        public SpaceItemDecoration build() {
            boolean headerInclude = includeHeader;
            int headerSpace = this.headerSpace;

            // An included header with a size of 0, whether unset or given explicitly, falls back
            // to space. Example: space 8 with includeHeader yields a header of 8. The result is
            // written back to the builder, so later builds see it as set.
            if (headerInclude && headerSpace == 0) {
                this.headerSpace = headerSpace = space;
            }

            boolean footerInclude = includeFooter;
            int footerSpace = this.footerSpace;

            if (footerInclude && footerSpace == 0) {
                this.footerSpace = footerSpace = space;
            }

            int orientation = this.orientation;

            if (orientation == -1) {
                this.orientation = orientation = RecyclerView.VERTICAL;
            }

            return new SpaceItemDecoration(space, orientation, headerInclude, headerSpace, footerInclude, footerSpace, firstItemIndex);
        }

        public Builder firstItemIndex(int firstItemIndex) {
            this.firstItemIndex = firstItemIndex;
            return this;
        }

        public Builder footerSpace(int footerSpace) {
            this.footerSpace = footerSpace;
            return this;
        }

        public Builder headerSpace(int headerSpace) {
            this.headerSpace = headerSpace;
            return this;
        }

        public Builder includeFooter() {
            this.includeFooter = true;
            return this;
        }

        public Builder includeHeader() {
            this.includeHeader = true;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder space(int space) {
            this.space = space;
            return this;
        }
    }
}
