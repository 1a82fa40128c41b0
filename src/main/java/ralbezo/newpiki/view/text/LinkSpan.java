/*
 * Clickable text span that draws its link in one of two color schemes, chosen by a pressed flag
 * that callers toggle; subclasses supply onClick.
 */
package ralbezo.newpiki.view.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {
    public int mNormalTextColor;
    public int mPressedTextColor;
    public int mPressedBackgroundColor;
    public boolean mIsPressed;

    public LinkSpan(int notPressedTextColor, int pressedTextColor, int pressedBackgroundColor) {
        mNormalTextColor = notPressedTextColor;
        mPressedTextColor = pressedTextColor;
        mPressedBackgroundColor = pressedBackgroundColor;
    }

    public void setPress(boolean isPressed) {
        mIsPressed = isPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // A bgColor of 0 draws no background behind unpressed text; the link stays underlined
        // either way.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0;
        ds.setUnderlineText(true);
    }
}
