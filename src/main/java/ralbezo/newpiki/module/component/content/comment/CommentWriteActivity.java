/*
 * Runs the screen for writing a text comment card: the user types into an auto-fitting text field,
 * picks a background color from a horizontal list, and can leave through the exit button. A picked
 * color paints both the toolbar and the text field and is remembered in mSelectedColor. Every text
 * change re-checks whether the send button is enabled, and a typed newline is stripped rather than
 * kept.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.module.common.widget.AutoFitEditText;
import ralbezo.newpiki.utils.DisplayUtil;

public class CommentWriteActivity extends BaseRxAppCompatActivity {

    public ImageButton mExitButton;
    public ImageButton mSendButton;
    public AutoFitEditText mEditText;
    public RecyclerView mColorPickView;

    public View mToolbar;

    /**
     * Holds the last color passed to setTextBackgroundColor; it stays 0 until the first pick
     * reaches that method.
     */
    public int mSelectedColor;

    /**
     * This expects all five view fields to be assigned already, because each init step
     * dereferences them.
     */
    public void initializeViews() {
        initEditText();
        initColorPickList();
        initTopToolBar();

        forceAdjustResize();
    }

    private void onColorPicked(@ColorInt int color, int position) {
        // Only the color is used; the position from the adapter callback is dropped.
        setTextBackgroundColor(color);
    }

    private void onExitClicked(Void v) {
        finish();
    }

    private void initColorPickList() {
        mColorPickView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        ColorPickAdapter adapter = new ColorPickAdapter(getResources().getIntArray(R.array.comment_card_bg_colors), (c, p) -> {
            onColorPicked(c, p);
        });
        mColorPickView.setAdapter(adapter);
        // Posting defers initializeSelection until after the current initialization pass returns,
        // instead of running it during setup.
        mColorPickView.post(adapter::initializeSelection);
    }

    private void initEditText() {
        mEditText.setMinTextSize(DisplayUtil.spToPx(CommentWriteActivity.this, 18.0F));
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The bounds start at Integer.MAX_VALUE so the first layout's measured size always
            // wins the Math.min below.
            public int widthBound = Integer.MAX_VALUE;
            public int heightBound = Integer.MAX_VALUE;

            @Override
            public void onGlobalLayout() {
                // Keep the smallest size seen so far as the bounds for text fitting
                int tempWidthBound = mEditText.getWidth();
                int tempHeightBound = mEditText.getHeight();
                // Taking the minimum means the bounds only shrink: if the field is measured at 600
                // px tall and later at 900 px, heightBound stays 600.
                this.widthBound = Math.min(this.widthBound, tempWidthBound);
                this.heightBound = Math.min(this.heightBound, tempHeightBound);
                mEditText.setWidthBound(this.widthBound);
                mEditText.setHeightBound(this.heightBound);

                // This runs on every global layout of the window's view tree, not only on the text
                // field's own layouts.
                mEditText.resizeText();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* no-op */}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A trailing newline, such as one from the Enter key, is removed and the rest
                // trimmed: "hi \n" becomes "hi", with the cursor at its end.
                if (s.length() > 0 && s.charAt(s.length()-1)=='\n'){
                    // The watcher detaches itself before setText, since setText would otherwise
                    // re-enter onTextChanged from inside this call; it is reattached afterward.
                    mEditText.removeTextChangedListener(this);
                    CharSequence substring = s.subSequence(0, s.length() - 1);
                    mEditText.setText(substring.toString().trim());
                    // The selection uses the trimmed length, so it never runs past the end of the
                    // new text.
                    mEditText.setSelection(substring.toString().trim().length());
                    mEditText.addTextChangedListener(this);
                }
                // This runs after any newline cleanup, so the button reflects the final text;
                // input of only a newline ends up empty and disables it.
                setSendButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) { /* no-op */}
        });
    }

    private void initTopToolBar() {
        // Called once at setup so the button's enabled state matches the field's starting text.
        setSendButtonState();
        RxView.clicks(mSendButton).throttleFirst(1, TimeUnit.SECONDS).subscribe();

        // throttleFirst passes the first click and drops any further clicks for one second, so a
        // double tap calls finish once; errors are printed instead of going unhandled.
        RxView.clicks(mExitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            onExitClicked(v);
        }, Throwable::printStackTrace);
    }

    private void setSendButtonState() {
        // Any non-empty text enables the button, including text of only spaces, since no trim
        // happens here.
        mSendButton.setEnabled(mEditText.getText().toString().length() > 0);
    }

    private void setTextBackgroundColor(@ColorInt int color) {
        mToolbar.setBackgroundColor(color);
        mEditText.setBackgroundColor(color);

        mSelectedColor = color;
    }

}
