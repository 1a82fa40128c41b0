/*
 * On every scroll event, compares the adapter's item count with the count seen when the last page
 * arrived, and calls onLoadMore with the next page number once the last visible rows come within
 * VISIBLE_THRESHOLD of the end. The loading flag blocks further requests until the item count
 * grows. The optional floating button listener is driven by scroll direction and by the idle
 * state.
 */
package ralbezo.newpiki.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end; with a floating button listener,
 * it also hides the button while scrolling down and shows it while scrolling up or at rest.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public interface OnFloatingButtonListener {
        void show();

        void hide();

        void delayedShow();
    }

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private final OnFloatingButtonListener floatingButtonListener;

    private int previousTotal = 0;
    /**
     * Starts true so that nothing is requested before the first items arrive; page 1 is taken as
     * already loaded, so the first onLoadMore gets 2.
     */
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this(layoutManager, null);
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, OnFloatingButtonListener floatingButtonListener) {
        this.layoutManager = layoutManager;
        this.floatingButtonListener = floatingButtonListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (floatingButtonListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            floatingButtonListener.delayedShow();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (floatingButtonListener != null) {
            if (dy > 0) {
                floatingButtonListener.hide();
            } else if (dy < 0) {
                floatingButtonListener.show();
            }
        }

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A drop in count resets the page to 1 and clears loading, so the next check can ask for
        // page 2 at once.
        if (totalItemCount < previousTotal) {
            // the list was emptied and filled again
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = false;
        }
        // A page that adds no items leaves loading set, so no further page is requested.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: 20 items, 6 visible, first visible 9: 20 - 6 = 14 and 9 + 5 = 14, so the next
        // page is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
