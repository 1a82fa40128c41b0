/*
 * Finger-painting view that keeps two layers: mBackgroundBitmap, filled with a color or a
 * center-cropped image, and mBitmap, which holds finished strokes and is drawn on top of it in
 * onDraw. A touch from one tracked pointer builds a smoothed Path. Pen strokes are previewed live
 * and committed to mBitmap on release, while eraser strokes clear pixels of mBitmap as the finger
 * moves. Each finished stroke is stored as a History closure, and undo, redo and resize rebuild
 * mBitmap by replaying the first mHistoryIndex entries. saveImage flattens both layers into one
 * bitmap and writes it compressed to a file, optionally shrunk.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.MotionEventCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {
    public static final String TAG = DrawingView.class.getSimpleName();

    /**
     * Minimum movement in pixels on either axis before movePath adds a curve segment; smaller
     * jitter is ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Last point accepted into the current path, used as the control point of the next curve
     * segment.
     */
    private float mX, mY;
    private Path mPath;
    private Paint mPaint, mBitmapPaint;
    /**
     * mBitmap holds committed strokes only and mBackgroundBitmap sits under it, so erasing never
     * touches the background.
     */
    private Bitmap mBitmap, mBackgroundBitmap;
    private Canvas mBitmapCanvas;
    private Mode mMode;
    private float mPenSize = 10, mEraserSize = 10;
    public int mPenColor = 0xFF000000;
    public int mPenColorAlpha = 0xFF;
    /**
     * Number of mHistories entries currently applied; entries from this index on form the redo
     * stack. Example: 5 entries after 2 undos gives 3.
     */
    public int mHistoryIndex;
    public List<History> mHistories;

    /**
     * A replayable drawing step; execute redraws it onto the given canvas.
     */
    public interface History {
        void execute(Canvas canvas);
    }

    /**
     * Told after each new stroke whether undo and redo are possible.
     */
    public interface HistoryListener {
        void onHistoryChanged(boolean isUndoEnable, boolean isRedoEnable);
    }

    public HistoryListener mHistoryListener;

    public enum ScaleType {
        START,
        CENTER_CROP
    }

    public enum Mode {
        DRAW,
        ERASE
    }

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mHistories = new ArrayList<>();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // create background bitmap
        mBackgroundBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        initCanvas();

        // Both bitmaps are new and empty at the new size, so the applied strokes are replayed onto
        // the fresh stroke layer.
        for (int i = 0; i < mHistoryIndex; i++) {
            History history = mHistories.get(i);
            history.execute(mBitmapCanvas);
        }

        invalidate();
        Log.d(TAG, "onSizeChanged: ");
    }

    private void initCanvas() {
        // create bitmap and canvas
        mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mBitmapCanvas = new Canvas(mBitmap);
        mBitmapCanvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background first, then strokes, so the stroke layer covers it; pixels cleared in mBitmap
        // by the eraser let the background show through.
        canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBitmapPaint);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        // if user is drawing, draw paint
        if (mPaint != null && mPath != null) {
            // Only pen strokes are previewed from mPath; eraser strokes are already drawn into
            // mBitmap by startPath and movePath.
            if (mMode == Mode.DRAW) {
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    /**
     * This method acts when the user is touching the screen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Only one pointer draws at a time: -1 means idle, so the first down claims the
                // stroke and a down from another pointer id is consumed without drawing.
                if (mCurrentTouchEventId < 0) {
                    mCurrentTouchEventId = event.getPointerId(event.getActionIndex());
                } else if (mCurrentTouchEventId != event.getPointerId(event.getActionIndex())) {
                    return true;
                }

                // Each stroke gets a fresh Paint built from the current settings, so later size or
                // color changes do not alter strokes already in history. mMode must be set before
                // the first touch, since switching on a null enum throws NullPointerException.
                switch (mMode) {
                    case DRAW:
                        mPaint = initializePen();
                        break;
                    case ERASE:
                        mPaint = initializeEraser();
                        break;
                }

                startPath(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentTouchEventId == event.getPointerId(event.getActionIndex())) {
                    movePath(x, y);
                } else {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentTouchEventId == event.getPointerId(event.getActionIndex())) {
                    // endPath commits the stroke to mBitmap and returns a copy, so the closure
                    // keeps the stroke's geometry after mPath is dropped below.
                    final Path path = endPath();
                    final Paint paint = mPaint;
                    updateHistory(canvas -> {
                        canvas.drawPath(path, paint);
                    });
                } else {
                    return true;
                }
                // Release frees the pointer slot and ends the live preview.
                mCurrentTouchEventId = -1;
                mPath = null;
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Sets the pen size
     */
    public void setPenSize(float size) {
        mPenSize = size;
    }

    /**
     * Fills the background image with the given color
     */
    public void setBackground(@ColorInt int imageColor) {
        // Deferred through post so the fill runs later on the UI thread; mBackgroundBitmap only
        // exists once onSizeChanged has run.
        this.post(() -> fillBackgroundColor(imageColor));
        postInvalidate();
    }

    public void setBackground(Bitmap bitmap) {
        this.post(() -> drawScaledBitmap(bitmap));
        postInvalidate();
    }

    /**
     * Changes the pen color
     */
    public void setPenColor(@ColorInt int penColor) {
        mPenColor = penColor;
    }

    public void setPenColorAlpha(int alpha) {
        mPenColorAlpha = alpha;
    }

    public void setEraserSize(float size) {
        mEraserSize = size;
    }

    /**
     * Sets the current drawing Mode
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Pen variables configuration
     */
    private Paint initializePen() {
        mMode = Mode.DRAW;

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mPenSize);
        paint.setColor(mPenColor);
        // setAlpha after setColor replaces the color's own alpha with mPenColorAlpha, e.g. color
        // 0x80FF0000 with alpha 0xFF draws opaque red.
        paint.setAlpha(mPenColorAlpha);

        return paint;
    }

    /**
     * Eraser variables cofiguration
     */
    private Paint initializeEraser() {
        mMode = Mode.ERASE;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mEraserSize);
        paint.setColor(Color.TRANSPARENT);
        // CLEAR sets covered pixels to fully transparent whatever the color; this paint is only
        // drawn onto mBitmap, never previewed on the view canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        return paint;
    }

    /**
     * Drops all history, including redo entries, and empties the stroke layer; the background is
     * kept.
     */
    public void clear() {
        mHistories.clear();
        mHistoryIndex = 0;
        initCanvas();
        invalidate();
    }

    /**
     * Steps back one entry and rebuilds mBitmap from scratch by replaying the remaining applied
     * entries, since cleared or overdrawn pixels cannot be restored any other way. Returns false
     * when nothing is applied.
     */
    public boolean undo() {
        if (mHistoryIndex > 0) {
            mHistoryIndex--;
            initCanvas();
            for (int i = 0; i < mHistoryIndex; i++) {
                History history = mHistories.get(i);
                history.execute(mBitmapCanvas);
            }

            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reapplies the next undone entry by replaying entries from 0 up to the new index; returns
     * false when no undone entry remains.
     */
    public boolean redo() {
        if (mHistoryIndex < mHistories.size()) {
            mHistoryIndex++;
            initCanvas();
            for (int i = 0; i < mHistoryIndex; i++) {
                History history = mHistories.get(i);
                history.execute(mBitmapCanvas);
            }

            invalidate();
            return true;
        } else {
            return false;
        }
    }

    public boolean isUndoAvailable() {
        return mHistoryIndex > 0;
    }

    public boolean isRedoAvailable() {
        return mHistoryIndex < mHistories.size();
    }

    public void setHistoryListener(HistoryListener listener) {
        this.mHistoryListener = listener;
    }

    /**
     * Flattens background and strokes into a new bitmap of mBitmap's size and writes it; quality
     * is clamped to 0..100, so 150 becomes 100. Returns false if opening or writing the file
     * throws IOException.
     */
    public boolean saveImage(File file, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mBackgroundBitmap, 0f, 0f, null);
        canvas.drawBitmap(mBitmap, 0f, 0f, null);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(format, getSafeValue(quality, 0, 100), fos);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shrinks the flattened image so its longer side equals maxPixel, keeping the aspect ratio;
     * images within the limit are saved at full size. Example: 2000x1000 with maxPixel 1000 gives
     * scale 0.5 and 1000x500. Square images take the height branch with the same result.
     */
    public boolean saveImage(File file, Bitmap.CompressFormat format, int quality, int maxPixel) {
        if (mBitmap.getWidth() > maxPixel || mBitmap.getHeight() > maxPixel) {
            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(mBackgroundBitmap, 0f, 0f, null);
            canvas.drawBitmap(mBitmap, 0f, 0f, null);

            int width, height;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                width = maxPixel;
                float scale = width / (float) bitmap.getWidth();
                height = (int) (scale * bitmap.getHeight());
            } else {
                height = maxPixel;
                float scale = height / (float) bitmap.getHeight();
                width = (int) (scale * bitmap.getWidth());
            }

            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                resizeBitmap.compress(format, getSafeValue(quality, 0, 100), fos);
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return saveImage(file, format, quality);
        }
    }

    /**
     * Clamps value into [minValue, maxValue], e.g. -5 with 0..100 gives 0.
     */
    private int getSafeValue(int value, int minValue, int maxValue) {
        return Math.max(minValue, Math.min(value, maxValue));
    }

    private void startPath(float eventX, float eventY) {
        mPath = new Path();
        mPath.moveTo(eventX, eventY);

        // updates x and y coordinates
        mX = eventX;
        mY = eventY;

        // Eraser strokes are drawn straight into mBitmap, so erasing shows as the finger moves
        // instead of through onDraw.
        if (mMode == Mode.ERASE) {
            mBitmapCanvas.drawPath(mPath, mPaint);
        }
    }

    private void movePath(float eventX, float eventY) {
        float dx = Math.abs(eventX - mX);
        float dy = Math.abs(eventY - mY);

        // Each accepted point ends a quadratic curve at the midpoint between it and the previous
        // point, with the previous point as control, which rounds off corners. Example: from
        // (10,10) to (20,14) adds quadTo(10,10,15,12).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (eventX + mX) / 2, (eventY + mY) / 2);
            mX = eventX;
            mY = eventY;
        }

        // The whole path so far is redrawn on each move; with CLEAR, redrawing over pixels already
        // erased leaves them unchanged.
        if (mMode == Mode.ERASE) {
            mBitmapCanvas.drawPath(mPath, mPaint);
        }
    }

    private Path endPath() {
        // Extends from the last midpoint to the last accepted point so the stroke reaches the
        // final accepted position.
        mPath.lineTo(mX, mY);
        mBitmapCanvas.drawPath(mPath, mPaint);
        return new Path(mPath);
    }

    /**
     * After undos a new stroke replaces the redo entries: with 5 entries and index 2, the stroke
     * goes to slot 2, the index becomes 3, and the loop removes slot 3 twice, leaving 3 entries.
     * The loop bound is fixed before removals, so each pass removes at the same index.
     */
    private void updateHistory(History history) {
        if (mHistoryIndex == mHistories.size()) {
            mHistories.add(history);
            mHistoryIndex++;
        } else {
            mHistories.set(mHistoryIndex, history);
            mHistoryIndex++;

            for (int i = mHistoryIndex, size = mHistories.size(); i < size; i++) {
                mHistories.remove(mHistoryIndex);
            }
        }

        if (mHistoryListener != null) {
            mHistoryListener.onHistoryChanged(isUndoAvailable(), isRedoAvailable());
        }
    }

    private void fillBackgroundColor(@ColorInt int imageColor) {
        Canvas canvas = new Canvas(mBackgroundBitmap);
        canvas.drawColor(imageColor);
    }

    /**
     * Center-crop: the larger of the two ratios makes the image cover the whole background, and
     * the offset centers it, cropping the overflow. Example: 1000x1000 onto 1080x1920 gives scale
     * 1.92, a 1920x1920 image shifted left by 420.
     */
    private void drawScaledBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();

        float scaleWidth = (float) mBackgroundBitmap.getWidth() / bitmap.getWidth();
        float scaleHeight = (float) mBackgroundBitmap.getHeight() / bitmap.getHeight();
        float scale = Math.max(scaleWidth, scaleHeight);

        matrix.postScale(scale, scale);
        matrix.postTranslate((mBackgroundBitmap.getWidth() - bitmap.getWidth() * scale) / 2, (mBackgroundBitmap.getHeight() - bitmap.getHeight() * scale) / 2);

        Canvas canvas = new Canvas(mBackgroundBitmap);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Pointer id of the stroke in progress, or -1 when no stroke is active.
     */
    public int mCurrentTouchEventId = -1;
}
