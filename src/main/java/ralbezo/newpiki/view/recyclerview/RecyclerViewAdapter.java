/*
 * Fixes the layout of BaseAdapter at one header row and one footer row, and hands the item rows to
 * the abstract item methods using item indexes. getItemViewType gives the header and footer two
 * reserved view types. onCreateViewHolder turns those types back into the header or footer factory
 * call and puts a zero-height BlankHolder in when a factory returns null. onBindViewHolder then
 * skips blank holders and converts an item position to an item index before binding.
 */
package ralbezo.newpiki.view.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.view.recyclerview.adapter.BaseAdapter;
import ralbezo.newpiki.view.recyclerview.holder.BlankHolder;

/**
 * A list with one header row on top and one footer row at the bottom around the item rows. The
 * header and footer holders come from onCreateHeaderViewHolder/onCreateFooterViewHolder; when one
 * of them returns null the row is an empty view of no height, so item rows always start at
 * position 1.
 */
public abstract class RecyclerViewAdapter extends BaseAdapter {

    /**
     * The two smallest int values serve as view types for the header and footer. Types from
     * getItemViewTypeOfIndex must differ from them, or item rows would be built as headers or
     * footers.
     */
    public static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex);

    /**
     * Receives an item index, not an adapter position: position 1 is item 0.
     */
    public abstract int getItemViewTypeOfIndex(int itemIndex);

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getFooterCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return getItemViewTypeOfIndex(getItemViewIndex(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            holder = onCreateHeaderViewHolder(inflater, parent);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            holder = onCreateFooterViewHolder(inflater, parent);
        } else {
            // Item holders are returned as they are, with no blank fallback, so
            // onCreateItemViewHolder has to return a holder.
            return onCreateItemViewHolder(parent, viewType);
        }
        if (holder == null) {
            View empty = new View(parent.getContext());
            // With a height of 0 the missing header or footer takes no space, yet it still fills
            // its position, so item positions do not move.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            holder = new BlankHolder(empty);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderView(position)) {
            // A BlankHolder was not made by the subclass, so it is not handed to the subclass's
            // bind method.
            if (!(holder instanceof BlankHolder)) {
                onBindHeaderViewHolder(holder, position);
            }
        } else if (isFooterView(position)) {
            if (!(holder instanceof BlankHolder)) {
                onBindFooterViewHolder(holder, position);
            }
        } else {
            onBindItemViewHolder(holder, getItemViewIndex(position));
        }
    }
}
