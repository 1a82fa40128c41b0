/*
 * Connects the shopping box holder's pager and indicator fields to views in the given layout, and
 * clears those fields on unbind.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import ralbezo.newpiki.R;

public class ShoppingBoxViewHolder_ViewBinding implements Unbinder {
  private ShoppingBoxViewHolder target;

  @UiThread
  public ShoppingBoxViewHolder_ViewBinding(ShoppingBoxViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is of another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingBoxViewHolder target = this.target;
    // unbind can run only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
