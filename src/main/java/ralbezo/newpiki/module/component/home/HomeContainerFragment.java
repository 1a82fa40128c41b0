/*
 * Hosts the home screen: a toolbar with notification and search actions, a tab strip, and a
 * ViewPager with one page per main category stored in Realm. A generated subclass calls
 * afterInject once fields are injected and afterViews once views are bound. afterViews styles the
 * toolbar, picks the starting page and then builds the pager, which must happen after the views
 * exist. currentPosition is the state the pieces share: homeIndex seeds it, the page-change
 * listener updates it, getCurrentIndex reads it, and the subclass saves it. The bottom-page
 * callbacks act on the current page only once both the adapter and the pager exist.
 */
package ralbezo.newpiki.module.component.home;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.MainCategory;
import ralbezo.newpiki.model.realm.RealmNewMainCategory;
import ralbezo.newpiki.module.common.adapter.AccessibleFragmentStatePagerAdapter;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.log.HomeLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.view.MainSlidingTabLayout;

/**
 *
 * 이 프래그먼트는 홈 컨테이너 프래그먼트입니다.
 *
 */
public class HomeContainerFragment extends BaseBottomPageFragment {

    public ImageView logoImage;

    public Toolbar toolbar;

    public MainSlidingTabLayout tabLayout;

    public ViewPager newHomeViewPager;

    public static final int MENU_HOME = 0;
    public static final int MENU_CLOSE = -1;

    /**
     * Created in initViewPager; it stays null until afterViews has run, which is why the
     * bottom-page callbacks check it.
     */
    private NewHomePagerAdapter newHomePagerAdapter;
    /**
     * Builds one NewHomeFragment per category and keeps each built fragment in an array indexed by
     * page.
     */
    public static class NewHomePagerAdapter extends AccessibleFragmentStatePagerAdapter<Fragment> {

        public Logger logger;
        public List<MainCategory> mainCategories = new ArrayList<>();
        public NewHomeFragment[] fragments;

        /**
         * Copies each Realm row into a plain MainCategory before the Realm instance is closed,
         * because managed Realm objects can't be read after close. Pages follow ascending
         * categoryOrder, and the fragment array is sized to the category count.
         */
        public NewHomePagerAdapter(final FragmentManager fm, Logger logger) {
            super(fm);
            this.logger = logger;
            mainCategories.clear();
            Realm realm = Realm.getDefaultInstance();

            for (RealmNewMainCategory realmNewMainCategory : realm.where(RealmNewMainCategory.class).findAll().sort("categoryOrder")) {
                MainCategory mainCategoryItem = new MainCategory();
                mainCategoryItem.setCategoryId(realmNewMainCategory.getCategoryId());
                mainCategoryItem.setCategoryTitle(realmNewMainCategory.getCategoryTitle());
                mainCategoryItem.setCategoryOrder(realmNewMainCategory.getCategoryOrder());
                mainCategoryItem.setImageUrl(realmNewMainCategory.getImageUrl());
                mainCategories.add(mainCategoryItem);
            }

            realm.close();
            fragments = new NewHomeFragment[mainCategories.size()];
        }

        /**
         * A position equal to the category count, one past the last page, yields an empty string
         * instead of an index error.
         */
        public String getPageImg(int position) {
            if(position == mainCategories.size()) {
                return "";
            }
            return mainCategories.get(position).getImageUrl();
        }

        @Override
        public int getCount() {
            // The list is created non-null at construction, so the size branch runs unless the
            // field is later set to null. With no categories the count is 0.
            if (mainCategories == null) {
                return 1;
            } else {
                return mainCategories.size();
            }
        }

        @Override
        public Fragment getItem(int currentItem) {
            // Each page fragment is built once, with its categoryId and position as arguments, and
            // reused on later calls for the same index.
            if (fragments[currentItem] == null) {
                fragments[currentItem] = NewHomeFragment_.builder()
                        .categoryId(mainCategories.get(currentItem).getCategoryId())
                        .position(currentItem)
                        .build();
            }

            logger.d("뉴홈 프래그먼트 생성 >> currentItem: %d", currentItem);
            return fragments[currentItem];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mainCategories.get(position).getCategoryTitle();
        }
    }

