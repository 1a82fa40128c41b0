/*
 * Runs a home screen page with a collapsing header that holds an auto-rolling headline carousel,
 * above a tab strip and a pager of PikitoonListFragment pages, one per entry of the dayOfTheWeek
 * string array. After the views are bound, the fragment resolves the starting tab and its
 * serviceDay, wires the app bar, headline pager, list pager and swipe refresh, and then requests
 * headlines for that serviceDay. Each headline response replaces the headline adapter, and each
 * tab change updates tabIndex and serviceDay, requests headlines again and hands the app bar's
 * collapse distance to the newly shown list. One pending Runnable drives the carousel; touches,
 * refreshes and adapter callbacks cancel or re-post it.
 */
package ralbezo.newpiki.module.component.pikitoon;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.adapter.HeadLineAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ToonIndex;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.common.adapter.AccessibleFragmentStatePagerAdapter;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.HeaderSyncOffsetEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.ZoomIndicatorView;

@EFragment(R.layout.fragment_pikitoon)
public class NewPikitoonFragment extends BaseBottomPageFragment {

    /*****************************************************************
     * - UI
     *****************************************************************/

    @ViewById(R.id.header_container_layout)
    public RelativeLayout headerContainerLayout;

    @ViewById(R.id.headline_int_vp)
    public InfiniteViewPager headlineViewPager;

    @ViewById(R.id.headline_default_iv)
    public ImageView headline_default_iv;

    @ViewById(R.id.headline_indicator)
    public ZoomIndicatorView indicatorView;

