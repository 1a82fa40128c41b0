/*
 * Asks for the current password before a protected step. The continue button turns on once the
 * field holds at least four characters, and checkPassword compares the MD5 of the entry with the
 * stored hash. A missing value or a mismatch clears the field and shows a warning, which the next
 * edit removes.
 */
package ralbezo.newpiki.module.component.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;

public class CheckPasswordFragment extends BaseFragment {

    public TextView continueButton;

    public EditText passwordEditText;
    public TextView invalidTextView;

    private View.OnClickListener onClickListener;

    /**
     * False only between a failed checkPassword and the next text change; setContinueEnable uses
     * it to undo the warning once.
     */
    public boolean checkPassword = true ;

    private void setContinueEnable(boolean enable) {
        if (continueButton != null) {
            continueButton.setEnabled(enable);

            if (onClickListener != null) {
                continueButton.setOnClickListener(onClickListener);
            }
        }

        if(!checkPassword){
            checkPassword = true ;
            passwordEditText.setBackgroundResource(R.drawable.selector_edittext);
            invalidTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void afterViews() {
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of 3 disables the button and a length of 4 enables it; this runs on
                // every edit, including the clearing done by checkPassword.
                setContinueEnable(s != null && s.length() >= 4);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean checkPassword(){
        String validPass = Setting.getHash(getActivity());
        String enPass = Util.encryptMd5String(passwordEditText.getText().toString());
        if(validPass == null || enPass == null || !validPass.equals(enPass)){
            invalidTextView.setVisibility(View.VISIBLE);
            // The field is cleared before the flag is set false. Clearing fires onTextChanged with
            // length 0, which disables the button while the flag is still true, so the warning set
            // next lasts until the user types again.
            passwordEditText.setText("");
            checkPassword = false ;
            passwordEditText.setBackgroundResource(R.drawable.textfield_warning_light);
            return false ;
        }else {
            return true ;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