    /**
     * -1 means no page chosen yet; ViewPager clamps a negative item to 0 when it is applied in
     * initViewPager.
     */
    public int currentPosition = -1;

    public RxEventBus<RxEvent> eventBus;

    public UserService userService;

    /**
     * Only carried through saved state by the subclass; nothing here reads it.
     */
    public Integer tabIndex = -1;

    // -1 이 아니면 처음 보여줄 페이지 위치로 사용한다.
    public int homeIndex = -1;

    public HomeLogTransporter homeLogTransporter;

    public void afterInject() {
        initEventBus();
    }

    /**
     * The homeIndex override must come before initViewPager, because initViewPager applies
     * currentPosition as the first visible page.
     */
    public void afterViews() {
        initToolbar();
        initAppBarLayout();
        setMenuPadding();

        if(homeIndex != -1) {
            currentPosition = homeIndex;
        }

        initViewPager();
    }
    private void initEventBus() {
    }

    private void initToolbar() {
        // The listener returns the handler's result, and the handler always returns true, so every
        // menu click counts as consumed.
        Toolbar.OnMenuItemClickListener onMenuItemClick = item -> handleMenuItemClick(item);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_theme_light));
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    private void refreshCurrentPage() {
        // Looks up the fragment at the pager's current item; onSelect posts this so it runs after
        // the pager's pending work on the UI thread.
        newHomePagerAdapter.getFragment(newHomeViewPager.getCurrentItem());
    }

    private void setMenuPadding() {
    }

    private void initAppBarLayout() {
        // Opaque black, applied with SRC_ATOP, so the logo's opaque pixels take this color while
        // transparent areas stay transparent.
        final int defaultToolbarColor = Color.argb(255, 0, 0, 0);
        setToolbarTitleColorFilter(defaultToolbarColor);
    }

    private void initViewPager() {
        // Child fragment manager, so the page fragments belong to this fragment and not to the
        // activity.
        newHomePagerAdapter = new NewHomePagerAdapter(getChildFragmentManager(), logger);
        newHomeViewPager.setAdapter(newHomePagerAdapter);
        // Checked right after the adapter is attached, so a count of 0 or 1 hides the tab strip.
        if (newHomePagerAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);  // 탭 한 개일 경우에는 탭 없애준다.
        }

        // Keeps currentPosition in step with swipes and tab taps, so getCurrentIndex and saved
        // state report the visible page.
        newHomeViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
                HomeContainerFragment.this.currentPosition = currentPosition;
            }
        });
        initTabLayout();

        // 홈에서 이동한 페이지 위치로 보여준다.
        newHomeViewPager.setCurrentItem(currentPosition);
    }

    private void initTabLayout() {
        tabLayout.setViewPager(newHomeViewPager);
        // 탭이 선택되는 시점의 이벤트를 받아서 prevClickTime을 바꿔준다.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Only a HomeActivity host is told; any other host skips the call.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).setPrevClickTime();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
    }

    private boolean handleMenuItemClick(MenuItem item) {

        // Ids other than these two do nothing but are still reported as handled.
        switch (item.getItemId()) {

            case R.id.btnNotification:
                NotificationActivity_.intent(this).start();
                break;
            case R.id.searchButton:
                showSearchActivity();
                break;
        }
        return true;
    }

    private void setToolbarTitleColorFilter(int color) {
        logoImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void showSearchActivity() {
        SearchActivity_.intent(getContext()).start();
    }

    @Override
    public void onReselect() {
        if (newHomePagerAdapter != null && newHomeViewPager != null) {
            newHomePagerAdapter.getFragment(newHomeViewPager.getCurrentItem());
        }
    }

    @Override
    public void onSelect() {
        if (newHomePagerAdapter != null && newHomeViewPager != null) {
            // Deferred with post so the lookup runs once the pager has handled any queued layout
            // work.
            newHomeViewPager.post(this::refreshCurrentPage);
        }
    }

    @Override
    public void onDeselect() {
        if (newHomePagerAdapter != null && newHomeViewPager != null) {
            newHomePagerAdapter.getFragment(newHomeViewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int getCurrentIndex() {
        return currentPosition;
    }
}
