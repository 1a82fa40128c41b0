/*
 * Binds each point transaction entry to one row: two description texts, a signed amount coloured
 * by its sign, the local time and an optional balance line.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PointTransaction;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;

public class PointAdapter extends BaseQuickAdapter<PointTransaction.PointTransactionModelListBean, BaseViewHolder> {

    public PointAdapter(@Nullable List<PointTransaction.PointTransactionModelListBean> data) {
        super(R.layout.adapter_point_item,data);

    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, PointTransaction.PointTransactionModelListBean item) {

        AppCompatTextView titleTextView = helper.getView(R.id.tv_title);
        AppCompatTextView tv_time = helper.getView(R.id.tv_time);
        titleTextView.setText(item.inOutDescription);
        AppCompatTextView sub_title = helper.getView(R.id.tv_desc);
        sub_title.setText(item.description);

        AppCompatTextView tv_point = helper.getView(R.id.tv_point);
        // The amount is formatted by Utils.formatIntNumberSimple, followed by the unit label.
        tv_point.setText(String.format("%s 포인트", Utils.formatIntNumberSimple(item.point, helper.itemView.getContext())));

        // The sign is tested on the decimal text of point. A leading minus turns the amount
        // common_font_black, and anything else, zero included, uses color_23B496. For example,
        // -300 is black, while 0 and 300 take the other colour.
        if(String.valueOf(item.point).startsWith("-")){
            tv_point.setTextColor(ContextCompat.getColor(mContext,R.color.common_font_black));
        }else{
            tv_point.setTextColor(ContextCompat.getColor(mContext,R.color.color_23B496));
        }

        AppCompatTextView tv_point_balance = helper.getView(R.id.tv_point_balance);
        // cdate is converted from UTC to local hours and minutes.
        tv_time.setText(DateUtils.utc2LocalHHMM(item.cdate));
        // The balance is filled only when remainPoint is present; otherwise it is cleared.
        if (item.remainPoint!=null)
            tv_point_balance.setText(String.format("합계 %s 포인트", Utils.formatIntNumberSimple(item.remainPoint, helper.itemView.getContext())));
        else
            tv_point_balance.setText("");
    }
}
