/*
 * Binds the live widget's texture, thumbnail, title and live indicator views after the base class
 * binds the progress view. On unbind it clears them and then calls the base unbind.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class WidgetLiveFragment_ViewBinding extends WidgetFragment_ViewBinding {
  private WidgetLiveFragment target;

  @UiThread
  public WidgetLiveFragment_ViewBinding(WidgetLiveFragment target, View source) {
    super(target, source);

    this.target = target;

    // These are required lookups and throw if the layout lacks any of these ids, unlike the
    // optional progress view in the base binding.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.live_texture, "field 'mTextureView'", ExoTextureView.class);
    target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.live_thumbnail, "field 'mThumbnailView'", SimpleDraweeView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'mTitleView'", TextView.class);
    target.mLiveMetaphor = Utils.findRequiredViewAsType(source, R.id.live_metaphor, "field 'mLiveMetaphor'", ImageView.class);
  }

  @Override
  public void unbind() {
    // This class keeps its own target, so a repeated unbind throws here before reaching the base
    // check.
    WidgetLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.mThumbnailView = null;
    target.mTitleView = null;
    target.mLiveMetaphor = null;

    super.unbind();
  }
}
