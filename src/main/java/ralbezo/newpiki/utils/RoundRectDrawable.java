/*
 * Drawable that paints a bitmap inside a rectangle inset by a margin, with rounded top corners and
 * square bottom corners. onBoundsChange sizes the rectangle and rebuilds the bitmap shader, so it
 * must run before draw, which uses that shader and size.
 */
package ralbezo.newpiki.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 마스킹
 */

public class RoundRectDrawable extends Drawable {

    private static final boolean USE_VIGNETTE = false;
    private final float mCornerRadius;
    private final RectF mRect = new RectF();
    private final int mMargin;
    private Bitmap mBitmap;
    private final Paint mPaint;

    private BitmapShader mBitmapShader;

    private int mHeight;
    private int mWidth;
    public RoundRectDrawable(Bitmap bitmap, float cornerRadius, int margin) {
        mBitmap = bitmap;
        mCornerRadius = cornerRadius;
        mMargin = margin;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {

        // The rounded rectangle is drawn first. The next call then fills the bottom 16 pixels
        // straight across with the same shader, which squares the lower corners when the radius is
        // at most 16. In the example below, that strip runs from y 60 to 76.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);

        // 하단 모서리는 둥글게 하지 않음
        canvas.drawRect(mMargin,mHeight - 16,mWidth,mHeight,mPaint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The size is the smaller of bitmap and bounds, minus the margin. A 200x100 bitmap in
        // 300x80 bounds with margin 4 gives 196x76 and a rectangle from (4,4) to (196,76).
        mWidth = Math.min(mBitmap.getWidth(), bounds.width()) - mMargin;
        mHeight = Math.min(mBitmap.getHeight(), bounds.height()) - mMargin;
        mRect.set(mMargin,mMargin,mWidth, mHeight);

        final Bitmap shader = Bitmap.createScaledBitmap(mBitmap,mWidth, mHeight,  true);
        mBitmapShader = new BitmapShader(shader, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mBitmapShader);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
