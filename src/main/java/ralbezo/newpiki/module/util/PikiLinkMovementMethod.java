package ralbezo.newpiki.module.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class PikiLinkMovementMethod extends LinkMovementMethod {

    public interface LinkClickListener
    {
        /**
         * Callback to determine if link is handled
         * @param linkStr the clicked URL, or null if the span is not a URLSpan
         * @return  If "True", the PikiLinkMovementMethod will not handle the link click
         *          Otherwise "False", perform default click
         */
        public boolean onLinkClicked(String linkStr);
    }

    private long mLastActionDownTime;

    private LinkClickListener linkClickListener;

    public PikiLinkMovementMethod(LinkClickListener linkClickListener)
    {
        this.linkClickListener = linkClickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Handles only DOWN and UP itself. Every other action goes straight to Touch, and its
        // result is returned.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point into layout coordinates: first remove the padding, then add
            // the scroll offset. Skipping either step picks the wrong character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // Only the first span at the touched offset is used.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long pressDuration = System.currentTimeMillis() - mLastActionDownTime;
                    // A release after the long-press timeout is still consumed, but the link does
                    // not fire.
                    if(pressDuration > ViewConfiguration.getLongPressTimeout()) {
                        // if it was a long press, link was probably not clicked
                        return true;
                    }

                    // Get link string from spans
                    String spanStr = null;
                    if (link[0] instanceof URLSpan) {
                        spanStr = ((URLSpan) link[0]).getURL();
                    }

                    // Check if listener not to handle event
                    if (linkClickListener != null) {
                        // Returning true from the listener stops the span's own onClick.
                        if (linkClickListener.onLinkClicked(spanStr)) {
                            return true;
                        }
                    }

                    // Default event handling
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Save for checking long touch time at up
                    mLastActionDownTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Touch still processes the event, but false is returned so the event is not
                // consumed by this method.
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
