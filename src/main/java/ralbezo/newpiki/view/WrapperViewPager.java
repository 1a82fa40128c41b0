/*
 * Extends ViewPager so that a nested ViewPager, or a RecyclerView whose layout manager is a
 * horizontal LinearLayoutManager, keeps horizontal drags instead of the pager turning the page.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class WrapperViewPager extends ViewPager{
    public WrapperViewPager(Context context) {
        super(context);
    }

    public WrapperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nested pagers and horizontal lists consume the horizontal scroll themselves
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ViewPager calls canScroll with itself first, hence v != this. Returning true claims the
        // drag for the child whatever the dx, and every other view falls back to the default
        // check.
        if (v instanceof ViewPager && v != this)
            return true;
        else if ( v instanceof  RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) v;
            // GridLayoutManager extends LinearLayoutManager, so a horizontal grid also passes this
            // check.
            if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    return true;
                }
            }
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
