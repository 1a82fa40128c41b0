/*
 * Shows a home feed as a two-column staggered list under a paging headline carousel, optionally
 * filtered by a category passed in the arguments. The first load zips five network requests (pull
 * list, pack list, recommendation pack, home feed, ads) into the shared HomeDataController.
 * homeDataControl then rebuilds the headline views and queues list items to the adapter through a
 * BaseHandler with short delays; scrolling near the end fetches further pages. Pull-to-refresh
 * fetches a recommendation pack and then calls checkModified, which either rebuilds the feed or
 * stores the new data and shows the new-items button. A single-thread scheduler advances the
 * carousel every five seconds while autoMoving is set, and flags such as dataLoading,
 * modifiedChecking, isVisible and handler coordinate these asynchronous callbacks.
 */
package ralbezo.newpiki.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.trello.rxlifecycle.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.HomeFragmentActivity;
import ralbezo.newpiki.adapter.HeadLineAdapter;
import ralbezo.newpiki.animator.SlideInFromBottomItemAnimator;
import ralbezo.newpiki.model.Alert;
import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.Container;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.MainInfo;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventManager_;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.AdsMain;
import ralbezo.newpiki.module.component.home.HomeDataController;
import ralbezo.newpiki.module.component.home.HomeListAdapter;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.BaseHandler;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.IOnHandlerMessage;
import ralbezo.newpiki.utils.IncidentManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.AdvertisementService;
import ralbezo.newpiki.utils.network.DataScienceService;
import ralbezo.newpiki.utils.network.NewHomeService;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.FixedSpeedScroller;
import ralbezo.newpiki.view.FloatingActionButton.FloatingActionButton;
import ralbezo.newpiki.view.HeadLineView;
import ralbezo.newpiki.view.PullRefreshRecyclerView2;
import ralbezo.newpiki.view.RefreshLayout;
import ralbezo.newpiki.view.WarningDialog;
import ralbezo.newpiki.view.ZoomIndicatorView;
import ralbezo.newpiki.view.decorator.StaggeredItemDecoration;

/**
 * Implements View.OnClickListener for the floating button and IOnHandlerMessage so that a
 * BaseHandler created with this fragment delivers queued list items to handleMessage.
 */
@Deprecated
public class HomeFragment extends BaseFragment implements View.OnClickListener, IOnHandlerMessage {

    /**
     * Page size of the initial request made from afterViews, so the first call asks for offset 0
     * and limit 20.
     */
    private static final int FIRST_LOAD_COUNT = 20;
    /**
     * Page size for scroll-triggered loads and for the first-page request in checkModified. With 3
     * pages loaded, the next scroll load asks for offset 60 and limit 20.
     */
    private static final int LOAD_MORE_COUNT = 20;
    /**
     * Transparent overlay shown while the user pulls or a refresh runs, and hidden 500 ms after
     * the refresh ends; isBlock reports whether it is showing.
     */
    private Button blockview;
    /**
     * Column count of the StaggeredGridLayoutManager built in initUI.
     */
    private final int SPAN_SIZE = 2;
    private TextView newButton;
    private FloatingActionButton floatingActionButton;
    /**
     * Pull-to-refresh wrapper; initUI takes its inner view as listview, and refreshOver is called
     * on it to end the refresh state.
     */
    private PullRefreshRecyclerView2 refreshView;
    private StaggeredItemDecoration staggeredItemDecoration;
    RecyclerView listview;
    RelativeLayout layoutPager;
    ViewPager viewpager;
    /**
     * Raw ViewPager positions. Listeners reduce them modulo headLineViews.size() to pick a view,
     * so position 7 with 3 headlines selects index 1.
     */
    int currentPage = 0;
    int previousPage = 0;
    ZoomIndicatorView indicatorView;
    /**
     * Main-looper handler used to post list setup and refreshInit onto the UI thread, because
     * network callbacks and the carousel timer may call in from elsewhere.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Shared BaseHandler whose null state works as a flag. setListAdapterAndInsertFirstData
     * rebuilds the list only while it is null and leaves it set afterwards. handleMessage adds
     * items only while it is non-null. The idle-scroll and checkModified delayed runnables reset
     * it to null, and onDestroyView drops it so that pending item messages are ignored.
     */
    private BaseHandler handler = null;
    private HomeDataController homeDataController;
    private ArrayList<View> headLineViews;
    private HeadLineAdapter headLineAdapter;
    private HomeListAdapter homeListAdapter;
    private BroadcastReceiver screenReceiver;
    /**
     * Gates the carousel timer task. It is enabled once a first page or a reset has populated the
     * headlines, and it is cleared in afterViews.
     */
    private boolean autoMoving = false;
    private UserService userService;
    /**
     * Timer that drives the headline carousel. startService replaces it and stopService shuts it
     * down and nulls it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Holds the data fetched by checkModified when refreshInit is asked not to apply it
     * immediately; the new-items button is shown at the same time.
     */
    private MainInfo newMainInfo;
    /**
     * Prevents overlapping scroll-triggered page loads. onScrolled sets it, and it is cleared when
     * homeDataControl finishes without an exception or when getHomeData fails.
     */
    private boolean dataLoading = false;
    /**
     * Ensures only one checkModified request runs at a time. refreshInit clears it, as do the
     * invisible, exception and error branches of checkModified.
     */
    private boolean modifiedChecking = false;
    /**
     * Mirrors onResume and onPause. When false, list items are added to the adapter directly
     * instead of through delayed messages, and checkModified skips refreshInit.
     */
    private boolean isVisible = true;
    /**
     * Notified from homeDataControl on the first feed arrival when no category filter is active.
     */
    private OnLoadCompleteListener onLoadCompleteListener;
    /**
     * Last-modified value read from Setting after each feed load. checkModified compares it with
     * the new value to decide whether the feed changed; afterViews resets it to null so the next
     * load counts as a first load.
     */
    private String lastModified = null;
    /**
     * Alerts that remain after filtering out code A200. showWarningDialog(int) walks this list one
     * dialog at a time.
     */
    private List<Alert> mAlertList;

