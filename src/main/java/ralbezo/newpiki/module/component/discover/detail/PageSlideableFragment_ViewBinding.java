/*
 * ButterKnife view binding for PageSlideableFragment. The constructor finds the slide layout in
 * the inflated view and assigns it to the fragment's field, and unbind clears that field so the
 * fragment no longer holds the view.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.cardslide.CardSlideLayout;

public class PageSlideableFragment_ViewBinding implements Unbinder {
  private PageSlideableFragment target;

  @UiThread
  public PageSlideableFragment_ViewBinding(PageSlideableFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view has no card_slide_layout or it is not a
    // CardSlideLayout.
    target.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.card_slide_layout, "field 'mSlideLayout'", CardSlideLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageSlideableFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideLayout = null;
  }
}
