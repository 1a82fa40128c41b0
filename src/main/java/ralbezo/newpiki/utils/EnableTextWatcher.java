package ralbezo.newpiki.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables a view (a send button) only while the watched text holds more than blanks.
 */
public class EnableTextWatcher implements TextWatcher {

    private final View view;

    public EnableTextWatcher(View view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view != null) {
            view.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
