/*
 * Extends the common fragment's binding with the PikiVideoView field; binding and unbinding chain
 * to the parent for the shared views and the root click.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.player.PikiVideoView;

public class LiveContentFragmentV14_ViewBinding extends LiveContentCommonFragment_ViewBinding {
  private LiveContentFragmentV14 target;

  @UiThread
  public LiveContentFragmentV14_ViewBinding(LiveContentFragmentV14 target, View source) {
    super(target, source);

    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.pikiVideoView, "field 'mVideoView'", PikiVideoView.class);
  }

  @Override
  public void unbind() {
    LiveContentFragmentV14 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Keeps its own target because the parent's is private, and clears its own field before the
    // parent clears the rest.
    this.target = null;

    target.mVideoView = null;

    super.unbind();
  }
}
