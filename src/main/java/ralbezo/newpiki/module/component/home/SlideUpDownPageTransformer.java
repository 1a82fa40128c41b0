/*
 * Page transformer that makes a horizontally paging ViewPager look vertical. It cancels each near
 * page's horizontal offset and moves the page vertically, and it hides pages more than one
 * position away. The pager is held only through a weak reference and transformPage never reads it.
 */
package ralbezo.newpiki.module.component.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

public class SlideUpDownPageTransformer implements ViewPager.PageTransformer {
    public Logger logger = LoggerFactory.getLogger(this.getClass());
    private WeakReference<ViewPager> viewPagerWeakReference;

    public SlideUpDownPageTransformer(ViewPager viewPager) {
        super();

        viewPagerWeakReference = new WeakReference<>(viewPager);
    }

    @Override
    public void transformPage(View view, float position) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Alpha is reset on every call, so a page hidden while far off shows again once it comes
        // near.
        view.setAlpha(1);

        if (position < -1) {
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // For position -0.5 on a 1080 by 1920 page this gives X 540, which cancels the pager's
            // own sideways shift, and Y 960.
            view.setTranslationX(width * -position);
            view.setTranslationY(height * -position);
        } else if (position <= 1) {
            // Slide the page to the bottom
            view.setTranslationX(width * -position);
            // Position 0.25 gives X -270 and Y 480, and Y falls to 0 as the page reaches the
            // centre.
            view.setTranslationY(height * position);
        } else {
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
