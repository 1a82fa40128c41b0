/*
 * Binds SupplySignActivity's toolbar field to the layout view with that id, and releases it again
 * on unbind.
 */
package ralbezo.newpiki.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class SupplySignActivity_ViewBinding implements Unbinder {
  private SupplySignActivity target;

  @UiThread
  public SupplySignActivity_ViewBinding(SupplySignActivity target) {
    // Uses the window's decor view as the root, so the content view should already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplySignActivity_ViewBinding(SupplySignActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplySignActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
