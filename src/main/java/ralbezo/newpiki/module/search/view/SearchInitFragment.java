/*
 * Fragment for the search start page. It asks a presenter for recommended editors and recent
 * keywords and shows them in one vertical list. afterViews runs each time the view is created: it
 * builds a new presenter, shows a progress indicator and starts loading. The presenter answers
 * through setSearchInitData, error and refreshRecentKeywordList. setSearchInitData wraps a keyword
 * adapter in a header wrapper whose header is the horizontal editors strip. Long-pressing a
 * keyword opens a delete dialog that hands the keyword index to the presenter, and a
 * DeleteSearchHistory event on the bus empties the list.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.adapter.DefaultRecyclerViewAdapterWrapper;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.search.event.DeleteSearchHistory;
import ralbezo.newpiki.module.search.presenter.SearchInitPresenter;
import ralbezo.newpiki.module.search.presenter.SearchInitView;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.PikiToast;

public class SearchInitFragment extends BaseRxFragment implements SearchInitView {

    public RecyclerView searchRecyclerView;

    public TextView searchEmptyText;

    private SearchInitView.Presenter searchInitPresenter;

    private SearchInitAdapter searchInitAdapter;

    /**
     * Kept across view recreation and passed back to the presenter in afterViews; null until the
     * first load arrives.
     */
    private List<User> editorList;

    public RxEventBus<RxEvent> eventBus;

    /**
     * An instance field, so the home log is sent once per fragment instance, not once per created
     * view.
     */
    private boolean firstLaunch = true;

    public void afterViews() {
        searchEmptyText.setVisibility(View.GONE);
        searchRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        searchRecyclerView.setHasFixedSize(true);
        searchInitPresenter = new SearchInitPresenter(this);
        showProgressIndicator();
        // Passes the editors from an earlier load; on the first view this is null.
        searchInitPresenter.loadSearchPageData(editorList);

        // Delivered on the main thread. The subscription ends at fragment DESTROY_VIEW.
        eventBus.observeEvent(DeleteSearchHistory.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSearchHistory, Throwable::printStackTrace);
    }

    @Override
    public void error(String message) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(message)) {
            PikiToast.show(message);
        }
    }

    @Override
    public void refreshRecentKeywordList() {
        // Redraws every row, including the section header, from the keyword adapter's current
        // items.
        searchInitAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSearchInitData(List<User> editorList, List<String> recentKeywordList) {
        hideProgressIndicator();
        // Stored before the wrapper is built, because the header callbacks read this field
        // whenever the list is laid out.
        this.editorList = editorList;
        try {
            searchInitAdapter = new SearchInitAdapter(recentKeywordList);
            DefaultRecyclerViewAdapterWrapper<SearchInitAdapter> adapterWrapper
                    = new DefaultRecyclerViewAdapterWrapper<SearchInitAdapter>(searchInitAdapter) {

                @Override
                public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    // Returns no header holder when there are no editors.
                    if(editorList == null || editorList.size() == 0)
                        return null;

                    // The recommend flag gives the strip the recommended title and turns off its
                    // load-more cell.
                    return new ViewGroupViewHolder(SearchHorizontalEditorsViewGroup_.build(getContext(), true));
                }

                @Override
                public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
                    SearchHorizontalEditorsViewGroup horizontalEditorsViewGroup
							= (SearchHorizontalEditorsViewGroup) holder.itemView;
                    // Uses the one-argument bindData, so no search keyword reaches the strip.
                    horizontalEditorsViewGroup.bindData(editorList);
                }
            };
            searchRecyclerView.setAdapter(adapterWrapper);
        } catch(NullPointerException e) {
            // A NullPointerException while building or attaching the adapters is only logged; the
            // launch log below still runs.
            new Logger("SearchInitFragment").d(e.getMessage());
        }

        if(firstLaunch) {
            firstLaunch = false;

            LogTransporter logTransporter = new LogTransporter();
            // Sends the editor and keyword lists as delivered, under the fixed key ss_home.
            logTransporter.searchHomeLog(getActivity(), editorList, recentKeywordList, "ss_home");
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    public enum Type {
        SECTION_HEADER,
        ITEM
    }

    public class SearchInitAdapter extends AbstractRecyclerViewAdapter<String> {

        public SearchInitAdapter(@NonNull List<String> items) {
            super(items);
            fixItems(true);
        }

        private boolean isFirstItem(int position) {
            return position == 0;
        }

        /**
         * Counts the section header row, so with 3 keywords the last position is 3.
         */
        private boolean isLastItem(int position) {
            return getItemCount() - 1 == position;
        }

        // skips the section header at position 0
        public int getItemOnlyPosition(int position) {
            return position - 1;
        }

        @Override
        public int getItemCount() {
            // Adds one row for the section header only when there is at least one keyword.
            // Example: 3 keywords give 4 rows and 0 keywords give 0, so the header disappears
            // along with the last keyword.
            return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(isFirstItem(position)) {
                return Type.SECTION_HEADER.ordinal();
            } else {
                return Type.ITEM.ordinal();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == Type.SECTION_HEADER.ordinal()) {
                return new ViewGroupViewHolder(SearchHeaderViewGroup_.build(getContext()));
            } else {
                return new ViewGroupViewHolder(SearchRecentKeywordViewGroup_.build(getContext()));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if(getItemViewType(position) == Type.SECTION_HEADER.ordinal()) {
                SearchHeaderViewGroup searchHeaderViewGroup = (SearchHeaderViewGroup) holder.itemView;
                searchHeaderViewGroup.bindData(getString(R.string.search_header_recent), position);
            } else {
                SearchRecentKeywordViewGroup searchRecentKeywordViewGroup = (SearchRecentKeywordViewGroup) holder.itemView;
                // Position 1 binds keyword index 0. That index is also stored in the row and
                // handed back by its long-click callback.
                searchRecentKeywordViewGroup.bindData(getItem(getItemOnlyPosition(position)), getItemOnlyPosition(position));

                // Hides the divider on the final row only.
                searchRecentKeywordViewGroup.toggleDivider(isLastItem(position));

                // Set on every bind, so a recycled row always reports the keyword index it
                // currently shows.
                searchRecentKeywordViewGroup.setOnLongClickCallback((pos) -> {
                    showRecentKeywordDeleteDialog(pos);
                });
            }
        }
    }

    /**
     * position is the keyword index, not the adapter position.
     */
    private void showRecentKeywordDeleteDialog(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.search_recent_delete_msg));

        builder.setPositiveButton(getString(R.string.COMMON_DELETE), (dialog, which) -> {
            onRecentKeywordDeleteConfirmed(position, dialog, which);
        });

        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton(getString(R.string.COMMON_CANCEL), (dialog, which) -> {
        });

        AlertDialog alert = builder.create();
        alert.show();

        // The buttons are colored after show(), because getButton returns the buttons only once
        // the dialog has been built and shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.piki_blue));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.piki_blue));
    }

    private void onRecentKeywordDeleteConfirmed(int position, DialogInterface dialog, int which) {
        // The list is not changed here; the presenter is only told which keyword index to remove.
        searchInitPresenter.removeRecentKeyword(position);

    }

    private void onDeleteSearchHistory(DeleteSearchHistory event) {
        // Clearing the items drops getItemCount to 0, so the refresh removes the section header as
        // well as the keywords.
        searchInitAdapter.clear();
        refreshRecentKeywordList();
    }
}
