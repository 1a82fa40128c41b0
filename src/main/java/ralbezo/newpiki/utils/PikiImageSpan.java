/*
 * Image span that draws its drawable centered between the line's top and bottom. When measuring,
 * it sets the line's metrics so the line is as tall as the drawable, raised by a quarter of the
 * font height.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class PikiImageSpan extends ImageSpan {

	public PikiImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, float x,
					 int top, int y, final int bottom, final Paint paint) {
		final Drawable drawable = getDrawable();
		canvas.save();

		final int drawableBottom = drawable.getBounds().bottom;
		// Vertical centering: top 0, bottom 40 and a drawable 20 tall give transY 10.
		final int transY = (bottom - top - drawableBottom) / 2 + top;

		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fm) {
		final Drawable drawable = getDrawable();
		final Rect rect = drawable.getBounds();
		if (fm != null) {
			final Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			int offset = fontHeight / 4;
			int spacing = (drHeight / 2) - offset;
			// Font height 40 and drawable height 24 give offset 10, ascent -22 and descent 2, so
			// the line is 24 pixels tall.
			fm.ascent = -(drHeight / 2 + offset);
			fm.top = fm.ascent;
			fm.bottom = spacing;
			fm.descent = spacing;
		}
		return rect.right;
	}
}
