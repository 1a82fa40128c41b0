/*
 * Adapter for the first search page: an optional strip of recommended editors as the first row,
 * then one row per recent keyword. setSearchInitPageData stores both lists and turns off the
 * load-more row. Row counts and view types are worked out from the lists each time they are asked
 * for. Taps and long presses on keyword rows are forwarded through the parent adapter's holder
 * callbacks.
 */
package ralbezo.newpiki.module.search.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;

public class SearchInitAdapter extends SearchAdapter {

    public SearchInitAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    public List<String> recentKeywordList;

    /**
     * Does not notify the adapter, so the caller has to trigger a refresh after changing the data.
     */
    public void setSearchInitPageData(List<User> editorList, List<String> recentKeywordList) {
        this.editorList = editorList;
        this.recentKeywordList = recentKeywordList;
        hasLoadMoreItem = false;
    }

    /**
     * Returns 1 when there is at least one editor and 0 otherwise; a null list counts as empty.
     */
    @Override
    public int getHeaderCount() {
        int count = 0;
        if(editorList != null && editorList.size() != 0) {
            count++;
        }
        return count;
    }

    /**
     * Example: 3 editors and 5 keywords give 1 + 5 = 6 rows; no editors and 5 keywords give 5
     * rows; both lists null give 0.
     */
    private int getCount() {
        int count = 0;
        count += getHeaderCount();
        count += recentKeywordList == null ? 0 : recentKeywordList.size();
        return count;
    }

    /**
     * Type 0 marks the editor strip, and only at position 0 with editors present; every other
     * position is type 1.
     */
    private int getType(int position) {
        if(editorList != null && !editorList.isEmpty() && position == 0) {
            return 0;
        }
        return 1;
    }

    public String getRecentKeyword(int position) {
        return recentKeywordList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The editor header is a strip of the recommended editors; every other row is a recent keyword.
        if(viewType == TYPE_EDITOR) {
            // Built with the recommend flag, so the strip uses the recommended title and never
            // shows a load-more cell.
            return new ViewGroupViewHolder(SearchHorizontalEditorsViewGroup_.build(activity, true));
        }
        View rowView = LayoutInflater.from(activity).inflate(R.layout.item_search_auto_query, parent, false);
        return new RecentHolder(rowView);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }


    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int realPosition = getRealPosition(position);
        if(holder instanceof RecentHolder) {
            RecentHolder recentHolder = (RecentHolder) holder;

            recentHolder.searchKeyword.setText(recentKeywordList.get(realPosition));

            // Only the final row hides its divider.
            if(position == getItemCount() - 1) {
                recentHolder.searchRecentDivider.setVisibility(View.GONE);
            } else {
                recentHolder.searchRecentDivider.setVisibility(View.VISIBLE);
            }

        } else {
            ((SearchHorizontalEditorsViewGroup) holder.itemView).bindData(editorList);
        }
    }

    public class RecentHolder extends RecyclerView.ViewHolder {

        public ImageView searchIconImg;

        public TextView searchKeyword;

        public View searchRecentDivider;

        public RecentHolder(View itemView) {
            super(itemView);

            searchIconImg = itemView.findViewById(R.id.searchIconImg);
            searchKeyword = itemView.findViewById(R.id.searchKeyword);
            searchRecentDivider = itemView.findViewById(R.id.searchRecentDivider);

            // Recent rows reuse the auto-query layout with its search icon hidden.
            searchIconImg.setVisibility(View.GONE);

            itemView.setOnClickListener(this::onRecentClick);
            itemView.setOnLongClickListener(this::onRecentLongClick);
        }

        private void onRecentClick(View view) {
            onItemHolderClick(this);
        }

        private boolean onRecentLongClick(View view) {
            onItemHolderLongClick(this);

            // Returning false reports the long press as not consumed.
            return false;
        }
    }
}
