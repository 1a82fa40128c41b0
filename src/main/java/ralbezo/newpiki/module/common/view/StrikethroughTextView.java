/*
 * TextView that draws a horizontal line over its text, at half the strike height and across the
 * strike width. Both values fall back to the view's own size while they are zero. The line color
 * starts transparent, so nothing is visible until a color is set.
 */
package ralbezo.newpiki.module.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.utils.Utils;

public class StrikethroughTextView extends TextView {

    /**
     * Starts transparent, so the line stays invisible until setStrikeThroughColor is called.
     */
    private int strikeThroughColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

    private int strikeWidth = 0;
    private int strikeHeight = 0;

    public StrikethroughTextView(Context context) {
        super(context);
    }

    public StrikethroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint strikethroughPaint = new Paint();
        strikethroughPaint.setColor(strikeThroughColor);
        strikethroughPaint.setStyle(Paint.Style.FILL);
        strikethroughPaint.setStrikeThruText(true);

        // Line thickness is 1dp converted to pixels for the current display.
        strikethroughPaint.setStrokeWidth(Utils.convertDIP2PX(getContext(), 1));
        strikethroughPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The text is drawn first so that the line lands on top of it.
        super.onDraw(canvas);

        // Zero means unset. The first draw stores the current width, so later size changes are
        // ignored unless the value is set back to zero.
        if (strikeWidth == 0) {
            strikeWidth = getWidth();
        }

        if (strikeHeight == 0) {
            strikeHeight = getHeight();
        }
        // Uses integer halving: a height of 41 puts the line at y = 20.
        canvas.drawLine(0, strikeHeight / 2, strikeWidth, strikeHeight / 2, strikethroughPaint);
    }

    public void setStrikeThroughColor(int strikeThroughColor) {
        this.strikeThroughColor = strikeThroughColor;
    }

    public void setStrikeWidth(int strikeWidth) {
        this.strikeWidth = strikeWidth;
    }

    public void setStrikeHeight(int strikeHeight) {
        this.strikeHeight = strikeHeight;
    }
}
