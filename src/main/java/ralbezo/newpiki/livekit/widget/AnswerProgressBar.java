/*
 * Draws a rounded pill-shaped bar that shows mProgress out of mMax, in a color picked by Type.
 * onDraw first paints the background pill and then the filled part, and all three setters store
 * their value and call invalidate to redraw. Values are used as given, without clamping.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class AnswerProgressBar extends View {


    /**
     * Picks the fill color in drawProgress; DEGRAY also uses a deeper gray for the background.
     */
    public enum Type {
        Gray,
        DEGRAY,
        Blue,
        Yellow,
        Green,
        Red,
        Dark,
    }

    private Paint bkgPaint;
    private Paint progressPaint;

    private Type mType = Type.Gray;
    /**
     * The defaults draw a 20% bar until setMax or setProgress is called.
     */
    private int mMax = 100;
    private int mProgress = 20;

    private int COLOR_BLUE = Color.parseColor("#29acfb");
    private int COLOR_GRAY = Color.parseColor("#f2f2f2");
    private int COLOR_DEEP_GRAY = Color.parseColor("#D9D7D7");
    private int COLOR_DARK = Color.parseColor("#d9d7d7");
    private int COLOR_YELLOW = Color.parseColor("#F8E71C");
    private int COLOR_GREEN = Color.parseColor("#50e3c2");
    private int COLOR_RED = Color.parseColor("#fb1952");

    public AnswerProgressBar(Context context) {
        super(context);

        init();
    }

    public AnswerProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AnswerProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        bkgPaint = new Paint();
        bkgPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.RED);
        progressPaint.setAntiAlias(true);

    }

    private void drawBkg(Canvas canvas) {
        bkgPaint.setStyle(Paint.Style.FILL);
        bkgPaint.setColor(Color.WHITE);
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A corner radius of half the height makes the ends fully round. White is painted first,
        // then the gray layer over the same rectangle.
        canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, bkgPaint);

        bkgPaint.setColor(mType == Type.DEGRAY ? COLOR_DEEP_GRAY : Color.parseColor("#F2F2F2"));
        canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, bkgPaint);

    }

    private void drawProgress(Canvas canvas) {

        // When progress or max is zero or less, only the background is drawn.
        if (mProgress > 0 && mMax > 0) {
            progressPaint.setStyle(Paint.Style.FILL);
            if (mType == Type.Blue) {
                progressPaint.setColor(COLOR_BLUE);
            } else if (mType == Type.Gray) {
                progressPaint.setColor(COLOR_GRAY);
            } else if (mType == Type.DEGRAY) {
                bkgPaint.setColor(COLOR_DEEP_GRAY);
                progressPaint.setColor(COLOR_GRAY);
            } else if (mType == Type.Dark) {
                progressPaint.setColor(COLOR_DARK);
            } else if (mType == Type.Yellow) {
                progressPaint.setColor(COLOR_YELLOW);
            } else if (mType == Type.Red) {
                progressPaint.setColor(COLOR_RED);
            } else if (mType == Type.Green) {
                progressPaint.setColor(COLOR_GREEN);
            }


            if (mProgress == mMax) {
                RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(),
                        getWidth(), getHeight() - getPaddingBottom());
                canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, progressPaint);
            } else {
                // A partial bar is a left half-circle cap, a middle rectangle and a right
                // half-circle cap. The cap diameter, getHeight(), is taken off the width before
                // scaling.
                RectF leftRect = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + getHeight(), getHeight() - getPaddingBottom());
                canvas.drawArc(leftRect, 90, 180, true, progressPaint);
                // Example with no padding: width 300, height 20, progress 1 of 4 gives (300 - 20)
                // * 1 / 4 = 70. The rectangle spans 10 to 80 and the right cap spans 70 to 90, so
                // the fill ends at x = 90.
                int progressWidth = (int) ((getWidth() - getHeight()) * 1.0f * mProgress / mMax);
                RectF rect = new RectF(getPaddingLeft() + getHeight() / 2, getPaddingTop(), getHeight() / 2 + progressWidth + getPaddingLeft(),
                        getHeight() - getPaddingBottom());

                canvas.drawRect(rect, progressPaint);
                RectF rightRect = new RectF(getPaddingLeft() + progressWidth, getPaddingTop(), getPaddingLeft() + progressWidth + getHeight(),
                        getHeight() - getPaddingBottom());
                // The arc starts at 270 and sweeps 180 through 0, which draws the right half of
                // the circle. The left cap at 271 goes from 90 through 180.
                canvas.drawArc(rightRect, 270, 180, true, progressPaint);
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBkg(canvas);
        drawProgress(canvas);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setType(Type type) {
        mType = type;
        invalidate();
    }
}
