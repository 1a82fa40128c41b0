/*
 * Fills a product row from a plain list of VCProduct, reading the item at position directly rather
 * than through PointProductInfo. It sets the image, title, description, campaign label and brand,
 * and routes link clicks to the base class helper. Only at position 5, and only while the host
 * activity reports isEndMore() as false, it shows a "more" overlay with the activity's remaining
 * card count. Tapping that overlay asks the activity to load more and hides the overlay.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.module.component.curationcard.videocommerce.VideoTagProductActivity;

public class VCEndViewHolder extends VCBaseViewHolder<ArrayList<VCProduct>> {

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

    @BindView(R.id.tv_url)
    public TextView mTvUrl;

    @BindView(R.id.rl_more)
    public RelativeLayout mRlMore;

    @BindView(R.id.tv_product_count)
    public TextView mTvProductCount;

    /**
     * Set by every branch of the campaign check on each bind, so no label carries over from a
     * recycled row.
     */
    private String typeName;

    public VCEndViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(ArrayList<VCProduct> items, final int position) {
        // position must be a valid index into items; each field below calls items.get(position)
        // again.
        mIvProduct.setImageURI(Uri.parse(items.get(position).getProductImage()));
        mTvTitle.setText(items.get(position).getProductName());
        mTvDesc.setText(items.get(position).getDescription());
        // S, C and O map to labels. With any other code, no label is shown.
        if ("S".equals(items.get(position).getCampaign_type()))
            typeName = context.getString(R.string.style);
        else if ("C".equals(items.get(position).getCampaign_type()))
            typeName = context.getString(R.string.sponsorship);
        else if ("O".equals(items.get(position).getCampaign_type()))
            typeName = context.getString(R.string.original);
        else
            typeName = null;
        // setText with null leaves the type view empty when no label matched.
        mTvType.setText(typeName);
        mTvBrandName.setText(items.get(position).getBrandName());

        // Only the link gets a click listener here; this row has no share or report handlers.
        mTvUrl.setOnClickListener(view -> onUrlClick(items, position, view));

        // Every other position, or isEndMore() being true, hides the overlay, which also resets a
        // recycled row that showed it. Example: at position 5 with getMoreCardCount() returning
        // 12, the count text reads "+12".
        if (position == 5 && !((VideoTagProductActivity) context).isEndMore()) {
            mRlMore.setVisibility(View.VISIBLE);
            mTvProductCount.setText("+" + String.valueOf(((VideoTagProductActivity) context).getMoreCardCount()));
            // The listener is attached only in the visible branch; while GONE the overlay can't be
            // tapped.
            mRlMore.setOnClickListener(view -> onMoreClick(view));
        } else {
            mRlMore.setVisibility(View.GONE);
        }
    }

    private void onUrlClick(ArrayList<VCProduct> items, int position, View v) {
        goWebView(items.get(position).getUrl());
    }

    /**
     * Calls getMore() on the activity, then hides the overlay at once, without waiting for the
     * load.
     */
    private void onMoreClick(View view) {
        ((VideoTagProductActivity) context).getMore();
        mRlMore.setVisibility(View.GONE);
    }
}
