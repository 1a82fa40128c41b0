/*
 * Connects a push-row holder to the views of its inflated row: the constructor looks up the title
 * text and the switch by id and stores them in the holder's fields, and unbind clears them again.
 * findRequiredViewAsType throws if either id is absent or has another type, so the row layout must
 * contain both.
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

public class PushDetailActivity$PushDetailAdapter$PushDetailHolder_ViewBinding implements Unbinder {
  private PushDetailActivity.PushDetailAdapter.PushDetailHolder target;

  @UiThread
  public PushDetailActivity$PushDetailAdapter$PushDetailHolder_ViewBinding(PushDetailActivity.PushDetailAdapter.PushDetailHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.pushSwitch, "field 'pushSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDetailActivity.PushDetailAdapter.PushDetailHolder target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pushSwitch = null;
  }
}
