/*
 * Caps an EditText at a maximum number of UTF-16 chars by truncating during onTextChanged and
 * restoring the cursor. It then forwards change and after-change events to an optional listener.
 * Length counts chars, so an emoji counts as two.
 */
package ralbezo.newpiki.livekit.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    private int mMaxLen = 0;
    private EditText mEditText = null;
    private OnTextChangedListener mOnTextChangedListener;

    public MaxLengthWatcher(int maxLen, EditText editText, OnTextChangedListener listener)
    {
        mMaxLen = maxLen;
        mEditText = editText;
        mOnTextChangedListener = listener;
    }

    public void afterTextChanged(Editable editable)
    {
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.afterTextChanged();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Editable editable = mEditText.getText();
        int len = editable.length();

        if (len > mMaxLen)
        {
            // The cursor end is read before setText, because setText replaces the content and the
            // old selection with it.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            int cutLen = mMaxLen;
            // Keeps a surrogate pair whole. With a limit of 5 and an emoji in chars 4 and 5, char
            // 4 is a high surrogate, so the text is cut to 4 chars.
            if (cutLen > 0 && Character.isHighSurrogate(str.charAt(cutLen - 1))) {
                cutLen--;
            }
            String newStr = str.substring(0,cutLen);
            // setText re-enters this watcher. The inner pass sees len <= mMaxLen and does not cut
            // again, but it still notifies the listener, so one over-long edit gives two
            // onTextChanged calls.
            mEditText.setText(newStr);
            editable = mEditText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if(selEndIndex > newLen)
            {
                // Clamped because the cursor saved before truncation can exceed the new length,
                // which setSelection would reject.
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }

        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onTextChanged();
        }
    }

    public interface OnTextChangedListener {
        void afterTextChanged();

        void onTextChanged();
    }
}
