/*
 * Binds each PikTransaction to one row: the amount with a unit suffix, a colour chosen by its
 * sign, a title, a subtitle, the local time and an optional running total.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.Utils;

public class PikHistoryAdapter extends BaseQuickAdapter<PikTransaction, BaseViewHolder> {

    public PikHistoryAdapter() {
        super(R.layout.item_pik_normal_view);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, PikTransaction pikTransaction) {
        // The amount is formatted by Utils.formatIntNumberSimple using the row's context.
        baseViewHolder.setText(R.id.tv_pik_amount, Utils.formatIntNumberSimple(pikTransaction.getPik(),baseViewHolder.itemView.getContext()) + " 픽");
        // Amounts above zero use piki_blue, while zero and negative amounts use color_FFA50A. For
        // example, 100 is blue, and 0 and -50 take the other colour.
        baseViewHolder.setTextColor(R.id.tv_pik_amount, ContextCompat.getColor(baseViewHolder.itemView.getContext(), pikTransaction.getPik() > 0 ? R.color.piki_blue : R.color.color_FFA50A));
        // A null description is shown as empty text.
        baseViewHolder.setText(R.id.tv_pik_title, pikTransaction.getDescription()!=null? pikTransaction.getDescription() : "");
        baseViewHolder.setText(R.id.tv_pik_desc, pikTransaction.getSubDescription());
        // cdate is converted from UTC to local hours and minutes.
        baseViewHolder.setText(R.id.tv_time, DateUtils.utc2LocalHHMM(pikTransaction.getCdate()));
        // The balance line is filled only when remainPik is present; otherwise it is cleared.
        if (pikTransaction.getRemainPik()!=null)
            baseViewHolder.setText(R.id.tv_pik_balance, String.format("합계 %s 픽", Utils.formatIntNumberSimple(pikTransaction.getRemainPik(), baseViewHolder.itemView.getContext())));
        else
            baseViewHolder.setText(R.id.tv_pik_balance, "");
    }
}
