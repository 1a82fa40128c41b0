/*
 * Extends the common binder with the exoTextureView field of LiveContentFragment. bind reuses the
 * parent's lookups and adds one more. The overridden createUnbinder makes the parent return this
 * file's InnerUnbinder, whose unbind clears the parent's fields first and then mExoTextureView.
 */
package ralbezo.newpiki.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ralbezo.newpiki.R;

public class LiveContentFragment$$ViewBinder<T extends LiveContentFragment> extends LiveContentCommonFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds because the parent built this object through the createUnbinder override
        // below.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        target.mExoTextureView = finder.castView((View) finder.findRequiredView(
                source, R.id.exoTextureView, "field 'mExoTextureView'"), R.id.exoTextureView, "field 'mExoTextureView'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends LiveContentFragment> extends LiveContentCommonFragment$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mExoTextureView = null;
        }
    }
}