    @ViewById(R.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;

    @ViewById(R.id.appbarlayout)
    public AppBarLayout appBarLayout;

    @ViewById(R.id.tab_layout)
    public TabLayout tabLayout;

    @ViewById(R.id.pikitoon_list_vp)
    public ViewPager pikitoonListViewPager;

    @ViewById(R.id.swipe_refresh_layout)
    public PikiSwipeRefreshLayout swipeRefreshLayout;

    /*****************************************************************
     * - Extra
     *****************************************************************/

    @FragmentArg
    public Integer tabIndex = -1;

    /**
     * Only the values "SERIES" and "END" are assigned here, by setInfo for tabs 7 and 8; callers
     * may pass their own through setPikitoonIndex.
     */
    @FragmentArg
    public String pikitoonType;

    /*****************************************************************
     * - Inject
     *****************************************************************/

    @Inject
    public UserService userService;

    /*****************************************************************
     * - 변수
     *****************************************************************/

    public int prevTabIndex;

    /**
     * Key for the headline request and the load log; always derived from tabIndex through
     * DateUtils.getServiceDay.
     */
    private String serviceDay;

    public HeadLineAdapter headlineAdapter;

    /**
     * The one pending auto-advance callback, kept so removeNextHeadline can cancel it before a new
     * one is posted.
     */
    public Runnable nextHeadline;

    private PikitoonPagerAdapter pikitoonViewPagerAdapter;

    /**
     * Absolute distance the app bar is collapsed, in pixels; a newly selected list page receives
     * it so its scroll can match the header.
     */
    public int headerSyncOffset;

    public RxEventBus<RxEvent> eventBus;

    /**
     * Kept as a field so updateHeadline can call onPageSelected(0) directly after swapping in a
     * new adapter.
     */
    public ViewPager.OnPageChangeListener headlinePageChangeListener;

    /*****************************************************************
     * - Log
     *****************************************************************/

    public LogTransporter logTransporter;

    /*****************************************************************
     * - 메소드 - 초기화
     *****************************************************************/

    @AfterInject
    public void afterInject() {
        logTransporter = new LogTransporter();
    }

    @AfterViews
    public void afterViews() {
        // Must run first: the view setup below and the headline request read tabIndex and
        // serviceDay.
        setInfo();

        initAppBarLayout();
        // Has to come before getHeadlineData, because updateHeadline calls
        // headlinePageChangeListener, which is only assigned here.
        initHeadlineViewPager();
        setToolbarStatusBarStyle();

        initViewPager();
        initSwipeBackLayout();

        getHeadlineData();

        // afterViews runs each time the view is created, so this conversion report is sent on
        // every view creation.
        AdWordsConversionReporter.reportWithConversionId(this.getActivity().getApplicationContext(),
                "859313159", "aAjSCL2v8G4Qh6jgmQM", "0.00", true);
    }

    /*****************************************************************
     * - 메소드 - API 호출
     *****************************************************************/

    private void updateHeadline(ToonIndex toonIndex) {
        // The null check below ends the method before any headline is added, so in that case the
        // default image is shown and the adapter is left as it was.
        final List<Contents> headlineList = new ArrayList<>();
        if (toonIndex == null || toonIndex.getHeadlines() == null) {
            showHeadLineDefaultImage();
            return;
        }

        //사진 표시된 시간 기록
        List<CommonLoadData> commoLoadDataList = new ArrayList();
        final List<Integer> ids = new ArrayList<>();
        for (Contents contents : toonIndex.getHeadlines()) {
            ids.add(contents.getContentsId());
        }

        // One load record: the headline content ids, tagged with the "t_h" source key, sent under
        // a page key made of "t" followed by serviceDay.
        CommonLoadData commonLoadData = new CommonLoadData();
        commonLoadData.setFromKey("t_h");
        commonLoadData.setIds(ids);
        commoLoadDataList.add(commonLoadData);

        CommonLogTransporter.sendCommonLoadLog(getContext(), String.format("t%s", serviceDay), "contents", commoLoadDataList);

        headlineList.addAll(toonIndex.getHeadlines());
        if (headline_default_iv != null) {
            headline_default_iv.setVisibility(View.GONE);
        }

        //  헤드라인에 imagePager indicator 설정
        indicatorView.setPageCount(headlineList.size(), Utils.convertDIP2PX(getContext(), 5), Utils.convertDIP2PX(getContext(), 5), Utils.convertDIP2PX(getContext(), 4), Utils.convertDIP2PX(getContext(), 4), false);

        // A new adapter replaces the empty one made in initHeadlineViewPager; its RollingTrigger
        // lets the adapter start or stop the five second auto-advance.
        headlineAdapter = new HeadLineAdapter(((HomeActivity) getActivity()), new RollingTrigger() {
            @Override
            public void startRolling() {
                postNextHeadline();
            }

            @Override
            public void stopRolling() {
                removeNextHeadline();
            }
        }, 1);
        headlineAdapter.setHeadlineDataList(new ArrayList<ralbezo.newpiki.model.HomeItem>(headlineList));
        headlineViewPager.setAdapter(headlineAdapter);
        // Setting an adapter does not report a selection, so the first page is selected by hand to
        // set the indicator and call onSelect on the first headline view.
        headlinePageChangeListener.onPageSelected(0);

        // Positions are reduced modulo the list size in onHeadlineItemClicked because the infinite
        // pager can report positions beyond the list.
        headlineAdapter.setOnItemClickListener(((parent, view, position, id) -> onHeadlineItemClicked(headlineList, parent, view, position, id)));
        // Ends the spinner started by swipe refresh; the failure path does the same in
        // showHeadLineDefaultImage.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Click handler for the default headline image; it moves the list pager to page 7, the tab
     * that setInfo pairs with the "SERIES" type.
     */
    private void goToSeriesTab(View v) {

        final int ratePosition = 7;
        pikitoonListViewPager.setCurrentItem(ratePosition);
    }

    private void getHeadlineData() {
        logger.d("getHeadlineData(), serviceDay = " + serviceDay);
        try {
            // The subscription is dropped at DESTROY_VIEW so no response reaches views that are
            // gone, and results are delivered on the main thread because both handlers touch
            // views.
            RetrofitManager.getRestAdapter().create(PikiServerApi.class)
              .getToonHeadlines(serviceDay)
              .compose(RxLifecycle.bindUntilEvent(lifecycle(), FragmentEvent.DESTROY_VIEW))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                toonIndex -> updateHeadline(toonIndex),
                throwable -> onHeadlineError(throwable)
              );
        } catch (Exception e) {
            // Only catches failures thrown while building the request; errors from the request
            // itself go to onHeadlineError.
            e.printStackTrace();
        }
    }

    /*****************************************************************
     * - 메소드 - 화면 조작
     *****************************************************************/

    private void setInfo() {
        // Example: with no tab given and DateUtils.getDayOfWeek() returning 3, tabIndex becomes 2
        // and serviceDay is built from day number 3.
        tabIndex = (tabIndex == null || tabIndex == -1) ? DateUtils.getDayOfWeek() - 1 : tabIndex;
        // A type passed by the caller wins; otherwise tabs 7 and 8 get "SERIES" and "END" and
        // every other tab keeps null.
        if (pikitoonType == null) {
            if (tabIndex == 7) {
                pikitoonType = "SERIES";
            } else if (tabIndex == 8) {
                pikitoonType = "END";
            }
        }
        serviceDay = DateUtils.getServiceDay(tabIndex + 1, pikitoonType);
    }

    private void initAppBarLayout() {
        // The cast picks the AppBarLayout.OnOffsetChangedListener overload for the lambda.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    private void initHeadlineViewPager() {
        // Starts with an empty adapter so the pager and the listener below have something to call
        // before any headline has arrived.
        headlineAdapter = new HeadLineAdapter(((HomeActivity) getActivity()), new RollingTrigger() {
            @Override
            public void startRolling() {
                postNextHeadline();
            }

            @Override
            public void stopRolling() {
                removeNextHeadline();
            }
        }, 1);
        headlineViewPager.setAdapter(headlineAdapter);
        // The assignment inside the call stores the listener in headlinePageChangeListener for
        // updateHeadline.
        headlineViewPager.addOnPageChangeListener(headlinePageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public int previousPage = -1;
            public int currentPage;

            @Override
            public void onPageSelected(int position) {
                // Positions of the infinite pager keep growing, so the indicator uses the
                // remainder: with 3 headlines, position 7 lights indicator page 1; with no
                // headlines the indicator is left alone.
                if (headlineAdapter.getHeadlineCount() > 0) {
                    indicatorView.setCurrentPage(position % headlineAdapter.getHeadlineCount());
                }

                if (previousPage != -1 && headlineAdapter.getHeadlineView(previousPage) != null) {
                    headlineAdapter.getHeadlineView(previousPage).onDeselect();
                }
                if (headlineAdapter.getHeadlineView(position) != null) {
                    headlineAdapter.getHeadlineView(position).onSelect();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING comes before onPageSelected for the new page, so previousPage holds the
                // page being left when it gets its onDeselect call.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    previousPage = currentPage;
                }
            }
        });


        // The listener always returns false, so it only pauses and restarts auto-advance and never
        // takes the swipe from the pager.
        headlineViewPager.setOnTouchListener((v, event) -> onHeadlineTouch(v, event));
    }

