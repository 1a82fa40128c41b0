/*
 * Pager adapter that serves a fixed list of editor support fragments and labels them with two tab
 * titles taken from string resources. getItem returns the fragment instance already held in the
 * list, after giving it the title for its position, and getCount follows the list size.
 */
package ralbezo.newpiki.module.component.support.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.support.EditorSupportFragment;

public class EditorPagerAdapter extends FragmentStatePagerAdapter {

    private List<EditorSupportFragment> fragments;
    /**
     * Built once, when the class loads, from the application context. It holds exactly two titles,
     * so the fragment list must hold at most two entries; a larger list would make getPageTitle
     * and getItem index past the array.
     */
    private static final String[] title = new String[]{MainApplication.getContext().getString(R.string.editor_publish_text), MainApplication.getContext().getString(R.string.editor_publish_hold)};

    public EditorPagerAdapter(@NonNull FragmentManager fm, List<EditorSupportFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @NonNull
    @Override
    public EditorSupportFragment getItem(int position) {
        // Returns the stored instance rather than creating one, so the same fragment object is
        // reused whenever the pager asks for that position again.
        EditorSupportFragment fragment = this.fragments.get(position);
        fragment.setTitle(title[position]);
        return fragment;
    }
}
