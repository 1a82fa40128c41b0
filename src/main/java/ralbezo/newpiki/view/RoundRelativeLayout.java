/*
 * Clips everything the layout and its children draw to a round rectangle by compositing two
 * offscreen layers in draw. The bounds rectangle is refreshed on each layout. The corner radius is
 * scaled from dp once in init and read on every draw.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose content is drawn inside a rectangle with round corners (6dp unless
 * setRectAdius gives another radius in pixels).
 */
public class RoundRelativeLayout extends RelativeLayout {

    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    private float rect_adius = 6;

    public RoundRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With no background the framework would skip draw(), where the corners are clipped.
        setWillNotDraw(false);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
        // Converts the default 6 to pixels, e.g. 12px at density 2; setRectAdius later stores its
        // value without this scaling.
        rect_adius *= getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        roundRect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives the mask, an opaque round rectangle that fills the bounds.
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
        // The inner layer gets the normal drawing. On restore, its SRC_IN paint keeps only the
        // pixels that land on the mask, which cuts the corners, so the two restores must follow in
        // this order.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    public void setRectAdius(float adius) {
        rect_adius = adius;
        invalidate();
    }
}
