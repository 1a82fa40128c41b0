/*
 * Binds the pager view from the inflated layout into the fragment's mViewPager and clears it again
 * on unbind.
 */
package ralbezo.newpiki.module.component.content.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.SwipeControlViewPager;

public class LivePlayPagerCommonFragment_ViewBinding implements Unbinder {
  private LivePlayPagerCommonFragment target;

  @UiThread
  public LivePlayPagerCommonFragment_ViewBinding(LivePlayPagerCommonFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a SwipeControlViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", SwipeControlViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayPagerCommonFragment target = this.target;
    // unbind works only once: a second call throws, because target is nulled right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
