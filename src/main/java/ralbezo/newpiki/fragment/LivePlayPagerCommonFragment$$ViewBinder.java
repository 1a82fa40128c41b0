/*
 * Binds the view with id viewpager in the fragment's layout to the fragment's mViewPager field,
 * casting it to SwipeControlViewPager, and returns an unbinder that later sets that field back to
 * null. The unbinder holds the target until its first unbind.
 */
package ralbezo.newpiki.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class LivePlayPagerCommonFragment$$ViewBinder<T extends LivePlayPagerCommonFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mViewPager = (SwipeControlViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends LivePlayPagerCommonFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after the first unbind, so a second call fails here instead of
            // clearing fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * The hook is protected and not final, so a subclass unbinder can clear more fields.
         */
        protected void unbind(T target) {
            target.mViewPager = null;
        }
    }
}
