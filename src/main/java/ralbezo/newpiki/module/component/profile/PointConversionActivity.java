/*
 * Lets the user convert points into cash. It loads a conversion config from the server and shows
 * the commission and available points. It then formats and validates typed amounts, sends one
 * conversion request, and swaps the input card for a result card. afterViews must run after the
 * view fields are assigned: it wires the input watcher and throttled buttons, resets the display,
 * then fetches the config. pointCashConfig is shared state; until it arrives, no amount is clamped
 * and the conversion button's enabled state is not changed. A successful conversion sets
 * conversionSuccess, so leaving the screen returns RESULT_OK with a refresh flag.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Editable;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.PointCashConfig;
import ralbezo.newpiki.model.PointCashConversion;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PointConversionActivity extends BaseRxAppCompatActivity {
    /**
     * View fields stay null here until PointConversionActivity_.onViewChanged assigns them and
     * then calls afterViews, so no method below may touch them earlier.
     */
    public CardView cashConversionInputView;

    public AppCompatTextView tvPointAmount;

    public AppCompatTextView tvPointCommission;

    public AppCompatEditText tvPointInputAmount;

    public View inputLintView;

    public AppCompatTextView tvPointConvertedAmount;

    public AppCompatButton btnCancel;

    public AppCompatButton btnConversion;

    public LinearLayout llPointConversionConverted;

    public AppCompatTextView conversionErrorMessage;

    public View conversionResultView;

    public AppCompatTextView tvResultInfo;

    public AppCompatTextView tvCashAmount;

    public AppCompatTextView tvConvertedPointAmount;

    public AppCompatTextView tvPointBalance;

    public AppCompatButton btnClose;

    /**
     * Injected by PointConversionActivity_ during onCreate, before any view exists; initViews
     * reads the current user from it.
     */
    public UserService userService;

    /**
     * Null until the config request succeeds; the text watcher and validation check for null and
     * skip clamping and button state until then.
     */
    private PointCashConfig pointCashConfig;

    private User user;
    /**
     * Set once a conversion succeeds. It makes back report RESULT_OK with
     * "refresh" so the caller reloads.
     */
    public boolean conversionSuccess;
    
    /**
     * Resolved once in initViews: the default colour marks empty or invalid input, the focused
     * colour marks text present or a valid amount.
     */
    public int dividerDefaultColor;
    public int dividerFocusedColor;


    /**
     * Order matters: initViews resolves colours and attaches listeners, showPikInputView resets
     * the display to zeros, and requestData then fills real values asynchronously through
     * onConfigLoaded.
     */
    public void afterViews() {
        initViews();
        showPikInputView();
        requestData();
    }

    @Override
    public void onBackPressed() {
        // After a conversion the caller is told to reload; otherwise back behaves normally and no
        // result is set here.
        if (conversionSuccess) {
            setResult(RESULT_OK, new Intent().putExtra("refresh", true));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        // Stretches the window to the full screen width while keeping its other attributes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        this.user = userService.getUser();

        dividerDefaultColor = ContextCompat.getColor(this, R.color.common_border_unfocused);

        dividerFocusedColor = ContextCompat.getColor(this, R.color.color_23B496);
        
        tvPointInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Parameters are start, before and count, so the body runs only when the replaced
                // and inserted lengths differ. The setText below re-enters this method, and a
                // later pass sees equal lengths once the formatted text is stable, which ends the
                // recursion.
                if (i2 != i1) {
                    String amount = charSequence.toString();

                    amount = amount.replace(",", "");                 // 종전에 찍혀 있는 "," 삭제

                    if (!TextUtils.isEmpty(amount) && pointCashConfig != null) {
                        // A typed amount above the available points is clamped to the total, e.g.
                        // 99999 with 5000 available becomes "5000".
                        if (new BigDecimal(amount).compareTo(BigDecimal.valueOf(pointCashConfig.getTotalPoint())) > 0) {
                            amount = String.valueOf(pointCashConfig.getTotalPoint());
                        }
                    }

                    // Grouping example for "1234567": length 7 gives modulo 2 and a first group of
                    // count 1. Pass one appends "1,23" and leaves "4567", pass two appends "4,56"
                    // and leaves "7", and the tail yields "1,234,567".
                    int modulo = amount.length() / 3; // 세자리 마다 ',' 를 추가하기 위한 수식

                    String tempString = "";

                    // Fewer than three digits need no comma, so the text is not rewritten.
                    if (amount.length() >= 3) {

                        int count = amount.length() % 3;

                        // A length divisible by three starts with a full group and needs one comma
                        // fewer, e.g. "123456" takes one pass producing "123," and then the tail
                        // "456".
                        if (count == 0) {
                            modulo = (amount.length() / 3) - 1;
                            count = 3;
                        }

                        for (int seq = 0; seq < modulo; seq++) {
                            tempString = tempString + amount.substring(0, count) + "," + amount.substring(count, 3);
                            amount = amount.substring(3);
                        }

                        tempString = tempString + amount;

                        tvPointInputAmount.setText(tempString);
                    }
                }
                // Keeps the cursor at the end, since rewriting the text moves it.
                tvPointInputAmount.setSelection(tvPointInputAmount.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone leading zero is cleared so an amount cannot start with 0; validation then
                // runs on every change.
                if (editable.length() == 1) {
                    if (editable.toString().equals("0")) {
                        tvPointInputAmount.setText("");
                    }
                }
                afterTextChangedOnInputTextView();
            }
        });

        // throttleFirst drops further taps within two seconds of the first, so a double tap does
        // not send a second conversion request.
        RxView.clicks(btnConversion)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> onConversionClicked(aVoid), (Action1<Throwable>) Throwable::printStackTrace);

        RxView.clicks(btnCancel)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> onCancelClicked(aVoid), (Action1<Throwable>) Throwable::printStackTrace);

        RxView.clicks(btnClose)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> onCloseClicked(aVoid), (Action1<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Forces the refresh path, so onBackPressed finishes with RESULT_OK and refresh set to true.
     */
    private void onCloseClicked(Void aVoid) {
        conversionSuccess = true;
        onBackPressed();
    }

    private void requestData() {
        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        // retry(2) resubscribes up to twice, so there are at most three attempts; a final failure
        // is ignored and the zeros from showPikInputView remain. Binding to DESTROY drops the
        // result once the activity is destroyed.
        pikiServerApi.getPointConversionConfig()
                .retry(2)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointCashConversionConfig -> onConfigLoaded(pointCashConversionConfig),
                        (Action1<Throwable>) throwable -> {

                        });
    }

    private void onConfigLoaded(PointCashConfig pointCashConfig) {
        if (isAvailable()) {
            this.pointCashConfig = pointCashConfig;

            // The config is stored first so that the revalidation setPointConfig triggers sees the
            // new limits.
            setPointConfig();
        }
    }

    private void onConversionClicked(Void aVoid) {
        conversionPoint();
    }

    private void setPointConfig() {
        if (pointCashConfig != null) {
            float commission = pointCashConfig.getCommissionPercent();

            // Float.toString avoids binary float noise: commission 0.05f becomes 0.05 × 100 =
            // 5.00, stripped to "5", and toPlainString keeps a value such as 10 from printing as
            // 1E+1.
            BigDecimal commissionValue = new BigDecimal(Float.toString(commission));
            BigDecimal percentMultiplier = new BigDecimal(Float.toString(100f));
            String commissionText = commissionValue.multiply(percentMultiplier).stripTrailingZeros().toPlainString();

            tvPointCommission.setText(getString(R.string.point_conversion_commission, commissionText, "%"));
            tvPointAmount.setText(Utils.formatIntNumberSimple(pointCashConfig.getTotalPoint(), this));
        }

        // Revalidates any amount typed before the config arrived.
        afterTextChangedOnInputTextView();
    }

    private void conversionPoint() {
        showProgressDialog();

        // Commas are stripped by getInputAmount; text that fails to parse reads as 0.
        int convertPointAmount = getInputAmount();

        // A negative amount returns before any request is sent.
        if (convertPointAmount < 0) {
            return;
        }

        PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);

        // The conversion is sent once: a failed response may follow a conversion the server
        // already made.
        pikiServerApi.conversionPoint(convertPointAmount)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pointCashConversion -> onConversionSuccess(pointCashConversion),
                        throwable -> onConversionError(throwable));
    }

    private void onConversionSuccess(PointCashConversion pointCashConversion) {
        if (isAvailable()) {
            hideProgressDialog();

            // Makes later back presses report RESULT_OK with refresh.
            conversionSuccess = true;

            showPointResultView(pointCashConversion);
        }
    }

    private void onConversionError(Throwable throwable) {
        if (isAvailable()) {
            hideProgressDialog();

            String errorMessage = getString(R.string.point_conversion_other_error_msg);

            if (throwable instanceof FailureException) {
                FailureException exception = (FailureException) throwable;

                // Only these server codes have their own message shown as is; any other failure,
                // including errors that are not FailureException, shows the generic text.
                if (exception.getErrorCode().equals("ES0022")
                        || exception.getErrorCode().equals("ES0023")
                        || exception.getErrorCode().equals("ES0024")
                        || exception.getErrorCode().equals("ES0025")) {
                    errorMessage = exception.getErrorMessage();
                }
            }

            showErrorMessage(errorMessage);

            // Disabled after a failure; the next edit re-enables it through
            // afterTextChangedOnInputTextView if the amount is valid.
            btnConversion.setEnabled(false);
        }
    }

    private void showPointResultView(PointCashConversion pointCashConversion) {
        hideInput();

        cashConversionInputView.setVisibility(View.GONE);
        conversionResultView.setVisibility(View.VISIBLE);

        String email = pointCashConversion.getEmail();
        String infoTextStr = getString(R.string.point_conversion_success_msg, email);

        // Locates the email inside the formatted message to underline and colour it. The colour
        // span is exclusive-inclusive, so text inserted at its end would also be coloured.
        int mStart = infoTextStr.indexOf(email);
        int mEnd = mStart + email.length();

        ColorStateList piki_blue = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.piki_blue));

        SpannableStringBuilder ssb = new SpannableStringBuilder(infoTextStr);
        ssb.setSpan(new UnderlineSpan(), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, piki_blue, null), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvResultInfo.setText(ssb);
        tvCashAmount.setText(Utils.formatIntNumberSimple(pointCashConversion.getPointCash().intValue(), this));
        tvConvertedPointAmount.setText(Utils.formatIntNumberSimple(pointCashConversion.getPoint().intValue(), this));
        // The remaining balance is computed locally from the loaded total, e.g. 10000 available
        // minus 3000 converted shows 7000.
        tvPointBalance.setText(getString(R.string.point_balance, Utils.formatIntNumberSimple(pointCashConfig.getTotalPoint() - pointCashConversion.getPoint().intValue(), this)));

    }

    /**
     * Starts on the input card with zero converted amount, commission and total until the config
     * loads.
     */
    private void showPikInputView() {
        conversionResultView.setVisibility(View.GONE);
        cashConversionInputView.setVisibility(View.VISIBLE);

        showConverted(getString(R.string.point_conversion_converted_amount, "0"));
        tvPointCommission.setText(getString(R.string.point_conversion_commission, "0", "%"));
        tvPointAmount.setText("0");
    }

    private void showConverted(String value) {
        llPointConversionConverted.setVisibility(View.VISIBLE);
        conversionErrorMessage.setVisibility(View.GONE);
        tvPointConvertedAmount.setText(value);
    }

    private void showErrorMessage(String message) {
        conversionErrorMessage.setText(message);
        llPointConversionConverted.setVisibility(View.GONE);
        conversionErrorMessage.setVisibility(View.VISIBLE);
    }

    private void afterTextChangedOnInputTextView() {
        // This first reflects whether any text is present; once the config is loaded,
        // changeLineStatus overrides it with validity.
        int focusColor = tvPointInputAmount.getText().length() > 0 ? dividerFocusedColor : dividerDefaultColor;
        inputLintView.setBackgroundColor(focusColor);

        String goldStr = tvPointInputAmount.getText().toString();
        int gold = getInputAmount();

        if (pointCashConfig != null) {
            // Commission is truncated toward zero, e.g. 1000 points at 0.05 gives 50, so 950 is
            // shown as converted.
            int commission = (int) (gold * pointCashConfig.getCommissionPercent());
            int converted = gold - commission;

            // Enabled only for non-empty input between minPoint and the total, both inclusive, and
            // only when some points are available.
            boolean enableButton = (goldStr.length() > 0 && pointCashConfig.getTotalPoint() > 0 && gold <= pointCashConfig.getTotalPoint() && gold >= pointCashConfig.getMinPoint());
            btnConversion.setEnabled(enableButton);
            changeLineStatus(enableButton);

            // Empty input shows a converted amount of 0. An amount above the total keeps whatever
            // line or message was already showing.
            if (enableButton || goldStr.length() == 0) {
                showConverted(getString(R.string.point_conversion_converted_amount, Utils.formatIntNumberSimple(converted, this)));
            } else {
                // A positive amount below minPoint replaces the converted line with the
                // minimum-amount message.
                if (gold > 0 && gold < pointCashConfig.getMinPoint()) {
                    showErrorMessage(getString(R.string.point_conversion_min_amount_msg, String.valueOf(pointCashConfig.getMinPoint())));
                }
            }
        }
    }

    private void changeLineStatus(boolean enableButton) {
        int focusColor = enableButton ? dividerFocusedColor : dividerDefaultColor;
        inputLintView.setBackgroundColor(focusColor);
    }

    /**
     * Parses the field with commas and surrounding spaces removed; empty text or a parse failure,
     * such as a value past the int range, yields 0.
     */
    private int getInputAmount() {
        int gold = 0;

        try {
            String goldStr = tvPointInputAmount.getText().toString();
            goldStr = goldStr.trim();

            if (goldStr.length() != 0) {
                gold = Integer.valueOf(goldStr.replace(",", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gold;
    }

    /**
     * Goes through onBackPressed, so the refresh result is set only after a successful conversion.
     */
    private void onCancelClicked(Void aVoid) {
        onBackPressed();
    }

}
