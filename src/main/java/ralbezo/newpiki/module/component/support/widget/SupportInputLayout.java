/*
 * Amount input widget for the support screen: an edit text with a tag label, a divider, an error
 * message and a container showing the user's own pik count. After the views are bound, afterViews
 * attaches a text watcher that inserts comma separators and clears a lone zero. The watcher then
 * recolours the divider and hands the field to the registered callback. The isError flag, raised
 * by setError and cleared by the next edit, decides whether the error message or the pik container
 * is shown as focus changes.
 */
package ralbezo.newpiki.module.component.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class SupportInputLayout extends RelativeLayout {

    /**
     * Optional listener told about every text change after the visual state is updated; when it is
     * null, no one is told.
     */
    private PikiCallback1<EditText> pikiInputLayoutCallback;

    public AppCompatEditText inputMessage;

    public AppCompatTextView inputTag;

    public AppCompatTextView inputErrorMessage;

    public View divider;

    public AppCompatTextView tvMyPik;

    public LinearLayout myPikContainer;

    /**
     * Read by focus changes to choose between showing the error message and the pik container.
     */
    private boolean isError = false;

    /**
     * Resolved in initValues; they stay 0 (transparent) until afterViews has run.
     */
    public int dividerDefaultColor;
    public int dividerFocusedColor;
    public int dividerErrorColor;

    public SupportInputLayout(Context context) {
        super(context);
    }

    public SupportInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void afterViews() {
        // initLayout uses inputMessage and the other child views, so afterViews must only be
        // called after those fields are bound.
        initLayout();
        initValues();
    }

    private void initLayout() {

        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Re-inserts thousands separators whenever the text length changed
                if (count != before) {

                    String str = s.toString();
                    // Existing commas are stripped first so that grouping is worked out again from
                    // the bare digits.
                    String tempStr = str.replace(",", "");
                    String resultStr = "";
                    int endIndex, startIndex;

                    int size = tempStr.length() / 3;

                    if (tempStr.length() >= 3) {
                        // endIndex is the length of the leading group; when the length is a
                        // multiple of three, the leading group is a full three digits and one
                        // fewer separator is needed. For "1234": endIndex is 1 and size is 1,
                        // giving "1" + "," + "23" and then the remaining "4", so "1,234".
                        endIndex = tempStr.length() % 3;

                        if (endIndex == 0) {
                            endIndex = 3;
                            size = tempStr.length() / 3 - 1;
                        }

                        startIndex = endIndex;
                        for (int i = 0; i < size; i++) {
                            resultStr += tempStr.substring(0, endIndex);
                            resultStr += ",";
                            resultStr += tempStr.substring(startIndex, 3);
                            tempStr = tempStr.substring(3);

                        }
                        resultStr = resultStr + tempStr;
                        // setText re-enters this watcher. The reformatting stops once a setText
                        // leaves the length unchanged, because count then equals before.
                        inputMessage.setText(resultStr);
                    }
                }

                // Runs on every change, including the re-entrant ones, so the cursor always ends
                // up after the last character.
                inputMessage.setSelection(inputMessage.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single 0 is cleared, so the amount cannot begin with zero.
                if (s.length() == 1 && s.toString().equals("0")) {
                    inputMessage.setText("");
                }
                // The callback is given the field itself, so it reads the text as it stands after
                // the zero check.
                afterTextChangedOnInputTextView(inputMessage);
            }
        });

        // Focus changes only switch the error and pik visibility and the tag colour; the divider
        // colour is left to text changes and setError.
        inputMessage.setOnFocusChangeListener(this::applyFocusState);
    }

    // 입력창이 text 상태이며, 비어 있지 않는 경우 구분선 blue 표시, 그 외 회색 표시
    private void afterTextChangedOnInputTextView(EditText editText) {

        // Any edit ends the error state: the error message is hidden and the pik container comes
        // back.
        if(isError) {
            inputErrorMessage.setVisibility(View.GONE);
            myPikContainer.setVisibility(View.VISIBLE);
            isError = false;
        }

        divider.setBackgroundColor(editText.getText().length() > 0 ? dividerFocusedColor : dividerDefaultColor);
        // The tag takes the highlight colour on every text change, even when the field has no
        // focus.
        inputTag.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

        if (pikiInputLayoutCallback != null) {
            pikiInputLayoutCallback.call(editText);
        }
    }

    private void applyFocusState(View v, boolean hasFocus) {

        if (hasFocus) {	// 포커스가 있을 경우

            // An error raised while the field was unfocused is shown again when focus returns.
            if(isError) {
                inputErrorMessage.setVisibility(View.VISIBLE);
                myPikContainer.setVisibility(View.GONE);
            }

            inputTag.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));

        } else {	// 포커스가 없을 경우

            if(!isError) {
                inputErrorMessage.setVisibility(View.GONE);
                myPikContainer.setVisibility(View.VISIBLE);
            }

            inputTag.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e6e6e6));
        }
    }

    public EditText getEditText() {
        return inputMessage;
    }

    public void setHintString(@StringRes int id){
        inputMessage.setHint(id);
    }

    public void setInputType(int type) {
        inputMessage.setInputType(type);
    }

    public void initValues() {
        dividerDefaultColor = ContextCompat.getColor(getContext(), R.color.common_border_unfocused);
        dividerFocusedColor = ContextCompat.getColor(getContext(), R.color.common_border_focused);
        dividerErrorColor = ContextCompat.getColor(getContext(), R.color.common_border_unfocused);
    }

    public void setCallback(PikiCallback1<EditText> callback) {
        pikiInputLayoutCallback = callback;
    }

    /**
     * The trimmed text still contains the comma separators, so callers must strip them before
     * parsing a number.
     */
    public String getText() {
        return inputMessage.getText().toString().trim();
    }

    public void setMyPikCount(int count) {
        tvMyPik.setText(Utils.formatIntNumberSimple(count, getContext()));
    }

    public void setError(boolean focused, String error) {
        // The error state lasts until the next text change clears it.
        isError = true;
        inputErrorMessage.setText(error);
        inputErrorMessage.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(dividerErrorColor);
        inputTag.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e6e6e6));
        myPikContainer.setVisibility(View.GONE);
    }
}
