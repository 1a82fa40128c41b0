/*
 * Binds and releases the three view fields of a channel card holder. The constructor looks each
 * view up by id under the given root view and stores it on the holder, and unbind() sets those
 * fields back to null.
 */
package ralbezo.newpiki.module.component.discover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class DiscoverFragment$DiscoverChannelAdapter$DiscoverChannelHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind() call.
   */
  private DiscoverFragment.DiscoverChannelAdapter.DiscoverChannelHolder target;

  @UiThread
  public DiscoverFragment$DiscoverChannelAdapter$DiscoverChannelHolder_ViewBinding(DiscoverFragment.DiscoverChannelAdapter.DiscoverChannelHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted text names the field in that error.
    target.titleDraweeView = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleDraweeView'", SimpleDraweeView.class);
    target.backgroundDraweeView = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundDraweeView'", SimpleDraweeView.class);
    target.readyIcon = Utils.findRequiredViewAsType(source, R.id.ready_icon, "field 'readyIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment.DiscoverChannelAdapter.DiscoverChannelHolder target = this.target;
    // unbind() can succeed only once; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDraweeView = null;
    target.backgroundDraweeView = null;
    target.readyIcon = null;
  }
}
