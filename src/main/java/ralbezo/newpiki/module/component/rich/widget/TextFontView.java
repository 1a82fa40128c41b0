/*
 * Shows one font's name in tvFont and shows whether that font is the current selection.
 * setTextFont stores the font and clears the selection. check() then selects tvFont only when the
 * given font's value matches the stored one. tvFont must be bound before either method is called.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.module.model.rich.TextFont;

public class TextFontView extends LinearLayout {

    public AppCompatTextView tvFont;

    private TextFont mFont;

    public TextFontView(Context context) {
        super(context);
    }

    public TextFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fonts match by value, ignoring case, so "SERIF" selects an entry whose value is "serif". A
     * null font, a null value or a view with no stored font deselects the entry.
     */
    public void check(TextFont textFont) {
        if (textFont == null || textFont.getValue() == null || mFont == null) {
            tvFont.setSelected(false);
            return;
        }
        tvFont.setSelected(textFont.getValue().equalsIgnoreCase(mFont.getValue()));
    }

    public void setTextFont(TextFont textFont) {
        // A null font leaves any earlier font and its text in place.
        if (textFont == null) {
            return;
        }

        this.mFont = textFont;
        tvFont.setText(textFont.getName());
        tvFont.setSelected(false);
    }

}
