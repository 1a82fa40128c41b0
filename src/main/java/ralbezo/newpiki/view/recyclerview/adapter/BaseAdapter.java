package ralbezo.newpiki.view.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Position arithmetic of a list laid out as header rows, then item rows, then footer rows. An
 * adapter position p is an item row when headerCount <= p < headerCount + itemCount, and its item
 * index is p - headerCount.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getHeaderCount();

    public abstract int getFooterCount();

    /**
     * Number of item rows, without header and footer.
     */
    public abstract int getBaseItemCount();

    @Override
    public int getItemCount() {
        return getHeaderCount() + getBaseItemCount() + getFooterCount();
    }

    public boolean isHeaderView(int position) {
        return position >= 0 && position < getHeaderCount();
    }

    public boolean isFooterView(int position) {
        return position >= getHeaderCount() + getBaseItemCount() && position < getItemCount();
    }

    public boolean isItemView(int position) {
        return position >= getHeaderCount() && position < getHeaderCount() + getBaseItemCount();
    }

    /**
     * Item index of an adapter position: for example position 3 with one header row is item 2.
     */
    public int getItemViewIndex(int position) {
        return position - getHeaderCount();
    }
}
