/*
 * Pages through a caller-supplied list of views in a ViewPager, each expected to be an
 * ActionContentsView. The list element itself serves as the page key, which isViewFromObject
 * matches by identity.
 */
package ralbezo.newpiki.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ralbezo.newpiki.view.ActionContentsView;

public class ActionContentsAdapter extends PagerAdapter {
    public List<View> mListViews;

    public ActionContentsAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    /**
     * Casts the view to ActionContentsView, so a list holding any other kind of view throws here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ActionContentsView view = (ActionContentsView) mListViews.get(position);
        container.removeView(view);
    }

    public void clear() {
        // Empties the caller's own list in place; a null list is ignored.
        if (mListViews != null) {
            mListViews.clear();
        }
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty list yields null as the page object.
        if (mListViews.size() == 0) {
            return null;
        }
        try {
            // Refreshes the view's data before it is attached; if the cast, setData or addView
            // throws, the exception is ignored and the list element is still returned.
            ActionContentsView ineligibleView = (ActionContentsView) mListViews.get(position);
            ineligibleView.setData();
            container.addView(ineligibleView, 0);
        }catch (Exception e){

        }
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState above ignores whatever it
        // receives.
        return null;
    }
}
