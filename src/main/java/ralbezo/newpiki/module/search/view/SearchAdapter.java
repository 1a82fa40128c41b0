/*
 * Base RecyclerView adapter for search lists that holds what its subclasses share: subclasses
 * report their header rows through getHeaderCount, data positions are offset past those headers,
 * and a trailing loading row is counted while isMoreLoadable is set. Taps on holders are forwarded
 * to AdapterView-style listeners that the caller registers.
 */
package ralbezo.newpiki.module.search.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.model.User;

public abstract class SearchAdapter extends RecyclerView.Adapter {

    /**
     * The story values 3 and 4 fill the gap between TYPE_STORY and TYPE_LOAD_MORE, so all seven
     * view-type values here are distinct.
     */
    public final int STORY_DEFAULT = 3;
    public final int STORY_VERTICAL = 4;

    public static final int TYPE_EDITOR = 0;
    public static final int TYPE_RECENT_KEYWORD = 1;
    public static final int TYPE_STORY = 2;
    public static final int TYPE_LOAD_MORE = 5;
    public static final int TYPE_OTHER = 6;

    public AdapterView.OnItemClickListener onItemClickListener;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
    public boolean hasLoadMoreItem = true;
    public boolean isMoreLoadable = false;

    public List<User> editorList;
    public List<String> searchKeywordPointTextList;

    public String searchKeyword;

    public Activity activity;

    public abstract int getHeaderCount();

    public int getLoadingViewCount() {
        return isMoreLoadable ? 1 : 0;
    }

    /**
     * Maps an adapter position to an index into the data past the headers. For example, with 2
     * headers, position 5 gives 3, and positions inside the header range give negative values.
     */
    public int getRealPosition(int position) {
        return position - getHeaderCount();
    }

    public boolean isMoreLoadable() {
        return isMoreLoadable;
    }

    public void onItemHolderClick(RecyclerView.ViewHolder itemHolder) {
        if (onItemClickListener != null) {
            // The listener receives null as the AdapterView. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) for a holder that is no longer bound.
            onItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    public void onItemHolderLongClick(RecyclerView.ViewHolder itemHolder) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    public void setIsMoreLoadable(boolean isMoreLoadable) {
        this.isMoreLoadable = isMoreLoadable;
        // The whole list is refreshed because the flag adds or removes the loading row that
        // getLoadingViewCount counts (1 while set, 0 otherwise).
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        onItemLongClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
