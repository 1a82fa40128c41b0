package ralbezo.newpiki.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span (the "more"/"less" label of a cut text) drawn in the text's own colour,
 * underlined only when asked. Subclasses supply onClick.
 */
public abstract class MySpannable extends ClickableSpan {
    private final boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
    }
}
