/*
 * Payment form for one product. It shows the product's amount, description and price, and shows or
 * hides extra input sections as the user picks a payment method or a cash receipt choice. The
 * product arrives either in the pikDetails field before the views exist or later through
 * setPikDetails. initPikDetails fills the views only when the fragment is added, has a view and
 * holds a product. The two radio group listeners ignore the callback arguments and re-read the
 * group's current checked id instead.
 */
package ralbezo.newpiki.module.component.purchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.PikDetails;
import ralbezo.newpiki.module.component.BaseRxFragment;
import ralbezo.newpiki.utils.Utils;

public class PikPurchaseFragment extends BaseRxFragment {

    /**
     * Product to show. When it is null, the product views keep the values from the layout.
     */
    public PikDetails pikDetails;

    public LinearLayout productContainer;

    public AppCompatTextView tvPikTitle;

    public AppCompatTextView tvPikDesc;

    public AppCompatTextView tvPriceAmount;

    public RadioGroup pikPurchaseGroup;

    public RadioButton rbCreditCard;   // 신용카드

    public RadioButton rbMobile;   // 휴대폰 소액결제

    public RadioButton rbDeposit;  // 무통장입금 (실시간 계좌이체)

    public RadioButton rbPayco;    // PAYCO

    public RadioButton rbNaver;    // 네이버페이

    public RadioButton rbKakao;    // 카카오페이

    public RelativeLayout rlCreditCardRequest;

    public AppCompatButton btnMore;

    public LinearLayout llBankTransfer;

    public RadioGroup rgBankInfo;

    public RadioButton rbBankInfo1;

    public RadioButton rbBankInfo2;

    public AppCompatEditText etRemittor;

    public LinearLayout llCashReceipt;

    public RadioGroup rgCashReceipt;

    public RadioButton rbCashReceiptN;

    public RadioButton rbCashReceiptY;

    public LinearLayout llCashReceiptOption;

    public RadioGroup rgCashReceiptOption;

    public RadioButton rbCashReceiptOption1;

    public RadioButton rbCashReceiptOption2;

    public AppCompatEditText etOption;

    public AppCompatTextView tvTerms;

    public AppCompatButton btnPurchase;

    public AppCompatTextView tvTotalPrice;

    public void afterViews() {
        initViews();
        initPikDetails();
    }

    private void initViews() {
        // These listeners fire only on later changes, so until the user picks something, section
        // visibility is whatever the layout defines.
        pikPurchaseGroup.setOnCheckedChangeListener((group, checkedId) -> onPurchaseGroupChecked(group, checkedId));
        rgCashReceipt.setOnCheckedChangeListener((group, checkedId) -> onCashReceiptGroupChecked(group, checkedId));
    }

    private void onPurchaseGroupChecked(RadioGroup group, int checkedId) {
        changeAdditionalRequestStatus();
    }

    // Shows the extra input section that belongs to the selected payment method
    private void changeAdditionalRequestStatus() {
        int checkedId = pikPurchaseGroup.getCheckedRadioButtonId();
        // Example: with Payco checked, the card request block shows and bank transfer and cash
        // receipt hide. Mobile, Naver, or no selection (id -1) fall to default and hide all three.
        switch (checkedId) {
            case R.id.rbCreditCard :
            case R.id.rbPayco :
                rlCreditCardRequest.setVisibility(View.VISIBLE);
                llBankTransfer.setVisibility(View.GONE);
                llCashReceipt.setVisibility(View.GONE);
                break;
            case R.id.rbDeposit :
                rlCreditCardRequest.setVisibility(View.GONE);
                llBankTransfer.setVisibility(View.VISIBLE);
                llCashReceipt.setVisibility(View.GONE);
                break;
            case R.id.rbKakao :
                rlCreditCardRequest.setVisibility(View.GONE);
                llBankTransfer.setVisibility(View.GONE);
                llCashReceipt.setVisibility(View.VISIBLE);
                break;
            default :
                rlCreditCardRequest.setVisibility(View.GONE);
                llBankTransfer.setVisibility(View.GONE);
                llCashReceipt.setVisibility(View.GONE);
                break;
        }

        // Terms are refreshed on every method change, so moving to or away from Naver Pay updates
        // the text.
        changeGuide();

    }

    private void changeCashReceiptOptionStatus() {
        // The option row is visible only while the Y button is checked; N or no selection hides
        // it.
        llCashReceiptOption.setVisibility(rgCashReceipt.getCheckedRadioButtonId() == R.id.rbCashReceiptY ? View.VISIBLE : View.GONE);
    }

    // Naver Pay has its own terms text
    private void changeGuide() {
        // Any selection other than Naver, including none, gets the normal terms text.
        int stringRes = pikPurchaseGroup.getCheckedRadioButtonId() == rbNaver.getId() ? R.string.pik_purchase_terms_naver : R.string.pik_purchase_terms_normal;
        tvTerms.setText(stringRes);
    }

    private void onCashReceiptGroupChecked(RadioGroup group, int checkedId) {
        changeCashReceiptOptionStatus();
    }

    private void initPikDetails() {
        // setPikDetails may arrive before attach or while no view exists. Without this guard the
        // views would be touched too early or after they are gone.
        if (!isAdded() || getView() == null) return;

        // With no product, the views stay as laid out.
        if (pikDetails == null) return;

        productContainer.setBackgroundResource(R.drawable.pik_product_item_layer_selected);
        // The title shows the raw amount with no grouping, for example 5000, while the price goes
        // through the formatter.
        tvPikTitle.setText(String.valueOf(pikDetails.getPikAmount()));

        if (!TextUtils.isEmpty(pikDetails.getDescription())) {
            tvPikDesc.setText(pikDetails.getDescription());
            tvPikDesc.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the row's height does
            // not change when the text is empty.
            tvPikDesc.setVisibility(View.INVISIBLE);
        }

        // One formatted string feeds the unit price, the total and the button label, so the three
        // stay identical.
        String priceText = Utils.formatIntNumberSimple(pikDetails.getPrice(), getContext());
        tvPriceAmount.setText(priceText);

        tvTotalPrice.setText(priceText);
        btnPurchase.setText(getString(R.string.pik_purchase_pay_btn_msg, priceText));
    }

    public void setPikDetails(PikDetails pikDetails) {
        this.pikDetails = pikDetails;

        // Before attach, only the field is stored, and afterViews later fills the views from it.
        // After the view is destroyed, the guard in initPikDetails stops the call.
        if (isAdded()) initPikDetails();
    }
}
