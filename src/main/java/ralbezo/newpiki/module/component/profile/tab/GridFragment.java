/*
 * Shows a profile tab's items of type T in a RecyclerView grid, with one header row above and one
 * footer row below, and loads further pages as the user nears the end. bindData replaces the whole
 * adapter: an empty list gets a single empty-view row under a linear layout, and any other list
 * gets a BaseGridAdapter under the grid layout, wrapped in a SimpleRecyclerViewAdapter that
 * supplies the header and footer. Paging state is shared through moreLoadable and moreLoading:
 * bindData and addExtraData(List) set moreLoadable from the page size, BaseGridAdapter calls
 * requestData near the end, and addExtraData appends and clears moreLoading. _afterInject, then
 * _afterViews, should run before bindData, which uses recyclerView and the grid manager. The
 * SwipeRefreshing subscription is renewed in onResume and dropped in onPause.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.SwipeRefreshing;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;
import ralbezo.newpiki.view.recyclerview.holder.HeaderHolder;

/**
 * Subclasses supply the column count, row height, item and empty views, tab title and requestData,
 * which BaseGridAdapter calls with the number of items already loaded as the offset.
 */
public abstract class GridFragment<T> extends BaseRxFragment {

    public static final int INITIAL_OFFSET = 0;
    /**
     * Page size for updateMoreLoadableFlag: a page of 20 items leaves moreLoadable true and one of
     * 19 sets it false.
     */
    public static final int DEFAULT_LOAD_COUNT = 20;

    public final Logger logger = LoggerFactory.getLogger("profilelayoutbug", getClass());
    /**
     * Cleared when a swipe refresh starts, and created in _afterInject only when nothing has set
     * it yet.
     */
    public ModelForSaved modelForSaved;
    /**
     * Mirrors the value of the latest SwipeRefreshing event.
     */
    public boolean refreshing;
    public boolean myPage;
    public boolean editorLevel;
    public int uid;
    public RxEventBus<RxEvent> eventBus;
    public UserService userService;
    public ScrollUtils scrollUtils;
    public RecyclerView recyclerView;
    public UserProfileProgressIndicator progressIndicator;
    public WrapContentGridLayoutManager gridLayoutManager;
    public GridFragment<T>.BaseGridAdapter gridAdapter;
    /**
     * The decoration currently added to recyclerView, kept so bindData can remove it before adding
     * another; otherwise offsets would stack on every bind.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Pixel height of the empty-data row, computed once in _afterInject and used by
     * EmptyGridAdapter and by the footer height.
     */
    private int emptyViewHeight;
    /**
     * True from the moment checkMoreLoad requests a page until BaseGridAdapter.addExtraData
     * appends it; it drives the footer's loading indicator.
     */
    private boolean moreLoading;
    private boolean moreLoadable;
    /**
     * Set only when the footer is bound, so it stays null until then and
     * updateMoreLoadingIndicator has to check it.
     */
    private View moreLoadIndicatorView;
    private Subscription subscription;

    /**
     * Example with a 1920 px display, 600 px header, 24dp = 72 px, 168 px bottom navigation and
     * 144 px navigation bar: 1920 - 600 + 72 - 168 - 144 = 1080 px for the empty row.
     */
    public void _afterInject() {
        // 전체 높이에서 프로필 Header, 하단 네비게이션, Navigation bar 높이를 빼서 빈 화면의 높이를 구합니다.
        emptyViewHeight = (int) (DisplayUtil.getDisplayHeightPixel()
                - getResources().getDimensionPixelSize(R.dimen.profile_header_height_with_tab_status_bar)
                + DisplayUtil.dpToPx(getContext(), 24)
                - getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height)
                - DisplayUtil.getNavigationBarHeight(getContext()));

        if (modelForSaved == null) {
            modelForSaved = new ModelForSaved();
        }

