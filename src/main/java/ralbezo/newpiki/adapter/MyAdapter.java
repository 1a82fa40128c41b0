/*
 * Pages are the caller's own view objects, so the view itself serves as the page key, and
 * isViewFromObject compares by identity; a null list gives zero pages.
 */
package ralbezo.newpiki.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of ready-made views: page i shows views.get(i).
 */
public class MyAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public MyAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to a parent, such as the container from an earlier
        // instantiateItem, is detached first, because addView throws for a view that already has a
        // parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