    /**
     * Callback for the first unfiltered feed load, fired when lastModified is still null and no
     * category is set.
     */
    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    /**
     * Creates the fragment without arguments, so onCreate applies no category filter.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        newButton = (TextView)rootView.findViewById(R.id.button_new);
        newButton.setOnClickListener(this);
        floatingActionButton = (FloatingActionButton)rootView.findViewById(R.id.button_floating);
        floatingActionButton.setOnClickListener(this);
        refreshView = (PullRefreshRecyclerView2)rootView.findViewById(R.id.listview);
        blockview = (Button)rootView.findViewById(R.id.block);
        afterViews();
        return rootView;
    }

    /**
     * Takes the shared HomeDataController, copies any category filter from the arguments into it,
     * and registers the screen-off receiver that onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = UserService.getInstance(getActivity());
        homeDataController = HomeDataController.getInstance(true, getActivity().getApplicationContext());
        // If some filter included
        Bundle bundle = getArguments();
        if (bundle != null) {
            Integer categoryId = bundle.getInt("categoryId");
            Integer categoryIndex = bundle.getInt("categoryIndex");
            String categoryName = bundle.getString("categoryName");
            if(categoryId != null) {
                homeDataController.setCategoryId(categoryId);
                homeDataController.setCategoryIndex(categoryIndex);
                homeDataController.setCategoryName(categoryName);
            }
        }

        // Pauses the visible headline's video when the screen turns off; registered here and
        // removed in onDestroy to keep the pair balanced.
        screenReceiver = new ScreenReceiver();
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenReceiver, screenStateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(screenReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Empties the carousel and resets the controller's paging counters. Nulling handler makes
        // any item messages still queued from setListAdapterAndInsertFirstData be dropped by
        // handleMessage.
        clearHomeImages();
        handler = null;
        homeDataController.clearAll();
        System.gc();
    }

    @Override
    public void onPause() {
        if(null != headLineViews && headLineViews.size() > 0) {
            if (null != listview && null != listview.getLayoutManager()) {
                int firstPosition;
                try {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) listview.getLayoutManager();
                    // findFirstVisibleItemPositions(null) returns one position per span, and index
                    // 0 is the first column. A failed cast or call falls back to -1.
                    firstPosition = layoutManager.findFirstVisibleItemPositions(null)[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    firstPosition = -1;
                }
                if (firstPosition == 0 && null != headLineViews && headLineViews.size() > 0) {
                    int size = headLineViews.size();
                    int pageIndex = previousPage % size;
                }
            }
        }

        // Forwards the pause to the list adapter, marks the fragment invisible so later loads add
        // items without delays, and stops the carousel timer.
        if (homeListAdapter != null) {
            homeListAdapter.onPause();
        }

        isVisible = false;
        stopService();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (homeListAdapter != null) {
            homeListAdapter.onResume();
        }

        super.onResume();
        isVisible = true;

        if (MainApplication.isLogin()) {
            checkAlerts();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the application requests a home reset, the controller's loaded-contents count goes
        // back to 0 before the fragment becomes visible.
        if (((MainApplication)getActivity().getApplication()).getNeedHomeReset() && homeDataController != null) {
            homeDataController.setmLoadedContentsSize(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs once per view creation. Resetting lastModified to null makes the next homeDataControl
     * treat the load as first, which fires onLoadCompleteListener when there is no category. The
     * refresh listener is wired here, and the first page request is started.
     */
    private void afterViews() {
        autoMoving = false;
        lastModified = null;
        initUI();
        refreshView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshOver() {
                //sleep 동안 블럭처리 해야 함..
                Utils.postDelayed(HomeFragment.this, () -> {
                    // The delayed callback can run after the fragment is detached, so the overlay
                    // is touched only while the fragment is still added.
                    if (isAdded() && null != blockview) {
                        blockview.setVisibility(View.GONE);
                    }
                }, 500);
            }

            @Override
            public void onRefresh() {
                // Stops the carousel and blocks the list, then fetches a new recommendation pack
                // without a progress dialog. Its result always leads on to checkModified(false,
                // true) through recommendDataControl.
                stopService();
                blockview.setVisibility(View.VISIBLE);
                refreshRecommendData(false);
            }

            @Override
            public void onPullDown(float distance){
                // Pulling down also stops the carousel timer and shows the overlay so the list
                // cannot be tapped mid-gesture.
                stopService();
                blockview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onReleaseEnd() {
                //sleep 동안 블럭처리 해야 함..
                Utils.postDelayed(HomeFragment.this, () -> {
                    if (isAdded() && null != blockview) {
                        blockview.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        // First request uses offset 0, limit 20, bUpdate true, the controller's category and no
        // last-modified value.
        requestFirstApiForMainfeed(0, FIRST_LOAD_COUNT,true, homeDataController.getCategoryId(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating:
                clickFloatingActionButton();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when hosted by HomeFragmentActivity; any other host ignores the click. The button
     * is visible only in category mode, per initUI.
     */
    private void clickFloatingActionButton() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null && parentActivity instanceof HomeFragmentActivity) {
            HomeFragmentActivity activity = (HomeFragmentActivity) parentActivity;
            activity.goHomeFragment(null, null, null);
        }
    }

    /**
     * Also called again from refreshInit on every reset, so each call builds a fresh layout
     * manager and scroll listener. The item decoration field guards against adding spacing twice,
     * and the preference write happens only on that first pass.
     */
    void initUI() {
        FrameLayout.LayoutParams newnotiffyLayoutParams = (FrameLayout.LayoutParams)newButton.getLayoutParams();
        newnotiffyLayoutParams.width = Utils.getCalculatePx(140,720);
        newnotiffyLayoutParams.height = Utils.getCalculatePx(56, 720);
        newnotiffyLayoutParams.topMargin = Utils.getCalculatePx(10, 720);
        newButton.setLayoutParams(newnotiffyLayoutParams);
        newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx(26, 720));

        listview = (RecyclerView) refreshView.getRefreshView();
        listview.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_background_light_grey));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(SPAN_SIZE, StaggeredGridLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        if (staggeredItemDecoration == null) {
            SimplePreferences preferenceManager = new SimplePreferences(getActivity(), "PREFERENCES_HOME_NAME");
            preferenceManager.putBoolean("PREFERENCES_HOME_FRAGMENT_VISIBLE", true, true);
            staggeredItemDecoration = new StaggeredItemDecoration(Utils.convertDIP2PX(getActivity(), 2.0f));
            listview.addItemDecoration(staggeredItemDecoration);
        }

        // A category filter adds top padding and shows the floating button; the unfiltered home
        // hides it.
        if (homeDataController.getCategoryId() != null) {
            listview.setPadding(0, Utils.getCalculatePx(4, 720), 0, 0);
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        else {
            listview.setPadding(0, 0, 0, 0);
            floatingActionButton.setVisibility(View.GONE);
        }
        // The slide-in animator is only set above API 12 (HONEYCOMB_MR1); older devices keep the
        // default animator.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            listview.setItemAnimator(new SlideInFromBottomItemAnimator(listview));
        }

        listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int visibleItemCount;
            private int totalItemCount;
            private int pastVisiblesItems;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // In category mode, scrolling down hides the floating button and scrolling up
                // shows it again; the idle handler below also restores it.
                boolean isScrolling = Math.abs(dy) > 0 ? true : false;
                if (isScrolling && homeDataController.getCategoryId() != null) {
                    if (dy > 0) { // down
                        floatingActionButton.hide();
                    } else { // up
                        floatingActionButton.show();
                    }
                }

                // Loads more once the visible children plus the first visible position reach the
                // item count. For example, 6 visible, first visible 14 and 20 total gives 20 >=
                // 20, which requests offset loadedPage * 20.
                visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                pastVisiblesItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];

                // dataLoading stays true until homeDataControl or the getHomeData error path
                // clears it, so repeated scroll events do not fire duplicate requests.
                if (!dataLoading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        dataLoading = true;
                        getHomeData(homeDataController.getmLoadedPage() * LOAD_MORE_COUNT, LOAD_MORE_COUNT, true, homeDataController.getCategoryId(), null);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Reuses handler if set, otherwise creates one. After 500 ms idle it shows
                        // the floating button and resets handler to null, which also reopens
                        // setListAdapterAndInsertFirstData.
                        if (null == handler) {
                            handler =  new BaseHandler(HomeFragment.this);
                        }
                        handler.postDelayed(() -> {
                            handler = null;
                            if(!floatingActionButton.isVisible()) {
                                floatingActionButton.show();
                            }
                        }, 500);
                        break;
                    default:
                        break;
                }
            }
        });
        initHeadline();
    }

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Inflates the header holding the ViewPager and indicator, sizes them, and installs the
     * page-change listener that hands playback from one headline to the next.
     */
    private void initHeadline(){
        layoutPager = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fragment_home_header, listview, false);
        viewpager = (ViewPager) layoutPager.findViewById(R.id.viewpager);
        indicatorView = (ZoomIndicatorView) layoutPager.findViewById(R.id.indicatorView);

