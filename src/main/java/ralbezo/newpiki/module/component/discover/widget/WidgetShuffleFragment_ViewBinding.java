/*
 * Extends the base binding so the thumbnail, video texture and icon views of WidgetShuffleFragment
 * are found by id and type, and cleared again on unbind.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class WidgetShuffleFragment_ViewBinding extends WidgetFragment_ViewBinding {
  private WidgetShuffleFragment target;

  @UiThread
  public WidgetShuffleFragment_ViewBinding(WidgetShuffleFragment target, View source) {
    // The base binding binds the parent fragment's fields first, then this class binds its own.
    super(target, source);
    this.target = target;

    target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.shuffle_thumbnail, "field 'mThumbnailView'", SimpleDraweeView.class);
    target.mVideoThumbnailView = Utils.findRequiredViewAsType(source, R.id.shuffle_video_thumbnail, "field 'mVideoThumbnailView'", ExoTextureView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.shuffle_icon, "field 'mIconView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    WidgetShuffleFragment target = this.target;
    // A second unbind throws here, before super.unbind runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbnailView = null;
    target.mVideoThumbnailView = null;
    target.mIconView = null;

    // Clears the base class's fields after this class's own fields are cleared.
    super.unbind();
  }
}
