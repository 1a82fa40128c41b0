/*
 * Feeds a ViewPager with one page per goods item and repeats the list without end: the page count
 * is Integer.MAX_VALUE, and each position is mapped back into the list by modulo. Each page is
 * inflated fresh and shows the image, the name, a struck-through dprice and the price. Taps go to
 * the optional listener.
 */
package ralbezo.newpiki.livekit.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.livekit.util.CommonUtils;

public class GoodsPagerAdapter extends PagerAdapter {
    private List<GoodsBean> bagBeanList;
    public OnItemClickListener onItemClickListener;

    public GoodsPagerAdapter(List<GoodsBean> data) {
        // A null list is not stored, so bagBeanList keeps its default until setBagBeanList is
        // called.
        if (data != null) {
            this.bagBeanList = data;
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((View) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This needs a non-empty list; for example, with 3 goods, position 5 shows item 2.
        int newPosition = position % bagBeanList.size();
        View renderView = View.inflate(container.getContext(), R.layout.adapter_shop_banner, null);
        AppCompatTextView tvShopTitle = renderView.findViewById(R.id.tv_shop_title);
        AppCompatTextView tvShopSub = renderView.findViewById(R.id.tv_shop_sub);
        AppCompatTextView tvShopSubSecond = renderView.findViewById(R.id.tv_shop_sub_second);
        SimpleDraweeView ivShopThumbnail = renderView.findViewById(R.id.iv_bag);

        GoodsBean goodsBean = bagBeanList.get(newPosition);
        ivShopThumbnail.setImageURI(goodsBean.getImageUrl());
        tvShopTitle.setText(goodsBean.getName());
        if (goodsBean.getDprice() != null) {
            tvShopSub.setText(String.format("%s원", CommonUtils.getFormat(new BigDecimal(goodsBean.getDprice().intValue()))));
        }
        // setFlags replaces all paint flags, including anti-aliasing, which the next line turns
        // back on.
        tvShopSub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvShopSub.getPaint().setAntiAlias(true);
        // The struck-through price is hidden when it is missing or zero.
        tvShopSub.setVisibility(goodsBean.getDprice() == null || goodsBean.getDprice().intValue() == 0 ? View.GONE : View.VISIBLE);
        // intValue drops any fractional part before formatting, and the 원 suffix is appended after
        // the number.
        tvShopSubSecond.setText(String.format("%s원", CommonUtils.getFormat(new BigDecimal(goodsBean.getPrice().intValue()))));

        container.addView(renderView);
        renderView.setOnClickListener((v) -> {
            dispatchBagClick(goodsBean, v);
        });
        return renderView;
    }

    private void dispatchBagClick(GoodsBean bean, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.click(bean);
        }
    }

    public void setBagBeanList(List<GoodsBean> bagBeanList) {
        this.bagBeanList = bagBeanList;
    }

    public List<GoodsBean> getBagBeanList() {
        return bagBeanList;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void click(GoodsBean bean);
    }
}
