/*
 * Looks up each view id in the source view and assigns it to the matching GuideViewPresenter
 * field, and unbind later sets those fields back to null. findRequiredView throws when an id is
 * absent, naming the field in its message, so a layout missing any of the six ids fails when
 * binding.
 */
package ralbezo.newpiki.module.component.discover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class GuideViewPresenter_ViewBinding implements Unbinder {
  private GuideViewPresenter target;

  @UiThread
  public GuideViewPresenter_ViewBinding(GuideViewPresenter target, View source) {
    this.target = target;

    target.mLeftView = Utils.findRequiredView(source, R.id.arrow_left, "field 'mLeftView'");
    target.mCenterPointView = Utils.findRequiredViewAsType(source, R.id.center_click, "field 'mCenterPointView'", ImageView.class);
    // arrayFilteringNull drops null entries, but the required lookups throw rather than return
    // null, so each array keeps both views in id order.
    target.mDownViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.arrow_down, "field 'mDownViews'"), 
        Utils.findRequiredView(source, R.id.arrow_down_string, "field 'mDownViews'"));
    target.mUpViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.arrow_up, "field 'mUpViews'"), 
        Utils.findRequiredView(source, R.id.arrow_up_string, "field 'mUpViews'"));
    target.mClickViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.center_click, "field 'mClickViews'"), 
        Utils.findRequiredView(source, R.id.center_click_string, "field 'mClickViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideViewPresenter target = this.target;
    // Because target is cleared right after this check, a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftView = null;
    target.mCenterPointView = null;
    target.mDownViews = null;
    target.mUpViews = null;
    target.mClickViews = null;
  }
}
