/*
 * Connects the three view fields of VCBrandViewHolder to their ids in the row layout and clears
 * them on unbind, which may run only once.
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

public class VCBrandViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; a null value means unbind has already run.
   */
  private VCBrandViewHolder target;

  @UiThread
  public VCBrandViewHolder_ViewBinding(VCBrandViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's class differs, so the layout must
    // hold all three with these types.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", SimpleDraweeView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VCBrandViewHolder target = this.target;
    // A repeated unbind throws IllegalStateException because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to its views.
    target.mIvProduct = null;
    target.mIvShare = null;
    target.mTvUrl = null;
  }
}
