/*
 * Supplies a ViewPager with pages taken straight from a list of views, using each view as its own
 * page key. Pages that are ContentView instances release their content when the pager drops them.
 */
package ralbezo.newpiki.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import ralbezo.newpiki.view.ContentView;

public class AlbumAdapter extends PagerAdapter {
    public List<View> mListViews;

    public AlbumAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Releases only ContentView pages before detaching them; any other view is just removed
        // from the container.
        View view = mListViews.get(position);

        if (view instanceof ContentView) {
            ContentView contentView = (ContentView) view;
            contentView.removeSuperfluousContent();
            contentView.clear();
        }

        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View ineligibleView = mListViews.get(position);

        // The same view object is added and returned, so a view can sit in only one container at a
        // time.
        container.addView(ineligibleView, 0);

        return ineligibleView;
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
        // No pager state is saved, so pages are rebuilt from the list after restoration.
        return null;
    }
}
