/*
 * Binds SnapsActivity's five view fields from its layout by id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class SnapsActivity_ViewBinding implements Unbinder {
    private SnapsActivity target;

    @UiThread
    public SnapsActivity_ViewBinding(SnapsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SnapsActivity_ViewBinding(SnapsActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the field, if the view is missing or has the wrong type.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", SlideDownLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discover_detail_pager, "field 'mViewPager'", SwipeControlViewPager.class);
        target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.discover_thumbnail, "field 'mThumbnailView'", SimpleDraweeView.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
        // The guide view is bound as a plain View, so no type is checked here.
        target.mGuideView = Utils.findRequiredView(source, R.id.discover_guide_view, "field 'mGuideView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SnapsActivity target = this.target;
        // A second unbind throws. The target reference is dropped before its fields are cleared to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mViewPager = null;
        target.mThumbnailView = null;
        target.mLoadingProgress = null;
        target.mGuideView = null;
    }
}
