/*
 * Keeps a zoom and pan state for one ImageView as two matrices. The base matrix is rebuilt by
 * update() to fit the drawable and shift it down by the top margin. The supplementary matrix is
 * what gestures scale and translate. Touches go through onTouch to a scale detector and a gesture
 * detector, and single-finger moves become translations here. Each change passes through
 * checkAndApply and applyMatrix, which give the view base-then-supplementary and report the
 * resulting rectangle. The view is held weakly and cleanup() drops it, after which the methods
 * that need the view return early.
 */
package ralbezo.newpiki.view.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView zoomable: pinch to scale (1x to 3x), drag to move a zoomed picture, double tap
 * to zoom in and back. The picture is first fitted to the view by the scale type (FIT_CENTER unless
 * set), moved down by topMargin. Taps, double taps, flings (at 1x), scaling and the return to 1x are
 * reported to the OnPhotoTapListener; every matrix change to the OnMatrixChangedListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Zoom bounds as factors of the supplementary matrix, so 1 means the picture as fitted by
     * update(); a double tap toggles between 1 and the middle value.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place on the picture as fractions of its width and height; inside
         * tells whether the tap hit the picture.
         */
        void onPhotoTap(View view, float x, float y, boolean inside);

        void onDoubleTap(float scale);

        void onTopMargin(int margin);

        void onFling();

        void onPhotoRestore();

        void onScale(float scale);
    }

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /**
     * Held weakly so the attacher does not keep the view alive; cleanup() sets it to null.
     */
    private WeakReference<ImageView> mImageView;
    private final int mTopMargin;
    /**
     * Fit of the drawable into the view plus the top margin; only update() rebuilds it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan applied after the base fit; its x scale is what getScale() reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by getDrawMatrix(), which returns this same instance, so its contents change on the
     * next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect(); listeners and callers receive this same object, which is
     * overwritten on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array for reading the supplementary matrix without allocating.
     */
    private final float[] mMatrixValues = new float[9];
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;
    private OnMatrixChangedListener mMatrixChangeListener;
    private View.OnLongClickListener mLongClickListener;
    /**
     * Last pointer position, used to turn each move event into a pan delta.
     */
    private float mLastX;
    private float mLastY;
    /**
     * View size at the last fit; onGlobalLayout refits only when the size differs, so layout
     * passes at the same size keep the current zoom.
     */
    private int mLastWidth;
    private int mLastHeight;

    public PhotoViewAttacher(ImageView imageView, int topMargin) {
        mImageView = new WeakReference<>(imageView);
        mTopMargin = topMargin;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // setImageMatrix only takes effect in MATRIX mode, so the view is switched to it and the
        // wanted fit is kept separately in mScaleType.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Each pinch step scales by the detector's factor around the midpoint
                        // between the fingers.
                        onScaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ImageView view = getImageView();
                if (view == null || mPhotoTapListener == null) {
                    return false;
                }
                // Tap fractions example: a tap at (150, 300) on a rect with left 100, top 200,
                // width 200 and height 400 gives x = 50 / 200 = 0.25 and y = 100 / 400 = 0.25.
                RectF rect = getDisplayRect();
                boolean inside = rect != null && rect.contains(e.getX(), e.getY());
                float x = 0;
                float y = 0;
                // A missing or zero-sized rect would divide by zero, so the fractions stay 0 and
                // inside is false.
                if (rect != null && rect.width() > 0 && rect.height() > 0) {
                    x = (e.getX() - rect.left) / rect.width();
                    y = (e.getY() - rect.top) / rect.height();
                }
                mPhotoTapListener.onPhotoTap(view, x, y, inside);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2x goes to 2x, otherwise back to 1x: at 1.5x a double tap gives 2x, and at
                // 2x or 3x it gives 1x.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                if (mPhotoTapListener != null) {
                    mPhotoTapListener.onDoubleTap(target);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ImageView view = getImageView();
                if (mLongClickListener != null && view != null) {
                    mLongClickListener.onLongClick(view);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Reported only at 1x or less and only when mostly vertical, so on a zoomed
                // picture a fling is left to panning.
                if (getScale() <= MIN_SCALE && mPhotoTapListener != null
                        && Math.abs(velocityY) > Math.abs(velocityX)) {
                    mPhotoTapListener.onFling();
                    return true;
                }
                return false;
            }
        });
        // Fits at once; if the view has no size yet the base stays identity and onGlobalLayout
        // fits again once the size is known.
        update();
    }

    public ImageView getImageView() {
        return mImageView == null ? null : mImageView.get();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because the view already runs in that mode for the attacher. Passing
        // the current type returns before update(), so the zoom is not reset.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == mScaleType) {
            return;
        }
        mScaleType = scaleType;
        update();
    }

    public float getScale() {
        // Only the x scale is read because every scale applied here is uniform.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Back to 1x, the picture fitted as at the start.
     */
    public void restorePhotoSize() {
        mSuppMatrix.reset();
        applyMatrix();
        if (mPhotoTapListener != null) {
            mPhotoTapListener.onPhotoRestore();
        }
    }

    /**
     * Lets go of the ImageView: its touch listener and layout listener are removed.
     */
    public void cleanup() {
        ImageView view = getImageView();
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view.setOnTouchListener(null);
        }
        mImageView = null;
        mPhotoTapListener = null;
        mMatrixChangeListener = null;
        mLongClickListener = null;
    }

    /**
     * Maps the drawable's own bounds through base and supplementary, giving where the picture sits
     * in view coordinates; null when there is no view or drawable.
     */
    public RectF getDisplayRect() {
        ImageView view = getImageView();
        Drawable d = view == null ? null : view.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Fits again when the view's size changes.
     */
    @Override
    public void onGlobalLayout() {
        ImageView view = getImageView();
        if (view != null && (view.getWidth() != mLastWidth || view.getHeight() != mLastHeight)) {
            mLastWidth = view.getWidth();
            mLastHeight = view.getHeight();
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (getImageView() == null) {
            return false;
        }
        // Both detectors see every event before the pan code, so isInProgress() is already up to
        // date for a pinch when the move check below runs.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (v.getParent() != null) {
                    // When zoomed, the parent is asked not to intercept so the drag pans the
                    // picture; at 1x the parent may take the gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, no pinch in progress and zoom above 1x. The last
                // position is updated either way, so the next pan starts from where the finger is
                // now.
                if (!mScaleDetector.isInProgress() && ev.getPointerCount() == 1 && getScale() > MIN_SCALE) {
                    float dx = ev.getX() - mLastX;
                    float dy = ev.getY() - mLastY;
                    mSuppMatrix.postTranslate(dx, dy);
                    checkAndApply();
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch may leave the scale between 0.75 and 1; lifting the finger snaps it back
                // to the fit.
                if (getScale() < MIN_SCALE) {
                    restorePhotoSize();
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the detectors keep receiving the full gesture.
        return true;
    }

    private void onScaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed only below 3x and zooming out only above 0.75x. One step can
        // overshoot: at 2.9x a factor of 1.1 gives about 3.19x, and further zoom-in is then
        // refused.
        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.75f || factor > 1f)) {
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndApply();
            if (mPhotoTapListener != null) {
                mPhotoTapListener.onScale(getScale());
            }
        }
    }

    private void setScale(float scale, float focusX, float focusY) {
        // At or below 1x the supplementary matrix is reset instead, so the picture returns exactly
        // to its fit.
        if (scale <= MIN_SCALE) {
            restorePhotoSize();
            return;
        }
        // setScale replaces any earlier zoom and pan, scaling the fitted picture around the tap
        // point.
        mSuppMatrix.setScale(scale, scale, focusX, focusY);
        checkAndApply();
    }

    private Matrix getDrawMatrix() {
        // The base goes first, so gesture scales and translations act in view coordinates on the
        // already fitted picture.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Keeps a zoomed picture covering the view: no empty band at an edge unless the picture is
     * smaller than the view on that axis, where it is centred.
     */
    private void checkAndApply() {
        ImageView view = getImageView();
        RectF rect = getDisplayRect();
        if (view == null || rect == null) {
            return;
        }
        // Padding is removed so the bounds below are measured in the content area.
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float deltaX = 0;
        float deltaY = 0;
        // If the picture is no taller than the view, it is centred: view 800 high, picture 600
        // high with top 50 gives deltaY = (800 - 600) / 2 - 50 = 50. If it is taller, a gap above
        // is closed by moving up, and a gap below by moving down.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        // The correction applies only when zoomed, so at 1x or below the base fit and top margin
        // stay as they are.
        if (getScale() > MIN_SCALE) {
            mSuppMatrix.postTranslate(deltaX, deltaY);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        view.setImageMatrix(getDrawMatrix());
        RectF rect = getDisplayRect();
        if (rect != null) {
            if (mMatrixChangeListener != null) {
                mMatrixChangeListener.onMatrixChanged(rect);
            }
            if (mPhotoTapListener != null) {
                // Top edge of the picture, truncated to int; at 1x this includes the top margin.
                mPhotoTapListener.onTopMargin((int) rect.top);
            }
        }
    }

    /**
     * Fits the drawable into the view by the scale type and resets the zoom.
     */
    public void update() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        Drawable d = view.getDrawable();
        float viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, the base stays
        // identity and the picture is drawn at its own size at the top left.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            float widthScale = viewWidth / dw;
            float heightScale = viewHeight / dh;
            if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                // Cover the view, then centre: a view of 1080x1920 and a drawable of 1000x1000
                // give scales 1.08 and 1.92. Taking 1.92 makes the picture 1920 wide, shifted by
                // (1080 - 1920) / 2 = -420.
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2F, (viewHeight - dh * scale) / 2F);
            } else if (mScaleType == ImageView.ScaleType.CENTER) {
                mBaseMatrix.postTranslate((viewWidth - dw) / 2F, (viewHeight - dh) / 2F);
            } else if (mScaleType == ImageView.ScaleType.FIT_XY) {
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                        Matrix.ScaleToFit.FILL);
            } else {
                // Any other type, CENTER_INSIDE included, falls back to a centred fit.
                Matrix.ScaleToFit fit = mScaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : mScaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight), fit);
            }
            // The margin is added after every fit, so it moves the whole picture down whatever the
            // scale type.
            mBaseMatrix.postTranslate(0, mTopMargin);
        }
        // Any zoom or pan is dropped whenever the fit is rebuilt.
        mSuppMatrix.reset();
        applyMatrix();
    }
}
