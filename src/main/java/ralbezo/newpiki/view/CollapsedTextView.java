/*
 * TextView that folds long text. setText stores the caller's text, and applyTip, once the view has
 * a width, lays that text out with the view's own paint and spacing to find the line breaks. If
 * the text runs past collapsedLines lines, the view shows either a cut that fits those lines plus
 * an ellipsis and a clickable tip, or the whole text plus a tip. Tapping a tip flips mIsExpanded
 * and rebuilds. The view's own updates go through setTextKeepingOriginal, so they do not overwrite
 * the stored text.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows at most collapsedLines lines of a longer text, ending with a tap-able tip
 * ("more") that shows the whole text; the whole text ends with a tip ("less") that folds it again.
 */
public class CollapsedTextView extends AppCompatTextView {

    private static final int DEFAULT_COLLAPSED_LINES = 4;
    /**
     * Ellipsis followed by a space, placed between the cut text and the tip.
     */
    private static final String ELLIPSIS = "\u2026 ";

    private int mCollapsedLines = DEFAULT_COLLAPSED_LINES;
    private CharSequence mCollapsedText = "more";
    private CharSequence mExpandedText = "less";
    private int mTipsColor = 0xFF9B9B9B;
    /**
     * When false, expanded text gets no tip and cannot be folded again by tapping.
     */
    private boolean mShowExpandedTip = true;

    /**
     * The caller's full text; the shown text may be a cut copy of it.
     */
    private CharSequence mOriginalText;
    private BufferType mBufferType = BufferType.NORMAL;
    private boolean mIsExpanded = false;
    /**
     * True while the view sets its own built text, so setText does not take it as new caller text.
     */
    private boolean mSettingTip = false;

    public CollapsedTextView(Context context) {
        super(context);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCollapsedLines(int collapsedLines) {
        mCollapsedLines = collapsedLines;
        refresh();
    }

    public void setCollapsedText(CharSequence collapsedText) {
        mCollapsedText = collapsedText;
        refresh();
    }

    public void setExpandedText(CharSequence expandedText) {
        mExpandedText = expandedText;
        refresh();
    }

    public void setTipsColor(int tipsColor) {
        // No rebuild is needed: the tip span reads this colour each time it is drawn, so the
        // change shows on the next draw.
        mTipsColor = tipsColor;
    }

    public void setShowExpandedTip(boolean show) {
        mShowExpandedTip = show;
        refresh();
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mSettingTip) {
            super.setText(text, type);
            return;
        }
        mOriginalText = text;
        mBufferType = type;
        // New text from a caller always starts folded.
        mIsExpanded = false;
        super.setText(text, type);
        refresh();
    }

    private void refresh() {
        // A line count of zero or less turns folding off and leaves the text as set.
        if (mOriginalText == null || mCollapsedLines <= 0) {
            return;
        }
        if (getWidth() > 0) {
            applyTip();
        } else {
            // With no width yet, the work is posted to the message queue. If the width is still 0
            // then, applyTip does nothing, and onSizeChanged runs it again once a width arrives.
            post(this::applyTip);
        }
    }

    /**
     * Sets the folded or the whole text with its tip, once the width gives the line breaks. A text
     * of at most collapsedLines lines is shown as it is.
     */
    private void applyTip() {
        if (mOriginalText == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        // Built with the same paint, width and spacing as the view, so its line breaks match the
        // ones that would be drawn.
        Layout layout = new android.text.StaticLayout(mOriginalText, getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Text that fits is shown plainly, with no tip in either state.
        if (layout.getLineCount() <= mCollapsedLines) {
            setTextKeepingOriginal(mOriginalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mIsExpanded) {
            builder.append(mOriginalText);
            if (mShowExpandedTip) {
                builder.append(" ");
                appendTip(builder, mExpandedText);
            }
        } else {
            // Offset just after the last allowed line, for example the end of line index 3 when
            // collapsedLines is 4.
            int end = layout.getLineEnd(mCollapsedLines - 1);
            // Width the ellipsis and the tip need. Characters are then dropped until the x
            // position of end plus this width fits in width, but the cut never moves before the
            // start of that line.
            float tipWidth = getPaint().measureText(ELLIPSIS + mCollapsedText);
            // Drop characters from the last shown line until the tip fits after them
            while (end > layout.getLineStart(mCollapsedLines - 1)
                    && layout.getPrimaryHorizontal(end) + tipWidth > width) {
                end--;
            }
            // Trailing newlines and spaces are removed, so the ellipsis follows visible text
            // instead of starting a new line.
            while (end > 0 && (mOriginalText.charAt(end - 1) == '\n' || mOriginalText.charAt(end - 1) == ' ')) {
                end--;
            }
            builder.append(mOriginalText.subSequence(0, end));
            builder.append(ELLIPSIS);
            appendTip(builder, mCollapsedText);
        }
        setTextKeepingOriginal(builder);
        MovementMethod method = getMovementMethod();
        // A ClickableSpan receives taps only under LinkMovementMethod; a movement method that is
        // already one is kept.
        if (!(method instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void appendTip(SpannableStringBuilder builder, CharSequence tip) {
        int start = builder.length();
        builder.append(tip);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Flips the state and rebuilds from the original text, so repeated taps alternate
                // between folded and whole.
                mIsExpanded = !mIsExpanded;
                applyTip();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(mTipsColor);
                // Tips are drawn in mTipsColor, without the usual link underline.
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setTextKeepingOriginal(CharSequence text) {
        mSettingTip = true;
        try {
            // Keeps the buffer type the caller asked for.
            super.setText(text, mBufferType);
        } finally {
            mSettingTip = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Line breaks depend only on the width, so a change in height alone needs no rebuild.
        if (w != oldw) {
            refresh();
        }
    }
}
