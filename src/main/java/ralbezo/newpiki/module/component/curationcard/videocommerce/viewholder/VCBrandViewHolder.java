/*
 * Fills a brand row from the product at position in a PointProductInfo list, showing only the
 * product image and a link label. It forwards share and link clicks to the base class helpers and
 * has no report button.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.model.VCProduct;

public class VCBrandViewHolder extends VCBaseViewHolder<PointProductInfo> {

    @BindView(R.id.iv_product)
    public SimpleDraweeView mIvProduct;

    @BindView(R.id.iv_share)
    public ImageView mIvShare;

    @BindView(R.id.tv_url)
    public TextView mTvUrl;

    public VCBrandViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(PointProductInfo items, final int position) {
        // position must be a valid index into getProducts(), or get throws
        // IndexOutOfBoundsException.
        VCProduct data = items.getProducts().get(position);
        // An empty link name clears the earlier text.
        if (!TextUtils.isEmpty(data.getLink_name())) {
            mTvUrl.setText(data.getLink_name());
        } else {
            mTvUrl.setText("");
        }
        mIvProduct.setImageURI(Uri.parse(data.getProductImage()));

        // Both listeners are set on every bind, so they always capture the current product and
        // position.
        mIvShare.setOnClickListener(view -> onShareClick(position, view));
        mTvUrl.setOnClickListener(view -> onUrlClick(data, view));
    }

    /**
     * Opens the product's url through the host activity's web view; the clicked view is not used.
     */
    private void onUrlClick(VCProduct data, View v) {
        goWebView(data.getUrl());
    }

    private void onShareClick(int position, View v) {
        onClickShare(position);
    }
}
