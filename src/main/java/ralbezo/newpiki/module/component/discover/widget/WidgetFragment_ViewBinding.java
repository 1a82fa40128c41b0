/*
 * Assigns WidgetFragment's optional loading progress view from the inflated layout and clears it
 * again on unbind.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class WidgetFragment_ViewBinding implements Unbinder {
  private WidgetFragment target;

  @UiThread
  public WidgetFragment_ViewBinding(WidgetFragment target, View source) {
    this.target = target;

    // Optional lookup, so the field is null rather than an error when the layout lacks
    // widget_loading_progress.
    target.mLoadingProgress = Utils.findOptionalViewAsType(source, R.id.widget_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingProgress = null;
  }
}
