/*
 * Shows a vertical list of series, each row carrying a horizontal strip of its child contents,
 * fetched page by page from PikiServerApi.getToonContents for the day in serviceDay. afterViews
 * builds the list and asks for the first page. The scroll listener asks for the next page when the
 * last row comes into view, with an offset equal to the number of rows already held. Each
 * non-empty page is logged, appended to pikitoonList and copied into PikitoonListAdapter; an empty
 * page sets endItemLoaded, which stops further requests until refresh. Thumbnail exposure is timed
 * per row: the outer adapter tracks the inner adapters of attached rows, and each inner adapter
 * opens a LogModel on attach and sends it on detach or pause.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ToonIndex;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.home.view.ToonThumbnailView;
import ralbezo.newpiki.module.component.home.view.ToonThumbnailView_;
import ralbezo.newpiki.module.component.home.viewholder.ContentsViewHolder;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.HeaderSyncOffsetEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;

import me.brirevio.smoothappbarlayout.base.ObservablePagerItemFragment;

@EFragment
public class PikitoonListFragment extends BaseBottomPageFragment implements ObservablePagerItemFragment {

    /**
     * Row adapter; initRecyclerView wraps it in a SimpleRecyclerViewAdapter, so attach and detach
     * events reach it only through that wrapper.
     */
    private PikitoonListAdapter pikitoonListAdapter;

    /**
     * Every row received so far, in server order. It is null until the first non-empty page and
     * again after refresh, and its size is the offset of the next request.
     */
    public ArrayList<Contents> pikitoonList;

    /**
     * Set by syncOffsetAfterCreated; when true the list is hidden until the next list update makes
     * it visible again.
     */
    public boolean needSyncOffsetDelay;

    /**
     * Header offset in pixels, taken from syncOffsetAfterCreated or from HeaderSyncOffsetEvent
     * while the event bus subscription is live.
     */
    public int headerSyncOffset;

    /**
     * Event bus subscription, held between onResume and onPause so it can be dropped while paused.
     */
    private Subscription subscription;

    /**
     * Page size sent with each request; with 1000 rows held, the next call asks for offset 1000
     * and limit 1000.
     */
    private final int LOAD_LIMIT = 1000;

    /**
     * True while a request is pending; the scroll listener skips requests while it is set, and the
     * response and error handlers clear it.
     */
    private boolean dataLoading = false;

    /**
     * Set when the server returns an empty page; from then on neither loadData nor the scroll
     * listener makes a request until refresh clears it.
     */
    private boolean endItemLoaded = false;

    /**
     * Day key sent to the server, also used as the suffix of the page key in the load log.
     */
    public String serviceDay;

    @Bean
    public ScrollUtils scrollUtils;

    @Bean
    public RxEventBus<RxEvent> eventBus;

    @ViewById(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Handles a page response on the main thread. A non-empty page is appended through
     * updatePikitoonList. An empty or null toon list means the end was reached, so the held rows
     * are pushed to the adapter again and the list is made visible. In both cases the loading flag
     * is cleared so the next scroll can act.
     */
    private void onToonIndexLoaded(ToonIndex toonIndex) {
        if(toonIndex.getToons() != null && toonIndex.getToons().size() > 0) {
            updatePikitoonList(new ArrayList<>(toonIndex.getToons()));
        }
        else {
            endItemLoaded = true;
            pikitoonListAdapter.setContentsList(pikitoonList);
            pikitoonListAdapter.notifyDataSetChanged();
            showPikitoonRecyclerView();
        }

        dataLoading = false;
    }

    /**
     * Clears the loading flag so a later scroll can request the same offset again; the list is
     * only touched while the fragment is visible and available.
     */
    private void onLoadFailed(Throwable error) {
        if(isVisible() && isAvailable()) {
            updatePikitoonList(null);
        }

        dataLoading = false;
    }

    /**
     * Keeps the latest header offset from the event bus.
     */
    private void onHeaderSyncOffsetEvent(HeaderSyncOffsetEvent event) {
        this.headerSyncOffset = event.value();
    }

    private int getFirstItemScrollOffset() {
        return headerSyncOffset;
    }

    /**
     * Requests the next page starting at the current row count, so a fresh or refreshed list asks
     * from offset 0. The request is dropped once the view is destroyed, only the first emission
     * within 2 seconds passes, and results and errors go on the main thread to onToonIndexLoaded
     * and onLoadFailed.
     */
    private void getPikitoonList() {
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        int offset = (pikitoonList == null) ? 0 : pikitoonList.size();

        pikiServerApi.getToonContents(serviceDay, offset, LOAD_LIMIT)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(toonIndex -> {
                    onToonIndexLoaded(toonIndex);
                }, error -> {
                    onLoadFailed(error);
                });

    }

    /**
     * Hides the list by alpha only, so it keeps its layout and scroll position while hidden.
     */
    private void hidePikitoonRecyclerView() {
        recyclerView.setAlpha(0.0f);
    }

    /**
     * Subscribes only when no live subscription exists, so repeated onResume calls do not stack
     * subscriptions; errors are only printed.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = eventBus.observeEvent(HeaderSyncOffsetEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        onHeaderSyncOffsetEvent(event);
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Builds the vertical list: layout manager, wrapped adapter, paging scroll listener and bottom
     * padding. It has to run before loadData, because the response handlers use
     * pikitoonListAdapter without always checking it for null.
     */
    private void initRecyclerView() {
        this.recyclerView.setItemViewCacheSize(10);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        pikitoonListAdapter = new PikitoonListAdapter();

        // The wrapper supplies no header or footer holder, and it forwards the attach and detach
        // of row holders to PikitoonListAdapter, which needs them for exposure tracking.
        SimpleRecyclerViewAdapter pikitoonRecyclerAdapter = new SimpleRecyclerViewAdapter(pikitoonListAdapter) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup recyclerView) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return null;
            }

            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // The type check keeps any other holder type out of the cast.
                if(pikitoonListAdapter != null && holder instanceof PikitoonListViewHolder) {
                    pikitoonListAdapter.onViewAttachedToWindow((PikitoonListViewHolder)holder);
                }
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if(pikitoonListAdapter != null && holder instanceof PikitoonListViewHolder) {
                    pikitoonListAdapter.onViewDetachedFromWindow((PikitoonListViewHolder)holder);
                }
            }
        };
        this.recyclerView.setAdapter(pikitoonRecyclerAdapter);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scratch values, refreshed on every scroll callback.
            private int visibleItemCount;
            private int totalItemCount;
            private int pastVisiblesItems;

            private int scrollCount = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Counts only the rows laid out on screen, not the whole list.
                visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                pastVisiblesItems = ((WrapContentLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!dataLoading) {
                    // True once the last row is in view: with 5 rows on screen, the first at
                    // position 15 and 20 rows in total, 5 + 15 >= 20 fires.
                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        if (!dataLoading) {
                            // The flag is set before the end check, so once endItemLoaded is true
                            // it stays set with no request made, and later scrolls do nothing
                            // until a response handler clears it.
                            dataLoading = true;
                            if(!endItemLoaded) {
                                loadData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        this.setBottomPaddingForBottomNav(recyclerView);
    }

    /**
     * Reverses hidePikitoonRecyclerView; the null check covers calls made before the view is
     * bound.
     */
    private void showPikitoonRecyclerView() {
        if (this.recyclerView != null) {
            this.recyclerView.setAlpha(1.0f);
        }
    }

    @AfterViews
    public void afterViews() {
        // The list is built first so that loadData's callbacks find the adapter.
        initRecyclerView();
        loadData();
        scrollUtils.setScrolling(recyclerView, 0);
    }

    /**
     * Paging entry point, called from afterViews, refresh and the scroll listener.
     */
    public void loadData() {
        // Once the end has been reached and a list is held, no request is made and the held list
        // is shown again: an empty page appends and logs nothing.
        if (this.pikitoonList != null && endItemLoaded) {
            updatePikitoonList(new ArrayList<>());
        } else {
            getPikitoonList();
        }
    }

    /**
     * Empties the row adapter, and the child list of every row holder it created, before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if(pikitoonListAdapter != null) {
            pikitoonListAdapter.clear();
        }
        super.onDestroy();
    }

    /**
     * Drops the event bus subscription and flushes the exposure logs of the thumbnails on screen,
     * stamping them with the pause time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        if(pikitoonListAdapter != null) {
            pikitoonListAdapter.onPause();
        }
    }

    /**
     * Scrolls back to the top with animation when the tab is reselected, whereas onSelect jumps
     * there at once.
     */
    @Override
    public void onReselect() {
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Re-subscribes to header offsets and rebinds every row.
     */
    @Override
    public void onResume() {
        super.onResume();
        initEventBus();
        if(pikitoonListAdapter != null) {
            pikitoonListAdapter.onResume();
        }
    }

    @Override
    public void onSelect() {
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void resetScrollPositionWhenPageSelected() {
        onSelect();
    }

    /**
     * Drops the held rows and the end flag, so loadData requests from offset 0 and the first page
     * is appended to a fresh list.
     */
    public void refresh() {
        this.pikitoonList = null;
        endItemLoaded = false;
        this.loadData();
    }

    /**
     * When the offset must wait, the list is hidden until new data shows it. Otherwise the first
     * row is placed so that the list is scrolled by exactly offset pixels: an offset of 120 puts
     * the top of row 0 at -120. The scroll is skipped when the current offset already matches.
     */
    @Override
    public void syncOffsetAfterCreated(boolean needSyncOffset, int offset) {
        this.needSyncOffsetDelay = needSyncOffset;
        this.headerSyncOffset = offset;

        if (this.recyclerView != null) {
            if (this.needSyncOffsetDelay) {

                hidePikitoonRecyclerView();

            } else {
                if (this.recyclerView.computeVerticalScrollOffset() != offset) {
                    ((WrapContentLinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -offset);
                }
            }
        }
    }

    /**
     * Appends a non-empty page to pikitoonList after sending a load log, then hands the adapter a
     * copy of the whole list and makes the list visible. A null argument does nothing, and an
     * empty page only refreshes the adapter. Without an adapter the rows stay stored and are not
     * shown.
     */
    public void updatePikitoonList(ArrayList<Contents> toonIndex) {


        if (toonIndex != null) {
            if(toonIndex != null && toonIndex.size() > 0) {
                // One log entry per series, holding the from key "t_" plus its id (series 42 gives
                // "t_42") and the ids of its child contents; the page key is "t" followed by
                // serviceDay.
                List<CommonLoadData> dataList = new ArrayList<>();
                for (Contents contents : toonIndex) {
                    List<Integer> childContentsIds = new ArrayList<>();
                    for (Contents child : contents.getChildContentsList()) {
                        childContentsIds.add(child.getContentsId());
                    }
                    CommonLoadData commonLoadData = new CommonLoadData();
                    commonLoadData.setFromKey(String.format("t_%d", contents.getContentsId()));
                    commonLoadData.setIds(childContentsIds);
                    dataList.add(commonLoadData);
                }
                CommonLogTransporter.sendCommonLoadLog(getContext(), String.format("t%s", serviceDay), "contents", dataList);

                if (pikitoonList == null) {
                    pikitoonList = new ArrayList<Contents>();
                }
                // Appending keeps earlier pages, so the next request offset grows by the size of
                // each page.
                pikitoonList.addAll(toonIndex);
            }

            if (pikitoonListAdapter != null) {
                pikitoonListAdapter.setContentsList(pikitoonList);
                pikitoonListAdapter.notifyDataSetChanged();

                showPikitoonRecyclerView();
            }
        }
    }

    /**
     * Row adapter that holds its own copy of the rows. It keeps every holder it creates so that
     * clear can reach them, and it tracks which rows are on screen for exposure logging.
     */
    public class PikitoonListAdapter extends RecyclerView.Adapter<PikitoonListViewHolder> {

        /**
         * Inner adapters of the rows currently attached, keyed by adapter position; emptied on
         * pause.
         */
        public HashMap<Integer, PikitoonListViewHolder.PikitoonListItemAdapter> logHash = new HashMap<>();

        private List<Contents> mContentsList = new ArrayList<>();
        /**
         * Every holder ever created; nothing removes entries, so clear reaches each inner adapter.
         */
        private List<PikitoonListViewHolder> pikitoonListViewHolders = new ArrayList<>();

        public PikitoonListAdapter() {

        }

        public void addContentsList(List<Contents> contentsList) {
            if (mContentsList == null) {
                mContentsList = new ArrayList<Contents>();
            }
            if (contentsList != null) {
                mContentsList.addAll(contentsList);
            }
        }

        /**
         * Empties the row copy and each row's child list; an exception from a holder is printed
         * rather than thrown out of onDestroy.
         */
        public void clear() {
            if(mContentsList != null && mContentsList.size() > 0) {
                mContentsList.clear();
            }
            if(pikitoonListViewHolders != null && pikitoonListViewHolders.size() > 0) {
                try {
                    for(PikitoonListViewHolder pikitoonListViewHolder : pikitoonListViewHolders) {
                        pikitoonListViewHolder.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        public int getContentsCount() {
            return mContentsList.size();
        }

        @Override
        public int getItemCount() {
            return mContentsList.size();
        }

        @Override
        public void onBindViewHolder(PikitoonListViewHolder holder, int position) {
            holder.bindData(mContentsList.get(position), position);
        }

        @Override
        public PikitoonListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows are inflated with the fragment's activity, and each new holder is recorded
            // before it is returned.
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_toon_layout, parent, false);
            pikitoonListViewHolders.add(new PikitoonListViewHolder(getActivity(), convertView));
            return pikitoonListViewHolders.get(pikitoonListViewHolders.size() - 1);
        }

        /**
         * Flushes the exposure logs of each tracked row. Keys are copied into an array first
         * because entries are removed during the loop, and the removal means each row is flushed
         * once per pause.
         */
        public void onPause() {
            if(logHash != null && logHash.size() > 0) {
                for(Integer key : logHash.keySet().toArray(new Integer[logHash.keySet().size()])) {
                    PikitoonListViewHolder.PikitoonListItemAdapter adapter = logHash.remove(key);
                    adapter.onPause();
                }
            }
        }

        /**
         * Rebinds all rows after a pause.
         */
        public void onResume() {
            notifyDataSetChanged();
        }

        /**
         * Tracks a row only when it has an inner adapter. The key is its adapter position, which
         * the matching detach uses to remove it.
         */
        @Override
        public void onViewAttachedToWindow(PikitoonListViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            if(holder == null || holder.getAdapter() == null) {
                return;
            }
            logHash.put(holder.getAdapterPosition(), holder.getAdapter());
        }

        @Override
        public void onViewDetachedFromWindow(PikitoonListViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            logHash.remove(holder.getAdapterPosition());
        }

        /**
         * Replaces the held rows with a copy, so later changes to the caller's list do not reach
         * the adapter; null leaves it empty.
         */
        public void setContentsList(List<Contents> contentsList) {
            mContentsList  = new ArrayList<Contents>();
            if (contentsList != null) {
                mContentsList.addAll(contentsList);
            }
        }
    }

    /**
     * Row holder: title, uploader name and photo, a More link and a horizontal strip of the
     * series' child contents.
     */
    public class PikitoonListViewHolder extends ContentsViewHolder<Contents> {

        private TextView titleText;
        private TextView subTitleText;

        private TextView moreText;

        private SimpleDraweeView profileImage;

        private RecyclerView contentsRecyclerView;
        private PikitoonListItemAdapter adapter;

        private View divider;

        public PikitoonListViewHolder(Activity activity, View itemView) {
            super(activity, itemView);
            this.initViews(activity);
        }

        public PikitoonListViewHolder(Activity activity, View itemView, ContentsViewHolder.HolderInflowPath path) {
            super(activity, itemView, path);
            this.initViews(activity);
        }

        /**
         * Opens the uploader's profile; rows without a uid do nothing on click.
         */
        private void onProfileClicked(Contents contents, View view) {
            if (contents.getUid() != null) {
                showProfile(contents.getUid());
            }
        }

        /**
         * Opens the series listing for this row's contents id.
         */
        private void onMoreClicked(Contents contents, View view) {
            SeriesListingActivity_.intent(PikitoonListFragment.this.getActivity()).parentContentsId(contents.getContentsId()).start();
        }

        private void initViews(Context context) {
            profileImage = (SimpleDraweeView)itemView.findViewById(R.id.profileImage);
            titleText = (TextView)itemView.findViewById(R.id.titleText);
            subTitleText = (TextView)itemView.findViewById(R.id.subTitleText);
            moreText = (TextView)itemView.findViewById(R.id.moreText);
            contentsRecyclerView = (RecyclerView)itemView.findViewById(R.id.recyclerView);
            divider = itemView.findViewById(R.id.divider);

            ViewCompat.setNestedScrollingEnabled(contentsRecyclerView, false);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

            contentsRecyclerView.setLayoutManager(layoutManager);

            // Horizontal spacing after every item except the last
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // Every item except the last gets 8dp to its right, so a strip of 3 items has
                    // 2 gaps and no trailing gap.
                    if(parent.getChildAdapterPosition(view)  == (parent.getAdapter().getItemCount() - 1)) {

                    } else {
                        outRect.set(0, 0, Utils.convertDIP2PX(context, 8), 0);
                    }
                }
            };

            contentsRecyclerView.addItemDecoration(itemDecoration);

            adapter = new PikitoonListItemAdapter();

            contentsRecyclerView.setAdapter(adapter);
        }

        private void showProfile(int userId) {
            UserProfileActivity_.intent(PikitoonListFragment.this.getContext()).userId(userId).start();
        }

        public void clear() {
            if(adapter != null) {
                adapter.clear();
            }
        }

        public PikitoonListItemAdapter getAdapter() {
            return adapter;
        }

        public void setAdapter(PikitoonListItemAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The divider stays hidden on row 0 and shows on every later row; INVISIBLE keeps its
         * space, so all rows keep the same height.
         */
        @Override
        public void bindData(Contents item, int position) {

            if (position > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }
            if (item != null) {
                titleText.setText(item.getTitle());
                subTitleText.setText(item.getUploaderName());
                profileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getUploaderPhoto())));
                profileImage.setOnClickListener(view -> onProfileClicked(item, view));

                // The strip is refilled only when the series has children. The series id is stored
                // so that exposure and open logs carry "t_" plus that id.
                if (item.getChildContentsList() != null && item.getChildContentsList().size() > 0) {
                    adapter.setSeriesId(item.getContentsId());
                    adapter.setContentsList(item.getChildContentsList());
                    adapter.notifyDataSetChanged();
                }
                moreText.setOnClickListener(view -> onMoreClicked(item, view));
            }
        }

        /**
         * Adapter for one row's strip. It uses the caller's child list without copying it, and it
         * times how long each thumbnail stays attached.
         */
        public class PikitoonListItemAdapter extends RecyclerView.Adapter<PikitoonListItemAdapter.PikitoonThumbViewHolder> {

            /**
             * Same list object as the series' child list, so clear empties that list in place.
             */
            private List<Contents> contentsList;
            private int seriesId;
            /**
             * Open exposure logs of attached thumbnails, keyed by layout position.
             */
            public HashMap<Integer, LogModel> logHash = new HashMap<>();
            public PikitoonListItemAdapter() {
            }

            public void clear() {
                if(contentsList != null && contentsList.size() > 0) {
                    contentsList.clear();
                }
            }

            @Override
            public int getItemCount() {
                return (contentsList == null) ? 0 : contentsList.size();
            }

            public int getSeriesId() {
                return seriesId;
            }

            /**
             * Closes every open exposure log with the current time and hands it to the logging
             * thread. Keys are copied first because entries are removed in the loop, and the
             * removal stops detach from sending the same log again.
             */
            public void onPause() {
                if(logHash != null && logHash.size() > 0) {
                    for(Integer key : logHash.keySet().toArray(new Integer[logHash.keySet().size()])) {
                        LogModel logModel = logHash.remove(key);
                        if(logModel == null) {
                            continue;
                        }
                        logModel.setOutTime(System.currentTimeMillis());
                        // Durations come from LogModel; a duration2 of -1 is written as "-1".
                        logModel.setField1(String.valueOf(logModel.getDuration1()));
                        if(logModel.getDuration2() != -1) {
                            logModel.setField2(String.valueOf(logModel.getDuration2()));
                        } else {
                            logModel.setField2("-1");
                        }
                        LoggingThread.getLoggingThread().addLog(logModel);
                    }
                }
            }

            public void setContentsList(List<Contents> contentsList) {
                this.contentsList = contentsList;
            }

            public void setSeriesId(int seriesId) {
                this.seriesId = seriesId;
            }

            @Override
            public void onBindViewHolder(PikitoonThumbViewHolder holder, int position) {
                if (holder != null) {
                    holder.bindData(contentsList.get(position), position);
                }
            }

            @Override
            public PikitoonThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each thumbnail is a built ToonThumbnailView sized 114 by 128 dp.
                PikitoonThumbViewHolder pikitoonThumbViewHolder = new PikitoonThumbViewHolder(activityWeakReference.get(), ToonThumbnailView_.build(activityWeakReference.get()));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.convertDIP2PX(activityWeakReference.get(), 114), Utils.convertDIP2PX(activityWeakReference.get(), 128));
                pikitoonThumbViewHolder.itemView.setLayoutParams(layoutParams);
                return pikitoonThumbViewHolder;
            }

            @Override
            public void onViewAttachedToWindow(PikitoonThumbViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Positions at or beyond the list size get no log.
                if(contentsList.size() <= holder.getLayoutPosition()) {
                    return;
                }
                Contents contentsData = contentsList.get(holder.getLayoutPosition());
                // Starts an exposure log holding the entry time, the content id, the series key
                // "t_" plus seriesId, the app load time and the index of the first equal item in
                // the list.
                holder.logModel1 = new LogModel(PikitoonListFragment.this.getContext());
                holder.logModel1.setCategoryType("CONTENT");
                holder.logModel1.setEventType("EXPOSURE");
                holder.logModel1.setEventTime(Utils.getCurrentTimeStamp());
                holder.logModel1.setField0(String.valueOf(contentsData.getContentsId()));
                holder.logModel1.setInTime(System.currentTimeMillis());
                holder.logModel1.setField3(String.format("t_%d",seriesId));
                holder.logModel1.setField4(MainApplication.loadTime);
                holder.logModel1.setField5(String.valueOf(contentsList.indexOf(contentsData)));
                holder.logModel1.setField6("IMG");
                logHash.put(holder.getLayoutPosition(), holder.logModel1);
            }

            @Override
            public void onViewDetachedFromWindow(PikitoonThumbViewHolder holder) {
                super.onViewDetachedFromWindow(holder);

                // Only logs still held are sent; a log already flushed by onPause, or never
                // opened, is skipped, so no log is sent twice.
                if(logHash.remove(holder.getLayoutPosition()) == null) {
                    return;
                }

                if(holder.logModel1 == null)
                    return;

                holder.logModel1.setOutTime(System.currentTimeMillis());
                holder.logModel1.setField1(String.valueOf(holder.logModel1.getDuration1()));
                if(holder.logModel1.getDuration2() != -1) {
                    holder.logModel1.setField2(String.valueOf(holder.logModel1.getDuration2()));
                } else {
                    holder.logModel1.setField2("-1");
                }
                LoggingThread.getLoggingThread().addLog(holder.logModel1);
            }

            public class PikitoonThumbViewHolder extends ContentsViewHolder<Contents> {

                private ToonThumbnailView toonThumbnailView;

                public PikitoonThumbViewHolder(Activity activity, ToonThumbnailView itemView) {
                    super(activity, itemView);

                    toonThumbnailView = itemView;
                }

                private void onThumbnailClicked(Contents contents, int position, View view) {
                    // Mark as viewed, log the open and show the content
                    Setting.setContentsView(PikitoonListFragment.this.getActivity(), contents.getContentsId());
                    // Rebinding the strip refreshes the viewed colour filter of the clicked item.
                    PikitoonListItemAdapter.this.notifyDataSetChanged();

                    LogTransporter logTransporter = new LogTransporter();
                    // The open log carries the series key and the position captured at bind time.
                    logTransporter.sendOpenLog(PikitoonListFragment.this.getContext(), contents, String.format("t_%d", PikitoonListItemAdapter.this.seriesId), position);

                    showContentActivity(contents, "MAIN");
                }

                private void showContentActivity(Contents contents, String fromKey) {
                    ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, fromKey);
                }

                /**
                 * Fills the thumbnail from the item. The series subtitle and the new icon are set
                 * in both directions because holders are reused.
                 */
                @Override
                public void bindData(Contents item, int position) {

                    if (item != null) {

                        toonThumbnailView.showPaidTag(item.getPaidContent());

                        toonThumbnailView.setTitleText(item.getTitle());

                        toonThumbnailView.setFullThumbnail(item.isVertical());

                        if (TextUtils.isEmpty(item.getSeriesOrderingTitle())) {
                            toonThumbnailView.hideSeriesTitleText();
                        } else {
                            toonThumbnailView.showSeriesTitleText();
                            toonThumbnailView.setSeriesTitleText(item.getSeriesOrderingTitle());
                        }

                        if (DateUtils.isNew(item.getUdate())) {
                            toonThumbnailView.showNewIcon();
                        } else {
                            toonThumbnailView.hideNewIcon();
                        }

                        // Unviewed items get filter value 1 and viewed ones 0.
                        toonThumbnailView.setColorFilter(!Setting.getContentsView(PikitoonListFragment.this.getActivity(), item.getContentsId()) ? 1 : 0, item.isVertical());
                        // The image is shown only once the final image is set; nothing calls
                        // showThumbnailImage on failure.
                        toonThumbnailView.setThumbnailImage(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()), new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {
                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                toonThumbnailView.showThumbnailImage();
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                            }
                        });
                        itemView.setOnClickListener(view -> onThumbnailClicked(item, position, view));
                    }
                }
            }
        }
    }
}
