/*
 * Underline span that turns underlining off for its text instead of on.
 */
package ralbezo.newpiki.view.text;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
