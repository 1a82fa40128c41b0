/*
 * Connects the seven view fields of VCPartnerViewHolder to their ids in the row layout and clears
 * them on unbind. The product and banner views are looked up as SimpleDraweeView, the share button
 * as ImageView and the rest as TextView. unbind may run only once.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;

public class VCPartnerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind.
   */
  private VCPartnerViewHolder target;

  @UiThread
  public VCPartnerViewHolder_ViewBinding(VCPartnerViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so iv_product and iv_banner
    // must both be SimpleDraweeView in the layout.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", SimpleDraweeView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", SimpleDraweeView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCPartnerViewHolder target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard trips on any later call.
    this.target = null;

    // Releases the holder's references to all seven views.
    target.mIvProduct = null;
    target.mIvBanner = null;
    target.mTvDesc = null;
    target.mTvTitle = null;
    target.mTvBrandName = null;
    target.mIvShare = null;
    target.mTvUrl = null;
  }
}
