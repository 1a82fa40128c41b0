/*
 * Binds the six view fields of a SubscribeHolder to views found by id inside a row's root view,
 * and clears them again on unbind. The constructor must run before the holder's fields are used.
 * unbind works once: the first call drops the target reference, and a second call throws.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class SubscribeActivity$SubscribeAdapter$SubscribeHolder_ViewBinding implements Unbinder {
  private SubscribeActivity.SubscribeAdapter.SubscribeHolder target;

  @UiThread
  public SubscribeActivity$SubscribeAdapter$SubscribeHolder_ViewBinding(SubscribeActivity.SubscribeAdapter.SubscribeHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a mismatched layout shows up at bind time.
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.editorImage, "field 'profileImg'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.editorName, "field 'name'", TextView.class);
    target.editorBadge = Utils.findRequiredViewAsType(source, R.id.editorBadge, "field 'editorBadge'", SimpleDraweeView.class);
    target.introMessage = Utils.findRequiredViewAsType(source, R.id.editorIntroMessage, "field 'introMessage'", TextView.class);
    target.subcribeCount = Utils.findRequiredViewAsType(source, R.id.subcribeCount, "field 'subcribeCount'", TextView.class);
    target.subscribeBtn = Utils.findRequiredViewAsType(source, R.id.subscribeBtn, "field 'subscribeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeActivity.SubscribeAdapter.SubscribeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImg = null;
    target.name = null;
    target.editorBadge = null;
    target.introMessage = null;
    target.subcribeCount = null;
    target.subscribeBtn = null;
  }
}
