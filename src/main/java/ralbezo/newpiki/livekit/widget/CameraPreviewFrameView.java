/*
 * Touch events go to a GestureDetector for taps and, when it does not report an event as handled,
 * to a ScaleGestureDetector for pinches. The pinch factor accumulates in one field across
 * gestures, so each pinch continues from the zoom the previous one left. The detectors are built
 * from listener fields, which are already initialised when the constructors call initialize.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Camera preview surface of a broadcast. A tap is passed on for focusing, and a pinch as a zoom
 * factor between 0 (no zoom) and 1 (the camera's largest zoom).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener mListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mScaleFactor = 1.0f;

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the scale detector's result, or false when the gesture detector has claimed the
        // event.
        if (!mGestureDetector.onTouchEvent(event)) {
            return mScaleDetector.onTouchEvent(event);
        }
        return false;
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onSingleTapUp(e);
            }
            // The listener's return value is ignored, and the tap is never reported as handled.
            return false;
        }
    };

    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the last handled scale event, so multiplying builds up
            // the total. At 1.2, a further 1.5 gives 1.8, a zoom of 0.8; another 1.5 would reach
            // 2.7, which clamps to 2, a zoom of 1.
            mScaleFactor *= detector.getScaleFactor();
            // The factor is kept between 1 and 2 and handed on as 0 to 1.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.0f));
            return mListener != null && mListener.onZoomValueChanged(mScaleFactor - 1.0f);
        }
    };

    private void initialize(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }
}
