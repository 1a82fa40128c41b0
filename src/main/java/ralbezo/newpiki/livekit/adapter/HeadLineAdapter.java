/*
 * Fills a ViewPager with one FeaturedLiveView page per SprintInfo and cycles through the list so
 * the pager can keep scrolling in either direction. instantiateItem picks the item by taking the
 * page position modulo the list size, sends clicks on the page to onLiveClickListener at most once
 * per two seconds, and records the view in featuredLiveViewMap. destroyItem removes the same
 * position from the map and from the container. If no listener is set, clicks do nothing.
 */
package ralbezo.newpiki.livekit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jakewharton.rxbinding2.view.RxView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.widget.FeaturedLiveView;

public class HeadLineAdapter extends PagerAdapter {

    /**
     * Held weakly so the adapter does not keep the context alive; each page is built with whatever
     * the reference holds when instantiateItem runs.
     */
    public WeakReference<Context> activityWeakReference;
    private List<SprintInfo> headlineLiveInfo;
    /**
     * Holds only the pages that currently exist, keyed by pager position rather than list index,
     * so it shrinks as the pager destroys pages.
     */
    public Map<Integer, FeaturedLiveView> featuredLiveViewMap = new HashMap<>();
    public ChannelAdapter.OnLiveClickListener onLiveClickListener;

    public HeadLineAdapter(Context context, List<SprintInfo> headlineLiveInfo) {
        this.headlineLiveInfo = headlineLiveInfo;
        activityWeakReference = new WeakReference<>(context);
    }

    //创建视图
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The modulo maps the very large virtual position range onto the real list: with 3 items,
        // position 7 shows item 7 % 3 = 1.
        SprintInfo itemData = headlineLiveInfo.get(position % getSprintsCount());
        FeaturedLiveView itemView = new FeaturedLiveView(activityWeakReference.get(), position, itemData);
        // RxView.clicks sets the view's click listener, so the throttled one replaces this one.
        itemView.setOnClickListener(v -> onItemClick(itemData, v));
        // throttleFirst lets the first click through and drops any further clicks in the next two
        // seconds, so a double tap opens the live only once.
        RxView.clicks(itemView)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> onThrottledClick(itemData, o));

        featuredLiveViewMap.put(position, itemView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key is the view itself, because instantiateItem returns the same view it added
        // to the container.
        return view == object;
    }

    //销毁视图
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        featuredLiveViewMap.remove(position);
        container.removeView((View) object);
    }

    private void onThrottledClick(SprintInfo itemData, Object o) throws Exception {
        showLiveInfo(itemData);
    }

    private void onItemClick(SprintInfo itemData, View v) {
        showLiveInfo(itemData);
    }

    private void showLiveInfo(SprintInfo itemData) {
        if (onLiveClickListener != null)
            onLiveClickListener.onClick(itemData);
    }

    @Override
    public int getCount() {
        if (headlineLiveInfo == null || headlineLiveInfo.isEmpty()) {
            return 0;
        }
        // A single item gives 1 page, so there is nothing to swipe to; two or more items give
        // Integer.MAX_VALUE virtual pages, which instantiateItem folds back onto the list.
        return headlineLiveInfo.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    /**
     * The real list size, used as the modulo divisor; getCount reports the virtual page count
     * instead.
     */
    public int getSprintsCount() {
        return headlineLiveInfo.size();
    }

    public void setOnLiveClickListener(ChannelAdapter.OnLiveClickListener onLiveClickListener) {
        this.onLiveClickListener = onLiveClickListener;
    }
}
