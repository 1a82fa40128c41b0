/*
 * Shows the Discover tab as a two-column grid of channel cards, headed by a full-width widget
 * pager row when widgets exist and ended by a progress row while more items load. A presenter,
 * created in onCreate, does the loading and calls back into updateChannels, addChannels and the
 * progress methods. Those methods change mWidgets and mChannels, which the adapter reads directly
 * for its counts and positions. Card clicks go from each holder through a subject, are throttled,
 * and open the snaps screen when the network is up. Scrolling to the last row asks the presenter
 * for more. Holders start and send exposure logs on attach and detach, and onResume and onPause do
 * the same for the visible holders.
 */
package ralbezo.newpiki.module.component.discover;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;
import rx.subjects.PublishSubject;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.discover.detail.SnapsActivity;
import ralbezo.newpiki.module.component.discover.widget.WidgetPagerFragment;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.LogTransporter_;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.ScrollUtils_;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.log.DiscoverLogTransporter;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.Utils;

public class DiscoverFragment extends BaseBottomPageFragment
        implements DiscoverContract.View {

    public static final String TAG = DiscoverFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.refresh_layout)
    public PikiSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.discover_list)
    public RecyclerView mDiscoverRecyclerView;

    /**
     * Rebuilt on every onViewCreated, so each new view gets a fresh click subject.
     */
    public DiscoverChannelAdapter mDiscoverAdapter;
    public DiscoverContract.Presenter mPresenter;

    /**
     * The adapter holds no copies of these lists, so every notify call must follow a change made
     * to them here.
     */
    public List<WidgetModel> mWidgets;
    public List<ChannelModel> mChannels;

    public ScrollUtils mScrollUtils;
    /**
     * Created lazily by the first widgets holder and reused afterwards. Later widget lists reach
     * it through refreshWidgets, not through newInstance.
     */
    public WidgetPagerFragment mWidgetsFragment;

    /**
     * Row order: an optional widgets row at position 0, then one row per channel, then an optional
     * progress row. With widgets present, 3 channels and loading on, there are 5 rows: 0 is
     * widgets, 1 to 3 are channels and 4 is progress.
     */
    public class DiscoverChannelAdapter extends RecyclerView.Adapter<BindableViewHolder> {

        public static final int VIEW_TYPE_WIDGETS = 0;
        public static final int VIEW_TYPE_CHANNEL = 1;
        public static final int VIEW_TYPE_PROGRESS = 2;

        /**
         * A PublishSubject, so any click emitted before initRecyclerView subscribes is not
         * delivered.
         */
        public Subject<Integer, Integer> channelClickSubject;
        public boolean isLoading;

        public DiscoverChannelAdapter() {
            this.channelClickSubject = PublishSubject.create();
        }

        @Override
        public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_WIDGETS:
                    return new DiscoverWidgetsHolder(
                            LayoutInflater
                                    .from(parent.getContext())
                                    .inflate(R.layout.item_discover_widgets, parent, false),
                            mWidgets
                    );

                case VIEW_TYPE_CHANNEL:
                    return new DiscoverChannelHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_discover_channel, parent, false)
                    );

                case VIEW_TYPE_PROGRESS:
                    return new DiscoverLoadNextViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.view_load_more, parent, false)
                    );

                default:
                    throw new IllegalStateException(TAG + ": view type not support.");
            }
        }

        @Override
        public void onBindViewHolder(BindableViewHolder holder, final int position) {
            // Only channel rows are bound per position. The widgets holder gets its list in its
            // constructor, and the progress row shows nothing.
            if (getItemViewType(position) != VIEW_TYPE_CHANNEL) {
                return;
            }

            holder.bindData(getChannelItem(position), position);
            // The lambda captures the position given at bind time. Each rebind replaces the
            // listener, so it follows the row's latest position.
            holder.itemView.setOnClickListener(v -> emitChannelClick(position, v));
        }

        @Override
        public void onViewAttachedToWindow(BindableViewHolder holder) {
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(BindableViewHolder holder) {
            holder.onDetached();
        }

        private void emitChannelClick(int position, View v) {
            channelClickSubject.onNext(position);
        }

        public void clear() {
            // Ends the throttled click subscription made in initRecyclerView.
            channelClickSubject.onCompleted();
        }

        @Override
        public int getItemCount() {
            // Counts one row for the widget pager, one per channel, and one more while loading.
            // For example, 1 + 3 + 1 = 5.
            int channelCount = Utils.isEmpty(mWidgets) ? 0 : 1;
            channelCount += (Utils.isEmpty(mChannels)) ? 0 : mChannels.size();

            if (isLoading) {
                ++channelCount;
            }

            return channelCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The progress check comes first, so it wins at the last index. With no widgets, no
            // channels and loading on, position 0 is the progress row.
            if (isLoading && position == (getItemCount() - 1)) {
                return VIEW_TYPE_PROGRESS;
            } else if (!Utils.isEmpty(mWidgets) && position == 0) {
                return VIEW_TYPE_WIDGETS;
            } else {
                return VIEW_TYPE_CHANNEL;
            }
        }

        public Observable<Integer> onChannelClick() {
            return channelClickSubject.asObservable();
        }

        public ChannelModel getChannelItem(int position) {
            return mChannels.get(getChannelItemPosition(position));
        }

        private int getChannelItemPosition(int position) {
            // Turns an adapter position into a channel index by removing the widgets row. For
            // example, position 3 with widgets present gives channel index 2.
            return position - (Utils.isEmpty(mWidgets) ? 0 : 1);
        }

        /**
         * Does not notify; showLoadNextProgress and hideLoadNextProgress send the matching insert
         * and remove.
         */
        public void setLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }

        public class DiscoverWidgetsHolder extends BindableViewHolder<List<WidgetModel>> {

            /**
             * Every new widgets holder puts the shared widget fragment into its container through
             * the child fragment manager. The commit is asynchronous.
             */
            public DiscoverWidgetsHolder(View widgetsView, List<WidgetModel> widgets) {
                super(widgetsView);

                if (mWidgetsFragment == null) {
                    mWidgetsFragment = WidgetPagerFragment.newInstance(widgets);
                }

                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.discover_widgets_container, mWidgetsFragment, WidgetPagerFragment.TAG)
                        .commit();
            }

            @Override
            public void bindData(List<WidgetModel> data, int adapterPosition) {
            }

            @Override
            public void onAttached() {
                // Forwards attach and detach only once the widget fragment is resumed.
                if (mWidgetsFragment.isResumed()) {
                    mWidgetsFragment.onAttached();
                }
            }

            @Override
            public void onDetached() {
                if (mWidgetsFragment.isResumed()) {
                    mWidgetsFragment.onDetached();
                }
            }

        }

        public class DiscoverChannelHolder extends BindableViewHolder<ChannelModel> {

            /**
             * Sets the parallax range: the background shifts by (focus - 1) times this many dp.
             */
            public static final int PARALLAX_SPEED_DP = 25;

            @BindView(R.id.title_image)
            public SimpleDraweeView titleDraweeView;

            @BindView(R.id.background)
            public SimpleDraweeView backgroundDraweeView;

            @BindView(R.id.ready_icon)
            public ImageView readyIcon;

            public ChannelModel channel;
            public int adapterPosition;

            public RecyclerView.OnScrollListener scrollListener;
            public DiscoverLogTransporter logTransporter;

            public DiscoverChannelHolder(View view) {
                super(view);

                ButterKnife.bind(this, view);
                Context context = view.getContext();
                logTransporter = new DiscoverLogTransporter();

                // The card is half the display width minus 12dp, and 3/2 of that tall. The
                // background is 16/9 of the width, taller than the card, which leaves room to
                // shift it. At a width of 504px, the card is 756px tall and the background 896px.
                float width = (DisplayUtil.getDisPlayWidthPixel() / 2) - DisplayUtil.dpToPx(context, 12.0F);
                float height = width / 2 * 3;
                itemView.getLayoutParams().height = (int) height;

                float imgHeight = width / 9 * 16;
                backgroundDraweeView.getLayoutParams().height = (int) imgHeight;

                // One listener per holder. It is added to the shared RecyclerView on attach and
                // removed on detach, so only attached cards move.
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        setImageFocus();
                    }
                };
            }

            /**
             * Sends a single 0 and completes when Fresco sets the final title image, or passes the
             * failure on as an error. Passing the old controller lets Fresco reuse it for the new
             * URI.
             */
            private void bindTitleImage(Subscriber subscriber) {
                DraweeController titleController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(channel.getTitleImageUrl()))
                        .setOldController(titleDraweeView.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {

                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
                                subscriber.onNext(0);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                subscriber.onError(throwable);
                            }
                        }).build();

                titleDraweeView.setController(titleController);
            }

            /**
             * Same flow as the title image, for the background view.
             */
            private void bindBackgroundImage(Subscriber subscriber) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(channel.getBackgroundImageUrl()))
                        .setOldController(backgroundDraweeView.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {

                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
                                subscriber.onNext(0);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                subscriber.onError(throwable);
                            }
                        }).build();

                backgroundDraweeView.setController(controller);
            }

            private Observable<Object> loadTitleImage() {
                // Observable.create defers the work, so the image request starts only when
                // bindData subscribes.
                return Observable.create(this::bindTitleImage);
            }

            private Observable<Object> loadBackgroundImage() {
                return Observable.create(this::bindBackgroundImage);
            }

            private void setImageFocus() {
                // focus is the distance from the card's top to the list's vertical center,
                // measured in background heights. For a 1600px list, a card top of 400px and a
                // 896px background, focus is about 0.446. At density 3 that shifts the image by
                // about -0.554 * 75px, or -41.5px.
                float viewCenter = DiscoverFragment.this.mDiscoverRecyclerView.getMeasuredHeight() / 2;
                float viewTop = itemView.getTop();
                float focus = (viewCenter - viewTop) / backgroundDraweeView.getHeight();

                backgroundDraweeView.setTranslationY((focus - 1) * DisplayUtil.dpToPx(itemView.getContext(), (float) PARALLAX_SPEED_DP));
            }

            @Override
            public void bindData(ChannelModel data, int position) {
                channel = data;
                adapterPosition = position;

                // zip emits once, after both images have loaded. An error from either one is
                // dropped, so the loaded log is skipped for that card. onChannelLoaded runs on the
                // main thread.
                Observable.zip(loadTitleImage(), loadBackgroundImage(), (titleImageLoaded,
                                                                  backgroundImageLoaded) -> null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onChannelLoaded, throwable -> { /* Do nothing */ });

                try {
                    // The ready icon shows only while the current time is before the channel's
                    // start date. A start date that fails to parse hides it.
                    boolean isPreSeason = System.currentTimeMillis() < channel.getStartDate().getTime();
                    readyIcon.setVisibility(isPreSeason ? View.VISIBLE : View.INVISIBLE);

                } catch (ParseException e) {
                    readyIcon.setVisibility(View.INVISIBLE);
                }

                // Deferred until layout, because getTop() and getHeight() read 0 before then.
                Utils.runAfterLaidOutOnce(itemView, this::setImageFocus);
            }

            private void onChannelLoaded(Object nothing) {
                logTransporter.doneChannelLoading();
            }

            @Override
            public void onAttached() {
                DiscoverFragment.this.mDiscoverRecyclerView.addOnScrollListener(scrollListener);
                setupExposureLog();
            }

            @Override
            public void onDetached() {
                DiscoverFragment.this.mDiscoverRecyclerView.removeOnScrollListener(scrollListener);
                sendExposureLog();
            }

            public void setupExposureLog() {
                // Logs the channel index, not the adapter position, so the widgets row does not
                // shift the reported index.
                logTransporter.setupChannelExposureLog(itemView.getContext(), channel,
                        getChannelItemPosition(adapterPosition));
            }

            public void sendExposureLog() {
                // A failure of the send is printed and not rethrown, so detaching and onPause
                // carry on.
                try {
                    logTransporter.sendChannelExposureLog();

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Placeholder for the loading row; it spans both columns through the span lookup.
         */
        public class DiscoverLoadNextViewHolder extends BindableViewHolder {
            public DiscoverLoadNextViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindData(Object data, int adapterPosition) {
                /* Do nothing */
            }
        }

    }

    private void showNetworkAlert() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.COMMON_NETWORK_DISABLED)
                .setPositiveButton(R.string.COMMON_OK, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private boolean onToolbarMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.sign_in:
                CommonLogTransporter.sendLogin(getContext());
                LoginActivity.startActivity(getActivity(), true);
                break;
            case R.id.setting:
                SettingActivity_.intent(this).start();
                break;
        }

        // Returns true for every item id, so all menu clicks count as handled.
        return true;
    }

    private void refreshChannels() {
        // The pull-to-refresh gesture reaches the presenter only when isAvailable() is true.
        if (isAvailable()) {
            mPresenter.update();
        }
    }

    private void startSnapsActivity(Integer position) {
        // position is an adapter position. It is turned into a channel index both for the lookup
        // and for the index sent to the snaps screen.
        ChannelModel channel = mDiscoverAdapter.getChannelItem(position);
        int adapterPosition = mDiscoverAdapter.getChannelItemPosition(position);

        SnapsActivity.start(getContext(), channel, adapterPosition);

        /* When jumping to a new activity, only for opening handles it */
        getActivity().overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    private void startSnapsActivityIfPossible(int position) {
        if (NetworkUtil.isNetworkAvailable()) {
            startSnapsActivity(position);

        } else {
            showNetworkAlert();
        }
    }

    private void refreshWidgets(List<WidgetModel> widgets) {
        // Checked again because this runs 500ms after updateChannels and the fragment may be
        // hidden by then.
        if (mWidgetsFragment.isVisible()) {
            mWidgetsFragment.onRefresh(widgets);
        }
    }

    private void setSignInVisible() {
        // The menu must already be inflated, which initToolbar does before its first call.
        mToolbar.getMenu()
                .findItem(R.id.sign_in)
                .setVisible(!MainApplication.isLogin());
    }

    private void initToolbar() {
        Drawable overflowIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_more_w_24);
        // Clears any color filter, so the icon is drawn with its own colors.
        overflowIcon.setColorFilter(null);

        mToolbar.setOverflowIcon(overflowIcon);
        mToolbar.inflateMenu(R.menu.discover);

        /* Show/Hide sign in button. */
        setSignInVisible();

        mToolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshChannels);
        // The refresh spinner stops 64dp from the top, without scaling.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, (int) DisplayUtil.dpToPx(getContext(), 64.0F));
    }

    private void initRecyclerView() {
        int spanCount = 2;
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager (getContext(), spanCount) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        mDiscoverAdapter = new DiscoverChannelAdapter();

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mDiscoverAdapter.getItemViewType(position);
                // Widgets and progress rows span both columns; each channel card takes one.
                return viewType != DiscoverChannelAdapter.VIEW_TYPE_CHANNEL ? spanCount : 1;
            }
        });

        mDiscoverAdapter.onChannelClick()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::startSnapsActivityIfPossible, Throwable::printStackTrace);

        mDiscoverRecyclerView.setLayoutManager(layoutManager);
        mDiscoverRecyclerView.setAdapter(mDiscoverAdapter);
        mDiscoverRecyclerView.setHasFixedSize(false);

        mDiscoverRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The widget row gets only top spacing. Even channel indexes get 8dp left and 4dp
                // right, odd ones 4dp left and 8dp right, giving 8dp outer edges and an 8dp gap
                // in the middle.
                int position = parent.getChildAdapterPosition(view);
                if (mDiscoverAdapter.getItemViewType(position) == DiscoverChannelAdapter.VIEW_TYPE_WIDGETS) {
                    outRect.set(0, (int) DisplayUtil.dpToPx(getContext(), 8.0F), 0, 0);
                } else {
                    if (mDiscoverAdapter.getChannelItemPosition(position) % spanCount == 0) {
                        outRect.set((int) DisplayUtil.dpToPx(getContext(), 8.0F), (int) DisplayUtil.dpToPx(getContext(), 8.0F), (int) DisplayUtil.dpToPx(getContext(), 4.0F), 0);
                    } else {
                        outRect.set((int) DisplayUtil.dpToPx(getContext(), 4.0F), (int) DisplayUtil.dpToPx(getContext(), 8.0F), (int) DisplayUtil.dpToPx(getContext(), 8.0F), 0);
                    }
                }
            }
        });

        mDiscoverRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll callback while the last row is visible, so loadNextItems
                // can be called several times during one scroll.
                boolean isListEnd = (layoutManager.findLastVisibleItemPosition() == mDiscoverAdapter.getItemCount() - 1);
                if (isListEnd) {
                    mPresenter.loadNextItems();
                }
            }
        });

        if (DisplayUtil.hasNavigationBar(getContext(), Build.VERSION_CODES.LOLLIPOP)) {
            // Waits for the first layout before adding the navigation bar padding.
            Utils.runAfterLaidOutOnce(mDiscoverRecyclerView, this::applyNavigationBarPadding);
        }
    }

    private void applyNavigationBarPadding() {
        int paddingLeft = mDiscoverRecyclerView.getPaddingLeft();
        int paddingTop = mDiscoverRecyclerView.getPaddingTop();
        int paddingRight = mDiscoverRecyclerView.getPaddingRight();
        // Adds the navigation bar height to whatever bottom padding is already set.
        int paddingBottom = mDiscoverRecyclerView.getPaddingBottom() + (int) DisplayUtil.getNavigationBarHeight(getContext());

        mDiscoverRecyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists and lives until onDestroy, so it
        // survives view recreation.
        mPresenter = new DiscoverPresenter(this, getContext());

        mScrollUtils = ScrollUtils_.getInstance_(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Completes the click subject; the next onViewCreated builds a new adapter and a new
        // subscription.
        mDiscoverAdapter.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The cast depends on the layout manager set in initRecyclerView.
        WrapContentGridLayoutManager layoutManager = (WrapContentGridLayoutManager) mDiscoverRecyclerView.getLayoutManager();
        int firstItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastItemPos = layoutManager.findLastVisibleItemPosition();

        // Pausing does not detach rows, so the visible channel holders send their exposure logs
        // here.
        int itemPos = firstItemPos;
        while (itemPos <= lastItemPos) {
            // Send channel exposure log
            RecyclerView.ViewHolder viewHolder = mDiscoverRecyclerView.findViewHolderForAdapterPosition(itemPos);
            if (viewHolder instanceof DiscoverChannelAdapter.DiscoverChannelHolder) {
                ((DiscoverChannelAdapter.DiscoverChannelHolder) viewHolder).sendExposureLog();
            }

            itemPos++;
        }
    }

    @Override
    public void onReselect() {
        // Reselecting the tab scrolls smoothly, while onSelect jumps straight to the top.
        mDiscoverRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        setSignInVisible();
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_today_main");

        WrapContentGridLayoutManager layoutManager = (WrapContentGridLayoutManager) mDiscoverRecyclerView.getLayoutManager();
        int firstItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastItemPos = layoutManager.findLastVisibleItemPosition();
        int itemPos = firstItemPos;

        // Resuming does not reattach rows, so the visible channel holders set up their exposure
        // logs again here.
        while (itemPos <= lastItemPos) {
            // Set channel info for channel exposure log
            RecyclerView.ViewHolder viewHolder = mDiscoverRecyclerView.findViewHolderForAdapterPosition(itemPos);
            if (viewHolder instanceof DiscoverChannelAdapter.DiscoverChannelHolder) {
                ((DiscoverChannelAdapter.DiscoverChannelHolder) viewHolder).setupExposureLog();
            }

            itemPos++;
        }
    }

    @Override
    public void onSelect() {
        if (isVisible()) {
            setSignInVisible();
        }
        mDiscoverRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDeselect() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initToolbar();
        initRecyclerView();
        initSwipeRefreshLayout();

        mScrollUtils.setScrolling(mDiscoverRecyclerView, 0);

        // Both lists are still null on the first view, which triggers a fresh load. When the view
        // is recreated, the fields still hold the lists and the presenter restores from them.
        if (Utils.isEmpty(mWidgets) || Utils.isEmpty(mChannels)) {
            showLoadingProgress();
            mPresenter.update();

        } else {
            mPresenter.restore(mWidgets, mChannels);
        }
    }

    @Override
    public void updateChannels(List<WidgetModel> widgets, List<ChannelModel> channels) {
        mWidgets = widgets;
        mChannels = channels;
        // The lists are replaced wholesale, so the whole grid rebinds.
        mDiscoverAdapter.notifyDataSetChanged();

        // The widget fragment gets new data only when it exists and is visible and the new list is
        // non-empty. The refresh is delayed 500ms.
        if (mWidgetsFragment != null
                && mWidgetsFragment.isVisible()
                && !Utils.isEmpty(widgets)) {
            mDiscoverRecyclerView.postDelayed(() -> refreshWidgets(widgets), 500);
        }

        LogTransporter_ logTransporter = LogTransporter_.getInstance_(getContext());
        logTransporter.setLoadTimeForOpenLog(Utils.getCurrentTimeStamp());
    }

    public void showLoadingProgress() {
        // Posted, so the indicator starts after the refresh layout has been laid out.
        mSwipeRefreshLayout.post(this::showProgressIndicator);
    }

    @Override
    public void hideLoadingProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
        hideProgressIndicator();
    }

    @Override
    public void showLoadNextProgress() {
        mDiscoverAdapter.setLoading(true);
        // After setLoading(true) the count includes the progress row, so count - 1 is its index.
        // For example, 1 + 3 + 1 = 5 rows gives index 4.
        mDiscoverAdapter.notifyItemInserted(mDiscoverAdapter.getItemCount() - 1);
    }

    @Override
    public void hideLoadNextProgress() {
        mDiscoverAdapter.setLoading(false);
        // After setLoading(false) the count drops by one, so it equals the index the progress row
        // had. For example, 4.
        mDiscoverAdapter.notifyItemRemoved(mDiscoverAdapter.getItemCount());
    }

    @Override
    public void addChannels(List<ChannelModel> channels) {
        if (!Utils.isEmpty(channels)) {
            // Taken before addAll and ahead of any loading row, so it is the adapter position of
            // the first appended row.
            int positionStart = mDiscoverAdapter.getItemCount() - (mDiscoverAdapter.isLoading ? 1 : 0);
            // Appends in place to the list the adapter reads, so mChannels must already hold a
            // list. With widgets, 3 channels and loading on, positionStart is 4, and two new
            // channels become rows 4 and 5.
            mChannels.addAll(channels);
            mDiscoverAdapter.notifyItemRangeInserted(positionStart, channels.size());
        }
    }

}
