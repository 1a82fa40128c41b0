/*
 * Tracks the LinkSpan a touch went down on, keeps it pressed and selected while the finger stays
 * on it, and lets LinkMovementMethod fire the click only if the gesture ends with that span still
 * held.
 */
package ralbezo.newpiki.view.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class UrlLinkMovementMethod extends LinkMovementMethod {

    /**
     * Span pressed by the current gesture, or null once the finger has left it or the gesture
     * ended.
     */
    public LinkSpan mLinkSpan;

    private LinkSpan getSpan(TextView widget, Spannable buffer, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Maps the touch point from view coordinates to layout coordinates by removing padding and
        // adding scroll.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical((int) y);
        int off = layout.getOffsetForHorizontal(line, (int) x);

        // First LinkSpan covering the character under the point, or null.
        LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                LinkSpan span = getSpan(widget, buffer, event);
                if (mLinkSpan != null && span != mLinkSpan) {
                    mLinkSpan.setPress(false);
                    mLinkSpan = null;
                    Selection.removeSelection(buffer);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mLinkSpan = getSpan(widget, buffer, event);
                if (mLinkSpan != null) {
                    mLinkSpan.setPress(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(mLinkSpan),
                            buffer.getSpanEnd(mLinkSpan));
                }
                break;

            // Up, cancel and any other action release the press; super sees the event, and can
            // click on an up, only when a span is still held.
            default:
                if (mLinkSpan != null) {
                    mLinkSpan.setPress(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                mLinkSpan = null;
                Selection.removeSelection(buffer);
                break;
        }

        return true;
    }
}
