/*
 * Feeds a ViewPager of headline pages that scrolls as if endless: with two or more items the pager
 * is told it has Integer.MAX_VALUE pages, and each virtual position is folded back onto the data
 * list by modulo. Each page is a HeadLineView built by its factory, added to the container and
 * recorded in headLineViewMap under its virtual position until destroyItem drops it.
 * setHeadlineDataList has to run before the pager asks for pages, because instantiateItem and
 * getHeadlineCount read the list directly. A click listener reaches pages created both before and
 * after it is set.
 */
package ralbezo.newpiki.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.model.HomeItem;
import ralbezo.newpiki.module.common.RollingTrigger;
import ralbezo.newpiki.module.common.widget.headline.HeadLineView;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.utils.Utils;

public class HeadLineAdapter extends PagerAdapter {
    public WeakReference<HomeActivity> activityWeakReference;
    public List<HomeItem> headlineDataList;
    public int headlineType;
    public RollingTrigger rollingTrigger;
    public AdapterView.OnItemClickListener onItemClickListener;
    public Map<Integer, HeadLineView> headLineViewMap = new HashMap<>();

    public HeadLineAdapter(@NonNull HomeActivity activity, RollingTrigger rollingTrigger, int headlineType) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.rollingTrigger = rollingTrigger;
        this.headlineType = headlineType;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Virtual positions map onto real items by modulo; with 3 headlines, page 7 shows item 7 %
        // 3 = 1.
        HomeItem homeItem = headlineDataList.get(position % getHeadlineCount());
        HeadLineView headLineView = HeadLineView.Factory.newInstance(
                activityWeakReference.get(),
                homeItem,
                position,
                rollingTrigger,
                getHeadlineCount(),
                headlineType);


        if (onItemClickListener != null) {
            // Wired only when a listener already exists; pages built earlier are rewired by
            // setOnItemClickListener. The listener receives the virtual position, not the modulo
            // index.
            headLineView.onClick(() -> dispatchItemClick(headLineView, position));
        }

        // Keyed by virtual position, so the same headline can be held under several keys at once.
        headLineViewMap.put(position, headLineView);
        container.addView((View) headLineView);

        return headLineView;
    }

    private void dispatchItemClick(HeadLineView headLineView, int position) {
        onItemClickListener.onItemClick(null, (View) headLineView, position, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        headLineViewMap.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged discard and rebuild all live pages, so
        // new data replaces stale views.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (Utils.isEmpty(headlineDataList)) {
            return 0;
        }

        // A single item gets exactly one page, so there is nothing to swipe to; two or more get
        // Integer.MAX_VALUE virtual pages.
        return headlineDataList.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    public int getHeadlineCount() {
        return headlineDataList.size();
    }

    public void setHeadlineDataList(@NonNull List<HomeItem> headlineDataList) {
        this.headlineDataList = headlineDataList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        // Rebinds the click on every page currently held, so pages instantiated before a listener
        // existed also dispatch clicks.
        for (int key : headLineViewMap.keySet()) {
            HeadLineView headLineView = headLineViewMap.get(key);
            headLineView.onClick(() -> dispatchItemClickAt(key));
        }
    }

    private void dispatchItemClickAt(int position) {
        HeadLineView headLineView = headLineViewMap.get(position);
        // Looks the view up again at click time by its virtual position; the parent is passed as
        // null and the position doubles as the id.
        onItemClickListener.onItemClick(null, (View) headLineView, position, position);
    }

    public void clear() {
        if (headlineDataList != null) {
            // Empties the list object in place, so a caller still holding the list passed to
            // setHeadlineDataList sees it emptied too.
            headlineDataList.clear();
        }
    }

    public HeadLineView getHeadlineView(int position) {
        return headLineViewMap.get(position);
    }

    @Override
    public Parcelable saveState() {
        // Null means the pager keeps no adapter state across recreation.
        return null;
    }
}