        RelativeLayout.LayoutParams viewPagerLayoutParams = (RelativeLayout.LayoutParams)viewpager.getLayoutParams();
        viewPagerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewPagerLayoutParams.height = Utils.getCalculatePx(368,720);
        viewpager.setLayoutParams(viewPagerLayoutParams);

        RelativeLayout.LayoutParams zoomIndicatorViewLayoutParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
        zoomIndicatorViewLayoutParams.bottomMargin = Utils.getCalculatePx720(12);
        indicatorView.setLayoutParams(zoomIndicatorViewLayoutParams);

        // Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller, so page
        // changes animate linearly over 500 ms. If reflection fails, the error is printed and the
        // default scroller stays.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext(), new LinearInterpolator());
            mScroller.set(viewpager, scroller);
            scroller.setmDuration(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                if(headLineViews.size() == 0 || null == headLineViews || headLineViews.size() <= 0){
                    return;
                }

                int pageIndex = previousPage % headLineViews.size();

                //이전꺼 멈추고
                ((HeadLineView)headLineViews.get(pageIndex)).pauseVideoPlayerView();
                ((HeadLineView)headLineViews.get(pageIndex)).endView();
                indicatorView.setCurrentPage(position % headLineViews.size());

                ((HeadLineView)headLineViews.get(position % headLineViews.size())).setDataSourceVideoPlayerView();

                //새로운거 플레이하고
                ((HeadLineView)headLineViews.get(position % headLineViews.size())).startView(position % headLineViews.size());

                // Remembers this position so the next selection can stop the view shown now.
                previousPage = currentPage;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Posted to the main thread. When handler is null it creates a new adapter, records the item
     * count, attaches the adapter and queues each item as a what 0 message. Delays are 50, 100,
     * 150, 200 and 250 ms for the first five items, then 250 ms for the rest. handler is left set,
     * so later calls do nothing until something resets it to null.
     */
    void setListAdapterAndInsertFirstData() {
        handler_.post(() -> {
            if (null == handler) {
                handler = new BaseHandler(HomeFragment.this);
                if (null != homeListAdapter) {
                }
                homeListAdapter = new HomeListAdapter(getActivity(), listview);

                List<Object> tempList = homeDataController.getTotalDataList();
                if (homeDataController.getTotalDataList() != null ) {
                    if (homeDataController.getHomeItemDataList() != null) {
                        homeDataController.setmLoadedContentsSize(homeDataController.getHomeItemDataList().size());
                    }
                    listview.setAdapter(homeListAdapter);
                    for (int i = 0; i < tempList.size(); i++) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = tempList.get(i);
                        // While invisible, items go straight into the adapter, because delayed
                        // animation is pointless off screen.
                        if (isVisible) {
                            handler.sendMessageDelayed(msg, (i > 4 ? 5 : i + 1) * 50);
                        }
                        else{
                            homeListAdapter.addItem(tempList.get(i));
                        }

                        // For the last item, an extra what 1 message is queued 50 ms after the
                        // others; with 20 items, i is 19, so it goes at 300 ms.
                        if (isVisible && i >= tempList.size() - 1) {
                            msg = new Message();
                            msg.what = 1;
                            msg.obj = tempList.get(i);
                            if (isVisible) {
                                handler.sendMessageDelayed(msg, (i > 4 ? 6 : i + 1) * 50);
                            }
                            else{
                                homeListAdapter.addItem(tempList.get(i));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A null list leaves the current headlines as they are. Otherwise the existing list object is
     * cleared and refilled rather than replaced, because that same object is what
     * initViewPagerAndInsertHeadlineViews gives to HeadLineAdapter.
     */
    private void setHeadLineViews(List<Object> headerDataList) {
        //HeadLine
        if (headerDataList != null) {
            if (null == headLineViews) {
                headLineViews = new ArrayList<View>();
            } else {
                headLineViews.clear();
            }

            int headerSize = headerDataList.size();
            for (int i = 0; i < headerSize; i++) {
                Object data = headerDataList.get(i);
                addHeadLineViews(data, i);
            }

            initViewPagerAndInsertHeadlineViews(headLineViews);
        }


    }

    /**
     * Builds one headline view for a content or ad item at the given position. A finished video
     * advances the carousel; selecting a video headline stops the timer and any other type
     * restarts it. Both click paths open the content or ad.
     */
    void addHeadLineViews(final Object data, final int index) {
        HeadLineView headLineView = new HeadLineView(getActivity(), data, index, false);
        headLineView.setOnCompletePlayedListener(() -> showNextHeadLine());

        headLineView.setOnHeadLineSelectedListener(headLineType -> {
            if (headLineType == HeadLineView.HeadLineType.VIDEO) {
                stopService();
            } else {
                startService();
            }
        });

        View view = headLineView;
        headLineViews.add(view);

        headLineView.setOnHeadLineClickListener(() -> {
            if (data instanceof Contents) {
                showHeadlineContent((Contents)data, index);
            }
            else if (data instanceof AdsInfo) {
                showDaHeadline((AdsInfo)data, index);
            }
        });

        headLineView.setOnClickListener(v -> {
            if (data instanceof Contents) {
                showHeadlineContent((Contents) data, index);
            } else if (data instanceof AdsInfo) {
                showDaHeadline((AdsInfo) data, index);
            }
        });

        // Returning false lets touches continue to the view's own click handling and to the
        // pager's swipe.
        headLineView.setOnTouchListener((v, event) -> false);

        // Lets the headline ask which index is current: the pager position modulo the view count,
        // or 0 when there are no views.
        headLineView.setGetViewPagerIndexListener(() -> {
            int size = headLineViews.size();
            if(size == 0) {
                return 0;
            }
            return viewpager.getCurrentItem() % size;
        });
    }

    /**
     * Logs a MAINFEED_AD OPEN event with the ad and creative ids, source h, load time, ranking
     * index and landing URL, then reports the click through AdsEventManager_. Only a true result
     * from that call adds the click log on HomeFragmentActivity.
     */
    private void showDaHeadline(AdsInfo adsInfo, int index) {
        if(adsInfo != null) {
            LogModel logModel = new LogModel(getActivity());
            logModel.setCategoryType("MAINFEED_AD");
            logModel.setEventType("OPEN");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("ads_id", adsInfo.getAds_id());
            jsonObject.addProperty("creative_id", adsInfo.getCreative_id());
            jsonObject.addProperty("from_key", "h");
            try {
                // MainApplication.loadTime is a string; if it is not a number, the field is left
                // out and logging continues.
                jsonObject.addProperty("timestamp_of_load", Long.parseLong(MainApplication.loadTime));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            jsonObject.addProperty("ranking_index", index);

            // Video and vertical-video cards log their card type as landing_url; other cards log
            // the click URL, or nothing when there is no click object.
            if (AdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(adsInfo.getCard_type()) ||
                    AdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(adsInfo.getCard_type())
            ) {
                jsonObject.addProperty("landing_url", adsInfo.getCard_type());
            } else {
                if (null != adsInfo.getClick()) {
                    jsonObject.addProperty("landing_url", adsInfo.getClick().getUrl());
                }
            }

            logModel.setJsonField(jsonObject);
            LoggingThread.getLoggingThread().addLog(logModel);

            AdsEventManager_ adsEventManager = AdsEventManager_.getInstance_(getActivity());
            boolean bDAResult = adsEventManager.click(getActivity(), adsInfo, "HEAD");
            if (bDAResult) {
                if (getActivity() instanceof HomeFragmentActivity) {
                    HomeFragmentActivity HomeFragmentActivity = (HomeFragmentActivity) getActivity();
                    HomeFragmentActivity.addAdsClickLog(adsInfo);
                }
            }
        }
    }

    /**
     * Logs a CONTENT OPEN event with the id, source h, load time, position and content type, then
     * opens the content tagged as coming from the headline.
     */
    private void showHeadlineContent(Contents contents, int index) {
        LogModel log = new LogModel(getActivity().getApplicationContext());
        log.setCategoryType("CONTENT");
        log.setEventType("OPEN");
        log.setEventTime(Utils.getCurrentTimeStamp());
        log.setField0(String.valueOf(contents.getContentsId()));
        log.setField1("h");
        log.setField2(MainApplication.loadTime);
        log.setField3(String.valueOf(index));
        log.setField4(contents.getContentsType());

        LoggingThread.getLoggingThread().addLog(log);
        showContentActivity(contents, "HEAD");
    }

    /**
     * The adapter is created only on the first call, from the fragment's own headLineViews list;
     * later calls reuse it and notify it of changes. Touching the pager stops the timer but
     * returns false so swiping still works. Attach and detach start and end the current headline
     * as the header enters or leaves the window.
     */
    void initViewPagerAndInsertHeadlineViews(List<View> headLineViews) {
        if(headLineViews != null) {
            viewpager.removeAllViewsInLayout();

            int size = headLineViews.size();
            indicatorView.setCurrentPage(0);

            if(null == headLineAdapter) {
                headLineAdapter = new HeadLineAdapter(this.headLineViews);
            }
            viewpager.setAdapter(headLineAdapter);
            headLineAdapter.notifyDataSetChanged();

            viewpager.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        stopService();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        stopService();
                        break;
                }
                return false;
            });

            viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    int size = HomeFragment.this.headLineViews.size();
                    if(size > 0) {
                        int index = currentPage % size;
                        ((HeadLineView) HomeFragment.this.headLineViews.get(index)).startView(index);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    int size = HomeFragment.this.headLineViews.size();
                    if(size > 0) {
                        int index = currentPage % size;
                        ((HeadLineView) HomeFragment.this.headLineViews.get(index)).endView();
                    }
                }
            });
        }
    }

    /**
     * The four auxiliary sources fall back to null on error, so only the home feed, after two
     * retries, can fail the whole zip. throttleFirst drops further emissions for 2 s, and
     * bindUntilEvent unsubscribes at onStop.
     */
    private void requestFirstApiForMainfeed(int offset, int limit, boolean bUpdate, Integer categoryId, String lastModified) {
        showProgressDialog();

        Map<String, String> options = new HashMap<String, String>();
        options.put("limit", String.valueOf(limit));
        options.put("offset", String.valueOf(offset));
        if(categoryId != null) {
            options.put("categoryId", String.valueOf(categoryId));
        }

        Observable.zip(
            RetrofitManager.getDataScienceServerRestAdapter().create(DataScienceService.class)
                .getPullContents()
                .map(pullInfo -> pullInfo.getMainList())
                .onErrorReturn(throwable -> null),
            RetrofitManager.getRestAdapter().create(NewHomeService.class).getPackList()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> null),
            RetrofitManager.getDataScienceServerRestAdapter().create(DataScienceService.class).getRecommandData()
                .onErrorReturn(throwable -> null),
            RetrofitManager.getRestAdapter().create(NewHomeService.class).getHomeData(lastModified, options)
                .retry(2),
            RetrofitManager.getAdServerRestAdapter().create(AdvertisementService.class).getAdsMain(new AdsBaseRequest(getActivity(), Integer.valueOf(0), Integer.valueOf(0))).onErrorReturn(throwable -> null),
            (pullDataList, packInfo, pack, mainInfo, adsMain) -> {
                homeDataController.setAdsMain(adsMain);
                homeDataController.setPullDataList(pullDataList);
                // The pack info must be stored before recommendDataControl runs, because that
                // method reads it to insert the recommendation pack; false keeps the first load
                // from triggering checkModified.
                homeDataController.setPackInfo(packInfo);
                recommendDataControl(pack, false);
                return mainInfo;
            }
        )
        .compose(bindUntilEvent(FragmentEvent.STOP))
        .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mainInfo -> {
            homeDataControl(mainInfo, offset, bUpdate, categoryId);
            hideProgressDialog();
        }, (throwable) -> {
            throwable.printStackTrace();
            hideProgressDialog();
        });
    }

    /**
     * Puts a non-empty recommendation pack at the front of the stored pack list, replacing a BBC1
     * pack already at the front. For example, [BBC1 A, B] becomes [new, B]. Nothing is inserted
     * when pack info is missing.
     */
    private void recommendDataControl(Pack pack, boolean isForceSet) {
        if (pack != null) {
            if (pack != null && pack.getPackItems() != null && pack.getPackItems().size() > 0) {
                Container packContainer = homeDataController.getPackInfo();

                if (packContainer != null) {
                    List<Pack> packList = packContainer.getPackList();
                    if (packList == null) {
                        packList = new ArrayList<Pack>();
                        packList.add(0, pack);
                        packContainer.setPackList(packList);
                    } else {
                        if (packList.size() > 0) {
                            Pack tempPack = packList.get(0);
                            if (Pack.PackType.BBC1.getValue().equals(tempPack.getPackType())) {
                                packList.remove(0);
                            }
                        }
                        packList.add(0, pack);
                    }
                }
            }
        }

        // Runs even when the pack is null or empty, so every forced refresh goes on to compare
        // last-modified values.
        if (isForceSet) {
            checkModified(false, true);
        }
    }

    /**
     * Offset 0 rebuilds everything: images and counters reset, headlines and items are replaced,
     * the list is requeued, the page is set to 1 and auto-advance is enabled. Otherwise an empty
     * page marks the end and redraws the list, and a non-empty page is appended. dataLoading is
     * cleared only when this path finishes without an exception.
     */
    private void homeDataControl(MainInfo mainInfo, int offset, boolean bUpdate, Integer categoryId) {
        try {
            if (null == lastModified && null == homeDataController.getCategoryId()) {
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.onLoadComplete();
                }
            }

            // Refreshes the remembered last-modified value from Setting after each load, which
            // checkModified later compares against.
            lastModified = Setting.getMainfeedLastModified(getContext());

            if (offset == 0) {
                clearHomeImages();

                if (mainInfo.getHeadlineList() != null) {
                    ArrayList headLineList = new ArrayList(mainInfo.getHeadlineList());
                    homeDataController.setHeaderDataList(headLineList);
                    setHeadLineViews(homeDataController.getHeaderDataList());
                }

                if (mainInfo.getMainList() != null) {
                    ArrayList temp = new ArrayList<>(mainInfo.getMainList());
                    homeDataController.addHomeItemList(temp);
                    homeDataController.arrangeData(bUpdate);
                    setListAdapterAndInsertFirstData();
                }

                homeDataController.setmLoadedPage(1);
                autoMoving = true;
            } else {
                if (mainInfo.getMainList() != null) {
                    if (mainInfo.getMainList().isEmpty()) {
                        //Hmm.. It's last page
                        homeDataController.arrangeData(true);
                        homeListAdapter.setDataList(homeDataController.getTotalDataList());
                        homeListAdapter.notifyDataSetChanged();
                    } else {
                        homeDataController.setmLoadedContentsSize(homeDataController.getmLoadedContentsSize() + mainInfo.getMainList().size());

                        ArrayList<HomeItem> temp = new ArrayList<>(mainInfo.getMainList());
                        homeDataController.addHomeItemList(temp);

                        final int loadedPage = homeDataController.getmLoadedPage();
                        int requiredItemCount = loadedPage * LOAD_MORE_COUNT;

                        // If too few items are arranged to fill the pages, another page is fetched
                        // at the required offset before anything is drawn. For example, page 2
                        // requires 40; with 35 total and no temporary items, offset 40 is
                        // requested. Otherwise the list is redrawn and the page counter is
                        // increased.
                        if(requiredItemCount > (homeDataController.getTotalDataList().size() + homeDataController.getTempHomeItemCount())) {
                            getHomeData(requiredItemCount, LOAD_MORE_COUNT, true, categoryId, null);
                        } else {
                            homeDataController.arrangeData(true);
                            homeListAdapter.setDataList(homeDataController.getTotalDataList());
                            homeListAdapter.refreshForLoadMore();
                            homeDataController.setmLoadedPage(homeDataController.getmLoadedPage() + 1);
                        }
                    }
                }
            }

            dataLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
            PikiToast.show(R.string.COMMON_DONT_GET_HOME);
            return ;
        } finally {
            // Runs after success, the catch and its return alike. A notice incident whose
            // checkNoticeTime is -1 is shown only once, tracked by the showed preference; then any
            // pending deep link is dispatched once.
            if ("notice".equals(
                    IncidentManager.getInstance().getMessageType()) &&
                    -1 == IncidentManager.getInstance().checkNoticeTime()) {
                SimplePreferences preference = new SimplePreferences(getActivity(), "IncidentPreferences");

                if (!preference.getBoolean("showed", false)) {
                    PikiToast.show(IncidentManager.getInstance().getMessage(), Toast.LENGTH_LONG);

                    preference.putBoolean("showed", true, true);
                }
            }

            // Dispatch handling DeepLink if exists.
            DeeplinkDispatcher.getInstance().dispatchOnce(getActivity());
        }
    }

    /**
     * Does nothing unless the list is idle. The recommendation pack has no error fallback, so its
     * failure shows a toast, ends the refresh and hides the dialog; an ads failure just stores
     * null.
     */
    public void refreshRecommendData(boolean isForceSet) {
        if(listview.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (isForceSet) {
                showProgressDialog();
            }

            Observable.zip(
                    RetrofitManager.getDataScienceServerRestAdapter().create(DataScienceService.class).getRecommandData(),
                    RetrofitManager.getAdServerRestAdapter().create(AdvertisementService.class).getAdsMain(new AdsBaseRequest(getActivity(), Integer.valueOf(0), Integer.valueOf(0))).onErrorReturn(throwable -> null),
                    (pack, adsMain) -> {
                        if(null != homeDataController) {
                            homeDataController.setAdsMain(adsMain);
                        }
                        return pack;
                    }
            )
                    .compose(bindUntilEvent(FragmentEvent.STOP))
                    .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pack -> {
                        recommendDataControl(pack, true);
                    }, (throwable) -> {
                        PikiToast.show(R.string.COMMON_DONT_GET_RECOMMEND);
                        refreshView.refreshOver();
                        hideProgressDialog();
                    });
        }
    }

