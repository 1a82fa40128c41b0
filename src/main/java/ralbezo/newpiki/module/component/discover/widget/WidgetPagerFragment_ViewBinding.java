/*
 * Binds the pager view from the inflated layout to WidgetPagerFragment.mViewPager and clears that
 * field again on unbind.
 */
package ralbezo.newpiki.module.component.discover.widget;

import android.support.v4.view.CenterAlignViewPager;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;

public class WidgetPagerFragment_ViewBinding implements Unbinder {
  private WidgetPagerFragment target;

  @UiThread
  public WidgetPagerFragment_ViewBinding(WidgetPagerFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing from the layout or has another view type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discover_header_pager, "field 'mViewPager'", CenterAlignViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetPagerFragment target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
