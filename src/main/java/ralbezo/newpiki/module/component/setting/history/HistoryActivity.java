/*
 * Shows the signed-in user's history as three swipeable tabs (all, likes and comments) under one
 * shared pull-to-refresh. afterViews must run once the views are bound. It sets up the toolbar,
 * the refresh layout, the pager and then the tabs, and the tabs go last because they take their
 * titles from the pager's adapter. The Tab enum is the one table that ties each pager position to
 * its title, history filter and log category. Pulling to refresh asks the visible tab's fragment
 * to reload, and RefreshState lets that work query or stop the spinner.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.os.Build;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.history.HistoryType;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;

public class HistoryActivity extends BaseRxAppCompatActivity implements RefreshState {

    public PikiSwipeRefreshLayout swipeRefreshLayout;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    private HistoryPagerAdapter pagerAdapter;

    public RxEventBus<RxEvent> rxEventBus;
    public HistoryLogTransporter historyLogTransporter;

    /**
     * Tab key from the launching intent, such as "like". initTabLayout reads it once and then
     * clears it.
     */
    public String deeplinkTabType;

    public UserService userService;

    public void afterViews() {
        checkUserSignedIn();
        initToolbar();
        initSwipeRefreshLayout();
        initViewPager();
        initTabLayout();
    }

    /**
     * finish() only marks the activity to close, so afterViews still goes on to set up the
     * remaining views after this check.
     */
    private void checkUserSignedIn() {
        if (!userService.isLogin()) {
            finish();
            PikiToast.show(R.string.COMMON_NEED_LOGIN);
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshCurrentTab);

        // 64dp is where the pulled spinner comes to rest, and the false flag keeps the spinner
        // from scaling while it is pulled.
        final int extraHeight = DisplayUtil.dpToPxInt(this, 64.0F);
        swipeRefreshLayout.setProgressViewEndTarget(false, extraHeight);
    }

    private void initTabLayout() {
        tabLayout.setupWithViewPager(viewPager, false);

        // An unknown key falls back to ALL, so "like" selects position 1 and any other key selects
        // 0. Clearing the field stops a later call from jumping back to the deeplinked tab.
        if (!TextUtils.isEmpty(deeplinkTabType)) {
            viewPager.setCurrentItem(Tab.findTabByType(deeplinkTabType).ordinal());
            deeplinkTabType = null;
        }
    }

    private void initToolbar() {
        // From Lollipop on, the toolbar grows by the status bar height and is padded down by the
        // same amount, so its content starts below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void initViewPager() {
        // A limit of 3 covers the farthest of the three tabs, so no tab fragment is torn down when
        // switching and each keeps its loaded list.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                logger.d("onPageSelected: %d", position);
                // Positions follow Tab order, so 1 is LIKE and 2 is COMMENT. Selecting ALL at 0
                // sends no log.
                if (position == 1) {
                    historyLogTransporter.sendClickLikeTabLog();
                } else if (position == 2) {
                    historyLogTransporter.sendClickCommentTabLog();
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Refreshes the fragment of the currently selected tab.
     */
    private void refreshCurrentTab() {
        // For a FragmentPagerAdapter, instantiateItem returns the fragment already attached at
        // that position instead of building a new one, so the refresh reaches the page on screen.
        HistoryTabFragment fragment = (HistoryTabFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        fragment.refresh();
    }

    public class HistoryPagerAdapter extends FragmentPagerAdapter {

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the enum, so adding a Tab constant adds a page.
            return Tab.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(Tab.values()[position].titleStringRes);
        }

        @Override
        public HistoryTabFragment getItem(int position) {
            Tab tab = Tab.findByPosition(position);
            // The ALL tab has no history type, so only its category is passed. The other branches
            // pass both the tab's history type and its category.
            if (position == 0) {
                return HistoryTabFragment_.builder().category(tab.category).build();
            } else if (position == 1) {
                return HistoryTabFragment_.builder().historyType(tab.historyType).category(tab.category).build();
            } else {
                return HistoryTabFragment_.builder().historyType(tab.historyType).category(tab.category).build();
            }
        }
    }

    public enum Tab {
        ALL("all", R.string.HISTORY_ALL_TAB_TITLE, HistoryLogTransporter.Category.ALL),
        LIKE("like", R.string.HISTORY_LIKE_TAB_TITLE, HistoryType.CONTENT_LIKE, HistoryLogTransporter.Category.LIKE),
        COMMENT("comment", R.string.HISTORY_COMMENT_TAB_TITLE, HistoryType.COMMENT_NEW, HistoryLogTransporter.Category.COMMENT);

        /**
         * Key that findTabByType compares against deeplink values, e.g. "comment" selects COMMENT.
         */
        private String type;
        @StringRes
        private int titleStringRes;
        /**
         * Null for ALL, which is built with the three-argument constructor.
         */
        private HistoryType historyType;
        private HistoryLogTransporter.Category category;

        Tab(String type, @StringRes int stringResTitle, HistoryLogTransporter.Category category) {
            this.type = type;
            titleStringRes = stringResTitle;
            this.category = category;
        }

        Tab(String type, @StringRes int stringResTitle, HistoryType historyType, HistoryLogTransporter.Category category) {
            this(type, stringResTitle, category);
            this.historyType = historyType;
        }

        public static Tab findByPosition(int position) {
            // The position is the enum ordinal, so an index outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[position];
        }

        public static Tab findTabByType(String type) {
            // Linear scan by key. A null or unmatched key returns ALL, because no tab.type is null
            // and equals(null) is false.
            for (Tab tab : values()) {
                if (tab.type.equals(type)) {
                    return tab;
                }
            }
            return ALL;
        }
    }

    @Override
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    @Override
    public void completeRefreshing() {
        // Stops the spinner that a pull-to-refresh started.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from a screen opened here logs again.
        sendGALog();
    }

    private void sendGALog() {
        GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_profile_setting_history");
    }
}
