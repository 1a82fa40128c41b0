/*
 * Lets the user convert a PIK balance into cash: a loaded config supplies the commission, balance,
 * minimum amount and level rules, the input is checked and regrouped as the user types, and a
 * server call performs the conversion. afterViews expects every view field and userService to be
 * set; it wires the listeners, shows the input card with zeroed values and fetches the config
 * asynchronously. Each keystroke passes through the TextWatcher into
 * afterTextChangedOnInputTextView, which enables or disables the conversion button and shows
 * either the converted amount or an error. A successful conversion swaps the input card for a
 * result card, and closing from there returns RESULT_OK with a refresh flag.
 */
package ralbezo.newpiki.module.component.profile;

import static rx.android.schedulers.AndroidSchedulers.mainThread;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.PikCashConversion;
import ralbezo.newpiki.model.PointCashConfig;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PikConversionActivity extends BaseRxAppCompatActivity {

    public CardView cashConversionInputView;

    public AppCompatTextView tvPikAmount;

    public AppCompatTextView tvPikCommission;

    /**
     * 전환 될 Piki
     */
    public AppCompatEditText tvPikInputAmount;

    public View inputLintView;

    /**
     * 전환 된 금액
     */
    public AppCompatTextView tvPikConvertedAmount;

    /**
     * 포인트 전환 취소
     */
    public AppCompatButton btnCancel;

    /**
     * 포인트 전환
     */
    public AppCompatButton btnConversion;

    public LinearLayout llPikConversionConverted;

    public AppCompatTextView conversionErrorMessage;

    public View conversionResultView;

    public AppCompatTextView tvResultInfo;

    public AppCompatTextView tvCashAmount;

    public AppCompatTextView tvConvertedPointAmount;

    public AppCompatTextView tvPikBalance;

    public AppCompatButton btnClose;

    public UserService userService;

    private User user;
    /**
     * Divider color for valid input; dividerDefaultColor is used otherwise. initViews reads both.
     */
    public int dividerFocusedColor;
    public int dividerDefaultColor;

    /**
     * Null until onConfigLoaded runs; until then typing only changes the divider color and leaves
     * the button and messages alone.
     */
    private PointCashConfig pointCashConfig;

    /**
     * In this class only onCloseClicked sets it; it decides whether back returns RESULT_OK with
     * the refresh extra.
     */
    public boolean conversionSuccess = false;

    public void afterViews() {
        // initViews must run first because it reads the user and divider colors;
        // showPointInputView then shows placeholder zeros, which requestData's asynchronous result
        // later replaces.
        initViews();
        showPointInputView();
        requestData();
    }

    @Override
    public void onBackPressed() {
        if (conversionSuccess) {
            // Tells the caller to reload after a conversion; otherwise back behaves normally and
            // no result is set here.
            setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the window to the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        user = userService.getUser();
        dividerDefaultColor = ContextCompat.getColor(this, R.color.common_border_unfocused);
        dividerFocusedColor = ContextCompat.getColor(this, R.color.color_23B496);

        tvPikInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 0 하나만 입력된 경우 지운다
                if (s.length() == 1 && s.toString().equals("0"))
                    tvPikInputAmount.setText("");
                // Runs after the possible clear, so validation sees the final text.
                afterTextChangedOnInputTextView();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count differs from before only when an edit changed the text length. The setText
                // below re-enters this method, and the nesting stops at the first call that
                // replaces text with text of the same length.
                if (count != before) {
                    String str = s.toString();
                    String str1 = "";
                    // Strips the existing separators so the digits are regrouped from scratch.
                    String result = str.replace(",", "");

                    // 변환할 피키가 보유 피키보다 많을 경우 보유피키를 변환할 피키에 바인딩 한다.
                    if (!TextUtils.isEmpty(result) && pointCashConfig != null && Integer.parseInt(result) > pointCashConfig.getTotalPik()) {
                        // For example, with a 5000 balance, a typed 60000 is regrouped as 5000.
                        result = String.valueOf(pointCashConfig.getTotalPik());
                    }

                    // count1 is the number of separators. When the length is a multiple of 3, the
                    // first group is a full three digits and one fewer separator is needed.
                    int count1 = result.length() / 3;

                    if(result.length()>=3){
                        int temp = result.length() % 3;
                        if (temp == 0) { //3단위
                            temp = 3;
                            count1 = result.length() / 3 - 1;
                        }
                        // Each pass emits the leading group, a comma and the rest of the first
                        // three characters, then drops those three. For 1234567: temp 1, count1 2;
                        // pass one gives 1,23 and leaves 4567; pass two gives 1,234,56 and leaves
                        // 7; the tail makes 1,234,567. For 123456: temp 3, count1 1, giving 123,
                        // and then 123,456.
                        for (int i = 0; i < count1; i++) {
                            str1 = str1 + result.substring(0, temp) + "," + result.substring(temp, 3);
                            result = result.substring(3);
                        }
                        str1 += result;
                        // Only text of three or more digits is rewritten; shorter text stays as
                        // typed.
                        tvPikInputAmount.setText(str1);
                    }
                }
                // 커서를 항상 맨 끝에 위치하시키도록...
                tvPikInputAmount.setSelection(tvPikInputAmount.getText().length());
            }
        });

        // throttleFirst lets through only the first click in each two-second window, so a quick
        // double tap sends one conversion request.
        RxView.clicks(btnConversion)
                .observeOn(mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onConversionClicked, throwable -> {
                    throwable.printStackTrace();
                });

        RxView.clicks(btnCancel)
                .observeOn(mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onCancelClicked, throwable -> {
                    throwable.printStackTrace();
                });
        RxView.clicks(btnClose)
                .observeOn(mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onCloseClicked, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void afterTextChangedOnInputTextView() {
        // Any text gives the divider the focused color; once the config is known, the check below
        // may reset it.
        changeLineStatus(tvPikInputAmount.getText().length() > 0);
        String rawInput = tvPikInputAmount.getText().toString();
        int inputAmount = getInputAmount();
        if (pointCashConfig != null) {
            int pik = inputAmount;
            // Net amount after commission, with the commission truncated toward zero. For example,
            // 1000 at 0.1 gives 1000 - 100 = 900.
            pik = pik - (int)(pointCashConfig.getCommissionPercent() * pik);
            // Every condition must hold: text is present, the user level is at least the minimum,
            // the balance is positive, and the amount is within the balance and at least the
            // minimum PIK.
            boolean enableConversion = rawInput.length() > 0 && pointCashConfig.getUserLevel() >= pointCashConfig.getMinLevel() && pointCashConfig.getTotalPik() > 0
                    && inputAmount <= pointCashConfig.getTotalPik() && inputAmount >= pointCashConfig.getMinPik();
            btnConversion.setEnabled(enableConversion);
            changeLineStatus(enableConversion);
            if (!enableConversion && rawInput.length() !=0 ) {
                // Amounts from 1 to minPik - 1 get the PIK message; every other failing case,
                // including an amount over the balance or too low a level, gets the level message.
                if (inputAmount > 0 && inputAmount < pointCashConfig.getMinPik()) {
                    showErrorMessage(pointCashConfig.getPikErrorMsg());
                } else {
                    showErrorMessage(pointCashConfig.getLevelErrorMsg());
                }
            } else {
                // Also reached for empty text, which shows a net amount of 0.
                showConverted(getString(R.string.point_conversion_converted_amount, Utils.formatIntNumberSimple(pik, this)));
            }
        }
    }

    private void showPointInputView() {
        conversionResultView.setVisibility(View.GONE);
        cashConversionInputView.setVisibility(View.VISIBLE);

        // Placeholder values shown until the config arrives.
        showConverted(getString(R.string.point_conversion_converted_amount, "0"));
        tvPikCommission.setText(getString(R.string.point_conversion_commission, "0", "%"));
        tvPikAmount.setText("0");
    }

    private void onCloseClicked(Void aVoid) {
        // Marks success so that onBackPressed returns RESULT_OK and finishes.
        conversionSuccess = true;
        onBackPressed();
    }

    private void onCancelClicked(Void aVoid) {
        onBackPressed();
    }

    private void onConversionClicked(Void aVoid) {
        conversionPik();
    }

    private void requestData() {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getPointConversionConfig()
                .retry(2)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(mainThread())
                .subscribe(this::onConfigLoaded, throwable -> {
                    // isAvailable() gates view updates for results that arrive late.
                    if (isAvailable()) showErrorMessage(getString(R.string.point_conversion_other_error_msg));
                } );
    }


    private void setPointConfig() {
        if (pointCashConfig != null) {
            // Goes through a BigDecimal of the float's decimal string so that binary float noise
            // stays out of the percent. For example, 0.1 times 100 is 10.0, stripTrailingZeros
            // gives 1E+1, and toPlainString prints 10; 0.035 prints 3.5.
            String formatted = new BigDecimal(Float.toString(pointCashConfig.getCommissionPercent())).multiply(new BigDecimal(Float.toString(100))).stripTrailingZeros().toPlainString();
            tvPikCommission.setText(getString(R.string.point_conversion_commission, formatted, "%"));        // 수수료
            tvPikAmount.setText(Utils.formatIntNumberSimple(pointCashConfig.getTotalPik(), this) + "원");                 // 잔여 포인트
        }
        // Revalidates whatever was typed before the config arrived.
        afterTextChangedOnInputTextView();
    }

    private void onConfigLoaded(PointCashConfig pointCashConfig) {
        if (isAvailable()) {
            this.pointCashConfig = pointCashConfig;
            setPointConfig();
        }
    }

    private void showErrorMessage(String msg) {
        conversionErrorMessage.setText(msg);
        llPikConversionConverted.setVisibility(View.GONE);
        conversionErrorMessage.setVisibility(View.VISIBLE);
    }

    private void showConverted(String msg) {
        llPikConversionConverted.setVisibility(View.VISIBLE);
        conversionErrorMessage.setVisibility(View.GONE);
        tvPikConvertedAmount.setText(msg);
    }

    private void conversionPik() {
        showProgressDialog();
        int inputAmount = getInputAmount();
        // getInputAmount yields 0 for empty or unparseable text, so this returns early only on a
        // negative parse.
        if (inputAmount < 0) return;
        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .conversionPik(inputAmount)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(mainThread())
                .subscribe(this::handleConversionSuccess, this::handleConversionError);
    }

    /**
     * Returns the typed amount with commas removed, or 0 when the field is empty or
     * Integer.valueOf throws, for example on a value above Integer.MAX_VALUE.
     */
    private int getInputAmount() {
        int ret = 0;
        try {
            String _sOrg = tvPikInputAmount.getText().toString().trim();
            if (_sOrg.length() != 0)
                ret = Integer.valueOf(tvPikInputAmount.getText().toString().trim().replace(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void handleConversionSuccess(PikCashConversion pikCashConversion) {
        if (isAvailable()) {
            hideProgressDialog();
            showPointResultView(pikCashConversion);
        }
    }

    private void handleConversionError(Throwable e) {
        if (isAvailable()) {
            hideProgressDialog();
            String errMessage = getString(R.string.point_conversion_other_error_msg);
            if (e instanceof FailureException)  {
                FailureException exception = (FailureException)e;
                // Only these four error codes show the server's own message; any other failure
                // shows the generic one.
                if (exception.getErrorCode().equals("ES0022")
                        || exception.getErrorCode().equals("ES0023")
                        || exception.getErrorCode().equals("ES0024")
                        || exception.getErrorCode().equals("ES0025")) {
                    errMessage = exception.getErrorMessage();
                }
            }
            showErrorMessage(errMessage);
            // Stays disabled until the next keystroke re-runs validation.
            btnConversion.setEnabled(false);
        }
    }

    private void showPointResultView(PikCashConversion conversion) {
        hideInput();
        cashConversionInputView.setVisibility(View.GONE);
        conversionResultView.setVisibility(View.VISIBLE);

        String email = conversion.email;
        String str = getString(R.string.point_conversion_success_msg, email);
        // Finds the email inside the formatted message so that only that range gets the underline
        // and blue text appearance.
        int start = str.indexOf(email);
        int end = email.length() + start;
        ColorStateList blueColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.piki_blue));
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, blueColor, null), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvResultInfo.setText(ssb);
        tvCashAmount.setText(Utils.formatIntNumberSimple(conversion.pikCash, this));            // 원화 금액
        tvConvertedPointAmount.setText(Utils.formatIntNumberSimple(conversion.pik, this));    //전환된 피키 금액
        // The remaining balance is the loaded config's total minus the converted PIK.
        tvPikBalance.setText(getString(R.string.point_balance, Utils.formatIntNumberSimple(pointCashConfig.getTotalPik() - conversion.pik, this)));    // 남은금액
    }

    private void changeLineStatus(boolean enableConversion) {
        // The divider color also serves as a validity hint.
        inputLintView.setBackgroundColor(enableConversion ? dividerFocusedColor : dividerDefaultColor);
    }
}
