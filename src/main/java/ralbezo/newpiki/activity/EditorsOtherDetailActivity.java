/*
 * Shows a two-column grid of other contents from the same uploader, leaving out the item currently
 * on screen. afterViews expects toolbar, toolbarTitle, recyclerView, the launch values and
 * logTranspoter to be set already; EditorsOtherDetailActivity_ assigns them. afterViews configures
 * the grid, requests the first page and fills in the toolbar. The first response builds the
 * adapter stack in initListView, and CurationAdapter fetches further pages through the same
 * filtered request. Exposure entries collected in logHash are sent and removed whenever the screen
 * pauses.
 */
package ralbezo.newpiki.activity;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.log.event.curation_card.ExposureLog;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.component.home.model.FeedDataModel;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.home.viewholder.ThumbViewHolder;
import ralbezo.newpiki.module.util.log.CurationLogTranspoter;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;

public class EditorsOtherDetailActivity extends BaseActivity {
    public final Logger logger = LoggerFactory.getLogger(getClass());

    public Toolbar toolbar;

    public TextView toolbarTitle;

    public RecyclerView recyclerView;

    /**
     * Shown as the toolbar title.
     */
    public String uploaderName;

    /**
     * Sent together with contentsId in every editor contents request.
     */
    public Integer inquiryUid;

    /**
     * Identifies the item on screen; it is both a request parameter and the id dropped from every
     * result page.
     */
    public Integer contentsId;

    /**
     * Passed to every thumbnail holder that CurationAdapter creates.
     */
    public String categoryId;

    public CurationLogTranspoter logTranspoter;

    private CurationAdapter curationAdapter;

    /**
     * Holds only the first page request, so onDestroy can cancel it if it is still pending.
     */
    private Subscription contentsSubscription;

    /* for footer */
    private ProgressBar footerProgressBar;

    /* for CurationLogTranspoter for exposure Log */
    public HashMap<Integer, ExposureLog> logHash = new HashMap<>();

