/*
 * Supplies the profile ViewPager's pages, one fragment per tab-type string: "stories",
 * "community", "product" or "myinfo". setItems stores the tab list and the user data each page is
 * built from, and resets a same-sized array of fragment slots. getItem fills a slot the first time
 * its position is requested. The lookup helpers map tab types to positions for choosing the
 * starting tab.
 */
package ralbezo.newpiki.module.component.profile;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.tab.CommunityListFragment;
import ralbezo.newpiki.module.component.profile.tab.CommunityListFragment_;
import ralbezo.newpiki.module.component.profile.tab.GridFragment;
import ralbezo.newpiki.module.component.profile.tab.MyInfoFragment;
import ralbezo.newpiki.module.component.profile.tab.MyInfoFragment_;
import ralbezo.newpiki.module.component.profile.tab.ProductGridFragment_;
import ralbezo.newpiki.module.component.profile.tab.StoryGridFragment;
import ralbezo.newpiki.module.component.profile.tab.StoryGridFragment_;
import ralbezo.newpiki.utils.Utils;

public class UserViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One slot per tab, null until getItem creates it; the page count is this array's length, not
     * the tab list's size.
     */
    private Fragment[] fragments;
    private Integer uid;
    private boolean isMyPage;
    private User user;
    private boolean isEditor;
    private ViewPager profileViewPager;
    private List<String> mTabTypes = new ArrayList<>();


    private Fragment getFragmentByType(final String type) {
        // A null type throws NullPointerException here; any string outside the four cases falls
        // through to the IllegalStateException.
        switch (type) {
            case "stories":
                return StoryGridFragment_.builder()
                                         .user(this.user)
                                         .uid(this.uid)
                                         .build();
            case "community":
                return CommunityListFragment_.builder()
                                             .myPage(this.isMyPage)
                                             .user(this.user)
                                             .uid(this.uid)
                                             .build();
            case "product":
                return ProductGridFragment_.builder()
                                           .user(this.user)
                                           .uid(this.uid)
                                           .myPage(this.isMyPage)
                                           .build();
            case "myinfo":
                return MyInfoFragment_.builder()
                                      .user(this.user)
                                      .myPage(this.isMyPage)
                                      .build();
        }

        throw new IllegalStateException("Unexpected value: " + type);
    }

    public UserViewPagerAdapter(final FragmentManager fm, ViewPager profileViewPager) {
        super(fm);
        this.profileViewPager = profileViewPager;
        this.fragments = new Fragment[0];
    }

    @NonNull
    @Override
    public Fragment getItem(final int position) {
        // For example, with tabs ["stories","myinfo"], getItem(1) builds a MyInfoFragment_ once
        // and returns that same instance on later calls until setItems or clear replaces the
        // array.
        if (fragments[position] == null) {
            final String tabType = mTabTypes.get(position);
            fragments[position] = getFragmentByType(tabType);
        }

        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and re-request all pages after
        // notifyDataSetChanged, so a new tab list takes effect.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // instantiateItem returns the fragment already held for this position or creates one
        // through getItem, so asking for a title can build the page.
        Object fragment = instantiateItem(profileViewPager, position);
        if(fragment instanceof GridFragment){
            return ((GridFragment) fragment).getTabTitle();
        }
        if(fragment instanceof StoryGridFragment){
            return ((StoryGridFragment) fragment).getTabTitle();
        }
        if(fragment instanceof MyInfoFragment){
            return ((MyInfoFragment) fragment).getTabTitle();
        }
        if(fragment instanceof CommunityListFragment){
            return ((CommunityListFragment) fragment).getTabTitle();
        }

        return "";
    }

    public void setItems(@NonNull boolean isMyPage,
                         @NonNull Integer uid,
                         @NonNull User user,
                         @NonNull boolean isEditor,
                         List<String> tabTypes) {
        // The list is kept by reference, not copied, so clear() also empties the caller's list.
        this.mTabTypes = tabTypes != null
                ? tabTypes
                : new ArrayList<>();
        this.isEditor = isEditor;
        this.isMyPage = isMyPage;
        this.uid = uid;
        this.user = user;
        // The slot array is rebuilt at the new size, which drops previously created fragments
        // before the pager is told to refresh.
        this.fragments = new Fragment[mTabTypes.size()];
        notifyDataSetChanged();
    }

    public int indexOf(String tabType) {
        return mTabTypes.indexOf(tabType);
    }

    public boolean hasTabType(String tabType) {
        // An empty list yields false without searching.
        return !Utils.isEmpty(mTabTypes)
                ? mTabTypes.indexOf(tabType) > -1
                : false;
    }

    public boolean isCommunityTab(int position) {
        // Throws IndexOutOfBoundsException for a position outside the tab list.
        return "community".equals(mTabTypes.get(position));
    }

    public void clear() {
        mTabTypes.clear();
        this.fragments = new Fragment[0];
        notifyDataSetChanged();
        // After the refresh, any page views still attached to the pager are removed too.
        this.profileViewPager.removeAllViews();
    }

    public int getDefaultTabIndex(String tabType) {
        // Falls back to 0 for a null or unknown type; for example, with tabs
        // ["stories","community"], "community" gives 1 and "product" gives 0.
        return tabType != null
                ? !Utils.isEmpty(mTabTypes) && hasTabType(tabType)
                    ? indexOf(tabType)
                    : 0
                : 0;
    }
}
