/*
 * Assigns the four view fields of a push setting row holder from its item view, and nulls them
 * again in unbind; the constructor does the binding, and unbind may run only once.
 */
package ralbezo.newpiki.module.component.setting.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class PushContentsDetailActivity$PushContentsDetailAdapter$PushDetailHolder_ViewBinding implements Unbinder {
  private PushContentsDetailActivity.PushContentsDetailAdapter.PushDetailHolder target;

  @UiThread
  public PushContentsDetailActivity$PushContentsDetailAdapter$PushDetailHolder_ViewBinding(
      PushContentsDetailActivity.PushContentsDetailAdapter.PushDetailHolder target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it has the wrong type; the quoted field name
    // appears in that exception's message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.pushSwitch, "field 'pushSwitch'", SwitchCompat.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PushContentsDetailActivity.PushContentsDetailAdapter.PushDetailHolder target = this.target;
    // The target is nulled below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pushSwitch = null;
    target.tvDescription = null;
    target.border = null;
  }
}
