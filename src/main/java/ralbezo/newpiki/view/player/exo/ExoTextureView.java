/*
 * Scales and rotates a TextureView's content so a video of known size either fits inside the view
 * or fills it, and wraps the view's SurfaceTexture in a Surface for a player to draw into. The
 * view registers itself as its own SurfaceTextureListener. Its texture callbacks record the
 * current surface size, which centerInside and centerCrop later use as pivots and scale targets.
 * They also forward each lifecycle event to one optional OnSurfaceAvailableListener. Apply a
 * transform only after onAvailable has fired, because the surface size fields stay 0 until then.
 */
package ralbezo.newpiki.view.player.exo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import ralbezo.newpiki.utils.DisplayUtil;

public class ExoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final String TAG = ExoTextureView.class.getSimpleName();

    /**
     * Single listener slot: setting a new one replaces the old one, and null turns off all
     * forwarding.
     */
    public OnSurfaceAvailableListener onSurfaceAvailableListener;

    /**
     * False after the surface becomes available or is resized, and true once a frame arrives while
     * a listener is set.
     */
    public boolean mUpdated;

    /**
     * Created in onSurfaceTextureAvailable and set back to null on destroy, so getSurface returns
     * null outside that window.
     */
    public Surface mSurface;

    /**
     * View-pixel size reported by the texture callbacks; 0 until the first
     * onSurfaceTextureAvailable.
     */
    public float surfaceWidth;

    public float surfaceHeight;

    /**
     * Last video size passed to centerInside or centerCrop; left unchanged when either call
     * returns early on a zero dimension.
     */
    public float videoWidth;

    public float videoHeight;

    public ExoTextureView(Context context) {
        this(context, null);
    }

    public ExoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor reaches this, because the two shorter constructors chain to the
     * three-argument one.
     */
    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * Builds a fresh matrix on each call, so the result replaces any earlier transform instead of
     * adding to it.
     */
    public void centerInside(final float videoWidth, final float videoHeight, final float rotation) {
        // Returns before any state changes; a zero here would make the ratios below infinite or
        // NaN.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        Matrix matrix = new Matrix();

        // Only quarter turns take this path; any other angle, including 180, gets scaling with no
        // rotation at all.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            matrix.setRotate(rotation, surfaceWidth / 2, surfaceHeight / 2);

            // Counters the aspect distortion left after rotating the stretched frame. For
            // 1920x1080 this scales x by 0.5625 and y by about 1.778, around the view centre.
            float minScaleFactor = videoHeight / videoWidth;
            float maxScaleFactor = videoWidth / videoHeight;
            matrix.postScale(minScaleFactor, maxScaleFactor, surfaceWidth / 2, surfaceHeight / 2);

            // The video dimensions go in swapped because the picture now lies on its side, and the
            // resulting x and y factors are applied swapped for the same reason.
            DisplayUtil.ScaleFactor scaleFactor = DisplayUtil.calcScaleFactor(videoHeight, videoWidth, surfaceWidth, surfaceHeight, DisplayUtil.SCALE.CENTER_INSIDE);
            matrix.postScale(scaleFactor.getScaleY(), scaleFactor.getScaleX(), surfaceWidth / 2, surfaceHeight / 2);
        } else {
            DisplayUtil.ScaleFactor scaleFactor = DisplayUtil.calcScaleFactor(videoWidth, videoHeight, surfaceWidth, surfaceHeight, DisplayUtil.SCALE.CENTER_INSIDE);
            matrix.setScale(scaleFactor.getScaleX(), scaleFactor.getScaleY(), surfaceWidth / 2, surfaceHeight / 2);
        }

        setTransform(matrix);
    }

    public void centerCrop(final float videoWidth, final float videoHeight, final float pivotY, final float rotation) {
        // Without alignEdge, the horizontal pivot stays at the view centre.
        centerCrop(videoWidth, videoHeight, pivotY, rotation, false);
    }

    /**
     * @param alignEdge  잘리는 영역이 오른쪽에 있을 지(alignEdge=true), 혹은 가운데에 있을 지(alignEdge=false)
     */
    public void centerCrop(final float videoWidth, final float videoHeight, final float pivotY, final float rotation, boolean alignEdge) {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        Matrix matrix = new Matrix();

        // Same quarter-turn correction as in centerInside; only the last scale differs, using
        // CENTER_CROP with pivotY as its vertical anchor.
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            matrix.setRotate(rotation, surfaceWidth / 2, surfaceHeight / 2);

            float minScaleFactor = videoHeight / videoWidth;
            float maxScaleFactor = videoWidth / videoHeight;
            matrix.postScale(minScaleFactor, maxScaleFactor, surfaceWidth / 2, surfaceHeight / 2);

            DisplayUtil.ScaleFactor scaleFactor = DisplayUtil.calcScaleFactor(videoHeight, videoWidth, surfaceWidth, surfaceHeight, DisplayUtil.SCALE.CENTER_CROP);
            matrix.postScale(scaleFactor.getScaleY(), scaleFactor.getScaleX(), surfaceWidth / 2, pivotY);
        } else {
            DisplayUtil.ScaleFactor scaleFactor = DisplayUtil.calcScaleFactor(videoWidth, videoHeight, surfaceWidth, surfaceHeight, DisplayUtil.SCALE.CENTER_CROP);
            // With alignEdge, the horizontal pivot is the view's right edge, which stays fixed
            // while the content grows past the opposite side; otherwise the horizontal centre
            // stays fixed.
            if (alignEdge) {
                matrix.setScale(scaleFactor.getScaleX(), scaleFactor.getScaleY(), surfaceWidth, pivotY);
            } else {
                matrix.setScale(scaleFactor.getScaleX(), scaleFactor.getScaleY(), surfaceWidth / 2, pivotY);
            }
        }

        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mUpdated = false;

        surfaceWidth = width;
        surfaceHeight = height;

        // This Surface, wrapping the texture, is what getSurface hands to the player.
        mSurface = new Surface(surface);

        if (onSurfaceAvailableListener != null) {
            onSurfaceAvailableListener.onAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mUpdated = false;

        surfaceWidth = width;
        surfaceHeight = height;

        if (onSurfaceAvailableListener != null) {
            onSurfaceAvailableListener.onSurfaceSizeChanged();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The listener hears onDestroyed while mSurface is still valid, so it can detach the
        // player before the Surface and texture are released below.
        if (onSurfaceAvailableListener != null) {
            onSurfaceAvailableListener.onDestroyed();
        }

        mSurface.release();
        mSurface = null;

        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (onSurfaceAvailableListener != null) {
            onSurfaceAvailableListener.onSurfaceTextureUpdated();

            // Set only when a listener exists, so the flag records that a frame reached a
            // listener.
            mUpdated = true;
        }
    }

    public OnSurfaceAvailableListener getOnSurfaceAvailableListener() {
        return onSurfaceAvailableListener;
    }

    public void setOnSurfaceAvailableListener(OnSurfaceAvailableListener onSurfaceAvailableListener) {
        this.onSurfaceAvailableListener = onSurfaceAvailableListener;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public float getSurfaceWidth() {
        return surfaceWidth;
    }

    public float getSurfaceHeight() {
        return surfaceHeight;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public interface OnSurfaceAvailableListener {
        void onAvailable();
        void onSurfaceTextureUpdated();
        void onSurfaceSizeChanged();
        void onDestroyed();
    }

    /**
     * No-op adapter, so callers can override only the callbacks they need.
     */
    public static class SimpleOnSurfaceAvailableListener implements OnSurfaceAvailableListener {
        @Override
        public void onAvailable() {
        }

        @Override
        public void onSurfaceTextureUpdated() {

        }

        @Override
        public void onSurfaceSizeChanged() {

        }

        @Override
        public void onDestroyed() {
        }
    }

}