    /*****************************************************************
     * - 이벤트 - onResume, onPause
     *****************************************************************/

    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume; the method body is empty.
        initEventBus();
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_home_toon_main");
        if (headlineViewPager != null && headlineViewPager.getAdapter() != null) {
            // Lets the headline view on screen resume whatever it paused in onPause.
            if (headlineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                headlineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onResumeCurrently();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 이미지 재생 멈추기
        if (headlineViewPager != null && headlineViewPager.getAdapter() != null) {
            if (headlineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()) != null) {
                headlineAdapter.getHeadlineView(headlineViewPager.getCurrentItem()).onPauseCurrently();
            }
        }
    }

    /*****************************************************************
     * - 이벤트 - 하단 메뉴 진입시
     *****************************************************************/

    @Override
    public void onSelect() {
        if (appBarLayout != null) {
            // Posted to the app bar so the work runs on a later pass of the main thread, after the
            // page has been brought to the front.
            appBarLayout.post(() -> selectCurrentPage());
        }
    }

    /*****************************************************************
     * - 이벤트 - 하단 메뉴 재진입시
     *****************************************************************/

    @Override
    public void onReselect() {
        if (isAvailable() && pikitoonListViewPager != null && pikitoonListViewPager != null) {
            // The current list page takes its own reselect action.
            PikitoonListFragment currentListFragment = pikitoonViewPagerAdapter.getFragment(pikitoonListViewPager.getCurrentItem());
            currentListFragment.onReselect();
        }
    }

