package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for pages narrower than the pager: with the centre lock on, the page shown stands in
 * the middle of the pager with parts of its neighbours on both sides; with it off, pages line up
 * from the left edge as in a plain ViewPager.
 */
public class CenterAlignViewPager extends ViewPager {

    private boolean mCenterLock = true;

    public CenterAlignViewPager(Context context) {
        super(context);
        init();
    }

    public CenterAlignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new CenterTransformer());
    }

    public void enableCenterLockOfChilds(boolean enable) {
        mCenterLock = enable;
        // Layout does not run the page transformer, so the pages shown are moved here.
        onPageScrolled(getCurrentItem(), 0, 0);
        requestLayout();
    }

    public boolean isCenterLockOfChildsEnabled() {
        return mCenterLock;
    }

    /**
     * Moves every page right by half the space its width leaves free, which centres the page
     * shown.
     */
    private class CenterTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (!mCenterLock) {
                page.setTranslationX(0);
                return;
            }
            int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int free = clientWidth - page.getWidth();
            page.setTranslationX(free > 0 ? free / 2f : 0);
        }
    }
}
