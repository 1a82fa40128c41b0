/*
 * Pages through a caller-supplied list of history fragments, titled by two fixed tab labels read
 * from string resources.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.profile.PikHistoryListFragment;

public class PikPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled once, when the class loads, from the application context, so
     * MainApplication.getContext() must be ready before first use. The titles are not re-read
     * afterwards.
     */
    private static final String[] title = {
            MainApplication.getContext().getString(R.string.ACCOUNT_PIK_TAB1),
            MainApplication.getContext().getString(R.string.ACCOUNT_PIK_TAB2)
    };

    /**
     * Held by reference, so getCount and getItem follow the caller's list as it is at each call.
     */
    private List<PikHistoryListFragment> fragments;

    public PikPagerAdapter(@NonNull FragmentManager fm, List<PikHistoryListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Only positions 0 and 1 have a title, so the fragment list must hold at most two entries.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
