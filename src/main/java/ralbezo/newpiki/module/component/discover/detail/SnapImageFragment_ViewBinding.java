/*
 * ButterKnife binding for SnapImageFragment. It finds the cover image and the ready icon in the
 * inflated view and sets them on the fragment; unbind clears both and throws if called a second
 * time.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class SnapImageFragment_ViewBinding implements Unbinder {
  private SnapImageFragment target;

  @UiThread
  public SnapImageFragment_ViewBinding(SnapImageFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its view is missing; the cover must also be a
    // SimpleDraweeView.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_image_view, "field 'mCoverView'", SimpleDraweeView.class);
    target.mReadyIcon = Utils.findRequiredView(source, R.id.ready_icon, "field 'mReadyIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.mReadyIcon = null;
  }
}
