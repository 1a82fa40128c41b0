/*
 * Binds each GoodsBean into a deal card showing its badge, image, product name and seller name.
 * The card width is set to 310/375 of the screen width. Tapping a card opens its shop URL in the
 * landing-ad screen, and does nothing when the URL is null or empty.
 */
package ralbezo.newpiki.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.service.ImageBaseService;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public GoodsListAdapter(List<GoodsBean> data) {
        super(R.layout.adapter_home_deal, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodsBean item) {
        SimpleDraweeView ivGoods = helper.getView(R.id.iv_goods);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvBadge = helper.getView(R.id.tv_badge);

        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.container).getLayoutParams();
        // The width is computed from the screen width on every bind. For example, a 1080px screen
        // gives (int)(1080*310/375.0) = 892px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 310/375.0);
        helper.getView(R.id.container).setLayoutParams(layoutParams);

        tvBadge.setText(item.getBadge());
        ivGoods.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getImageUrl()));
        tvTitle.setText(item.getName());
        tvName.setText(item.getSellerName());
        // The listener is replaced on every bind, so a recycled view always opens the goods it
        // currently shows.
        helper.itemView.setOnClickListener(v -> {
            openGoodsUrl(item, v);
        });
    }

    private void openGoodsUrl(GoodsBean bean, View v) {
        // TextUtils.isEmpty treats both null and "" as empty, so cards without a URL ignore taps.
        if (!TextUtils.isEmpty(bean.getGoodsShopUrl())){
            LandingADSActivity_.intent(mContext).url(bean.getGoodsShopUrl()).start();
        }
    }
}
