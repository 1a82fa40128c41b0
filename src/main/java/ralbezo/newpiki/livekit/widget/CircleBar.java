/*
 * Draws a circular progress ring: a background circle with an arc on top, starting at 12 o'clock
 * and sweeping mAngle degrees clockwise. setProgress sets the angle directly from a percentage.
 * start() instead animates it from 0 to 359 in one-degree steps over durationMs on the main
 * thread, reporting each angle and the end to the listener. The animation is disposed when the
 * view is detached or restarted.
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.livekit.R;

public class CircleBar extends View {
    private Paint roundPaint;
    private Paint progressPaint;
    private int roundColor;
    private int roundProgressColor;
    private float strokeWidth;
    private float mAngle = 0;
    private RectF rectf = null;
    private Disposable disposable;
    private long durationMs;

    public interface OnAngleChangeListener {
        void onAngleChanged(float degree);
        void onAngleEnd();
    }

    private OnAngleChangeListener onAngleChangeListener;

    public CircleBar(Context context) {
        super(context);
        init();
    }

    public CircleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Receives the step count from start(), which equals the angle in degrees, and redraws.
     */
    private void updateAngle(Long angle) throws Exception {
        mAngle = (float) angle;
        postInvalidate();
        if (onAngleChangeListener != null) {
            onAngleChangeListener.onAngleChanged(mAngle);
        }
    }


    private void notifyAngleEnd() throws Exception {
        if (onAngleChangeListener != null) {
            onAngleChangeListener.onAngleEnd();
        }
    }

    private void init() {
        strokeWidth = getResources().getDimension(R.dimen.circle_stroke_width);
        roundProgressColor = Color.parseColor("#29ACFB");
        roundColor = Color.parseColor("#f5f5f5");
        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);  //消除锯齿
        roundPaint.setColor(roundColor);
        roundPaint.setStrokeWidth(strokeWidth);
        roundPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);  //消除锯齿
        progressPaint.setColor(roundProgressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画布画背景圆（灰色）
         */
        int center = getWidth()/2; //获取圆心的x坐标
        // The stroke is centred on the radius, so subtracting half of it keeps the ring inside the
        // bounds: width 100 with stroke 8 gives centre 50 and radius 46.
        int radius = (int) (center - strokeWidth / 2); //圆环的半径
        roundPaint.setColor(roundColor);  //设置圆环的颜色
        canvas.drawCircle(center, center, radius, roundPaint); //画出圆环

        /**
         * 画进度圆弧
         */
        //用于定义的圆弧的形状和大小的界限
        if (rectf == null && getWidth() > 0 ) {
            rectf = new RectF(center - radius, center - radius,
                    center + radius, center + radius);
        }

        if (rectf != null) {
            // Rotating by -90 moves angle 0 from 3 o'clock to 12 o'clock.
            canvas.rotate(-90, getWidth() / 2, getHeight() / 2);
            progressPaint.setColor(roundProgressColor);  //设置圆环的颜色
            canvas.drawArc(rectf, 0, mAngle, false, progressPaint);  //根据进度画圆弧
        }
    }

    public void setDuration(long duration) {
        this.durationMs = duration;
    }

    public void setOnAngleChangeListener(OnAngleChangeListener onAngleChangeListener) {
        this.onAngleChangeListener = onAngleChangeListener;
    }

    public void setProgress(int color, int progress) {
        roundProgressColor = color;
        progressPaint.setColor(color);
        // Integer arithmetic: 33% gives 11880 / 100 = 118 degrees, and 100% gives 360.
        mAngle = progress * 360 / 100;
        postInvalidate();
    }

    /**
     * Only stores the color. onDraw applies it to the paint on the next draw.
     */
    public void setProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public void start() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Emits 0 to 359, the first at once, every durationMs/360 ms using integer division. For
        // example 3000 ms gives 8 ms steps, about 2.87 s in total. Durations under 360 ms give a
        // zero period. setDuration must be called first.
        disposable = Flowable.intervalRange(0, 360, 0, durationMs / 360, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(x -> updateAngle(x))
                .doOnComplete(() -> notifyAngleEnd())
                .subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
