/*
 * TextWatcher for one EditText that cuts text beyond maxSize in afterTextChanged. Each time it
 * cuts, it moves the cursor to the new end and calls overCallback, if one was given.
 */
package ralbezo.newpiki.utils.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ralbezo.newpiki.utils.callback.PikiCallback;

/**
 * Keeps an input at most maxSize characters: longer text is cut back and the callback told.
 */
public class LimitInputSizeTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxSize;
    private final PikiCallback overCallback;

    public LimitInputSizeTextWatcher(EditText editText, int maxSize, PikiCallback overCallback) {
        this.editText = editText;
        this.maxSize = maxSize;
        this.overCallback = overCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxSize) {
            // Deleting re-enters afterTextChanged, which then finds the length equal to maxSize
            // and stops. For example, with maxSize 10, a 15-character paste deletes the characters
            // from 10 to 15.
            s.delete(maxSize, s.length());
            editText.setSelection(s.length());
            if (overCallback != null) {
                overCallback.call();
            }
        }
    }
}
