/*
 * Provides a text field with a divider line and a trailing button that clears the text or, in the
 * error state, shows an error icon. The constructor inflates through the overridable inflateLayout
 * and reads colors through the overridable initValues, so subclasses can swap the layout and
 * palette. The text, focus and click handlers share the isError flag. setError turns it on, and
 * the next text change turns it off. While it is on, the button does not clear and stays visible
 * when focus leaves. Every text change also goes to an optional callback.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class PikiInputLayout extends RelativeLayout implements View.OnClickListener {
    private EditText inputMessage;
    private ImageView deleteButton;
    private View divider;
    private boolean isError = false;
    private PikiCallback1<EditText> pikiInputLayoutCallback;
    private Animation deleteAnimation;

    public int dividerDefaultColor;
    public int dividerFocusedColor;
    public int dividerErrorColor;

    /**
     * Both calls run inside the constructor, so subclass overrides execute before any subclass
     * field initializers. The colors stay 0 until initValues, but they are only read later, in
     * event handlers.
     */
    public PikiInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initValues();
    }

    public String getText() {
        // Trimmed, so an all-space entry reads as an empty string.
        return inputMessage.getText().toString().trim();
    }

    private void afterTextChangedOnInputTextView(EditText editText) {

        // The first edit after setError leaves the error state, restoring the delete icon and the
        // focused divider color.
        if (isError) {
            deleteButton.setImageResource(R.drawable.btn_settings_delete);
            divider.setBackgroundColor(dividerFocusedColor);
            isError = false;
        }

        if (editText.length() > 0) {
            // Fades in only on the change from empty to non-empty, so later keystrokes don't
            // restart the animation.
            if (deleteButton.getVisibility() != VISIBLE) {
                deleteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_scale_up);
                deleteButton.setVisibility(VISIBLE);
                deleteButton.startAnimation(deleteAnimation);
            }
        } else {
            if (deleteButton.getVisibility() == VISIBLE) {
                deleteAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_scale_down);
                deleteAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checks again at the end because text typed during the fade-out should
                        // keep the button visible.
                        if (inputMessage.length() == 0) {
                            deleteButton.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                deleteButton.startAnimation(deleteAnimation);
            }
        }

        // The callback runs after the visuals update, on every change, including a clear from the
        // delete button.
        if (pikiInputLayoutCallback != null)
            pikiInputLayoutCallback.call(editText);

    }

    private void initLayout() {
        inflateLayout();

        inputMessage = (EditText) findViewById(R.id.piki_input_message);
        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterTextChangedOnInputTextView(inputMessage);
            }
        });
        inputMessage.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus, the error look is kept if set. Otherwise the divider turns to
                // the focused color and the button appears only when there is text.
                if (b) {
                    if (isError) {
                        divider.setBackgroundColor(dividerErrorColor);
                        deleteButton.setVisibility(VISIBLE);
                    } else {
                        divider.setBackgroundColor(dividerFocusedColor);
                        if (inputMessage.getText().length() > 0) {
                            deleteButton.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    // On losing focus, the error look is kept. Otherwise the divider returns to
                    // the default color and the button hides without animation.
                    if (!isError) {
                        divider.setBackgroundColor(dividerDefaultColor);
                        deleteButton.setVisibility(GONE);
                    }
                }
            }
        });

        deleteButton = (ImageView) findViewById(R.id.piki_input_delete);
        deleteButton.setOnClickListener(this);

        divider = findViewById(R.id.piki_input_divider);
    }

    /**
     * Called from the constructor and overridden by subclasses that need a different layout with
     * the same view ids.
     */
    public void inflateLayout() {
        inflate(getContext(), R.layout.piki_input_layuot, this);
    }

    public void initValues() {
        dividerDefaultColor = ContextCompat.getColor(getContext(), R.color.common_border_unfocused);
        dividerFocusedColor = ContextCompat.getColor(getContext(), R.color.common_border_focused);
        dividerErrorColor = ContextCompat.getColor(getContext(), R.color.common_border_error);
    }

    public EditText getEditText() {
        return inputMessage;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.piki_input_delete:
                // In the error state the button shows the error icon, so a tap leaves the text as
                // it is.
                if (!isError)
                    inputMessage.setText("");
                break;
        }
    }

    public void setCallback(PikiCallback1<EditText> pikiInputLayoutCallback) {
        this.pikiInputLayoutCallback = pikiInputLayoutCallback;
    }

    /**
     * Sets the error icon, the visible button and the error divider. The optional focus request
     * goes through the focus listener, which keeps these error colors.
     */
    public void setError(boolean isFocusRequest) {
        isError = true;
        deleteButton.setImageResource(R.drawable.ic_common_error);
        deleteButton.setVisibility(VISIBLE);
        divider.setBackgroundColor(dividerErrorColor);
        if (isFocusRequest)
            inputMessage.requestFocus();
    }

    public void setInputType(int inputType) {
        inputMessage.setInputType(inputType);
    }

    public void setHintString(int hint) {
        inputMessage.setHint(hint);
    }
}