    /*****************************************************************
     * - 메소드 - 화면 변경
     *****************************************************************/

    public void setPikitoonIndex(Integer tabIndex, String pikitoonType) {
        this.tabIndex = tabIndex;
        this.pikitoonType = pikitoonType;
        this.setInfo();
        if (pikitoonListViewPager != null) changeTabWithDelay();
    }

    public void changeTabWithDelay() {
        if (isAvailable() && tabLayout != null) {
            // Selecting a tab that setupWithViewPager linked to the pager moves the pager, which
            // runs its onPageSelected listener and with it the headline request.
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            tab.select();
        }
    }

    /*****************************************************************
     * - Utils
     *****************************************************************/

    private void postNextHeadline() {
        // Cancelling first keeps at most one advance pending, however often the adapter or touches
        // call this.
        removeNextHeadline();
        nextHeadline = this::showNextHeadLine;
        // Each run moves one page; the next advance is left to the adapter's RollingTrigger or to
        // a touch release.
        headlineViewPager.postDelayed(nextHeadline, 5000);
    }

    private void removeNextHeadline() {
        if (nextHeadline != null) headlineViewPager.removeCallbacks(nextHeadline);
    }

    public void showNextHeadLine() {
        // With one child view or fewer there is nothing to roll to, so the pager stays put.
        if (headlineViewPager != null &&
          headlineViewPager.getAdapter() != null &&
          isAvailable() &&
          headlineViewPager.getChildCount() > 1) {
            headlineViewPager.setCurrentItem(headlineViewPager.getCurrentItem() + 1, true);
        }
    }

    private boolean isJumpedTab() {
        logger.d("prevTabIndex: %d, currentTabIndex: %d, offscreenPageLimit: %d",
          prevTabIndex, tabIndex, pikitoonListViewPager.getOffscreenPageLimit());
        // Example: moving from tab 1 to tab 5 with an offscreen limit of 1 gives 4 > 1, a jump;
        // moving to a neighbour tab gives 1, not a jump.
        return Math.abs(prevTabIndex - tabIndex) > pikitoonListViewPager.getOffscreenPageLimit();
    }

    private void selectCurrentPage() {
        // Runs from the post in onSelect, so it checks again that the adapter and pager are set
        // before using them.
        if (pikitoonViewPagerAdapter != null && pikitoonListViewPager != null) {
            PikitoonListFragment currentListFragment = pikitoonViewPagerAdapter.getFragment(pikitoonListViewPager.getCurrentItem());
            currentListFragment.onSelect();
            if (appBarLayout != null) {
                // Sets the header's scrollY back to 0.
                appBarLayout.setScrollY(0);
            }
        }
    }

    /*****************************************************************
     * - 메소드 - 이벤트 버스
     *****************************************************************/

    private void initEventBus() {

    }

    /*****************************************************************
     * - 메소드 - 클릭 이벤트
     *****************************************************************/

