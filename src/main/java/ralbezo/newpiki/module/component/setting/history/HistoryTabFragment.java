/*
 * Shows one tab of history entries, loaded page by page from the server and grouped under month
 * section headers. afterViews sets up the list and requests offset 0, and onHistoriesLoaded adds
 * each page to histories. populateItems then rebuilds populatedHistories, the headers and entries
 * the adapter displays, and reaching the end of the list calls requestNextItems with the current
 * entry count as the next offset. Like and comment events from the event bus either filter a
 * removed entry out locally or mark the list for a full reload at the next onResume. The hosting
 * activity must implement RefreshState, because the pull-to-refresh state is read and ended
 * through it.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.history.History;
import ralbezo.newpiki.model.history.HistoryType;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.adapter.DefaultRecyclerViewAdapterWrapper;
import ralbezo.newpiki.module.common.widget.ViewGroupViewHolder;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam2;
import ralbezo.newpiki.module.util.rx.event.sync.CommentStateEvent;
import ralbezo.newpiki.module.util.rx.event.sync.LikeStateEvent;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class HistoryTabFragment extends BaseRxFragment {

    /**
     * Offset 0 marks a first load or a refresh; any other offset appends a page.
     */
    private static final int INITIAL_OFFSET = 0;

    public RecyclerView recyclerView;

    public TextView emptyText;

    /**
     * Chooses the server filter, the empty message and which event type is observed; when null, an
     * empty type string is sent to the server.
     */
    public HistoryType historyType;

    public HistoryLogTransporter.Category category;

    public DialogManager dialogManager;

    public RxEventBus<RxEventParam2> eventBus;

    public HistoryLogTransporter historyLogTransporter;

    /**
     * Server entries in arrival order, without headers; its size is the offset of the next page.
     */
    private List<History> histories = new ArrayList<>();
    /**
     * Headers and entries in display order, rebuilt by populateItems and handed to the adapter.
     */
    private List<History> populatedHistories = new ArrayList<>();
    private DefaultRecyclerViewAdapterWrapper<HistoryRecyclerViewAdapter> adapterWrapper;

    private Subscription subscription;
    /**
     * Months that already received a header during the current populateItems pass.
     */
    private Set<String> sectionHeaderSet = new HashSet<>();

    /**
     * Both flags defer list work until the fragment is resumed; a pending reload is handled before
     * a pending notify.
     */
    private boolean shouldRefreshList;
    private boolean shouldNotifyDataSetChanged;

    public void afterViews() {
        initRecyclerView();
        initEmptyTextView();

        requestGetHistories(INITIAL_OFFSET);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again only when there is no live subscription; onDestroy unsubscribes through
        // stopEventBus.
        if (subscription == null || subscription.isUnsubscribed()) {
            initEventBus();
        }

        if (shouldRefreshList) {
            shouldRefreshList = false;
            showProgressIndicator();
            refresh();
        } else if (shouldNotifyDataSetChanged) {
            shouldNotifyDataSetChanged = false;
            adapterWrapper.notifyDataSetChanged();
        }
    }

    public void refresh() {
        requestGetHistories(INITIAL_OFFSET);
    }

    private void initRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        recyclerView.addItemDecoration(new HistoryHorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.alpha_32_black))
                .sizeResId(R.dimen.divider_height_1px)
                .build());
    }

    private void initEmptyTextView() {
        if (historyType == HistoryType.CONTENT_LIKE) {
            emptyText.setText(R.string.HISTORY_LIKE_TAB_EMPTY_MESSAGE);
        } else if (historyType == HistoryType.COMMENT_NEW) {
            emptyText.setText(R.string.HISTORY_COMMENT_TAB_EMPTY_MESSAGE);
        } else {
            emptyText.setText(R.string.HISTORY_ALL_TAB_EMPTY_MESSAGE);
        }
    }

    private void initEventBus() {
        // The like tab listens for like changes; every other type, null included, listens for
        // comment changes.
        if (historyType == HistoryType.CONTENT_LIKE) {
            subscription = eventBus.observeEvent(LikeStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> onChangeLikeState(event),
                            throwable -> throwable.printStackTrace());
        } else {
            subscription = eventBus.observeEvent(CommentStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> onChangeCommentState(event),
                            throwable -> throwable.printStackTrace());
        }
    }

    private void requestGetHistories(final int offset) {
        final boolean isInitial = checkFirstLoading(offset);

        // When pull-to-refresh is already showing its own indicator, the progress indicator is not
        // shown as well.
        if (isInitial && !isRefreshing()) {
            showProgressIndicator();
        }

        // Requests pages of 30 entries; binding until DESTROY_VIEW drops the response once the
        // view is gone, so the callbacks never reach the view fields that were cleared.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getHistories(offset, 30, historyType == null ? "" : historyType.name())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onHistoriesLoaded(isInitial, list),
                        error -> onLoadError(error));
    }

    private boolean checkFirstLoading(final int offset) {
        return offset == INITIAL_OFFSET;
    }

    private boolean isRefreshing() {
        // Casts the activity, so an activity that does not implement RefreshState throws
        // ClassCastException here.
        return ((RefreshState) getActivity()).isRefreshing();
    }

    private void onHistoriesLoaded(final boolean isInitial, final List<History> list) {
        // An empty page leaves all lists untouched, so an empty first page keeps whatever entries
        // were already held.
        if (!list.isEmpty()) {
            if (isInitial) {
                sectionHeaderSet.clear();
                populatedHistories.clear();
                histories.clear();
            }

            histories.addAll(list);
            // Rebuilds from every entry gathered so far, not only from the new page.
            populateItems(histories);

            historyLogTransporter.sendLoadHistoryLog(list, category);
        }

        // A first load or refresh installs or resets the adapter; a later page only refreshes the
        // existing adapter and hides the footer spinner.
        if (isInitial) {
            initRecyclerViewAdapterWithItems();
        } else {
            adapterWrapper.getAdapter().notifyDataSetChanged();
            adapterWrapper.hideFooterProgressBar();

            // Passes the size of the page just received, for example 30 for a full page or 12 for
            // a shorter last page.
            adapterWrapper.getAdapter().setRemainNextItems(list.size());
        }

        hideProgressIndicator();
    }

    /**
     * Clears every loading indicator so that a later scroll or refresh can try again.
     */
    private void onLoadError(Throwable throwable) {
        logger.d(throwable);

        hideProgressIndicator();
        if (isRefreshing()) {
            completeRefreshing();
        }
        if (adapterWrapper != null) {
            adapterWrapper.hideFooterProgressBar();
            // Finishes the pending next-page step, which the success path also does through
            // setRemainNextItems.
            adapterWrapper.getAdapter().onPostAddingNextItems();
        }

        dialogManager.showNetworkErrorIfExistsOrGivenMessage(getContext(), R.string.COMMON_DONT_GET_DATA);
    }

    /**
     * A refresh or an existing adapter gets the rebuilt items and a notify; only the first load
     * creates the adapter.
     */
    private void initRecyclerViewAdapterWithItems() {
        if (isRefreshing()) {
            completeRefreshing();

            HistoryRecyclerViewAdapter adapter = adapterWrapper.getAdapter();
            adapter.setItems(populatedHistories);
            adapter.notifyDataSetChanged();
        } else {
            if (adapterWrapper != null && adapterWrapper.getAdapter() != null) {
                adapterWrapper.getAdapter().setItems(populatedHistories);
                adapterWrapper.notifyDataSetChanged();
            } else {
                // emptyText is handed to the adapter as its empty view; the wrapper adds the
                // footer progress bar used while paging.
                HistoryRecyclerViewAdapter adapter = new HistoryRecyclerViewAdapter(populatedHistories, emptyText);
                adapterWrapper = new DefaultRecyclerViewAdapterWrapper<HistoryRecyclerViewAdapter>(adapter);
                recyclerView.setAdapter(adapterWrapper);
            }
        }
    }

    private void completeRefreshing() {
        ((RefreshState) getActivity()).completeRefreshing();
    }

    private void onChangeCommentState(CommentStateEvent event) {
        logger.d("onChangeCommentState >> %s", event);

        final int commentId = event.first();
        // A false flag removes the matching entry locally; a true flag schedules a full reload at
        // the next onResume.
        if (!event.second()) {
            // Keeps entries that have no comment or whose comment id differs from the event's id.
            Observable.from(histories)
                    .filter(history -> history.getComment() == null || !history.getComment().getCommentId().equals(commentId))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> updateHistoriesAfterCommentChange(list),
                            throwable -> throwable.printStackTrace());
        } else {
            shouldRefreshList = true;
        }
    }

    private void onChangeLikeState(LikeStateEvent event) {
        logger.d("onChangeLikeState >> %s", event);

        final int contentId = event.first();
        if (!event.second()) {
            // Unlike the comment filter, this one also drops entries that have no content.
            Observable.from(histories)
                    .filter(history -> {
                        if (history.getContent() != null) {
                            return !history.getContent().getContentsId().equals(contentId);
                        }
                        return false;
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> updateHistoriesAfterLikeChange(list),
                            throwable -> throwable.printStackTrace());
        } else {
            shouldRefreshList = true;
        }
    }

    private void updateHistoriesAfterCommentChange(List<History> list) {
        // Replaces the entry list with the filtered copy; the adapter refresh waits for onResume
        // through the flag.
        histories = list;
        populateItems(histories);

        adapterWrapper.getAdapter().setItems(populatedHistories);
        shouldNotifyDataSetChanged = true;
    }

    private void updateHistoriesAfterLikeChange(List<History> list) {
        histories = list;
        populateItems(histories);

        adapterWrapper.getAdapter().setItems(populatedHistories);
        shouldNotifyDataSetChanged = true;
    }

    // Rebuilds the displayed list, inserting a section header before the first history of each month.
    private void populateItems(List<History> list) {
        // Both collections are cleared because the whole display list is rebuilt from the given
        // entries.
        sectionHeaderSet.clear();
        populatedHistories.clear();

        for (final History history : list) {
            // Only the first entry of each month gets a header; entries in months A, A, B give
            // header A, entry, entry, header B, entry.
            if (!sectionHeaderSet.contains(history.getCmonth())) {
                History sectionHeader = History.makeSectionHeader(history.getCmonth());

                sectionHeaderSet.add(history.getCmonth());
                populatedHistories.add(sectionHeader);

                populatedHistories.add(history);
            } else if (!populatedHistories.contains(history)) {
                populatedHistories.add(history);
            }
        }
    }

    private void stopEventBus() {
        // Unsubscribes only a live subscription, so calling this again or before subscribing has
        // no effect.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The view type is the HistoryType ordinal, which onCreateViewHolder maps back through
     * values(), so it stays consistent within one build.
     */
    public class HistoryRecyclerViewAdapter extends AbstractRecyclerViewAdapter<History> {

        public HistoryRecyclerViewAdapter(@NonNull List<History> items, @NonNull View emptyView) {
            super(items, emptyView);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType().ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            History item = getItem(position);

            if (item.getType() == HistoryType.SECTION_HEADER) {
                ((HistorySectionHeaderItemViewGroup) holder.itemView).bindData(position, item.getCmonth());
            } else {
                ((HistoryItemViewGroup) holder.itemView).bindData(position, HistoryTabFragment.this.category, item);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (HistoryType.values()[viewType] == HistoryType.SECTION_HEADER) {
                return new ViewGroupViewHolder(HistorySectionHeaderItemViewGroup_.build(HistoryTabFragment.this.getContext()));
            } else {
                return new ViewGroupViewHolder(HistoryItemViewGroup_.build(HistoryTabFragment.this.getContext()));
            }
        }

        @Override
        public void requestNextItems(int presentItemCount) {
            // Shows the footer spinner while the next page loads.
            adapterWrapper.showFooterProgressBar();

            // Uses the entry count rather than presentItemCount, which includes headers; 30
            // entries across 2 months show 32 rows, but the next offset is 30.
            requestGetHistories(histories.size());
        }

        @Override
        public void setRemainNextItems(int remainNextItems) {
            // Also ends the adding-next-items state, so every page that arrives releases the
            // paging request.
            super.setRemainNextItems(remainNextItems);
            super.onPostAddingNextItems();
        }
    }

}
