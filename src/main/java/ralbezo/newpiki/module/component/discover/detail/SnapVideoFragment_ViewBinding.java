/*
 * Binds the four views of SnapVideoFragment by resource id and clears them again. The constructor
 * fails if a required view is missing or has the wrong type, and unbind nulls the fields once.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class SnapVideoFragment_ViewBinding implements Unbinder {
    private SnapVideoFragment target;

    @UiThread
    public SnapVideoFragment_ViewBinding(SnapVideoFragment target, View source) {
        this.target = target;

        target.mExoView = Utils.findRequiredViewAsType(source, R.id.cover_video_view, "field 'mExoView'", ExoTextureView.class);
        target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.conver_video_thumb_view, "field 'mThumbnailView'", SimpleDraweeView.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", ImageView.class);
        // Bound as a plain View, so no type check is made.
        target.mReadyIcon = Utils.findRequiredView(source, R.id.ready_icon, "field 'mReadyIcon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SnapVideoFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExoView = null;
        target.mThumbnailView = null;
        target.mLoadingProgress = null;
        target.mReadyIcon = null;
    }
}
