/*
 * Attaches PageFixedFragment's root SlideDownLayout from the given source view when constructed,
 * and detaches it in unbind(). The constructor must run first, and unbind() may run only once per
 * binding.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.SlideDownLayout;

/**
 * Binds mRootView; findRequiredViewAsType fails if slide_down_layout is missing or is not a
 * SlideDownLayout.
 */
public class PageFixedFragment_ViewBinding implements Unbinder {
  private PageFixedFragment target;

  @UiThread
  public PageFixedFragment_ViewBinding(PageFixedFragment target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.slide_down_layout, "field 'mRootView'", SlideDownLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageFixedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means a second unbind() hits the null check and throws
    // instead of touching the fragment again.
    this.target = null;

    target.mRootView = null;
  }
}
