/*
 * Maps adapter positions to three row kinds: position 0 is the header when useHeader is true, the
 * position right after the last basic item is the footer when useFooter is true, and the rest are
 * basic items shifted down by one when there is a header. Basic view types are raised by
 * TYPE_ADAPTEE_OFFSET so they cannot land on the two reserved types at Integer.MIN_VALUE, and are
 * lowered again before reaching onCreateBasicItemViewHolder.
 */
package ralbezo.newpiki.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter with an optional header row before and an optional footer row after the
 * basic items. Subclasses give the three kinds of rows; positions passed to the basic-item methods
 * do not count the header.
 */
public abstract class HeaderRecyclerViewAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_ADAPTEE_OFFSET = 2;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    protected OnItemClickListener onItemCLickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemCLickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        // Undoes the offset added in getItemViewType, so subclasses see their own basic type: for
        // example 5 arrives here as 7 and is passed on as 5.
        return onCreateBasicItemViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both position and holder type are checked, so a basic holder at position 0 when no
        // header is used still goes to onBindBasicItemView.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (position == getBasicItemCount() + (useHeader() ? 1 : 0) && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // With a header, adapter position 3 becomes basic position 2; without one, it stays 3.
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = getBasicItemCount();
        if (useHeader()) {
            itemCount += 1;
        }
        if (useFooter()) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && useHeader()) {
            return TYPE_HEADER;
        }
        // With 4 basic items and a header the footer sits at position 5; without a header it sits
        // at 4.
        if (position == getBasicItemCount() + (useHeader() ? 1 : 0) && useFooter()) {
            return TYPE_FOOTER;
        }
        int basicItemType = getBasicItemType(position - (useHeader() ? 1 : 0));
        // Types from MAX_VALUE - 2 upward would wrap past Integer.MAX_VALUE once the offset is
        // added and could hit a reserved type; for example MAX_VALUE - 1 plus 2 gives MIN_VALUE,
        // the header type. Such types are rejected here.
        if (basicItemType >= Integer.MAX_VALUE - TYPE_ADAPTEE_OFFSET) {
            throw new IllegalStateException("basic item type must be below Integer.MAX_VALUE - " + TYPE_ADAPTEE_OFFSET);
        }
        return basicItemType + TYPE_ADAPTEE_OFFSET;
    }

    public abstract boolean useHeader();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract boolean useFooter();

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    public abstract int getBasicItemType(int position);
}
