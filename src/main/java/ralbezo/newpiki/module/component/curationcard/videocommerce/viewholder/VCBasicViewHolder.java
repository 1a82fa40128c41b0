/*
 * Fills a full product row from the product at position in a PointProductInfo list: image, title,
 * description, a campaign-type label, brand name and link text. It wires report, share and link
 * clicks to the base class helpers. Each bind sets every text and listener again, so a recycled
 * row keeps nothing from the product it showed before.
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

public class VCBasicViewHolder extends VCBaseViewHolder<PointProductInfo> {

    @BindView(R.id.iv_product)
    public SimpleDraweeView mIvProduct;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_desc)
    public TextView mTvDesc;

    @BindView(R.id.tv_type)
    public TextView mTvType;

    @BindView(R.id.tv_brand_name)
    public TextView mTvBrandName;

    @BindView(R.id.iv_report)
    public ImageView mIvReport;

    @BindView(R.id.iv_share)
    public ImageView mIvShare;

    @BindView(R.id.tv_url)
    public TextView mTvUrl;

    /**
     * Label for the current product's campaign type; it is reset at the start of each bind.
     */
    private String typeName;

    public VCBasicViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(PointProductInfo items, final int position) {
        // position indexes the product list directly, so it must be within the list's bounds or
        // get throws IndexOutOfBoundsException.
        VCProduct data = items.getProducts().get(position);
        mIvProduct.setImageURI(Uri.parse(data.getProductImage()));
        mTvTitle.setText(data.getProductName());
        mTvDesc.setText(data.getDescription());
        // Campaign types S, C and O map to label strings. Any other code leaves typeName
        // empty.
        typeName = null;
        if ("S".equals(data.getCampaign_type()))
            typeName = context.getString(R.string.style);
        else if ("C".equals(data.getCampaign_type()))
            typeName = context.getString(R.string.sponsorship);
        else if ("O".equals(data.getCampaign_type()))
            typeName = context.getString(R.string.original);
        // The type text is set only when a label exists. Otherwise the view's text is
        // cleared.
        if (!TextUtils.isEmpty(typeName)) {
            mTvType.setText(typeName);
        } else {
            mTvType.setText(null);
        }
        mTvBrandName.setText(data.getBrandName());
        // An empty link name also clears the text.
        if (!TextUtils.isEmpty(data.getLink_name())) {
            mTvUrl.setText(data.getLink_name());
        } else {
            mTvUrl.setText(null);
        }
        // Listeners are replaced on every bind and capture this bind's data and position, so a
        // click on a recycled row acts on the product it shows now.
        mIvReport.setOnClickListener(view -> onReportClick(data, view));
        mIvShare.setOnClickListener(view -> onShareClick(position, view));
        mTvUrl.setOnClickListener(view -> onUrlClick(data, view));
    }

    /**
     * Passes the product id into the base class's confirm-then-report flow; the clicked view is
     * not used.
     */
    private void onReportClick(VCProduct data, View v) {
        onClickReport(data.getProductId());
    }

    private void onUrlClick(VCProduct data, View v) {
        goWebView(data.getUrl());
    }

    /**
     * Passes the adapter position, not a product id, to the activity's share.
     */
    private void onShareClick(int position, View v) {
        onClickShare(position);
    }

}
