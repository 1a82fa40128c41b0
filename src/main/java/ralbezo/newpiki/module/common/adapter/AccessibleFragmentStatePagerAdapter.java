/*
 * Records each fragment that FragmentStatePagerAdapter instantiates, keyed by position, and
 * removes it when it is destroyed. This lets callers reach the fragments that currently exist.
 */
package ralbezo.newpiki.module.common.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide access to fragment instances.
 */
public abstract class AccessibleFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Holds only the positions that have been instantiated and not yet destroyed.
     */
    public Map<Integer, T> fragments = new HashMap<>();

    public AccessibleFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super may return an existing or restored fragment, and put replaces any entry already
        // stored for that position.
        T fragment = (T) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /**
     * Builds a new list in HashMap key-iteration order, which is not guaranteed to follow page
     * order.
     */
    public List<T> getFragments() {
        final List<T> results = new ArrayList<>();
        for (final int key : fragments.keySet()) {
            results.add(fragments.get(key));
        }
        return results;
    }

    /**
     * Returns null for a position that is not currently instantiated.
     */
    public T getFragment(int position) {
        return fragments.get(position);
    }
}