    /**
     * Grid setup runs before the request, so the adapter installed on response already has its
     * layout manager and decoration.
     */
    public void afterViews() {
        initViews();

        getEditorOtherContentsData();

        toolbarTitle.setText(uploaderName);
        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        // An exception from any send stops the remaining sends, but onPause still completes.
        try {
            if (this.logHash != null && this.logHash.size() > 0) {
                // Keys are copied to an array first because sendCurationExposureLog removes
                // entries from logHash while the loop runs; iterating the live key set would fail
                // on that change.
                Integer[] keys = this.logHash.keySet().toArray(new Integer[this.logHash.keySet().size()]);
                for (Integer index : keys) {
                    sendCurationExposureLog(index);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests page 0 and delivers the filtered list on the main thread; errors are only printed.
     */
    private void getEditorOtherContentsData() {
        contentsSubscription = getEditorsOtherContents(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContentsLoaded, Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        if (contentsSubscription != null) {
            contentsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for up to 30 contents of the given page, retrying the call up to two more
     * times on error. It then flattens the page, drops the item whose id equals contentsId and
     * gathers the rest back into one list. A page of 30 that contains the current item yields 29.
     */
    private Observable<List<Contents>> getEditorsOtherContents(int page) {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorContents(inquiryUid, contentsId, 30, page)
                .retry(2)
                .flatMap(result -> Observable.from(result.getContentsList()))
                .filter(contents -> isNotCurrentContents(contents))
                .toList();
    }

    /**
     * Outer edges get 8dp and the middle gutter 4dp on each side, so neighbouring cards sit 8dp
     * apart, the same as the edge margin. Every item gets 8dp below it; only the first row gets
     * 8dp above.
     */
    private RecyclerView.ItemDecoration getGridItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            public final int pixelsOf8Dp = (int) DisplayUtil.dpToPx(EditorsOtherDetailActivity.this, 8);
            public final int pixelsOf4Dp = (int) DisplayUtil.dpToPx(EditorsOtherDetailActivity.this, 4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


                int itemPosition = parent.getChildLayoutPosition(view);

                SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) parent.getAdapter();

                if (!adapter.isItemView(itemPosition)) {
                    // Skip Footer and Header
                    return;
                }

                itemPosition -= 1; // 갯수 계산을 위해 header의 position을 1로 지정해줬는데, 0부터 시작하도록 1을 뺌
                // Example: layout position 4 becomes 3, giving column 1 and row 1, a right item
                // with no top inset. Position 1 becomes 0, a left item in the first row with 8dp
                // on top.
                int column = itemPosition % 2; // item column
                int row = itemPosition / 2; // item row

                if (isLeftItem(column)) {
                    outRect.set(pixelsOf8Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf4Dp, pixelsOf8Dp);
                } else {
                    outRect.set(pixelsOf4Dp, isFirstRow(row) ? pixelsOf8Dp : 0, pixelsOf8Dp, pixelsOf8Dp);
                }
            }

            private boolean isFirstRow(int row) {
                return row == 0;
            }

            private boolean isLeftItem(int column) {
                return column == 0;
            }
        };
    }

    @NonNull
    private WrapContentGridLayoutManager getGridLayoutManager() {
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        // With two spans, each regular item takes one column and anything else, such as the
        // footer, takes both and fills the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) recyclerView.getAdapter();

                return adapter.isItemView(position) ? 1 : 2;
            }
        });

        layoutManager.setOrientation(WrapContentGridLayoutManager.VERTICAL);
        return layoutManager;
    }

    private void onContentsLoaded(List<Contents> contents) {
        // A null result leaves the list without an adapter.
        if (contents != null) {
            initListView(contents);
        }
    }

    /**
     * Uses equals on the boxed id, so an Integer with the same value counts as the current item.
     */
    private Boolean isNotCurrentContents(Contents contents) {
        return contents.getContentsId().equals(contentsId) == false;
    }

    private void initListView(List<Contents> contents) {
        // CurationAdapter is wrapped in SimpleRecyclerViewAdapter, which adds the footer. The item
        // decoration and the span lookup both cast the RecyclerView's adapter to
        // SimpleRecyclerViewAdapter, so it must stay that type.
        curationAdapter = new CurationAdapter(contents);
        SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(curationAdapter) {
            @Override
            public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                super.onBindFooterViewHolder(viewHolder, position);

                // The footer's progress bar is hidden on every bind, and its reference is kept in
                // footerProgressBar.
                footerProgressBar = viewHolder.itemView.findViewById(R.id.progressbar);
                footerProgressBar.setVisibility(View.GONE);
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
                return new FooterHolder(layoutInflater, parent, R.layout.simple_footer_with_space);
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
                // NO HEADER
                return null;
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                // Attach and detach callbacks reach the wrapper, which is the installed adapter,
                // and are passed on to the inner adapter.
                curationAdapter.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                curationAdapter.onViewDetachedFromWindow(holder);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int visibleItemCount, totalItemCount, pastVisiblesItems;
            private boolean dataLoading = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Binds each Contents to a ThumbViewHolder and fetches later pages when asked.
     */
    public class CurationAdapter extends AbstractRecyclerViewAdapter<Contents> {

        public CurationAdapter(@NonNull List<Contents> contentLists) {
            super(contentLists);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditorsOtherDetailActivity.this)
                    .inflate(R.layout.item_home_thumb_default_new, parent, false);

            final ThumbViewHolder holder = new ThumbViewHolder(view, EditorsOtherDetailActivity.this, ContentsViewHolder.HolderInflowPath.CURATION, categoryId);

            // This cast relies on the grid layout manager installed in initViews. Each cell gets
            // the app-wide thumbnail width and height instead of its inflated size.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = MainApplication.thumbnailViewWidth;
            layoutParams.height = MainApplication.thumbnailViewHeight;
            holder.itemView.setLayoutParams(layoutParams);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Each bind wraps the item in a new FeedDataModel and hands it to the holder together
            // with its position.
            final Contents feedContents = items.get(position);
            FeedDataModel dataModel = new FeedDataModel();
            dataModel.setContents(feedContents);
            ((ContentsViewHolder) holder).bindData(dataModel, position);
        }

        @Override
        public void requestNextItems(int page) {
            // Fetches the given page with the same contentsId filter and appends it on the main
            // thread; errors are only printed.
            getEditorsOtherContents(page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::appendPage, Throwable::printStackTrace);
        }

        private void appendPage(List<Contents> contentsList) {
            // After the batch is added to the list, it is logged as a whole through logTranspoter.
            this.addItems(contentsList);

            logTranspoter.sendLoadEditorOtherContentsLog(contentsList);
        }

    }

    private void sendCurationExposureLog(int logIndex) {
        // The entry is removed before it is sent, so each index is logged at most once per stored
        // entry. The stored duration holds a start timestamp and is replaced with the elapsed
        // time: a stored 1000 and a current time of 4000 give 3000.
        ExposureLog exposureLog = this.logHash.remove(logIndex);
        if (exposureLog != null) {
            long duration = exposureLog.getDuration();
            exposureLog.setDuration(System.currentTimeMillis() - duration);

            this.logTranspoter.sendExposureLog(exposureLog);
        }
    }

    private void initViews() {
        // Runs before any adapter exists; the item animator is given the RecyclerView itself.
        recyclerView.setLayoutManager(getGridLayoutManager());
        recyclerView.setItemAnimator(new SlideInFromBottomItemAnimator(recyclerView));
        recyclerView.addItemDecoration(getGridItemDecoration());
    }
}
