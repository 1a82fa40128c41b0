/*
 * ButterKnife binding for SnapNotSupportFragment. The required support_button view becomes its
 * mUpdateButton field, and unbind clears it, throwing if called twice.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class SnapNotSupportFragment_ViewBinding implements Unbinder {
  private SnapNotSupportFragment target;

  @UiThread
  public SnapNotSupportFragment_ViewBinding(SnapNotSupportFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the inflated view has no support_button.
    target.mUpdateButton = Utils.findRequiredView(source, R.id.support_button, "field 'mUpdateButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapNotSupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateButton = null;
  }
}
