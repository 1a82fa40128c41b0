/*
 * Shows a user's PIK history in a tabbed pager, with a back button and a recharge link in the
 * title bar. afterViews first sets up the title bar and then builds one or two history list
 * fragments, depending on whether the user is at editor level. It hands those fragments to the
 * pager, which it links to the tabs.
 */
package ralbezo.newpiki.module.component.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.module.component.profile.adapter.PikPagerAdapter;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.util.TabUtil;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.ShopUtils;

/**
 * PIK 사용 / 수익 내역
 */
public class PikHistoryActivity extends BaseRxAppCompatActivity {
    public TabLayout tabLayout;
    public CommonTitleBar toolbar;
    public ViewPager pager;

    public UserService userService;

    public PikPagerAdapter pikPagerAdapter;

    /**
     * Fragments in tab order, handed to the pager adapter.
     */
    public List<PikHistoryListFragment> data = new ArrayList<>();

    public void afterViews() {
        initToolbar();
        initTabLayout();
    }
    void onBackClicked(View v) {
        onBackPressed();
    }
    void onRechargeClicked(View view) {
        // Opens the shop at its POINT recharge link, with request code 402 for the result.
        ShopActivity_.intent(this).url(ShopUtils.getRechargeShopLinkUrl("POINT")).startForResult(402);
    }

    private void initTabLayout() {
        // The first page is marked as income for editor-level users, and as not income for
        // everyone else, including when no user is loaded.
        PikHistoryListFragment fragment = PikHistoryListFragment_.builder().isIncome(userService.getUser() != null && userService.getUser().isEditorLevel()).build();
        data.add(fragment);
        if (userService.getUser() != null && userService.getUser().isEditorLevel()) {
            PikHistoryListFragment fragment1 = PikHistoryListFragment_.builder().isIncome(false).build();
            data.add(fragment1);
        } else {
            // Non-editors get a single page and no tab strip.
            tabLayout.setVisibility(View.GONE);
        }
        pikPagerAdapter = new PikPagerAdapter(getSupportFragmentManager(), data);
        pager.setAdapter(pikPagerAdapter);
        tabLayout.setupWithViewPager(pager);
        TabUtil.setTabWidth(tabLayout);
        // Opens on the first page without a scroll animation.
        pager.setCurrentItem(0, false);

    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(this::onBackClicked);
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams layoutParams = toolbar.getLeftImageButton().getLayoutParams();
        // Fixes the back icon at 22 dp square, converted to pixels for the screen density.
        layoutParams.height = ScreenUtils.dip2px(this,22);
        layoutParams.width = ScreenUtils.dip2px(this,22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams);
        toolbar.getRightTextView().setOnClickListener(this::onRechargeClicked);
    }
}
