/*
 * Binds PikiWebActivity's webView field to the view with id webView and clears it again on unbind.
 * The one-argument constructor searches the activity's whole decor view.
 */
package ralbezo.newpiki.livekit.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.widget.PikiWebView;

public class PikiWebActivity_ViewBinding implements Unbinder {
  private PikiWebActivity target;

  @UiThread
  public PikiWebActivity_ViewBinding(PikiWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PikiWebActivity_ViewBinding(PikiWebActivity target, View source) {
    this.target = target;

    // This call fails at once if the layout has no such view or the view isn't a PikiWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", PikiWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PikiWebActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
