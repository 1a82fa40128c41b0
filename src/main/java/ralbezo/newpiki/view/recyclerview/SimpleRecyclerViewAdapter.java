/*
 * Turns any RecyclerView adapter into the item rows between this list's header and footer. Item
 * view types, holder creation, binding and recycling go to the wrapped adapter with the item
 * index, which is the adapter position minus the header row. The observer registered in the
 * constructor reports every change of the wrapped adapter as a change of this adapter, with
 * positions shifted past the header. Because of this, code that changes the wrapped adapter only
 * needs to notify the wrapped adapter.
 */
package ralbezo.newpiki.view.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps another adapter and adds a header row above and a footer row below its rows. The wrapped
 * adapter's change notifications are passed on with positions shifted past the header.
 */
public abstract class SimpleRecyclerViewAdapter extends RecyclerViewAdapter {

    @Nullable
    private final RecyclerView.Adapter baseAdapter;

    /**
     * Wrapped adapter positions start at 0, but this list's item rows start after the header, so
     * every position is moved by getHeaderCount before it is re-sent.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Item 0 changing in the wrapped adapter is reported here as position 1.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is sent as itemCount single moves. Moving 2 items from 2 to 5 sends
            // the moves 3 to 6 and 4 to 7.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + getHeaderCount() + i, toPosition + getHeaderCount() + i);
            }
        }
    };

    public SimpleRecyclerViewAdapter(@Nullable RecyclerView.Adapter baseAdapter) {
        this.baseAdapter = baseAdapter;
        if (baseAdapter != null) {
            // Registered once, here, so the wrapped adapter's notifications reach this adapter
            // from construction on.
            baseAdapter.registerAdapterDataObserver(observer);
        }
    }

    @Nullable
    public RecyclerView.Adapter getBaseAdapter() {
        return baseAdapter;
    }

    @Override
    public int getBaseItemCount() {
        // With no wrapped adapter the list has zero item rows and shows only the header and footer
        // rows.
        return baseAdapter == null ? 0 : baseAdapter.getItemCount();
    }

    @Override
    public int getItemViewTypeOfIndex(int itemIndex) {
        return baseAdapter.getItemViewType(itemIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return baseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
        baseAdapter.onBindViewHolder(holder, itemIndex);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The value read here is the holder's view type. Header and footer types and blank holders
        // were not made by the wrapped adapter, so they are not passed to its onViewRecycled.
        int position = holder.getItemViewType();
        if (baseAdapter != null && position != VIEW_TYPE_HEADER && position != VIEW_TYPE_FOOTER
                && !(holder instanceof ralbezo.newpiki.view.recyclerview.holder.BlankHolder)) {
            baseAdapter.onViewRecycled(holder);
        }
    }
}
