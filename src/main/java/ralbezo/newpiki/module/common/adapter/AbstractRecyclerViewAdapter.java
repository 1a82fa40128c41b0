/*
 * Base adapter that holds a list and loads the next page as the user scrolls near its end.
 * onBindViewHolder checks shouldRequestNextItems, sets requestingNextItems and calls the
 * requestNextItems hook with an offset. A subclass fetches the page and passes it to addItems.
 * addItems appends the items, notifies the view, recalculates remainNextItems from the batch size
 * and clears the in-flight flag. Subclasses must call super.onBindViewHolder for paging to happen.
 */
package ralbezo.newpiki.module.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    /**
     * The constructors and setItems store the caller's list itself, so addItems and clear change
     * that list.
     */
    public List<T> items = new ArrayList<>();
    /**
     * This is the expected page size: a batch of at least requestItemCount - 1 items means more
     * may remain. With 30, a batch of 29 keeps paging on.
     */
    public int requestItemCount = 30;
    public int nextRequestPositionOffset = 5;
    public boolean requestingNextItems;
    public boolean remainNextItems;
    public boolean fixedItems;
    public int editorsOtherContentsSize;


    public View emptyView;

    public AbstractRecyclerViewAdapter(@NonNull List<T> items, @Nullable View emptyView) {
        this.emptyView = emptyView;
        this.editorsOtherContentsSize = 0;

        // Only this constructor updates the empty view. The other two leave remainNextItems false
        // for an empty list.
        setItems(items);
        init();
    }

    public AbstractRecyclerViewAdapter(@NonNull List<T> items) {
        this.items = items;
        this.editorsOtherContentsSize = 0;

        init();
    }

    public AbstractRecyclerViewAdapter(@NonNull List<T> items, int editorsOtherContentsSize) {
        this.items = items;
        this.editorsOtherContentsSize = editorsOtherContentsSize;

        init();
    }

    private void init() {
        if (!isEmptyItems(items)) {
            setRemainNextItems(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * setRemainNextItems runs even for an empty batch, so zero items turns remainNextItems off and
     * stops paging, and the in-flight flag is still cleared.
     */
    public void addItems(T... addItems) {
        final int size = addItems.length;
        if (size > 0) {
            for (T addItem : addItems) {
                items.add(addItem);
            }
            notifyDataSetChanged();
        }

        setRemainNextItems(size);
        onPostAddingNextItems();
    }

    public void addItems(@NonNull List<T> items) {
        if (!items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        setRemainNextItems(items.size());

        onPostAddingNextItems();
    }

    public void onPostAddingNextItems() {
        if (requestingNextItems) {
            requestingNextItems = false;
        }
    }

    public void setRemainNextItems(int count) {
        remainNextItems = (count >= (requestItemCount - 1));
    }

    /**
     * This does not notify the RecyclerView, so the caller must call a notify method after
     * replacing the list.
     */
    public void setItems(List<T> items) {
        final boolean empty = isEmptyItems(items);

        if (empty) {
            showEmptyView();
        } else {
            hideEmptyView();
        }

        this.items = items;
        setRemainNextItems(empty ? 0 : items.size());
    }

    public boolean isRemainNextItems() {
        return remainNextItems;
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private boolean isEmptyItems(List<T> items) {
        return (items == null || items.size() == 0);
    }

    /**
     * With 40 items and an offset of 5, binding any position from 35 to 39 counts as reached.
     */
    public boolean isReachedNextRequestPosition(int position) {
        return position >= (getItemCount()- nextRequestPositionOffset);
    }

    public boolean shouldRequestNextItems(int position) {
        // All four conditions must hold: the list is not fixed, no request is in flight, the last
        // batch was full, and the position is near the end.
        return !fixedItems && !requestingNextItems && isRemainNextItems() && isReachedNextRequestPosition(position);
    }

    /**
     * This default does nothing. An override must end with addItems or onPostAddingNextItems, even
     * when the fetch fails, or requestingNextItems stays true and paging stops for good.
     */
    public void requestNextItems(int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (shouldRequestNextItems(position)) {
            requestingNextItems = true;

            // With 3 editor contents and 20 items, the offset passed is 20 - (3 + 1) = 16. When
            // the count does not exceed that size, the full count is used.
            if (editorsOtherContentsSize != 0 && getItemCount() > editorsOtherContentsSize) {
                // 에디터의 다른 콘텐츠를 제외한 개수를 기준으로 요청
                requestNextItems(getEditorsOtherSeriesCount());
            } else {
                requestNextItems(getItemCount());
            }
        }
    }

    public int getEditorsOtherSeriesCount() {
        return getItemCount() - (editorsOtherContentsSize + 1);
    }

    public void setRequestItemCount(int requestItemCount) {
        this.requestItemCount = requestItemCount;
        // This recalculates against the current list size, so the new page size takes effect at
        // once.
        setRemainNextItems(items.size());
    }

    public void setNextRequestPositionOffset(int nextRequestPositionOffset) {
        this.nextRequestPositionOffset = nextRequestPositionOffset;
    }

    public void fixItems(boolean fixedItems) {
        this.fixedItems = fixedItems;
    }

    /**
     * Does not notify the view, show the empty view or reset remainNextItems.
     */
    public void clear() {
        if (!isEmptyItems(items)) {
            items.clear();
        }
    }

    public void setEmptyView(@NonNull View emptyView) {
        this.emptyView = emptyView;
    }

    public T getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }
}
