/*
 * Feeds a RecyclerView of search results: row 0 holds the editor search list, the rows after it
 * hold content thumbnails, and a loading row follows while more pages can be loaded.
 * setSearchResultPageData installs the first page and decides whether to offer more, and
 * addContentList appends later pages. The item count, view types and bindings all read the same
 * contentsList and editorList. The adapter also supplies two sticky headers, one over the editor
 * row and one with the sort choice over the contents. Each attached content row gets an exposure
 * log, which is sent on detach or flushed by onPause.
 */
package ralbezo.newpiki.module.search.view;

import android.app.Activity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.model.search.SearchContentsResult;
import ralbezo.newpiki.model.search.SearchEditorResult;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.view.stickyHeader.StickyHeaderAdapter;
import ralbezo.newpiki.view.stickyHeader.StickyHeaderDecoration;

/**
 * 페이지의 검색어에 의한 결과 리스트
 *
 */
public class SearchResultAdapter extends SearchAdapter implements StickyHeaderAdapter<SearchAdapter.StickyHeaderHolder> {
    private static final String TAG = SearchResultAdapter.class.getSimpleName();

    /**
     * Number of editors in the result as reported by getNumberOfElements, shown in the editor
     * header.
     */
    int editorCount;
    /**
     * Passed unchanged into every exposure log model built in onViewAttachedToWindow.
     */
    String loadTime;
    /**
     * Total matching contents from getTotalElements, shown in the contents header; it can exceed
     * contentsList.size(), which holds only the pages loaded so far.
     */
    int contentsCount;
    List<Contents> contentsList;

    /**
     * "relevant" highlights the relevance sort option in the header; any other value highlights
     * the recent option.
     */
    String sortType = "relevant";

    /**
     * Exposure logs that have been built but not yet sent, keyed by the layout position of the row
     * they were built for.
     */
    HashMap<Integer, LogModel> logHash = new HashMap<>();
    LogTransporter logTransporter;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        // Starts as loadable; setSearchResultPageData replaces this with the result of
        // checkLoadMoreData.
        isMoreLoadable = true;
        searchKeywordPointTextList = new ArrayList<String>();

