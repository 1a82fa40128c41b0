/*
 * VideoView that sizes itself from known video dimensions and a ScalableType. The dimensions come
 * from the sized constructor or setVideoDimension, and the mode comes from setScalableType.
 * onMeasure combines both with the incoming measure specs. setOverlap reconfigures the surface so
 * it draws as a transparent media overlay.
 */
package ralbezo.newpiki.view.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.widget.VideoView;

import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class PikiVideoView extends VideoView {

    /**
     * A zero width or height means unknown, and it skips the aspect-ratio math in the NONE and
     * CENTER_CROP branches.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private ScalableType scalableType = ScalableType.NONE;

    private Integer mVideoType;

    public PikiVideoView(Context context) {
        super(context);
    }

    public PikiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PikiVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PikiVideoView(Context context, int videoWidth, int videoHeight) {
        super(context);
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the sizes from the specs, with 0 as the result for UNSPECIFIED specs.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // No scale type set: fall back to the default VideoView measuring
        if (scalableType == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        switch (scalableType) {
            case NONE:
                // Fit the video inside the view, keeping its aspect ratio
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // Compares ratios by cross-multiplying: a 1920x1080 video in a 1000x1000 view
                    // gives 1920*1000 > 1000*1080, so height shrinks to 1080*1000/1920 = 562.
                    if (mVideoWidth * height > width * mVideoHeight) {
                        height = mVideoHeight * width / mVideoWidth;
                    } else if (mVideoWidth * height < width * mVideoHeight) {
                        width = mVideoWidth * height / mVideoHeight;
                    }
                }
                break;
            case CENTER_CROP :
                if (width > 0 && height > 0 && mVideoWidth > 0 && mVideoHeight > 0) {

                    float viewRatio = width / (float) height;
                    float videoRatio = mVideoWidth / (float) mVideoHeight;

                    // Scales the video up to cover the view, then recentres it by shifting the
                    // view. For example, a 1280x720 video in a 1080x1080 view gives imageWidth
                    // 1920 and setX(-420), so 420 px spill off each side.
                    if (viewRatio > videoRatio) {
                        int imageHeight = mVideoHeight * width / mVideoWidth;
                        setY(-(imageHeight - height) / 2f);
                        height = imageHeight;
                    } else if (viewRatio < videoRatio) {
                        int imageWidth = mVideoWidth * height / mVideoHeight;
                        setX(-(imageWidth - width) / 2f);
                        width = imageWidth;
                    }
                }
                break;
            case FIT_XY:
                // Height follows width at the video's aspect ratio: width 540 with a 1080x1920
                // video gives a height of 960.
                if (mVideoWidth > 0) {
                    if (mVideoWidth == width) {
                        height = mVideoHeight;
                    } else {
                        height = width * mVideoHeight / mVideoWidth;
                    }
                }
                break;
            // Keeps the spec sizes unchanged.
            case FIT_CENTER:
                break;
            // Any other type, CENTER_TOP_CROP included, uses the standard VideoView measuring.
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * A transparent surface format plus media-overlay Z order lets this surface be layered over
     * another SurfaceView.
     */
    public void setOverlap() {
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderMediaOverlay(true);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
    }

    public void setVideoDimension(int w, int h) {
        this.mVideoWidth = w;
        this.mVideoHeight = h;
    }

    public void setShapeType(Integer type) {
        mVideoType = type;
    }

}
