/*
 * Fills a product row that may carry a banner, using the product at position in a PointProductInfo
 * list: image, banner, link label, description, title and brand. It routes banner, link and share
 * clicks to the base class helpers. Unlike the other rows, it checks the image strings for null
 * before parsing them.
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

public class VCPartnerViewHolder extends VCBaseViewHolder<PointProductInfo> {

    @BindView(R.id.iv_product)
    public SimpleDraweeView mIvProduct;

    @BindView(R.id.iv_banner)
    public SimpleDraweeView mIvBanner;

    @BindView(R.id.tv_desc)
    public TextView mTvDesc;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_brand_name)
    public TextView mTvBrandName;

    @BindView(R.id.iv_share)
    public ImageView mIvShare;

    @BindView(R.id.tv_url)
    public TextView mTvUrl;

    public VCPartnerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(PointProductInfo items, final int position) {
        // position must be a valid index into getProducts(), or get throws
        // IndexOutOfBoundsException.
        VCProduct data = items.getProducts().get(position);
        // A null image string skips the call, leaving whatever image the view already holds.
        if (data.getProductImage() != null)
            mIvProduct.setImageURI(Uri.parse(data.getProductImage()));

        // The banner is shown and clickable only when a banner image is given; otherwise it is
        // hidden, and its listener is set only in the visible branch.
        if (data.getBannerImage() != null) {
            mIvBanner.setVisibility(View.VISIBLE);
            mIvBanner.setImageURI(Uri.parse(data.getBannerImage()));
            // A banner click opens getBannerUrl(), which is separate from the getUrl() that the
            // link label opens.
            mIvBanner.setOnClickListener(view -> onBannerClick(data, view));
        } else {
            mIvBanner.setVisibility(View.GONE);
        }

        // An empty link name clears the earlier text.
        if (!TextUtils.isEmpty(data.getLink_name())) {
            mTvUrl.setText(data.getLink_name());
        } else {
            mTvUrl.setText("");
        }

        mTvDesc.setText(data.getDescription());
        mTvTitle.setText(data.getProductName());
        mTvBrandName.setText(data.getBrandName());

        // Share and link listeners are set on every bind, so each captures this bind's product and
        // position.
        mIvShare.setOnClickListener(view -> onShareClick(position, view));
        mTvUrl.setOnClickListener(view -> onUrlClick(data, view));
    }

    private void onBannerClick(VCProduct data, View v) {
        goWebView(data.getBannerUrl());
    }

    private void onUrlClick(VCProduct data, View v) {
        goWebView(data.getUrl());
    }

    /**
     * Passes the adapter position to the activity's share; the view is not used.
     */
    private void onShareClick(int position, View v) {
        onClickShare(position);
    }

}
