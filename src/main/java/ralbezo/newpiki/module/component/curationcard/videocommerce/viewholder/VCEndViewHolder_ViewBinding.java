/*
 * Connects the eight view fields of VCEndViewHolder, including the overlay layout and its count
 * text, to their ids in the row layout, and clears them on unbind. unbind may run only once.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class VCEndViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null to mark the bindings cleared.
   */
  private VCEndViewHolder target;

  @UiThread
  public VCEndViewHolder_ViewBinding(VCEndViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view's class
    // differs; rl_more must be a RelativeLayout.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
    target.mRlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'mRlMore'", RelativeLayout.class);
    target.mTvProductCount = Utils.findRequiredViewAsType(source, R.id.tv_product_count, "field 'mTvProductCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCEndViewHolder target = this.target;
    // Throws if unbind already ran, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind fails at the guard.
    this.target = null;

    target.mIvProduct = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvType = null;
    target.mTvBrandName = null;
    target.mTvUrl = null;
    // The overlay and count fields are released along with the rest.
    target.mRlMore = null;
    target.mTvProductCount = null;
  }
}
