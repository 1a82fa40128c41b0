/*
 * Drives a home feed screen: a headline pager inside a collapsible app bar sits above a two-column
 * RecyclerView grid, and both are fed from a HomeDataController kept per category. The first load
 * zips the main home data with slot contents and ads. The number of banner sections present shifts
 * slot and ad positions so that they land below those sections. Scrolling to the end fetches
 * further pages of 22 items, and pull-to-refresh re-requests the first page, rebuilding from
 * server data or, when the stored last-modified value is unchanged, from the cached lists.
 * Visibility arrives through both setUserVisibleHint and onResume/onPause, and is funnelled into
 * onResumeReal/onPauseReal, which start and stop list logging and the 5-second headline auto-roll.
 */
package ralbezo.newpiki.module.component.home;

import android.graphics.PorterDuff;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.fsn.cauly.CaulyCustomAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.HeadLineAdapter;
import ralbezo.newpiki.livekit.MessageEvent;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.model.Alert;
import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.Container;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.FutureLiveInfo;
import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.model.MainInfo;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.ads.AdsHeadlineVideoLogController_;
import ralbezo.newpiki.module.ads.AdsSingleMediaPlayer_;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.common.Selectable;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdList;
import ralbezo.newpiki.module.component.home.cauly.CaulyCustomAdUtil;
import ralbezo.newpiki.module.component.home.model.ADXCell;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.log.HomeLogTransporter_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.IncidentManager;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.WarningDialog;
import ralbezo.newpiki.view.ZoomIndicatorView;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.view.recyclerview.holder.FooterHolder;
import ralbezo.newpiki.view.recyclerview.holder.HeaderHolder;

public class NewHomeFragment extends BaseBottomPageFragment {

    /**
     * Captured once in initRecyclerView. setHeadlineDatas gives it a negative top margin equal to
     * the header height so the feed starts under the header, and showHeadLineDefaultImage resets
     * it to zero.
     */
    public ViewGroup.MarginLayoutParams feedviewLayoutParams;

    /**
     * The runnable currently posted to the pager. It is kept in a field so removeNextHeadline can
     * cancel that exact instance.
     */
    public Runnable nextHeadline;
    /**
     * Set when the fragment is told it is visible before it has an activity. onResume then replays
     * setUserVisibleHint(true) once attached.
     */
    private boolean userVisibleHintButNotAttached = false;

    public RecyclerView feedView;


    public ImageView headline_default_iv;

    /**
     * True between onResumeReal and onPauseReal. It stops a second pause from running twice and
     * gates auto-rolling in showNextHeadLine and in the initial headline adapter's trigger.
     */
    public boolean isNowResumeAndVisible;

    /**
     * Last-modified value read from Setting. onModifiedCheckResult compares against it to decide
     * whether a refresh can rebuild from cached data.
     */
    public String lastModified;
    public String categoryId;
    /**
     * In-flight flag for checkModified, so repeated refresh requests do not stack network calls.
     * refreshInit, the error handler and an exception during refresh clear it.
     */
    public boolean modifiedChecking;
    public PikiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * onResumeReal checks account alerts only when this is 0 and a user is logged in.
     */
    public int position;


    public ScrollUtils scrollUtils;


    public DialogManager dialogManager;


    public InfiniteViewPager headlineViewPager;
    public ZoomIndicatorView indicatorView;
    /**
     * Whether the current headline view has been told it is attached. onAppBarOffsetChanged flips
     * it on collapse and expand so onAttached/onDetached fire only on a change.
     */
    public boolean headlineAttached;
    /**
     * previousPage is captured when the pager starts settling, so onPageSelected can deselect the
     * page being left. -1 means no page has been left yet.
     */
    public int currentPage = 0;
    public int previousPage = -1;
    public ContentLoadingProgressBar loadingProgressBar;

    public HomeDataController homeDataController;
    public CaulyCustomAdUtil caulyCustomAdUtil;
    public boolean isAdHeadline;


    public AppBarLayout appBarLayout;
    public RelativeLayout headerContainerLayout;
    public CoordinatorLayout coordinatorLayout;
    public boolean isCollapsedAppbarLayout;
    public int smoothappbarMinHeightAd;
    public int smoothappbarMinHeightNormal;

    public RxEventBus<RxEvent> eventBus;

    private HeadLineAdapter headLineAdapter;
    private HomeListAdapter homeListAdapter;

    private WrapContentGridLayoutManager gridLayoutManager;
    private ProgressBar progressBar;

    /**
     * Both page sizes are 22. The load-more offset is loadedPage * 22, so after two loaded pages
     * the next request asks for offset 44.
     */
    private static final int FIRST_LOAD_COUNT = 22;
    private static final int LOAD_MORE_COUNT = 22;
    /**
     * Raised by the scroll listener just before a load-more request and lowered when the result is
     * applied or fails. This keeps each scroll frame near the end from firing another request.
     */
    public boolean dataLoading;


    /**
     * Holds the FollowEvent subscription made in onResumeReal when none is active. onDestroy
     * unsubscribes it.
     */
    private Subscription subscriptions;

    /**
     * Alerts left after filtering. The warning dialogs walk this list by index, one dialog after
     * the previous one closes.
     */
    private List<Alert> mAlertList;

    /**
     * Error path for the first-load zip. The stack trace is printed even when the fragment is
     * hidden, but the dialog and spinner reset run only while it is visible and available.
     */
    private void handleNetworkError(Throwable e) {
        e.printStackTrace();
        if (!isVisible() || !isAvailable()) {
            return;
        }
        dialogManager.showNetworkErrorIfExists(getContext(), e);
        error();
    }

    /**
     * Attached means an activity exists, the fragment is added and it is not detached.
     * setUserVisibleHint and onPause rely on this before touching views.
     */
    private boolean isAttached() {
        return (getActivity() != null && isAdded() && !isDetached());
    }

