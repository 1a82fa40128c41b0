/*
 * Binds a PushAgreementActivity's OK button, its two checkboxes and its layout into the activity's
 * fields, and sends debounced taps on the button to its btnOk method. The constructor looks up
 * each view under a source view, which is the window's decor view by default, and fails if any
 * view is missing. unbind clears those fields and the button's listener, and it may run only once
 * per binding.
 */
package ralbezo.newpiki.module.component.home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class PushAgreementActivity_ViewBinding implements Unbinder {
  private PushAgreementActivity target;

  /**
   * Keeps the button view so that unbind can detach its click listener after the target's fields
   * are nulled.
   */
  private View view7f09015d;

  @UiThread
  public PushAgreementActivity_ViewBinding(PushAgreementActivity target) {
    // This form searches the whole window, so it must run after the activity has set its content
    // view, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushAgreementActivity_ViewBinding(final PushAgreementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'mBtnOk' and method 'btnOk'");
    target.mBtnOk = Utils.castView(view, R.id.btnOk, "field 'mBtnOk'", Button.class);
    view7f09015d = view;
    // Debouncing stops a burst of rapid taps from calling btnOk several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnOk();
      }
    });
    target.mCbContentsAgree = Utils.findRequiredViewAsType(source, R.id.cbContentsAgree, "field 'mCbContentsAgree'", CheckBox.class);
    target.mCdAdAgree = Utils.findRequiredViewAsType(source, R.id.cbAdAgree, "field 'mCdAdAgree'", CheckBox.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushAgreementActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mCbContentsAgree = null;
    target.mCdAdAgree = null;
    target.layout = null;

    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
  }
}
