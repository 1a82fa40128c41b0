/*
 * Backs a single-choice list of report reasons, where each row shows its reason text and a radio
 * image chosen by the item's selected flag. setSelectSeq makes one row the only selected one and
 * redraws the list, and getSelectedReportCode then reads back that row's code.
 */
package ralbezo.newpiki.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.ReportItem;

public class ReportReasonAdapter extends BaseQuickAdapter<ReportItem, BaseViewHolder> {

    public ReportReasonAdapter() {
        super(R.layout.item_report_reason);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ReportItem item) {
        // reason 목록
        helper.setBackgroundRes(R.id.radio_btn, item.isSelected() ? R.drawable.report_b : R.drawable.report_a);
        helper.setText(R.id.reason_txt, item.getReason());
    }

    /**
     * Scans rows in order and returns the code of the first selected one, or null when nothing is
     * selected or the list is empty.
     */
    public String getSelectedReportCode() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isSelected()) return getItem(i).getCode();
        }

        return null;
    }

    public boolean isLast(int position) {
        return (position == getItemCount() - 1);
    }

    /**
     * Sets each item's flag so only index sequence stays selected; an out-of-range value such as
     * -1 clears every selection.
     */
    public void setSelectSeq(int sequence) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setSelected(sequence == i);
        }

        notifyDataSetChanged();
    }
}