    /**
     * Auto-rolling pauses while a finger is down or moving and is re-armed on lift or cancel.
     * Returning false lets the pager still handle the swipe.
     */
    private boolean onHeadlineTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                removeNextHeadline();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postNextHeadline();
                break;
        }
        return false;
    }

    /**
     * verticalOffset is 0 when fully expanded and negative while collapsing. Pull-to-refresh is
     * enabled only at 0, so a downward drag expands the bar instead of refreshing. Header alpha
     * fades linearly: with a total range of 300 and an offset of -150, alpha is 1 - 150/300 = 0.5.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(verticalOffset == 0);
        }

        if (headerContainerLayout != null) {
            float alpha = 1;
            if (verticalOffset != 0) {
                alpha = 1 - Math.abs((float) verticalOffset) / appBarLayout.getTotalScrollRange();
            }
            headerContainerLayout.setAlpha(alpha);
        }
        // Collapsed once the offset reaches the negative total range. For example, range 300 plus
        // offset -300 gives 0, which counts as collapsed.
        if ((appBarLayout.getTotalScrollRange() + verticalOffset) <= 0) {
            isCollapsedAppbarLayout = true;
        } else {
            isCollapsedAppbarLayout = false;
        }
        // onDetached or onAttached is sent to the visible headline view only when headlineAttached
        // actually changes. Repeated offset callbacks in the same state therefore do nothing more.
        if (isCollapsedAppbarLayout) {
            if (headlineAttached && headlineViewPager != null && headlineViewPager.getAdapter() != null && headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onDetached();
            }
            headlineAttached = false;
        } else {
            if (!headlineAttached && headlineViewPager != null && headlineViewPager.getAdapter() != null && headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onAttached();
            }
            headlineAttached = true;
        }
    }

    /**
     * Requests the first page (offset 0, limit 22) for the current category, with up to two
     * retries. The request is bound to fragment DETACH, and its result goes to
     * onModifiedCheckResult on the main thread. A call made while a check is pending returns at
     * once.
     */
    public void checkModified() {
        if (modifiedChecking) {
            return;
        }
        modifiedChecking = true;
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(LOAD_MORE_COUNT));
        params.put("offset", String.valueOf(0));
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }

        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getNewHomeData(params)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onModifiedCheckResult, this::onModifiedCheckError);
    }


    /**
     * Walks nine banner-section lists in a fixed order: suggest, top, live, deals, keywords, best
     * community, creators, daily shortcut, tags. Each list comes from mainInfo, or from the
     * controller's cached copy when mainInfo is null. Each non-empty list is stored with its
     * running index. The return value is the number of sections present. For example, if only top,
     * live and tags are non-empty, they get indexes 0, 1 and 2, and the method returns 3.
     */
    private int checkMainBannerFeed(MainInfo mainInfo) {
        int count = 0;
        List<Contents> suggests = mainInfo != null ? mainInfo.getSuggestContentsList() : homeDataController.getSuggestContentsList();

        if (!Utils.isEmpty(suggests)) {
            homeDataController.setSuggestContentsList(suggests, count);
            count++;
        }

        List<Contents> tops = mainInfo != null ? mainInfo.getTopContentsList() : homeDataController.getTopContentsList();
        if (!Utils.isEmpty(tops)) {
            homeDataController.setTopContentsList(tops, count);
            count++;
        }


        List<FutureLiveInfo> futureLiveBeans = mainInfo != null ? mainInfo.getLiveList() : homeDataController.getLiveDataList();
        if (!Utils.isEmpty(futureLiveBeans)) {
            homeDataController.setLiveDataList(futureLiveBeans, count);
            count++;
        }

        List<GoodsBean> goods = mainInfo != null ? mainInfo.getDealList() : homeDataController.getGoodsList();
        if (!Utils.isEmpty(goods)) {
            homeDataController.setGoodsDataList(goods, count);
            count++;
        }
        List<KeyParent.KeywordListBean> keywordList = mainInfo != null ? mainInfo.getKeywordList() : homeDataController.getKeywordListBeanList();
        if (!Utils.isEmpty(keywordList)) {
            homeDataController.setKeyWordList(keywordList, count);
            count++;
        }

        List<Community> communitys = mainInfo != null ? mainInfo.getBestCommunityList() : homeDataController.getBestCommunityList();
        if (!Utils.isEmpty(communitys)) {
            homeDataController.setBestCommunityList(communitys, count);
            count++;
        }
        List<User> creators = mainInfo != null ? mainInfo.getSuggestCreatorList() : homeDataController.getSuggestCreators();
        if (!Utils.isEmpty(creators)) {
            homeDataController.setSuggestCreators(creators, count);
            count++;
        }

        List<Contents> contentsDailyShortcut = mainInfo != null ? mainInfo.getContentsDailyShortcutList() : homeDataController.getContentsDailyShortcutList();
        if (!Utils.isEmpty(contentsDailyShortcut)) {
            homeDataController.setContentsDailyShortcutList(contentsDailyShortcut, count);
            count++;
        }

        List<KeyParent.KeywordListBean> tagKeywordList = mainInfo != null ? mainInfo.getTagList() : homeDataController.getTagList();
        if (!Utils.isEmpty(tagKeywordList)) {
            homeDataController.setTagList(tagKeywordList, count);
            count++;

        }
        return count;
    }

    /**
     * Adds the section count to each ad's position in place, pushing ads below the banner
     * sections. For example, position 4 with shift 3 becomes 7. The list is stored even when it is
     * null or empty.
     */
    private void checkMainFeedAds(List<ADXCell> adFeedList, int shift) {
        if (!Utils.isEmpty(adFeedList) && shift > 0) {
            for (ADXCell adxCell : adFeedList) {
                adxCell.setAdPosition(adxCell.getAdPosition() + shift);
            }
        }
        homeDataController.setAdFeedList(adFeedList);
    }

    /**
     * Shifts each slot item's position by the section count. Items of display type B are dropped
     * once Setting records them as viewed, and other types are kept. When nothing survives, the
     * controller's previous pull list is left untouched rather than being replaced by an empty
     * one.
     */
    private void checkSlotContents(List<Contents> slotContents, int shift) {
        List<Contents> filteredSlotContents = new ArrayList<>();
        if (!Utils.isEmpty(slotContents)) {
            for (Contents slotContentsList : slotContents) {
                if (shift > 0) {
                    slotContentsList.setPosition(slotContentsList.getPosition() + shift);
                }

                if (!TextUtils.isEmpty(slotContentsList.getDisplayType()) && slotContentsList.getDisplayType().equals(Contents.DisplayType.B.getValue())) {
                    if (!Setting.getSlotContentViewedStatus(getContext(), String.valueOf(slotContentsList.getContentsId()))) {
                        filteredSlotContents.add(slotContentsList);
                    }
                } else {
                    filteredSlotContents.add(slotContentsList);
                }
            }
        }

        if (!Utils.isEmpty(filteredSlotContents)) {
            homeDataController.setPullDataList(filteredSlotContents);
        }
    }

    /**
     * Only resets the loaded page count to 0. Callers that want to keep paging, such as the cached
     * branch of refreshInit, save and restore it around this call.
     */
    private void clearHomeImages() {
        homeDataController.setLoadedPage(0);
    }

    /**
     * Overwrites the response's last-modified date with the value stored in Setting. If that
     * matches the remembered lastModified, mainInfo is nulled so refreshInit rebuilds from cached
     * lists instead of the fresh response. The finally block stops the refresh spinner and
     * progress indicator whether or not the rebuild threw.
     */
    private void onModifiedCheckResult(MainInfo mainInfo) {
        String modified = Setting.getMainfeedLastModified(getContext());
        if (mainInfo != null && modified != null) {
            mainInfo.setLastModifiedDate(modified);
        }
        if (lastModified != null && lastModified.equals(mainInfo.getLastModifiedDate())) {
            mainInfo = null;
        }
        lastModified = modified;
        try {
            refreshInit(mainInfo);
        } catch (Exception e) {
            modifiedChecking = false;
        } finally {
            swipeRefreshLayout.setRefreshing(false);
            hideProgressIndicator();
        }
    }

    /**
     * The flag is cleared before the visibility check, so a later refresh can run even if this
     * error arrived while the fragment was hidden.
     */
    private void onModifiedCheckError(Throwable e) {
        e.printStackTrace();
        modifiedChecking = false;

        if (!isVisible() || !isAvailable()) {
            return;
        }
        error();
    }

    /**
     * Shared UI reset for failures: it hides the loading indicator and stops the pull-to-refresh
     * spinner if present.
     */
    private void error() {
        hideProgressIndicator();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Load-more request with up to two retries, bound to DETACH. On success homeDataControl
     * appends the page for this startIndex; on failure dataLoading is cleared.
     */
    private void getHomeData(int startIndex, int limit) {

        getNewHomeData(startIndex, limit)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainInfo -> applyHomeData(startIndex, mainInfo), this::onHomeDataError);
    }

    private void applyHomeData(int startIndex, MainInfo info) {
        homeDataControl(info, startIndex);
    }

    private void onHomeDataError(Throwable e) {
        e.printStackTrace();
        dataLoading = false;
        if (!isVisible() || !isAvailable()) {
            return;
        }
        error();
    }


    /**
     * Builds a pack-list request filtered by category when one is set.
     */
    private Observable<Container> getPacks() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class).getPackList(params);
    }

    /**
     * limit and offset are sent as strings, and categoryId is added only when non-empty. The home
     * feed shows all categories when it is absent.
     */
    private Observable<MainInfo> getNewHomeData(int startIndex, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(startIndex));
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class).getNewHomeData(params);
    }

    private Observable<List<FutureLiveInfo>> getMainLiveList(String liveCategory) {
        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getMainLiveList(liveCategory);
    }

    /**
     * Slot contents arrive wrapped like the home data, so only the main list is passed on.
     */
    private Observable<List<Contents>> getPullContents() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }

        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getSlotContents(params)
                .map((mainInfo -> mainInfo.getMainList()));
    }

    private Observable<List<ADXCell>> getMainAds() {
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }

        return RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getMainAds(params)
                .map((feedAdInfo) -> feedAdInfo.getAdInfo());
    }

    /**
     * Combiner for the first-load zip. Counting the banner sections must happen before slot and ad
     * positions are shifted, so applyMainInfoLists runs those steps in that order before the same
     * mainInfo is returned.
     */
    public MainInfo applyMainInfo(MainInfo mainInfo, List contentsList, List adList) {
        applyMainInfoLists(mainInfo, contentsList, adList);
        return mainInfo;
    }

    private MainInfo applyMainInfoLists(MainInfo mainInfo, List contentsList, List adList) {
        int shift = checkMainBannerFeed(mainInfo);
        checkSlotContents(contentsList, shift);
        checkMainFeedAds(adList, shift);
        return mainInfo;
    }


    /**
     * The progress indicator is hidden here, after the first page has been applied.
     */
    private void onFirstPageLoaded(MainInfo mainInfo) {
        homeDataControl(mainInfo, 0);
        hideProgressIndicator();
    }

    /**
     * Applies one page of server data. Offset 0 resets paging and replaces the headlines and the
     * item list with a new adapter. Any other offset appends items and feeds only the new tail to
     * the existing adapter. An exception shows a toast while visible.
     */
    private void homeDataControl(MainInfo mainInfo, int startIndex) {

        try {
            lastModified = Setting.getMainfeedLastModified(getContext());
            // First page: paging restarts at 0, headlines and items are replaced, and loaded page
            // becomes 1 whether or not the lists were present.
            if (startIndex == 0) {
                clearHomeImages();

                if (mainInfo.getHeadlineList() != null) {
                    List<HomeItem> homeItems = new ArrayList<HomeItem>(mainInfo.getHeadlineList());
                    homeDataController.setHeaderDataList(homeItems);
                    setHeadlineDatas(homeDataController.getHeaderDataList());
                }


                if (mainInfo.getMainList() != null) {
                    homeDataController.addHomeItemList(new ArrayList<>(mainInfo.getMainList()));
                    homeDataController.arrangeData();
                    setHomeListAdapter();
                }

                homeDataController.setLoadedPage(1);

            } else {
                // A later page is applied only when it brings items. The footer spinner is shown
                // while the new rows are added.
                if (mainInfo != null && !Utils.isEmpty(mainInfo.getMainList())) {
                    progressBar.setVisibility(View.VISIBLE);
                    homeDataController.addHomeItemList(new ArrayList<>(mainInfo.getMainList()));
                    homeDataController.arrangeData();
                    // Only the rows beyond what the adapter already shows are added. For example,
                    // an adapter with 30 rows and a total of 52 gets subList(30, 52), which is 22
                    // rows. The page count advances only when the total actually grew.
                    if (homeDataController.getTotalDataList().size() > homeListAdapter.getItemCount()) {
                        List<Object> addData = homeDataController.getTotalDataList().subList(homeListAdapter.getItemCount(), homeDataController.getTotalDataList().size());
                        homeListAdapter.addItems(addData);
                        homeListAdapter.setDataList(homeDataController.getTotalDataList());
                        homeListAdapter.refreshForLoadMore();
                        homeDataController.setLoadedPage(homeDataController.getLoadedPage() + 1);
                    }
                }
            }
            dataLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (isVisible()) {
                PikiToast.show(R.string.COMMON_DONT_GET_HOME);
            }
        } finally {
            // Runs after success or failure. An incident notice is toasted at most once, tracked
            // by the "showed" flag in the IncidentPreferences store, and only when checkNoticeTime
            // returns -1.
            if ("notice".equals(IncidentManager.getInstance().getMessageType())) {
                if (-1 == IncidentManager.getInstance().checkNoticeTime()) {
                    SimplePreferences pre = new SimplePreferences(getActivity(), "IncidentPreferences");
                    boolean showed = pre.getBoolean("showed", false);
                    if (!showed) {
                        PikiToast.show(IncidentManager.getInstance().getMessage(), Toast.LENGTH_LONG);
                        pre.putBoolean("showed", true, true);
                    }
                }
            }
        }
    }

    /**
     * showProgress is false from pull-to-refresh, whose own spinner is already visible.
     */
    public void refreshData(boolean showProgress) {
        if (showProgress) {
            showProgressIndicator();
        }
        checkModified();
    }

    /**
     * A null mainInfo means nothing changed on the server. The feed is rebuilt from the
     * controller's cached lists with NitmusAdsInfo entries removed, and the loaded page count is
     * preserved. A non-null mainInfo replaces everything and restarts paging at page 1. Both paths
     * end by clearing modifiedChecking and posting a ScrollingEvent with -1.
     */
    public void refreshInit(MainInfo mainInfo) {
        logger.d("refreshInit " + mainInfo);
        if (mainInfo == null) {
            // Saved before clearHomeImages zeroes it, and restored at the end so load-more
            // continues from the same offset.
            int loadedPage = homeDataController.getLoadedPage();
            clearHomeImages();
            homeDataController.clearTotalDataList();
            List<HomeItem> mainBanner = homeDataController.getHeaderDataList();

            // Drop ad headlines before rebuilding from the cached data
            if (mainBanner != null && mainBanner.size() > 0) {
                for (int i = 0; i < mainBanner.size(); i++) {
                    HomeItem mainBannerList = mainBanner.get(i);
                    if (mainBannerList instanceof NitmusAdsInfo) {
                        mainBanner.remove(i);
                        // Stepping the index back after a removal re-examines the element that
                        // slid into this slot. For example, in [A, ad, ad, B], removing at 1
                        // leaves [A, ad, B], and index 1 is checked again so the second ad is also
                        // dropped.
                        i--;
                    }
                }
            }
            homeDataController.setHeaderDataList(homeDataController.getHeaderDataList());
            // With null, section counting reuses the cached section lists and re-stores them with
            // fresh indexes.
            checkMainBannerFeed(null);
            homeDataController.setPullDataList(homeDataController.getPullDataList());
            homeDataController.setAdFeedList(homeDataController.getAdFeedList());
            setHeadlineDatas(homeDataController.getHeaderDataList());


            List<HomeItem> newHomeItemList = new ArrayList<>();
            List<HomeItem> homeItemList = homeDataController.getHomeItemDataList();

            if (homeItemList != null && homeItemList.size() > 0) {
                for (int i = 0; i < homeItemList.size(); i++) {
                    if (homeItemList.get(i) instanceof NitmusAdsInfo) {
                        homeItemList.remove(i);
                        i--;
                    }
                }
                // The survivors are moved to a fresh list and the original emptied, so the re-add
                // below starts from an empty item list.
                newHomeItemList.addAll(homeItemList);
                homeItemList.clear();
            }
            homeDataController.addHomeItemList(newHomeItemList);
            homeDataController.arrangeData();

            setHomeListAdapter();
            homeDataController.setLoadedPage(loadedPage);

        } else {
            homeDataController.clearTotalDataList();
            homeDataController.getHomeItemDataList().clear();
            clearHomeImages();
            // Section lists are stored from the fresh response before the headline and main lists
            // are applied.
            checkMainBannerFeed(mainInfo);

            homeDataController.setPullDataList(homeDataController.getPullDataList());
            homeDataController.setAdFeedList(homeDataController.getAdFeedList());

            if (mainInfo.getHeadlineList() != null) {
                List<HomeItem> homeItems = new ArrayList<HomeItem>(mainInfo.getHeadlineList());
                homeDataController.setHeaderDataList(homeItems);
                setHeadlineDatas(homeDataController.getHeaderDataList());
            }

            if (mainInfo.getMainList() != null) {
                homeDataController.addHomeItemList(new ArrayList<>(mainInfo.getMainList()));
                homeDataController.arrangeData();
                setHomeListAdapter();
            }
            homeDataController.setLoadedPage(1);
        }

        modifiedChecking = false;
        eventBus.post(new ScrollingEvent(-1));
        hideProgressIndicator();
        AdsHeadlineVideoLogController_.getInstance_(getActivity()).sendAdsLog(() -> {
        });
    }

    /**
     * Becoming visible while attached logs the category menu click and resumes. Becoming visible
     * before attachment is deferred to onResume. Becoming hidden pauses only if the fragment was
     * active, so repeated hidden hints do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isAttached()) {
                userVisibleHintButNotAttached = true;
                return;
            }

            if (categoryId != null) {
                HomeLogTransporter_.getInstance_(getActivity()).sendClickMenuCategory(categoryId);
            }
            onResumeReal();
        } else if (isNowResumeAndVisible) {
            isNowResumeAndVisible = false;
            onPauseReal();
        }
    }

    public void showContentActivity(Contents contents, String referrer) {
        ContentsActivityDispatcher.dispatch(getActivity(), contents, referrer);
    }


    @Override
    public void hideProgressIndicator() {
        if (loadingProgressBar != null) {
            loadingProgressBar.hide();
        }
    }

    @Override
    public void showProgressIndicator() {
        if (loadingProgressBar != null) {
            loadingProgressBar.show();
        }
    }

    /**
     * The recycler view is set up first because setHeadlineDatas, which update may call, uses
     * feedView and the layout params captured there. The headline pager is set up before update so
     * a headline adapter and listeners exist when data arrives.
     */
    public void initViews() {
        initRecyclerView();
        initHeadline();
        initSwipeRefreshLayout();
        initLoadingProgessBar();
        update();
    }

    /**
     * The controller is fetched lazily for the category. When it has no data yet, the first-page
     * network load starts and this method returns. Otherwise the cached headlines and list are
     * shown without any request.
     */
    private void update() {
        if (homeDataController == null) {
            homeDataController = HomeDataController.getInstance(categoryId, true);
        }

        if (Utils.isEmpty(homeDataController.getTotalDataList())) {
            requestFirstApiForMainfeed(FIRST_LOAD_COUNT);

            return;
        }

        setHeadlineDatas(homeDataController.getHeaderDataList());
        setHomeListAdapter();
    }


    private void initLoadingProgessBar() {
        if (loadingProgressBar != null) {
            loadingProgressBar.setIndeterminate(true);
            loadingProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.piki_blue), PorterDuff.Mode.SRC_ATOP);
        }
    }


    private void initRecyclerView() {

        // Two columns. Most feed cards span both, and the default span of 1 places other item
        // types side by side.
        gridLayoutManager = new WrapContentGridLayoutManager(getContext(), 2);
        gridLayoutManager.setItemPrefetchEnabled(false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns 0 while feedView is null, which happens when the lookup runs before the
                // view is assigned.
                if (feedView == null) {
                    return 0;
                }
                final SimpleRecyclerViewAdapter adapter = (SimpleRecyclerViewAdapter) feedView.getAdapter();

                // Header, footer and these item view types take the full row
                if (adapter.isItemView(position)) {
                    // Wrapper positions include a header row, so the position is mapped to the
                    // inner adapter's index before asking for its view type.
                    int viewType = homeListAdapter.getItemViewType(adapter.getItemViewIndex(position));
                    switch (viewType) {
                        case HomeListAdapter.ViewTypes.THUMB_SINGLE_VIDEO:
                        case HomeListAdapter.ViewTypes.PACK_BBC_RECOMMEND:
                        case HomeListAdapter.ViewTypes.PACK_BBC_POOL:
                        case HomeListAdapter.ViewTypes.PACK_TUMBLR:
                        case HomeListAdapter.ViewTypes.DA_BANNER:
                        case HomeListAdapter.ViewTypes.CAULY_BANNER:
                        case HomeListAdapter.ViewTypes.SHOPPING_BOX:
                        case HomeListAdapter.ViewTypes.PACK_VC:
                        case HomeListAdapter.ViewTypes.PACK_EDITOR:
                        case HomeListAdapter.ViewTypes.DA_ADX_BANNER:
                        case HomeListAdapter.ViewTypes.DA_TABOOLA_BANNER:
                        case HomeListAdapter.ViewTypes.FEATURED_LIVE:
                        case HomeListAdapter.ViewTypes.THUMB_HORIZONTAL_SUGGEST:
                        case HomeListAdapter.ViewTypes.THUMB_VERTICAL_TOP:
                        case HomeListAdapter.ViewTypes.THUMB_TODAY_DEAL:
                        case HomeListAdapter.ViewTypes.KEY_WORD_HORIZONTAL:
                        case HomeListAdapter.ViewTypes.THUMB_BEST_COMMUNITY:
                        case HomeListAdapter.ViewTypes.SUGGEST_CREATORS:
                        case HomeListAdapter.ViewTypes.CONTENTS_DAYLY:
                        case HomeListAdapter.ViewTypes.TAG_LIST:
                        case HomeListAdapter.ViewTypes.THUMB_HASH_CONTENTS:
                        case HomeListAdapter.ViewTypes.BLANK:
                            return 2;
                        default:
                            return 1;
                    }
                }
                // Non-item positions, namely the header and footer of the wrapper, span both
                // columns.
                return 2;

            }
        });


        feedView.setHasFixedSize(true);
        feedView.setItemViewCacheSize(10);
        feedView.setDrawingCacheEnabled(true);
        feedView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        feedView.setLayoutManager(gridLayoutManager);
        feedView.addItemDecoration(new GridSpacingItemDecoration(2, Utils.convertDIP2PX(getContext(), 8), true, true));
        feedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int visibleItemCount;
            private int totalItemCount;
            private int pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while the very first item is fully visible,
                // so it does not trigger mid-list.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }

                visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                pastVisiblesItems = ((WrapContentGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (!dataLoading) {
                    // Loads more when the last visible row reaches the item count. For example, 6
                    // visible children starting at index 40 with 46 items gives 46 >= 46, which
                    // requests offset loadedPage * 22.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        dataLoading = true;
                        getHomeData(homeDataController.getLoadedPage() * LOAD_MORE_COUNT, LOAD_MORE_COUNT);
                    }
                }

            }
        });
        setBottomPaddingForBottomNav(feedView);
        scrollUtils.setScrolling(feedView, 0);

        // Captured after setup. setHeadlineDatas and showHeadLineDefaultImage later edit its top
        // margin in place.
        feedviewLayoutParams = (ViewGroup.MarginLayoutParams) feedView.getLayoutParams();

    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        // The refresh spinner is offset 64dp down from the top.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) DisplayUtil.dpToPx(getContext(), 64));
    }


    /**
     * A new HomeListAdapter is created only when the last element of the total list is a Contents.
     * Otherwise the previous adapter is reused, and with none the method returns without touching
     * the view. Each call installs a fresh header/footer wrapper around it.
     */
    private void setHomeListAdapter() {
        if (homeDataController.getTotalDataList().size() > 0 && homeDataController.getTotalDataList().get(Utils.size(homeDataController.getTotalDataList()) - 1) instanceof Contents) {
            homeListAdapter = new HomeListAdapter(getActivity(), getChildFragmentManager(), feedView, categoryId, isNowResumeAndVisible);
        }
        if (homeListAdapter == null) {
            return;
        }
        List<Object> dataList = homeDataController.getTotalDataList();
        if (dataList != null) {
            feedView.setAdapter(new SimpleRecyclerViewAdapter(homeListAdapter) {
                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
                    super.onBindFooterViewHolder(holder, position);
                    // The footer's spinner is captured here and hidden. homeDataControl shows it
                    // while a later page is being applied.
                    progressBar = (ProgressBar) holder.itemView.findViewById(R.id.progressbar);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    return new FooterHolder(inflater, parent, R.layout.simple_footer);
                }

                @Override
                public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
                    RecyclerView.ViewHolder holder = new HeaderHolder(inflater, parent, R.layout.home_header);
                    Space space = (Space) holder.itemView.findViewById(R.id.space);
                    // With no headlines the header space collapses to 1px. Otherwise it takes the
                    // header height so the first rows start below the headline area.
                    if (homeDataController.getHeaderDataList().size() == 0) {
                        space.getLayoutParams().height = 1;
                    } else {
                        if (isAdHeadline) {
                            space.getLayoutParams().height = MainApplication.headerHeight;
                        } else {
                            space.getLayoutParams().height = MainApplication.headerHeight;
                        }
                    }
                    return holder;
                }

                @Override
                public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                    // The wrapper overrides these callbacks, so they are forwarded to the inner
                    // HomeListAdapter explicitly.
                    homeListAdapter.onViewAttachedToWindow(holder);
                }

                @Override
                public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                    homeListAdapter.onViewDetachedFromWindow(holder);
                }
            });
            homeListAdapter.setDataList(dataList);
            homeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pager height is screen width / 3.4; a 1080px-wide screen gives 317px. This first
     * adapter's startRolling posts only while the fragment is active, and stopRolling cancels any
     * pending advance.
     */
    private void initHeadline() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headlineViewPager.getLayoutParams();
        params.height = (int) (ScreenUtils.getScreenWidth(getActivity()) / 3.4);
        headlineViewPager.setLayoutParams(params);
        headLineAdapter = new HeadLineAdapter((HomeActivity) getActivity(), new RollingTrigger() {
            @Override
            public void startRolling() {
                if (isNowResumeAndVisible) {
                    postNextHeadline();
                }
            }

            @Override
            public void stopRolling() {
                removeNextHeadline();
            }
        }, 0);
        headlineViewPager.setAdapter(headLineAdapter);
        headlineViewPager.setOnTouchListener((v, event) -> onHeadlineTouch(v, event));
        headlineViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Recording the page when settling begins means previousPage still holds the page
                // being left when onPageSelected fires.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    previousPage = currentPage;
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The infinite pager's position is folded onto the real headline count for the
                // indicator. With 3 headlines, position 7 maps to dot 1.
                indicatorView.setCurrentPage(position % headLineAdapter.getHeadlineCount());
                if (previousPage != -1 && headLineAdapter.getHeadlineView(previousPage) != null) {
                    headLineAdapter.getHeadlineView(previousPage).onDeselect();
                }

                if (headLineAdapter.getHeadlineView(position) != null) {
                    headLineAdapter.getHeadlineView(position).onSelect();
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    private void onSelectDeferred() {
    }

    /**
     * Before refreshing, the visible headline is detached, the shared ad media player is released
     * and auto-rolling is cancelled. Nothing happens if the fragment is not available.
     */
    private void onRefreshRequested() {
        if (isAvailable()) {
            if (headLineAdapter != null && headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onDetached();
            }
            AdsSingleMediaPlayer_.getInstance_(getContext()).release();
            removeNextHeadline();
            refreshData(false);
        }
    }

    /**
     * Advances one page with animation. It does nothing while inactive or when the pager has at
     * most one child, so a single headline never rolls.
     */
    public void showNextHeadLine() {
        if (isNowResumeAndVisible && headlineViewPager != null && headlineViewPager.getAdapter() != null && isAvailable() && headlineViewPager.getChildCount() > 1) {
            headlineViewPager.setCurrentItem(headlineViewPager.getCurrentItem() + 1, true);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so MessageEvent dialogs appear only
        // while the fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a visibility hint that arrived before attachment. setUserVisibleHint(true) then
        // runs onResumeReal itself.
        if (userVisibleHintButNotAttached) {
            userVisibleHintButNotAttached = false;
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        } else if (!isNowResumeAndVisible && this.getUserVisibleHint()) {
            onResumeReal();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only if this fragment was visible, attached and active, matching the guard in
        // setUserVisibleHint so onPauseReal does not run twice.
        if (this.getUserVisibleHint() && isAttached() && isNowResumeAndVisible) {
            isNowResumeAndVisible = false;
            onPauseReal();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Marks the fragment active, restarts list exposure logging and resumes the current headline.
     * A headline already attached is resumed. One not attached is selected and marked attached,
     * but only while the app bar is expanded. Headline handling is skipped while a pull-to-refresh
     * is running.
     */
    private void onResumeReal() {

        isNowResumeAndVisible = true;
        if (homeListAdapter != null) {
            homeListAdapter.onResume();
            homeListAdapter.setIsSendLog(true);
            homeListAdapter.setupExposureLogByAttachedHolders();
        }
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            if (headlineViewPager != null && headlineViewPager.getAdapter() != null && headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                Selectable view = headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem());
                if (headlineAttached) {
                    view.onResumeCurrently();
                } else if (!isCollapsedAppbarLayout) {
                    headlineAttached = true;
                    view.onSelect();
                }
            }
        }

        if (position == 0 && MainApplication.isLogin()) {
            checkAlerts();
        }

        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            // A new FollowEvent subscription is made only when none is active, so repeated resumes
            // do not add duplicate listeners.
            subscriptions = rx.subscriptions.Subscriptions.from(eventBus.observeEvent(FollowEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFollowEvent, Throwable::printStackTrace));
        }


        // Google Analytics
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_home_main_feed");
    }

    /**
     * Uses a Retrofit callback rather than Rx. Failures are ignored, and dialogs are shown only
     * when the fragment is still added and the alert list is non-empty.
     */
    private void checkAlerts() {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .checkAlerts(new Callback<Alerts>() {
                    @Override
                    public void success(Alerts alerts, Response response) {
                        hideProgressIndicator();

                        if (isAdded() && alerts != null && alerts.getAlertList() != null && !alerts.getAlertList().isEmpty()) {
                            showWarningDialog(alerts.getAlertList());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // do nothing...
                    }
                });
    }

    private void showWarningDialog(List<Alert> alertList) {
        // Alerts with code A200 are not shown
        mAlertList = new ArrayList<Alert>();
        for (Alert alert : alertList) {
            if (!alert.getCode().equals("A200")) {
                mAlertList.add(alert);
            }
        }

        if (mAlertList.size() != 0) {
            // Dialogs are chained: only the first is shown here, and each one's close listener
            // opens the next.
            showWarningDialog(0);
        }
    }

    /**
     * Code A102 selects the second title, text and image. A101 and every other code use the first
     * style.
     */
    private void showWarningDialog(final int index) {
        String code = mAlertList.get(index).getCode();
        String title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
        String desc = getString(R.string.WARNING_DESC_STYLE_1_MSG);
        int imgRes = R.drawable.warning_1;
        if (code.equals("A101")) {
            title = getString(R.string.WARNING_TITLE_STYLE_1_MSG);
            desc = getString(R.string.WARNING_DESC_STYLE_1_MSG);
            imgRes = R.drawable.warning_1;
        } else if (code.equals("A102")) {
            title = getString(R.string.WARNING_TITLE_STYLE_2_MSG);
            desc = getString(R.string.WARNING_DESC_STYLE_2_MSG);
            imgRes = R.drawable.warning_2;
        }
        WarningDialog.Builder builder = new WarningDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setImgRes(imgRes);
        builder.setOnCloseListener(() -> showNextWarningDialog(index));
        builder.create().show();
    }

    /**
     * Stops after the last alert. With 3 alerts, closing index 0 opens 1, closing 1 opens 2, and
     * closing 2 ends the chain.
     */
    private void showNextWarningDialog(int index) {
        if (index != mAlertList.size() - 1) {
            showWarningDialog(index + 1);
        }
    }

    /**
     * Updates the follow flag of any suggested creator whose uid matches the event, then rebinds
     * the whole list. This keeps the creators card in sync with follow changes made elsewhere.
     */
    private void onFollowEvent(FollowEvent event) {
        Integer uid = event.first();
        Boolean isFollow = event.second();

        List<User> specialColumn = homeDataController.getSuggestCreators();
        for (User user : specialColumn) {
            if (user.getUid().equals(uid)) {
                user.setFollowUser(isFollow);
                homeListAdapter.setDataList(homeDataController.getTotalDataList());
                homeListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops list exposure logging and flushes exposure logs for holders currently on screen. It
     * also pauses the current headline if attached and cancels any pending auto-roll.
     */
    private void onPauseReal() {

        if (homeListAdapter != null) {
            homeListAdapter.onPause();
            homeListAdapter.setIsSendLog(false);
            homeListAdapter.sendExposureLogByAttachedHolders();
        }
        if (headlineViewPager != null && headlineViewPager.getAdapter() != null && headlineAttached && headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
            headLineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onPauseCurrently();
        }
        removeNextHeadline();

    }

    /**
     * The previous pending advance is cancelled first, so at most one 5000 ms advance is queued on
     * the pager.
     */
    private void postNextHeadline() {
        removeNextHeadline();
        nextHeadline = this::showNextHeadLine;
        if (headlineViewPager != null) {
            headlineViewPager.postDelayed(nextHeadline, 5000);
        }
    }

    private void removeNextHeadline() {
        if (nextHeadline != null && headlineViewPager != null) {
            headlineViewPager.removeCallbacks(nextHeadline);
        }
    }

    /**
     * Puts a non-empty pack at the front of the cached pack list, first dropping a leading pack of
     * type BBC1 so only one stays at the head. A null list is created with the pack. When isOverf
     * is true, a modified check follows either way.
     */
    private void recommendDataControl(Pack pack, boolean isOverf) {
        if (pack != null && Utils.size(pack.getPackItems()) > 0) {
            Container container = homeDataController.getPackInfo();
            if (container != null) {
                List<Pack> packList = container.getPackList();
                if (packList == null) {
                    packList = new ArrayList<>();
                    packList.add(0, pack);
                    container.setPackList(packList);
                } else {
                    if (packList.size() > 0) {
                        Pack firstPack = packList.get(0);
                        if (Pack.PackType.BBC1.getValue().equals(firstPack.getPackType())) {
                            packList.remove(0);
                        }
                    }
                    packList.add(0, pack);
                }
            }
        }
        if (isOverf) {
            checkModified();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        DialogUtils.showCommonMessageDialog(getActivity(), event.getMessage());
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }


        // The controller's lists and page count are emptied on destroy, so the next update for
        // this category finds no data and reloads from the network.
        if (homeDataController != null) {
            homeDataController.clearTotalDataList();
            homeDataController.getHomeItemDataList().clear();
            clearHomeImages();
        }

        if (gridLayoutManager != null) {
            gridLayoutManager = null;
        }
        if (homeListAdapter != null) {
            homeListAdapter.clear();
        }
        if (headLineAdapter != null) {
            headLineAdapter.clear();
        }
        // A NullPointerException from a missing feedView is swallowed so the rest of teardown and
        // super.onDestroy still run.
        try {
            feedView.setAdapter(null);
        } catch (NullPointerException e) {
        }
        // Fresco's in-memory image caches are cleared before the fragment is destroyed.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onReselect() {
        if (feedView != null) {
            feedView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onSelect() {
        if (feedView != null) {
            feedView.scrollToPosition(0);
        }

        if (appBarLayout != null) {
            appBarLayout.post(this::onSelectDeferred);
        }
    }


    /**
     * Zips three requests. The main data is retried twice, and its failure fails the whole zip
     * into handleNetworkError. Slot contents and ads errors become null, so the zip still emits
     * and those sections are treated as empty. The combiner applies section shifts before
     * onFirstPageLoaded runs.
     */
    private void requestFirstApiForMainfeed(int limit) {
        showProgressIndicator();

        Observable.zip(
                getNewHomeData(0, limit).retry(2),
                getPullContents().onErrorReturn((e) -> {
                    return null;
                }),
                getMainAds().onErrorReturn((e) -> {
                    return null;
                }),
                (mainInfo, contentsList, adxCells) -> applyMainInfo(mainInfo, contentsList, adxCells)
        )

                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFirstPageLoaded, this::handleNetworkError);
    }

    /**
     * Scrolls the feed to the top and sets the header height. With no headlines it shows the
     * default image. Otherwise it resets the app bar behaviour to offset 0 and nudges it with a
     * nested pre-scroll of dy 1. It then pulls the feed up by the header height, sizes the
     * indicator with 5/5/4/4 dp values and installs a fresh adapter.
     */
    private void setHeadlineDatas(List<HomeItem> headlineDatas) {
        feedView.scrollToPosition(0);
        headerContainerLayout.getLayoutParams().height = MainApplication.headerHeight;
        if (headlineDatas == null || headlineDatas.size() == 0) {
            showHeadLineDefaultImage();
        } else {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior != null) {
                behavior.setTopAndBottomOffset(0);
                behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0, 1, new int[2], 0);
            }

            feedviewLayoutParams.setMargins(0, -MainApplication.headerHeight, 0, 0);
            feedView.setLayoutParams(feedviewLayoutParams);
            headline_default_iv.setVisibility(View.GONE);
            indicatorView.setPageCount(headlineDatas.size(), Utils.convertDIP2PX(getContext(), 5), Utils.convertDIP2PX(getContext(), 5), Utils.convertDIP2PX(getContext(), 4), Utils.convertDIP2PX(getContext(), 4), false);
            indicatorView.setCurrentPage(0);
            // This adapter's startRolling posts unconditionally, unlike the one built in
            // initHeadline, which checks isNowResumeAndVisible first.
            headLineAdapter = new HeadLineAdapter((HomeActivity) getActivity(), new RollingTrigger() {
                @Override
                public void startRolling() {
                    postNextHeadline();
                }

                @Override
                public void stopRolling() {
                    removeNextHeadline();
                }
            }, 0);
            headLineAdapter.setHeadlineDataList(headlineDatas);
            headlineViewPager.setAdapter(headLineAdapter);
            // Posted so that headlineAttached is set only after the pager has created the first
            // headline view.
            headlineViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (headLineAdapter.getHeadlineView(0) != null) {
                        headlineAttached = true;
                    }
                }
            });
        }
    }

    /**
     * The feed margin is reset to zero so the list is not pulled under a header that has no pager
     * content. Tapping the image opens the toon tab.
     */
    private void showHeadLineDefaultImage() {

        feedviewLayoutParams.setMargins(0, 0, 0, 0);
        feedView.setLayoutParams(feedviewLayoutParams);
        headline_default_iv.setImageResource(0); //init
        headline_default_iv.setImageResource(R.drawable.headline_default_img_home);
        headline_default_iv.setVisibility(View.VISIBLE);
        headline_default_iv.setOnClickListener(this::openToonTab);
    }

    private void openToonTab(View v) {
        HomeActivity homeActivty = ((HomeActivity) getContext());
        // The toon tab index is looked up by page type, and DateUtils.getDayOfWeek() - 1 is passed
        // as the second argument.
        homeActivty.setCurrentTab(homeActivty.getFragmentIndexByPageType(NavigationPage.HomePageType.TOON), DateUtils.getDayOfWeek() - 1, null);
    }

    /**
     * Each non-null ad's JSON is parsed with Gson into a CaulyAdList. Every item is tagged with
     * the ad it came from, and items whose image content type is "html" are removed. The rest are
     * appended in top, manner, bottom order. Null ads, unparsable JSON yielding null, or empty
     * item lists add nothing, so the result may be empty but is never null.
     */
    private CaulyAdList mergeCaulyAdList(CaulyCustomAd topBannerAd, CaulyCustomAd mannerAd, CaulyCustomAd bottomBannerAd) {
        CaulyAdList newCaulyAdList = new CaulyAdList();
        Gson gson = new Gson();
        if (topBannerAd != null) {
            CaulyAdList caulyAdListTmp = gson.fromJson(topBannerAd.getJsonString(), CaulyAdList.class);
            if (caulyAdListTmp != null && caulyAdListTmp.getCaulyAdItems() != null && caulyAdListTmp.getCaulyAdItems().size() > 0) {
                Iterator<CaulyAdItem> caulyAdItemIterator = caulyAdListTmp.getCaulyAdItems().iterator();
                while (caulyAdItemIterator.hasNext()) {
                    CaulyAdItem caulyAdItem = caulyAdItemIterator.next();
                    caulyAdItem.setCaulyCustomAd(topBannerAd);
                    if ("html".equals(caulyAdItem.getImage_content_type())) {
                        caulyAdItemIterator.remove();
                    }
                }
                newCaulyAdList.addCaulyAdItems(caulyAdListTmp.getCaulyAdItems());
            }
        }

        if (mannerAd != null) {
            CaulyAdList caulyAdListTmp = gson.fromJson(mannerAd.getJsonString(), CaulyAdList.class);
            if (caulyAdListTmp != null && caulyAdListTmp.getCaulyAdItems() != null && caulyAdListTmp.getCaulyAdItems().size() > 0) {
                Iterator<CaulyAdItem> caulyAdItemIterator = caulyAdListTmp.getCaulyAdItems().iterator();
                while (caulyAdItemIterator.hasNext()) {
                    CaulyAdItem caulyAdItem = caulyAdItemIterator.next();
                    caulyAdItem.setCaulyCustomAd(mannerAd);
                    if ("html".equals(caulyAdItem.getImage_content_type())) {
                        caulyAdItemIterator.remove();
                    }
                }
                newCaulyAdList.addCaulyAdItems(caulyAdListTmp.getCaulyAdItems());
            }
        }
        if (bottomBannerAd != null) {
            CaulyAdList caulyAdListTmp = gson.fromJson(bottomBannerAd.getJsonString(), CaulyAdList.class);
            if (caulyAdListTmp != null && caulyAdListTmp.getCaulyAdItems() != null && caulyAdListTmp.getCaulyAdItems().size() > 0) {
                Iterator<CaulyAdItem> caulyAdItemIterator = caulyAdListTmp.getCaulyAdItems().iterator();
                while (caulyAdItemIterator.hasNext()) {
                    CaulyAdItem caulyAdItem = caulyAdItemIterator.next();
                    caulyAdItem.setCaulyCustomAd(bottomBannerAd);
                    if ("html".equals(caulyAdItem.getImage_content_type())) {
                        caulyAdItemIterator.remove();
                    }
                }
                newCaulyAdList.addCaulyAdItems(caulyAdListTmp.getCaulyAdItems());
            }
        }
        return newCaulyAdList;
    }
}
