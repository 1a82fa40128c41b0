/*
 * Replacement span that draws its text in one color over a rounded rectangle of another color.
 */
package ralbezo.newpiki.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        final int backgroundOriginalColor = paint.getColor();
        paint.setColor(bgColor);
        // The pill is the text width plus 40, which gives 20 on each side, and it is inset one
        // pixel from the line top and bottom. Text 100 wide gives a pill 140 wide.
        final RectF rect = new RectF(x, top + 1, x + ((int) paint.measureText(text, start, end)+40), bottom - 1);
        canvas.drawRoundRect(rect, 6, 6, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 20, y, paint);
        // Restores the shared paint color so text after the span keeps its own color.
        paint.setColor(backgroundOriginalColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves 60 beyond the text width, so 20 of empty space follows the 40 of pill padding.
        return ((int) paint.measureText(text, start, end)+ 60);
    }

}
