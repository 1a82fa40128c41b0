/*
 * Binds the views, click handler and dimension that LiveContentCommonFragment declares, and
 * returns an Unbinder that later clears them. bind looks up each required view by id in source,
 * casts it into the target's field, hooks a debounced click on the root view to target.onClick,
 * and reads the top-margin dimension. Subclass binders call super.bind and override
 * createUnbinder, so the returned InnerUnbinder is their own type and its unbind chain also clears
 * their extra fields.
 */
package ralbezo.newpiki.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ralbezo.newpiki.R;

public class LiveContentCommonFragment$$ViewBinder<T extends LiveContentCommonFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Built through the overridable factory so that a subclass binder receives its own
        // unbinder type from this call.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mPlayerContainerView = finder.castView((View) finder.findRequiredView(
                source, R.id.playerContainer, "field 'mPlayerContainerView'"), R.id.playerContainer, "field 'mPlayerContainerView'");
        target.mVideoMask = finder.castView((View) finder.findRequiredView(
                source, R.id.videoMask, "field 'mVideoMask'"), R.id.videoMask, "field 'mVideoMask'");
        target.mVideoPreviewImg = finder.castView((View) finder.findRequiredView(
                source, R.id.videoPreviewImg, "field 'mVideoPreviewImg'"), R.id.videoPreviewImg, "field 'mVideoPreviewImg'");
        target.mVideoLoading = finder.castView((View) finder.findRequiredView(
                source, R.id.videoLoading, "field 'mVideoLoading'"), R.id.videoLoading, "field 'mVideoLoading'");
        // The description names both the field and the click method this view serves, for the
        // message raised when the id is missing from the layout.
        View view = (View) finder.findRequiredView(source, R.id.rootView, "field 'mRootView' and method 'onClick'");
        target.mRootView = view;
        // Kept on the unbinder so unbind can detach the click listener from this exact view.
        unbinder.rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mHorizontalVideoTopMargin = finder.getContext(source).getResources().getDimensionPixelSize(
                R.dimen.live_card_h_video_top_padding);
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends LiveContentCommonFragment> implements Unbinder {
        private T target;

        View rootView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target null and fails, instead of writing into a fragment
            // that was already released.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mPlayerContainerView = null;
            target.mVideoMask = null;
            target.mVideoPreviewImg = null;
            target.mVideoLoading = null;
            rootView.setOnClickListener(null);
            target.mRootView = null;
        }
    }
}
