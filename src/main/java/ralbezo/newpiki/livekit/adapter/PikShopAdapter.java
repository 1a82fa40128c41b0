/*
 * Shows each shop product as a row with its image, loaded from the product URL, and its pik price
 * as text.
 */
package ralbezo.newpiki.livekit.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.PikProduct;

public class PikShopAdapter extends BaseQuickAdapter<PikProduct, BaseViewHolder> {

    public PikShopAdapter() {
        super(R.layout.lq_item_pik_shop_view);
    }

    /**
     * An empty product URL clears the image.
     */
    @Override
    public void convert(BaseViewHolder helper, PikProduct item) {
        SimpleDraweeView ivLogo = helper.getView(R.id.lq_ic_pik_shop);
        if(!TextUtils.isEmpty(item.getProductUrl())) ivLogo.setImageURI(item.getProductUrl());
        else ivLogo.setImageURI((String) null);

        // Converting with String.valueOf selects the text overload instead of treating the number
        // as a resource id.
        helper.setText(R.id.lq_tv_pik_price, String.valueOf(item.getProductPik()));
    }
}
