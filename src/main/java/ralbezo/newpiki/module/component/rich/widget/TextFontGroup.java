/*
 * Shows a row or column of selectable font entries and reports taps on them. addTextFonts replaces
 * the children with one TextFontView per font. A tap passes that entry's font to the registered
 * listener. fontSelected then asks each child to mark itself selected if its font matches. The
 * group therefore relies on holding only the TextFontView children that addTextFonts creates.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

import ralbezo.newpiki.module.model.rich.TextFont;

public class TextFontGroup extends LinearLayout {

    public interface OnTextFontChangedListener {
        void changed(TextFont font);
    }

    private OnTextFontChangedListener textFontChangedListener;

    public TextFontGroup(Context context) {
        super(context);
    }

    public TextFontGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFontGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextFontGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A tap made while no listener is set is ignored.
     */
    private void onFontClicked(TextFont font, View v) {
        if (textFontChangedListener != null) {
            textFontChangedListener.changed(font);
        }
    }

    public void setTextFontChangedListener(OnTextFontChangedListener listener) {
        this.textFontChangedListener = listener;
    }

    public void addTextFonts(List<TextFont> textFonts) {

        // Old entries are removed before the empty check, so a null or empty list leaves the group
        // empty.
        removeAllViews();

        if (textFonts == null || textFonts.isEmpty()) {
            return;
        }

        for (TextFont font : textFonts) {
            TextFontView textFontView = TextFontView_.build(getContext());
            textFontView.setTextFont(font);
            // The lambda captures the font of this loop step, so each entry reports its own font.
            textFontView.setOnClickListener(v -> onFontClicked(font, v));
            addView(textFontView);
        }
    }

    /**
     * Every child is cast to TextFontView, so views added by other means would throw a
     * ClassCastException here.
     */
    public void fontSelected(TextFont font) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            TextFontView textFontView = (TextFontView) getChildAt(i);
            textFontView.check(font);
        }
    }

}