    /**
     * Fetches one page, with up to three attempts because of retry(2). A failure shows a toast and
     * clears dataLoading, so the next scroll can try again.
     */
    private void getHomeData(int offset, int limit, boolean bUpdate, Integer categoryId, String lastModified) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("limit", String.valueOf(limit));
        options.put("offset", String.valueOf(offset));
        if (categoryId != null) {
            options.put("categoryId", String.valueOf(categoryId));
        }

        RetrofitManager.getRestAdapter().create(NewHomeService.class).getHomeData(lastModified, options)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainInfo -> {
                    homeDataControl(mainInfo, offset, bUpdate, categoryId);
                }, (throwable) -> {
                    throwable.printStackTrace();
                    PikiToast.show(R.string.COMMON_DONT_GET_HOME);
                    dataLoading = false;
                    hideProgressDialog();
                });
    }

    /**
     * Skips the call if a check is already running. It asks for the first page with the remembered
     * lastModified, stamps the result with the date from Setting, and treats a date equal to the
     * previous one as unchanged by passing null to refreshInit. The new date then becomes
     * lastModified.
     */
    public void checkModified(boolean showProgress, final boolean isForReset) {
        if (modifiedChecking == false) {
            modifiedChecking = true;
            if (showProgress == true) {
                showProgressDialog();
            }
            Map<String, String> options = new HashMap<String, String>();
            options.put("limit", String.valueOf(LOAD_MORE_COUNT));
            options.put("offset", "0");
            if(null != homeDataController.getCategoryId()) {
                options.put("categoryId", String.valueOf(homeDataController.getCategoryId()));
            }
            RetrofitManager.getRestAdapter().create(NewHomeService.class).getHomeData(lastModified, options)
                    .retry(2)
                    .compose(bindUntilEvent(FragmentEvent.STOP))
                    .throttleFirst(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mainInfo -> {
                        String modifiedDate = Setting.getMainfeedLastModified(getContext());
                        if (null != mainInfo && null != modifiedDate) {
                            mainInfo.setLastModifiedDate(modifiedDate);
                        }

                        if (null != lastModified && lastModified.equals(mainInfo.getLastModifiedDate())) {
                            mainInfo = null;
                        }
                        lastModified = modifiedDate;
                        try {
                            // With a progress dialog, refreshInit runs at once if visible.
                            // Otherwise it waits for the refresh animation to finish and ends the
                            // refresh indicator here, resetting handler afterwards.
                            if (showProgress == true) {
                                if (isVisible) {
                                    refreshInit(mainInfo, isForReset, showProgress);
                                } else {
                                    modifiedChecking = false;
                                }
                            } else {
                                if (isVisible) {
                                    if(null == handler) {
                                        handler = new BaseHandler(HomeFragment.this);
                                    }

                                    final MainInfo tempMainInfo = mainInfo;
                                    handler.postDelayed(() -> {
                                        if (isVisible) {
                                            refreshInit(tempMainInfo, isForReset, showProgress);
                                        } else {
                                            modifiedChecking = false;
                                        }

                                        handler = null;
                                    }, refreshView.getAnimationDuration());
                                } else {
                                    modifiedChecking = false;
                                }
                                refreshView.refreshOver();
                            }
                        } catch (Exception ex) {
                            modifiedChecking = false;
                            hideProgressDialog();
                            refreshView.refreshOver();
                            return ;
                        } finally {
                            hideProgressDialog();
                        }
                    }, (throwable) -> {
                        throwable.printStackTrace();
                        modifiedChecking = false;
                        hideProgressDialog();
                        refreshView.refreshOver();
                    });
        }
    }

    /**
     * Posted to the main thread. A null mainInfo with isNowSet rebuilds the list from cached data
     * with ad entries removed. A non-null mainInfo with isNowSet replaces everything with the new
     * page, and without it the data is kept and the new-items button is shown. Every path clears
     * modifiedChecking and hides the dialog.
     */
    void refreshInit(final MainInfo mainInfo, final boolean isNowSet, final boolean bUpdate) {
        handler_.post(() -> {
            if (mainInfo == null) {
                if (isNowSet == true) {
                    final int loadedPage = homeDataController.getmLoadedPage();
                    clearHomeImages();
                    homeDataController.clearTotalDataList();
                    initUI();

                    List<Object> temp = homeDataController.getHeaderDataList();
                    if(temp != null && temp.size() > 0) {
                        // Stepping i back after a removal keeps the next element from being
                        // skipped. For [ad, ad, c], removing at 0 gives [ad, c], and i returns to
                        // 0 to check the second ad.
                        for(int i = 0; i < temp.size(); ++i) {
                            if(temp.get(i) instanceof AdsInfo) {
                                temp.remove(i);
                                --i;
                            }
                        }
                    }
                    homeDataController.setHeaderDataList(homeDataController.getHeaderDataList());
                    setHeadLineViews(homeDataController.getHeaderDataList());

                    // The surviving items are copied into items before itemList is cleared, then
                    // passed back through addHomeItemList and arranged without update.
                    List<HomeItem> items = new ArrayList<HomeItem>();
                    List<HomeItem> itemList = homeDataController.getHomeItemDataList();
                    if(itemList != null && itemList.size() > 0) {
                        for(int i = 0; i < itemList.size(); ++i) {
                            if(itemList.get(i) instanceof AdsInfo) {
                                itemList.remove(i);
                                --i;
                            }
                        }
                        items.addAll(itemList);
                        itemList.clear();
                    }
                    homeDataController.addHomeItemList(items);
                    homeDataController.arrangeData(false);
                    setListAdapterAndInsertFirstData();
                    // Restores the page count saved before clearHomeImages reset it to 0, so
                    // further scroll loads continue from the same offset.
                    homeDataController.setmLoadedPage(loadedPage);
                    autoMoving = true;
                    newButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (isNowSet == true) {
                    homeDataController.clearTotalDataList();
                    homeDataController.getHomeItemDataList().clear();
                    clearHomeImages();
                    initUI();
                    if (mainInfo.getHeadlineList() != null) {
                        ArrayList headLineList = new ArrayList(mainInfo.getHeadlineList());
                        homeDataController.setHeaderDataList(headLineList);
                        setHeadLineViews(homeDataController.getHeaderDataList());
                    }

                    if (mainInfo.getMainList() != null) {
                        ArrayList temp = new ArrayList<>(mainInfo.getMainList());
                        homeDataController.addHomeItemList(temp);
                        homeDataController.arrangeData(true);
                        setListAdapterAndInsertFirstData();
                    }

                    homeDataController.setmLoadedPage(1);
                    autoMoving = true;
                    newButton.setVisibility(View.INVISIBLE);
                } else {
                    this.newMainInfo = mainInfo;
                    newButton.setVisibility(View.VISIBLE);
                }
            }
            modifiedChecking = false;

            hideProgressDialog();


        });
    }

    /**
     * Callback-style request. Its failure is ignored, and dialogs appear only while the fragment
     * is added and the list is non-empty.
     */
    private void checkAlerts() {
        RetrofitManager.getRestAdapter().create(NewUserService.class).checkAlerts(new retrofit.Callback<Alerts>() {
            @Override
            public void success(final Alerts alerts, Response response) {
                hideProgressDialog();
                if(isAdded() && alerts != null && alerts.getAlertList() != null && !alerts.getAlertList().isEmpty()) {
                    showWarningDialog(alerts.getAlertList());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Drops alerts with code A200, replaces mAlertList with the rest, and starts the dialog chain
     * at the first entry if any remain.
     */
    private void showWarningDialog(List<Alert> alerts){
        mAlertList = new ArrayList<>();
        for(Alert alert : alerts){
            if(!alert.getCode().equals("A200")) {
                mAlertList.add(alert);
            }
        }
        if (mAlertList.size() != 0){
            showWarningDialog(0);
        }
    }

    /**
     * Code A102 uses the second title, text and image; A101 and any other code use the first.
     * Closing a dialog opens the next, so 3 alerts show at 0, 1 and 2, and closing the last ends
     * the chain.
     */
    private void showWarningDialog(final int position) {
        String code = mAlertList.get(position).getCode();
        String title, desc;
        int drawableId;
        title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
        desc = getString(R.string.WARNING_DESC_STYLE_1_MSG);
        drawableId = R.drawable.warning_1;

        if (code.equals("A101")) {
            title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
            desc  = getString(R.string.WARNING_DESC_STYLE_1_MSG);
            drawableId = R.drawable.warning_1;
        }else if(code.equals("A102")){
            title =  getString(R.string.WARNING_TITLE_STYLE_2_MSG);
            desc = getString(R.string.WARNING_DESC_STYLE_2_MSG);
            drawableId = R.drawable.warning_2;
        }


        WarningDialog.Builder builder = new WarningDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setImgRes(drawableId);
        builder.setOnCloseListener(() -> {
            if(position != mAlertList.size() - 1){
                showWarningDialog(position + 1);
            }
        });
        WarningDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Empties the pager and headline adapter, then resets the controller's paging, pack, ad-cell
     * and banner counters to their start values before fresh data is inserted.
     */
    private void clearHomeImages() {
        if (viewpager != null) {
            viewpager.removeAllViewsInLayout();
        }
        if (null != headLineAdapter) {
            headLineAdapter.clear();
            headLineAdapter.notifyDataSetChanged();
        }
        if (null != homeListAdapter) {
            // do nothing. (Recycler)
        }

        homeDataController.setmLoadedPage(0);
        homeDataController.setmInsertedPackCount(0);
        homeDataController.setmLastPackIndex(-1);
        homeDataController.setNextDaCellIndex(-1);
        homeDataController.setmInsertedDaCellCount(0);
        homeDataController.setmInsertedBannerCount(0);
    }

    /**
     * Shuts down any running timer first so only one ticker exists, then schedules the scroll task
     * on a new single thread: first after 5 s, then every 5 s.
     */
    void startService() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new headLineScrollTask(), 5, 5, TimeUnit.SECONDS);
    }

    /**
     * shutdown stops further periodic runs of the scroll task; the field is nulled so startService
     * always creates a new executor.
     */
    void stopService() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = null;
    }

    /**
     * Advances the pager by one raw position with animation, but only when it has more than one
     * child. Listeners map positions with a modulo, so with 3 views, position 2 to 3 shows index
     * 0.
     */
    public void showNextHeadLine() {
        if(null != viewpager && viewpager.getChildCount() > 1) {

            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
            viewpager.invalidate();
        }
    }

    void showContentActivity(Contents contentsItem, String from) {
        ContentsActivityDispatcher.dispatch(getActivity(), contentsItem, from);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (null != handler && getActivity() != null) {
                    homeListAdapter.addItem(msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while the overlay from a pull or refresh is visible.
     */
    public boolean isBlock() {
        if (null != blockview && View.VISIBLE == blockview.getVisibility()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the scheduler thread, so it only checks the adapter and autoMoving and sends a
     * message; the page change itself happens in mHandler on the handler's thread.
     */
    private class headLineScrollTask implements Runnable {
        @Override
        public void run() {
            if(null != viewpager.getAdapter() && autoMoving == true) {
                    mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment and runs showNextHeadLine there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNextHeadLine();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On screen off, pauses the video of the headline at the pager's current position modulo the
     * view count; empty or missing headline lists are ignored.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if(headLineViews == null || headLineViews.size() == 0) {
                    return;
                }
                int size = headLineViews.size();
                ((HeadLineView)headLineViews.get(viewpager.getCurrentItem() % size)).pauseVideoPlayerView();
            }
        }
    }
}