        // If eventBus is not set yet this returns without subscribing, and onResume tries again.
        _initEventBus();
    }

    /**
     * Needs recyclerView in place; it builds the grid manager and adds the first decoration.
     */
    @SuppressLint("WrongConstant")
    public void _afterViews() {
        gridLayoutManager = new WrapContentGridLayoutManager(getContext(), getGridCount());

        // Item rows take one column, and any other row, such as the header and footer, spans the
        // full width; with 3 columns the header's span size is 3.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView == null) {
                    return 0;
                }
                // The cast relies on the adapter being the SimpleRecyclerViewAdapter that bindData
                // sets.
                if (((SimpleRecyclerViewAdapter) recyclerView.getAdapter()).isItemView(position)) {
                    return 1;
                }
                return getGridCount();
            }
        });

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);

        // getProperItemDecorator also stores the decoration in itemDecoration, so the first
        // bindData removes this one before adding its own.
        recyclerView.addItemDecoration(getProperItemDecorator());
    }

    /**
     * Subscribes only when there is no live subscription, so calls from both _afterInject and
     * onResume add at most one.
     */
    public void _initEventBus() {
        if (eventBus == null) {
            return;
        }

        if (subscription == null || subscription.isUnsubscribed()) {
            // Events arrive on the main thread because the handler changes fragment state used by
            // the UI, and errors are only printed.
            subscription = eventBus.observeEvent(SwipeRefreshing.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSwipeRefreshing, Throwable::printStackTrace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        _initEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No events arrive while paused; onResume sees isUnsubscribed() and subscribes again.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public abstract String getTabTitle();

    private void onSwipeRefreshing(SwipeRefreshing swipeRefreshing) {
        refreshing = swipeRefreshing.value();

        // Saved state is cleared only when a refresh starts, not when it ends.
        if (refreshing) {
            modelForSaved.clear();
        }
    }

    public abstract void sendGALog();

    @Override
    public void showProgressIndicator() {
        progressIndicator.show(getContext());
    }

    @Override
    public void showProgressIndicator(float positionPercent) {
        progressIndicator.show(getContext(), positionPercent);
    }

    @Override
    public void hideProgressIndicator() {
        progressIndicator.hide();
    }

    /**
     * Replaces the adapter rather than updating it, resets paging from the list size, and swaps
     * the layout manager so an empty list shows one full-width row.
     */
    public void bindData(final List<T> list) {
        final boolean isEmptyData = isEmptyData(list);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        if (isEmptyData) {
            itemDecoration = getOneGridItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        } else {
            itemDecoration = getProperItemDecorator();
            recyclerView.addItemDecoration(itemDecoration);
            // gridLayoutManager is null until _afterViews runs, and in that case the current
            // layout manager is kept.
            if (gridLayoutManager != null) {
                recyclerView.setLayoutManager(gridLayoutManager);
            }
        }

        // The flag is set before the adapter is created so the first item binds already see the
        // value for this list.
        updateMoreLoadableFlag(list.size());
        final RecyclerView.Adapter adapter = createGridAdapter(list);
        // The wrapper puts a header and footer around the inner adapter and passes attach and
        // detach callbacks on to it.
        recyclerView.setAdapter(new SimpleRecyclerViewAdapter(adapter) {
            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
                View headerSpace = holder.itemView.findViewById(R.id.headerSpace);
                headerSpace.getLayoutParams().height = getHeaderHeight();
            }

            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The indicator view is captured here and synced at once, because moreLoading may
                // have changed before the footer was bound.
                moreLoadIndicatorView = holder.itemView.findViewById(R.id.loadMoreWrapper);
                View footerSpace = holder.itemView.findViewById(R.id.footerSpace);
                // Recomputed on every footer bind, so the footer pads the list out to at least the
                // visible height.
                footerSpace.getLayoutParams().height = getFooterHeight();
                updateMoreLoadingIndicator();
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new HeaderHolder(inflater, parent, R.layout.profile_header_space);
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new FooterHolder(inflater, parent, R.layout.profile_footer_space);
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                adapter.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                adapter.onViewDetachedFromWindow(holder);
            }

            private int getHeaderHeight() {
                return 0;
            }

            private int getFooterHeight() {
                return calculateExtraHeight();
            }

            // Visible list height in pixels, adjusted step by step as the inline notes describe.
            private int getMinHeight() {
                int height = DisplayUtil.getDisplayHeightPixel()
                        - getResources().getDimensionPixelSize(R.dimen.profile_toolbar_with_tab_height_and_shadow);         // 디스플레이에서 자를 부분

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    height += DisplayUtil.getNavigationBarHeight(getContext());                                                 // Navigation bar 안쓰는 부분
                }
                float minHeight = height;
                minHeight -= DisplayUtil.getStatusBarHeight(getContext());                                                      // Status bar 부분
                minHeight -= DisplayUtil.dpToPx(getContext(), 22);                                                       // List 하단 패딩 빼줌
                minHeight += DisplayUtil.dpToPx(getContext(), 10);                                                       // Item thumb Bottom padding 더해줌
                return (int) minHeight;
            }

            private int calculateExtraHeight() {
                final int minHeight = getMinHeight();
                // With no data the footer takes the gap, so the empty row plus the footer add up
                // to minHeight.
                if (isEmptyData) {
                    return minHeight - emptyViewHeight;
                }

                final int rowHeight = getRowHeightIncludeTopPadding();
                final int itemCount = ((SimpleRecyclerViewAdapter) recyclerView.getAdapter()).getBaseItemCount();

                // Float division then ceil counts a partial row as a full one: 7 items in 3
                // columns give 3 rows.
                float rowCount = (float) itemCount / getGridCount();
                rowCount = (float) Math.ceil(rowCount);
                int footerHeight;
                int usedListHeight = (int) rowCount * rowHeight;
                // Example: 3 rows of 300 px use 900 px; with minHeight 1500 the footer is 1500 -
                // 900 plus 8dp.
                if (usedListHeight < minHeight) {
                    footerHeight = minHeight - usedListHeight + DisplayUtil.dpToPxInt(getActivity(), 8);    // 전체 리스트의 하단 패딩이 있어서 그 부분은 빼줌
                } else {
                    footerHeight = (int) DisplayUtil.getNavigationBarHeight(getContext(), 21);
                }
                return footerHeight;
            }
        });
    }

    /**
     * Needs gridAdapter, which only a non-empty bindData sets; a short page here ends paging.
     */
    public void addExtraData(List<T> list) {
        updateMoreLoadableFlag(list.size());
        gridAdapter.addExtraData(list);
    }

    /**
     * Unlike the List overload this leaves moreLoadable unchanged.
     */
    public void addExtraData(T... data) {
        gridAdapter.addExtraData(data);
    }

    /**
     * For an empty list gridAdapter is not replaced and still points to any earlier adapter.
     */
    public RecyclerView.Adapter createGridAdapter(final List<T> list) {
        if (isEmptyData(list)) {
            return new EmptyGridAdapter();
        }

        return setThenReturnGridAdapter(new BaseGridAdapter(list));
    }

    public GridFragment<T>.BaseGridAdapter setThenReturnGridAdapter(GridFragment<T>.BaseGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
        return gridAdapter;
    }

    public boolean isEmptyData(final List<T> list) {
        // A null list throws NullPointerException here.
        return list.size() == 0;
    }

    public abstract int getRowHeightIncludeTopPadding();

    public abstract int getGridCount();

    public abstract ViewGroup getItemViewGroup();

    public abstract ViewGroup getEmptyItemViewGroup();

    /**
     * Header height without toolbar, tab and status bar, plus 24dp before Lollipop.
     */
    private int getFirstItemScrollOffset() {
        int offset = getResources().getDimensionPixelSize(R.dimen.profile_header_height_without_toolbar_tab_status_bar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return (int) (offset + DisplayUtil.dpToPx(getContext(), 24));
        }
        return offset;
    }

    @NonNull
    public RecyclerView.ItemDecoration getProperItemDecorator() {
        int gridCount = getGridCount();
        switch (gridCount) {
            case 2:
                itemDecoration = getTwoGridItemDecoration();
                break;
            case 3:
                itemDecoration = getThreeGridItemDecoration();
                break;
            default:
                itemDecoration = getOneGridItemDecoration();
                break;
        }
        return itemDecoration;
    }

    @NonNull
    private RecyclerView.ItemDecoration getTwoGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);
            final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(getContext(), 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                boolean isItemView = ((SimpleRecyclerViewAdapter) parent.getAdapter()).isItemView(position);

                if (!isItemView) {
                    return;
                }

                // Subtracting one skips the header at position 0 and gives the item's index.
                position = position - 1;

                // Example: adapter position 5 gives index 4, column 0 and row 2, so it is a left
                // item.
                int column = position % getGridCount();
                int row = position / getGridCount();

                if (isLeftItem(column))  {//좌측
                    outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
                } else {//우측
                    outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                }
            }
            private boolean isFirstRow(int pos) {
                return pos == 0;
            }
            private boolean isLeftItem(int pos) {
                return pos == 0;
            }
        };
    }

    @NonNull
    private RecyclerView.ItemDecoration getThreeGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            final int pixelsOf16Dp = (int) DisplayUtil.dpToPx(getContext(), 16);
            final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                boolean isItemView = ((SimpleRecyclerViewAdapter) parent.getAdapter()).isItemView(position);

                if (!isItemView) {
                    return;
                }

                position = position - 1;

                int column = position % getGridCount();
                int row = position / getGridCount();

                if (isFirstColumn(column))  {//좌측
                    // Example: adapter position 3 gives index 2, column 2, so it is the right-hand
                    // column.
                    outRect.set(pixelsOf16Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                } else if(isLastColumn(column)){//우측
                    outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf16Dp, pixelsOf8Dp);
                } else {//가운데
                    outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                }
            }

            private boolean isFirstRow(int pos) {
                return pos == 0;
            }

            private boolean isLastColumn(int pos) {
                return pos == 2;
            }

            private boolean isFirstColumn(int pos) {
                return pos == 0;
            }
        };
    }

    @NonNull
    private RecyclerView.ItemDecoration getOneGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(getContext(), 8);
            final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(getContext(), 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildLayoutPosition(view);
                boolean isItemView = ((SimpleRecyclerViewAdapter) parent.getAdapter()).isItemView(position);

                if (!isItemView) {
                    return;
                }

                position = position - 1;
                outRect.set(pixelsOf8Dp, isFirstRow(position) ? pixelsOf8Dp : pixelsOf4Dp, pixelsOf8Dp, isLastRow(position) ? pixelsOf8Dp : pixelsOf4Dp);
            }

            private boolean isFirstRow(int pos) {
                return pos == 0;
            }

            // pos is already header-adjusted, so it is compared with the last index of the items.
            private boolean isLastRow(int pos) {
                final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof SimpleRecyclerViewAdapter) {
                    return pos == ((SimpleRecyclerViewAdapter) adapter).getBaseItemCount() - 1;
                } else {
                    return pos == adapter.getItemCount() - 1;
                }
            }
        };
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Animates to the top; scrollToTopNow jumps without animation.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void scrollToTopNow() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Waits for the next scroll change before scrolling to the top with no offset.
     */
    public void scrollToTopWhenReady() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // If the fragment is not available the listener stays registered and tries again
                // on the next scroll change; otherwise it removes itself so it runs only once.
                if (isAvailable() && recyclerView != null) {
                    recyclerView.getViewTreeObserver().removeOnScrollChangedListener(this);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    private void updateMoreLoadableFlag(int size) {
        // A full page turns paging on and a short page turns it off.
        moreLoadable = size >= DEFAULT_LOAD_COUNT;
    }

    private void updateMoreLoadingIndicator() {
        // Shows the footer's loading view while a page request is pending and hides it otherwise.
        if (moreLoadIndicatorView != null) {
            moreLoadIndicatorView.setVisibility(moreLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * offset is the number of items already loaded, and INITIAL_OFFSET marks the first load.
     */
    public abstract void requestData(int offset);

    /**
     * Always exactly one row, built from the subclass's empty view and sized to emptyViewHeight.
     */
    public class EmptyGridAdapter extends RecyclerView.Adapter<SimpleViewGroupHolder> {
        @NonNull
        @Override
        public SimpleViewGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewGroupHolder(getEmptyItemViewGroup());
        }

        @Override
        public void onBindViewHolder(SimpleViewGroupHolder holder, int position) {
            // A freshly built view may have no layout params yet, so they are created instead of
            // edited.
            if (holder.itemView.getLayoutParams() == null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyViewHeight));
            } else {
                holder.itemView.getLayoutParams().height = emptyViewHeight;
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Holds the caller's list by reference and appends pages to it, so the list passed to bindData
     * must be modifiable and grows with each page.
     */
    public class BaseGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Loading starts when one of the last four items is bound: with 20 items, positions 16 to
         * 19.
         */
        private static final int MORE_LOAD_START_OFFSET = 4;
        public List<T> data;

        public BaseGridAdapter(List<T> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewGroupHolder(getItemViewGroup());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BindableData<T>) holder.itemView).bindData(position, data.get(position));

            checkMoreLoad(position);
        }

        /**
         * moreLoadable is cleared first so later binds near the end don't send the same request
         * again; addExtraData(List) sets it again from the next page's size.
         */
        public void checkMoreLoad(int position) {
            if (isMoreLoadable(position)) {
                moreLoadable = false;
                moreLoading = true;
                updateMoreLoadingIndicator();
                // With 20 items loaded the next request starts at offset 20.
                requestData(getItemCount());
            }
        }

        public boolean isMoreLoadable(int position) {
            return GridFragment.this.moreLoadable && position >= getItemCount() - MORE_LOAD_START_OFFSET;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void addExtraData(List<T> dataList) {
            this.data.addAll(dataList);
            // After appending, loading ends and the footer indicator is hidden.
            notifyDataSetChanged();

            moreLoading = false;

            updateMoreLoadingIndicator();
        }

        public void addExtraData(T... data) {
            // Copies the varargs into a list so both overloads share one path.
            List<T> dataList = new ArrayList<>(data.length);
            Collections.addAll(dataList, data);
            addExtraData(dataList);
        }
    }

    /**
     * True only for the first page, at offset 0.
     */
    public boolean isFirstLoad(int offset) {
        return offset == INITIAL_OFFSET;
    }

    /**
     * Plain holder that wraps the ViewGroup a subclass provides.
     */
    public class SimpleViewGroupHolder extends RecyclerView.ViewHolder {
        public SimpleViewGroupHolder(ViewGroup view) {
            super(view);
        }
    }
}
