/*
 * One product cell: bindData fills the image, name, current price and struck-through old price
 * from a GoodsBean, and keeps the bean. ProductItemViewGroup_ routes clicks on the root view to
 * rootView, which opens the landing screen with the goods' shop URL.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.util.CommonUtils;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;

public class ProductItemViewGroup extends LinearLayout implements BindableData<GoodsBean> {

    public SimpleDraweeView ivProduct;
    public AppCompatTextView tvProductTitle;
    public AppCompatTextView tvNewPrice;
    public AppCompatTextView tvOldPrice;


    public RxEventBus<RxEvent> eventBus;

    public GoodsBean goodsBean;

    @Override
    public void bindData(int position, GoodsBean goods) {

        // Kept so rootView can read the shop URL when the cell is clicked.
        goodsBean = goods;
        ivProduct.setImageURI(goods.getImageUrl());
        tvProductTitle.setText(goods.getName());
        // Both prices are cut to int before formatting, dropping any fraction, and get a 원 suffix.
        tvNewPrice.setText(String.format("%s원", CommonUtils.getFormat(new BigDecimal(goods.getPrice().intValue()))));
        tvOldPrice.setText(String.format("%s원", CommonUtils.getFormat(new BigDecimal(goods.getDprice().intValue()))));

        // setFlags replaces every paint flag, so anti-aliasing has to be switched back on in the
        // next line.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.getPaint().setAntiAlias(true);
    }


    public ProductItemViewGroup(Context context) {
        super(context);
    }

    public ProductItemViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void rootView() {
        // A null or empty URL makes the click do nothing.
        if (!TextUtils.isEmpty(goodsBean.getGoodsShopUrl())) {
            LandingADSActivity_.intent(getContext())
                    .url(goodsBean.getGoodsShopUrl())
                    .start();
        }
    }
}
