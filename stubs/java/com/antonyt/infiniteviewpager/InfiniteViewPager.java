// Stand-in for InfiniteViewPager (com.antonyt.infiniteviewpager, not served here): a ViewPager that,
// with an InfinitePagerAdapter, starts far from page 0 so it can be swiped both ways, and reports
// positions within the real page count. With any other adapter it acts as a plain ViewPager.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Moves an InfinitePagerAdapter to the middle of its range.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        if (adapter instanceof InfinitePagerAdapter) {
            int realCount = ((InfinitePagerAdapter) adapter).getRealCount();
            item = getOffsetAmount() + (item % realCount);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        PagerAdapter adapter = getAdapter();
        int position = super.getCurrentItem();
        if (adapter instanceof InfinitePagerAdapter && adapter.getCount() != 0) {
            return position % ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return position;
    }

    private int getOffsetAmount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount() * 100;
        }
        return 0;
    }
}
