/*
 * Product chooser that lists six fixed products and reports the chosen one when the charge button
 * is pressed. Tapping a row stores that item as the selection, redraws the list so only that row
 * is highlighted, marks the charge button selected and appends the amount to its label. btnCharge
 * passes the selection to the registered OnPikClickListener, and does nothing until both a
 * selection and a listener exist.
 */
package ralbezo.newpiki.module.component.purchase;

import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PikDetails;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.DividerItemDecoration;

public class PikSelectFragment extends BaseRxFragment {

    public RecyclerView pikList;

    public AppCompatButton btnCharge;

    private PikAdapter pikAdapter;
    private PikDetails selectPikDetails;
    private OnPikClickListener onPikClickListener;

    public void afterViews() {
        initViews();
        loadData();
    }

    private void initViews() {
        // The button starts unselected; onPikItemClicked sets it to selected once a product is
        // chosen.
        btnCharge.setSelected(false);
        pikList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The divider spacing is 8 dp, converted to pixels for the current display.
        pikList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, Utils.convertDIP2PX(getContext(), 8)));
        // The adapter is created only here, so loadData and the click handling depend on initViews
        // having run first.
        pikList.setAdapter(pikAdapter = new PikAdapter());
        pikAdapter.setOnItemClickListener((adapter, view, position) -> onPikItemClicked(adapter, view, position));
    }

    // Fills the list with six fixed products; the last two carry a bonus text
    private void loadData() {
        List<PikDetails> pikDetailsList = new ArrayList<>();

        for (int i = 0 ; i < 6; i ++) {
            // Each step adds 5000 to the amount and 5500 to the price. For example, i = 0 gives
            // 5000 for 5500, and i = 5 gives 30000 for 33000.
            Integer pikAmount = (i + 1) * 5000;
            Integer price = (i + 1) * 5500;
            // Only i = 4 and i = 5 get the bonus text; the other rows get an empty description.
            String desc = (i > 3) ? "+\ubcf4\ub108\uc2a4 2,500\ud554" : "";
            PikDetails pikDetails = new PikDetails(pikAmount, price, desc);
            pikDetailsList.add(pikDetails);
        }

        pikAdapter.setNewData(pikDetailsList);
    }

    private void onPikItemClicked(BaseQuickAdapter adapter, View view, int position) {
        selectPikDetails = (PikDetails) adapter.getItem(position);

        // A full refresh makes the previously highlighted row rebind too, so it loses its
        // highlight.
        pikAdapter.notifyDataSetChanged();

        btnCharge.setSelected(true);
        changeChargeText();
    }

    private void changeChargeText() {
        StringBuffer sb = new StringBuffer();
        String chargeText = getString(R.string.pik_charge_btn);
        sb.append(chargeText);
        // The suffix is the selected amount, run through the shared number formatter and wrapped
        // in parentheses with the currency word.
        sb.append(String.format(" (%s 원)", Utils.formatIntNumberSimple(selectPikDetails.getPikAmount(), getContext())));

        // Pik 색상
        ColorStateList textColor = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.common_font_icon_white_70));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sb);
        // The span runs from the end of the base label to the end of the text, so only the amount
        // suffix is recoloured. With EXCLUSIVE_INCLUSIVE, any text inserted at the end would take
        // the colour as well.
        spannableStringBuilder.setSpan(new TextAppearanceSpan(null, 0, 0, textColor, null), chargeText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        btnCharge.setText(spannableStringBuilder);
    }

    public void btnCharge() {
        // Tapping before a product is chosen or before a listener is set does nothing.
        if (selectPikDetails != null && onPikClickListener != null) {
            onPikClickListener.onPikClick(selectPikDetails);
        }
    }

    public void setOnPikClickListener(OnPikClickListener onPikClickListener) {
        this.onPikClickListener = onPikClickListener;
    }

    public class PikAdapter extends BaseQuickAdapter<PikDetails, BaseViewHolder> {

        public PikAdapter() {
            super(R.layout.item_pik_product_view);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, PikDetails item) {
            holder.setText(R.id.tv_pik_title, String.valueOf(item.getPikAmount()));
            // A null or empty description is shown as an empty string.
            holder.setText(R.id.tv_pik_desc, !TextUtils.isEmpty(item.getDescription()) ? item.getDescription() : "");
            holder.setText(R.id.tv_price_amount, Utils.formatIntNumberSimple(item.getPikAmount(), mContext));
            // The highlight test compares object identity, not equals, so only the exact object
            // stored by the click counts. This works because the clicked item comes from the same
            // list the adapter binds.
            holder.setBackgroundRes(R.id.productContainer, (selectPikDetails != null && selectPikDetails == item) ? R.drawable.pik_product_item_layer_selected : R.drawable.pik_product_item_layer_normal);
            holder.setTextColor(R.id.tv_pik_title, (selectPikDetails != null && selectPikDetails == item) ? ContextCompat.getColor(mContext, R.color.color_4c4c4c) : ContextCompat.getColor(mContext, R.color.color_C1C1C1));
            holder.setTextColor(R.id.tv_price_unit, (selectPikDetails != null && selectPikDetails == item) ? ContextCompat.getColor(mContext, R.color.color_4c4c4c) : ContextCompat.getColor(mContext, R.color.color_C1C1C1));
            holder.setTextColor(R.id.tv_pik_desc, (selectPikDetails != null && selectPikDetails == item) ? ContextCompat.getColor(mContext, R.color.piki_blue) : ContextCompat.getColor(mContext, R.color.color_C0D8F5));
            holder.setTextColor(R.id.tv_price_symbol, (selectPikDetails != null && selectPikDetails == item) ? ContextCompat.getColor(mContext, R.color.color_4c4c4c) : ContextCompat.getColor(mContext, R.color.color_C1C1C1));
            holder.setTextColor(R.id.tv_price_amount, (selectPikDetails != null && selectPikDetails == item) ? ContextCompat.getColor(mContext, R.color.color_4c4c4c) : ContextCompat.getColor(mContext, R.color.color_C1C1C1));
        }
    }

    public interface OnPikClickListener {
        /**
         * Receives the product chosen in the list when the charge button is pressed.
         */
        void onPikClick(PikDetails pikDetails);
    }
}
