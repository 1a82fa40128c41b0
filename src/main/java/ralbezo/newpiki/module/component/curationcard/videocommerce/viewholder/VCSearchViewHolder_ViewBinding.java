/*
 * Looks up the holder's four views in the given root by id and stores them in the holder's fields,
 * then clears those fields again on unbind. findRequiredViewAsType fails with the quoted field
 * name when a view is missing or has another type. A second unbind call throws, because the target
 * reference is dropped after the first.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.view.TagDisplayLayout;

public class VCSearchViewHolder_ViewBinding implements Unbinder {
  private VCSearchViewHolder target;

  @UiThread
  public VCSearchViewHolder_ViewBinding(VCSearchViewHolder target, View source) {
    this.target = target;

    target.mRlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'mRlInfo'", RelativeLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'mTagLayout'", TagDisplayLayout.class);
    target.mRlTagDisplay = Utils.findRequiredViewAsType(source, R.id.rl_tag_display, "field 'mRlTagDisplay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so any later unbind hits the
    // IllegalStateException above.
    this.target = null;

    target.mRlInfo = null;
    target.mLlSearch = null;
    target.mTagLayout = null;
    target.mRlTagDisplay = null;
  }
}
