package ralbezo.newpiki.module.common.adapter;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener with empty callbacks, so a user overrides only the ones it needs.
 */
public class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