    private void showSettingActivity() {
        // REORDER_TO_FRONT with SINGLE_TOP brings an existing settings screen forward instead of
        // stacking a new one.
        SettingActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    private void showLoginActivity() {
        CommonLogTransporter.sendLogin(getContext());
        LoginActivity.startActivity(getActivity(), true);
    }

    private void showSearchActivity() {
        SearchActivity_.intent(getContext()).fromKey("toon").start();
    }

    private void clickFeedMenu(boolean sortByPopular, int feedCategory) {

    }

    private void showContentActivity(Contents contents, String fromKey) {
        ContentsActivityDispatcher.dispatch(getActivity(), contents, fromKey);
    }

    /*****************************************************************
     * - 이벤트 - Headline
     *****************************************************************/

    private boolean onHeadlineTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Auto-advance pauses while a finger is down or moving and restarts on release or cancel.
                // Returning false leaves the swipe itself to the pager.
                removeNextHeadline();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postNextHeadline();
                break;
        }
        return false;
    }

    private void onHeadlineItemClicked(List<Contents> headlineList, AdapterView<?> parent, View view, int position, long id) {
        // The same remainder is used for the log entry and the opened content: with 4 headlines,
        // position 9 opens headline 1.
        logTransporter.sendOpenLog(getContext(), headlineList.get(position % headlineList.size()), "h", position % headlineList.size());
        SeriesListingActivity_.intent(getActivity()).parentContentsId(headlineList.get(position % headlineList.size()).getContentsId()).start();

    }

    private void onHeadlineError(Throwable t) {
        // Any failure shows the fallback image, which also stops the refresh spinner.
        showHeadLineDefaultImage();
        logger.d("initRxEventHandler: " + t);

    }

    /*****************************************************************
     * - 이벤트 - App Bar
     *****************************************************************/

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A range of 0 means the bar cannot collapse; returning also avoids dividing by zero in
        // the alpha below.
        if (appBarLayout.getTotalScrollRange() == 0) return;

        headerSyncOffset = Math.abs(verticalOffset);
        eventBus.post(new HeaderSyncOffsetEvent(headerSyncOffset));
        // Pull-to-refresh is only allowed while the header is fully expanded, so a downward drag
        // first expands the header.
        swipeRefreshLayout.setEnabled(verticalOffset == 0);
        // Example: a range of 300 and an offset of -150 give alpha 1 - 150/300 = 0.5; at offset 0
        // the header is fully opaque.
        headerContainerLayout.setAlpha(verticalOffset != 0 ? 1.0f - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange() : 1);
    }

    /*****************************************************************
     * - 메소드 - ViewPager
     *****************************************************************/

    private void initViewPager() {
        pikitoonViewPagerAdapter = new PikitoonPagerAdapter(getActivity(), getChildFragmentManager(), logger);
        pikitoonListViewPager.setAdapter(pikitoonViewPagerAdapter);
        pikitoonListViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With tabIndex null the previous tab counts as the new position, so the change
                // check below sees no change.
                prevTabIndex = tabIndex == null ? position : tabIndex;
                tabIndex = position;
                // Positions below 8 pass a null type and later ones pass "END", so the key here
                // can differ from the one setInfo built for the same tab.
                serviceDay = DateUtils.getServiceDay(tabIndex + 1, tabIndex < 8 ? null : "END");

                // Only a real change refetches headlines and syncs the new list, so a repeated
                // selection of the same page does nothing.
                if (prevTabIndex != tabIndex) {
                    getHeadlineData();

                    PikitoonListFragment fragment = pikitoonViewPagerAdapter.getFragment(position);
                    final boolean isJumpTab = isJumpedTab();
                    try {
                        // The new page learns how far the header is collapsed and whether it was
                        // reached by a jump; failures are printed and ignored so the tab switch
                        // still completes.
                        fragment.syncOffsetAfterCreated(isJumpTab, headerSyncOffset);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                      ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                }
            }
        });

        // Tabs are built from the adapter before the first page is chosen, so the custom tab views
        // exist when it is selected.
        initTabLayout();
        // If the listener fires for this move, tabIndex already equals the position and no second
        // headline request is sent; afterViews sends the first one.
        pikitoonListViewPager.setCurrentItem(tabIndex);
    }

    private void initTabLayout() {
        String[] week = getResources().getStringArray(R.array.dayOfTheWeek);
        // setupWithViewPager creates one tab per adapter page, and both come from the dayOfTheWeek
        // array, so week[i] below exists for every tab.
        tabLayout.setupWithViewPager(pikitoonListViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection swaps the title color between two color resources; it depends on the
                // custom view set in the loop below.
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.titleText);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_99000000));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.titleText);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_32000000));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View tapView = inflater.inflate(R.layout.tab_item_layout, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView titleView = (TextView) tapView.findViewById(R.id.titleText);
            ImageView iconView = (ImageView) tapView.findViewById(R.id.pinIconImage);
            titleView.setText(week[i]);
            // Marks today's tab with the pin icon, using the same day-of-week minus one rule as
            // setInfo.
            if (DateUtils.getDayOfWeek() - 1 == i) iconView.setVisibility(View.VISIBLE);
            else iconView.setVisibility(View.GONE);
            // Only tab 0 gets the selected color here, and only when it is the starting tab; other
            // tabs get it when the listener above sees them selected.
            if (i == 0) {
                if (i == tabIndex) {
                    titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_99000000));
                }
            }
            tab.setCustomView(tapView);
        }
    }

    public static class PikitoonPagerAdapter extends AccessibleFragmentStatePagerAdapter<PikitoonListFragment> {

        public Logger logger;

        public String[] title;

        public PikitoonPagerAdapter(Context context, FragmentManager fm, Logger logger) {
            super(fm);
            title = context.getResources().getStringArray(R.array.dayOfTheWeek);
            this.logger = logger;
        }

        @Override
        public int getCount() {
            // One page per string in the dayOfTheWeek array.
            return title.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built for its own serviceDay; pages from index 8 on use the "END" type.
            String serviceDay = DateUtils.getServiceDay(position + 1, position < 8 ? null : "END");
            logger.d("피키툰 프래그먼트 생성 >> serviceDay: %s, currentItem: %d", serviceDay, position);
            return PikitoonListFragment_.builder().serviceDay(serviceDay).build();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }


    }

    /*****************************************************************
     * - 메소드 - SwipeRefreshLayout
     *****************************************************************/

    private void initSwipeBackLayout() {
        // 스와이프 백 이벤트
        swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());
        // 스와이프 백 이벤트 전용 헤더 위치 (툴바영역은 침범하지 못하도록)
        int progressViewStartOffset = (int) DisplayUtil.getStatusBarHeight(getActivity(),
          android.os.Build.VERSION_CODES.LOLLIPOP);
        // The spinner travels from just below the status bar down 64dp, so it never draws over the
        // status bar area.
        int progressViewEndOffset = (int) (progressViewStartOffset + DisplayUtil.dpToPx(getContext(), 64)); // 기본 디자인이 64dp 기준
        swipeRefreshLayout.setProgressViewOffset(false, progressViewStartOffset, progressViewEndOffset);
    }

    private void onSwipeRefresh() {
        if (isAvailable()) {
            // Auto-advance stops while new headlines load; the adapter can start it again through
            // its RollingTrigger.
            removeNextHeadline();
            getHeadlineData();

            // Both the header and the list on screen are reloaded; if no fragment is returned for
            // the current page, only the header reloads.
            Fragment fragment = pikitoonViewPagerAdapter.getFragment(pikitoonListViewPager.getCurrentItem());
            if (fragment != null) {
                PikitoonListFragment pikitoonListFragment = (PikitoonListFragment) fragment;
                pikitoonListFragment.refresh();
            }
        }

    }

    private void showHeadLineDefaultImage() {
        if (headline_default_iv != null) {
            headline_default_iv.setImageResource(0);
            headline_default_iv.setImageResource(R.drawable.headline_default_img_pikitoon);
            headline_default_iv.setVisibility(View.VISIBLE);
            // While only the fallback image is showing, tapping it leads to the series tab.
            headline_default_iv.setOnClickListener(v -> goToSeriesTab(v));
            // Sits inside the null check, so without the fallback view the refresh spinner is not
            // stopped here.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setToolbarStatusBarStyle() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerContainerLayout.getLayoutParams();
        // Sets the header to a 16:9 box across the screen: a 1080 pixel wide screen gives 9 * 1080
        // / 16 = 607 pixels after integer division.
        layoutParams.height = 9 * MainApplication.screenWidth / 16;
    }
}
