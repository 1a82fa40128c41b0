/*
 * Connects the eight view fields of VCBasicViewHolder to their ids in the row layout and releases
 * them on unbind. The constructor looks up each id under source and casts it to the field's type.
 * unbind sets every field back to null and may run only once.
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

public class VCBasicViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets it to null to mark the bindings as cleared.
   */
  private VCBasicViewHolder target;

  @UiThread
  public VCBasicViewHolder_ViewBinding(VCBasicViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing under source or the
    // view has another class, so the layout must hold all eight ids with matching types.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mIvReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'mIvReport'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCBasicViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call even if clearing stops
    // partway.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mIvProduct = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvType = null;
    target.mTvBrandName = null;
    target.mIvReport = null;
    target.mIvShare = null;
    target.mTvUrl = null;
  }
}
