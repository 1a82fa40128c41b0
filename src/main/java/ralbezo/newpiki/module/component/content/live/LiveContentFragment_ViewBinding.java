/*
 * Extends the common fragment's binding with the ExoTextureView field; binding and unbinding chain
 * to the parent for the shared views and the root click.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.exo.ExoTextureView;

public class LiveContentFragment_ViewBinding extends LiveContentCommonFragment_ViewBinding {
  private LiveContentFragment target;

  @UiThread
  public LiveContentFragment_ViewBinding(LiveContentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mExoTextureView = Utils.findRequiredViewAsType(source, R.id.exoTextureView, "field 'mExoTextureView'", ExoTextureView.class);
  }

  @Override
  public void unbind() {
    LiveContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Keeps its own target because the parent's is private, and clears its own field before the
    // parent clears the rest.
    this.target = null;

    target.mExoTextureView = null;

    super.unbind();
  }
}