        logTransporter = new LogTransporter();
    }

    /**
     * Replaces the whole result set; editorList and contentsList are taken from the result objects
     * without copying here, so later appends go into the list returned by getContent().
     */
    public void setSearchResultPageData(String searchKeyword, SearchEditorResult searchEditorResult, SearchContentsResult searchContentsResult) {
        this.searchKeyword = searchKeyword;
        editorList = searchEditorResult.getEditor();
        editorCount = searchEditorResult.getNumberOfElements();
        contentsList = searchContentsResult.getContent();
        contentsCount = searchContentsResult.getTotalElements();

        searchKeywordPointTextList.clear();
        // The keyword itself is added only when the server returned terms; with no terms the
        // highlight list stays empty.
        if (searchContentsResult.getTerms() != null && searchContentsResult.getTerms().size() > 0) {
            for (String term : searchContentsResult.getTerms()) searchKeywordPointTextList.add(term);
            //검색어 자체도 함께 넣어 놓는다.
            searchKeywordPointTextList.add(this.searchKeyword);
        }

        checkLoadMoreData();
    }

    @Override
    int getHeaderCount() {
        return (editorList == null) ? 0 : 1;
    }

    private void checkLoadMoreData() {
        // Offers another page only when at least 20 contents arrived: 20 items turns loading on,
        // 19 turns it off, and null or empty also turns it off.
        if (!(contentsList == null || contentsList.isEmpty()) && contentsList.size() >= 20) {
            setIsMoreLoadable(true);
        } else {
            setIsMoreLoadable(false);
        }
    }

    /**
     * Appends a later page to the existing contentsList, which must already be non-null;
     * isLoadMore decides whether the loading row is kept after it.
     */
    public void addContentList(List<Contents> contentsList, boolean isLoadMore) {
        setIsMoreLoadable(isLoadMore);
        this.contentsList.addAll(contentsList);
        notifyDataSetChanged();
    }

    public void removeLoadmoreView() {
        setIsMoreLoadable(false);
        notifyDataSetChanged();
    }

    public List<Contents> getContentsList() {
        return contentsList;
    }

    public List<User> getEditorList() {
        return editorList;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) { //에디터 검색 리스트
            View editorSearchView = LayoutInflater.from(activity).inflate(R.layout.search_editor_recycler, parent, false);
            holder = new EditorContainerHolder(editorSearchView);
        } else if (viewType == 5) { //더보기 로딩
            holder = getLoadingViewHolder(parent);
        } else {
            // Every type other than 0 and 5 lands here, including 3, 4 and the -1 placeholder used
            // when there are no contents.
            View holderView = LayoutInflater.from(activity).inflate(R.layout.item_home_thumb_default_new, parent, false);
            holder = new ThumbViewHolder(holderView, activity, ContentsViewHolder.HolderInflowPath.HOME);

            // The cast only succeeds when the RecyclerView uses a GridLayoutManager; every
            // thumbnail gets the fixed size from MainApplication.
            ViewGroup.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = MainApplication.thumbnailViewWidth;
            lp.height = MainApplication.thumbnailViewHeight;
            holder.itemView.setLayoutParams(lp);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int realPos = getRealPosition(position);

        if (holder instanceof EditorContainerHolder) { //에디터 검색 리스트
            // An empty editor list keeps row 0 but collapses it to zero height so the contents
            // start at the top.
            if (editorList.isEmpty()) {
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                ((EditorContainerHolder) holder).itemView.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((EditorContainerHolder) holder).itemView.setLayoutParams(lp);
            }

            // Without contents there is nothing below the editors, so the divider under them is
            // hidden.
            if (contentsList == null || contentsList.isEmpty()) {
                ((EditorContainerHolder) holder).searchEditorDivider.setVisibility(View.GONE);
            }

        } else if (holder instanceof ContentsViewHolder) {
            // With no contents the placeholder row is hidden instead of bound.
            if (contentsList != null && !contentsList.isEmpty()) {
                ((ContentsViewHolder) holder).itemView.setVisibility(View.VISIBLE);

                FeedDataModel model = new FeedDataModel();
                // realPos indexes contentsList directly; the loading row is created by
                // getLoadingViewHolder and does not reach this branch.
                model.setContents(contentsList.get(realPos));
                ((ContentsViewHolder) holder).bindData(model, realPos);

                ((ContentsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemHolderClick(holder);
                    }
                });
            } else {
                ((ContentsViewHolder) holder).itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SearchAdapter.StickyHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_sticky_header, parent, false);
        return new SearchAdapter.StickyHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SearchAdapter.StickyHeaderHolder holder, int position) {
        // Both sort options start hidden because header holders are reused; the contents branch
        // shows them again only when there are contents.
        holder.searchSortCorrectContainer.setVisibility(View.GONE);
        holder.searchSortRecentContainer.setVisibility(View.GONE);
        if (position == 0) { //에디터 검색의 헤더
            holder.searchStickyHeaderTxt.setText(activity.getString(R.string.search_st_editor));
            holder.searchStickyHeaderCountTxt.setText(String.valueOf(editorCount));

        } else { //검색어의 헤더
            if (contentsList != null && !contentsList.isEmpty()) {
                holder.searchSortCorrectContainer.setVisibility(View.VISIBLE);
                holder.searchSortRecentContainer.setVisibility(View.VISIBLE);
                // Only the selected option is set to the pressed icon and blue text.
                if (sortType.equals("relevant")) {
                    holder.searchSortCorrectRadioBtn.setImageResource(R.drawable.ic_radiobtn_24_pressed);
                    holder.searchSortCorrectText.setTextColor(ContextCompat.getColor(activity, R.color.piki_blue));
                } else {
                    holder.searchSortRecentRadioBtn.setImageResource(R.drawable.ic_radiobtn_24_pressed);
                    holder.searchSortRecentText.setTextColor(ContextCompat.getColor(activity, R.color.piki_blue));
                }
            }
            holder.searchStickyHeaderTxt.setText(activity.getString(R.string.SEARCH_TYPE_TAG_MSG));
            holder.searchStickyHeaderCountTxt.setText(String.valueOf(contentsCount));
            holder.searchInfoContainer.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public long getHeaderId(int position) {
        if (position == 0) { //에디터 검색 리스트 헤더
            // Header id 0 groups the editor row and id 2 groups every contents row; STICKY_HIDE
            // suppresses the header when its section is empty or null.
            return (editorList == null || editorList.isEmpty()) ? StickyHeaderDecoration.STICKY_HIDE : 0;

        } else { //검색어 리스트 헤더
            return (contentsList == null || contentsList.isEmpty()) ? StickyHeaderDecoration.STICKY_HIDE : 2;
        }
    }

    @Override
    public int getItemCount() {
        // null means no result has been set yet, so nothing is drawn, not even the editor row.
        if (contentsList == null) {
            return 0;
        } else if (contentsList.isEmpty()) {
            return 2; // NO_SEARCH_RESULT_CARD (카드모형 - 1, 투명1)
        } else {
            // One extra row for the editor container at position 0, plus the loading row when
            // getLoadingViewCount adds it; for example 20 contents with loading give 22 rows.
            return contentsList.size() + 1 + getLoadingViewCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; //에디터 검색 리스트
        } else {
            if (contentsList == null || contentsList.isEmpty()) {
                return -1;
            } else {
                // The loading row sits one past the last content; for 20 contents it is the row
                // whose real position is 20.
                if (isMoreLoadable && (getRealPosition(position) == contentsList.size())) {
                    return 5; //더보기 로딩
                } else if (contentsList.get(getRealPosition(position)).isVertical()) {
                    return 4; //vertical
                } else {
                    return 3;
                }
            }
        }
    }

    /**
     * Takes an adapter position, not a contentsList index, and converts it with getRealPosition.
     */
    public Contents getItem(int position) {
        return contentsList.get(getRealPosition(position));
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        try {
            // The layout position is the logHash key and its real position is the contentsList
            // index. Rows without a content item (editor, placeholder, loading) log nothing.
            int pos = holder.getLayoutPosition();
            int realPos = getRealPosition(pos);
            // The bounds check turns the editor, placeholder and loading rows into null so that no
            // log is built for them.
            Contents contents = (realPos >= 0 && realPos < contentsList.size()) ? contentsList.get(realPos) : null;
            if (contents != null) {
                LogModel logModel = logTransporter.getContentsExposureLogModel(activity, contents, searchKeyword, sortType, loadTime, pos);
                logHash.put(pos, logModel);
            }

            super.onViewAttachedToWindow(holder);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "log error - " + e.getMessage());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        try {
            int pos = holder.getLayoutPosition();
            // Removing the entry ensures each logged exposure is sent at most once, whether here
            // or from onPause.
            LogModel logModel = logHash.remove(pos);
            if (logModel != null) logTransporter.sendSearchContentsExposure(logModel);

            super.onViewDetachedFromWindow(holder);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "log error - " + e.getMessage());
        }
    }

    public void onPause() {
        if (logHash != null && logHash.size() > 0) {
            // The keys are copied to an array first so that entries can be removed from logHash
            // while looping without a ConcurrentModificationException.
            Integer[] keys = logHash.keySet().toArray(new Integer[logHash.keySet().size()]);
            for (int key : keys) {
                LogModel logModel = logHash.remove(key);
                if (logModel != null) logTransporter.sendSearchContentsExposure(logModel);
            }
        }
    }
}
