package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import ralbezo.newpiki.R;

public class RoundImageView extends ImageView {

    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    private float rect_adius = 6;
    private ArrayList<String> note4list;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        String[] arrays = getResources().getStringArray(R.array.note4list);

        if (arrays != null) {
            note4list = new ArrayList<>(Arrays.asList(arrays));
        }

        if (note4list != null && note4list.indexOf(Build.DEVICE) != -1 && Build.VERSION.SDK_INT >= 21) {
            //note4 기기일 경우 둥근 모서리 처리를 하지 않음
        } else {
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            zonePaint.setAntiAlias(true);
            zonePaint.setColor(Color.WHITE);

            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            final float density = metrics.density;
            rect_adius *= density;
        }
    }


    @Override
    public void draw(Canvas canvas) {
        if (note4list != null && note4list.indexOf(Build.DEVICE) != -1 && Build.VERSION.SDK_INT >= 21) {
            //note4 기기일 경우 둥근 모서리 처리를 하지 않음
            super.onDraw(canvas);
        } else {
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (note4list != null && note4list.indexOf(Build.DEVICE) != -1 && Build.VERSION.SDK_INT >= 21) {
            //note4 기기일 경우 둥근 모서리 처리를 하지 않음
        } else {
            final int w = getWidth();
            final int h = getHeight();
            roundRect.set(0, 0, w, h);
        }
    }

    public void setRectAdius(float adius) {
        rect_adius = adius;
        invalidate();
    }
}
