/*
 * Wraps one of two video views, chosen once by API level, and forwards playback, listener, layout
 * and scaling calls to it. The constructor builds a PikiTextureVideoView on KitKat and newer or a
 * PikiVideoView on older releases, leaves the other field null, and starts either one with
 * CENTER_TOP_CROP scaling. Most forwarders null-check each field and call whichever view exists.
 * getLayoutParams, getView, isPlaying, setLayoutParams and setmScalableType instead branch on the
 * API level and dereference the matching field directly. Callers put getView() into their layout
 * and drive playback through the other methods.
 */
package ralbezo.newpiki.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ralbezo.newpiki.view.scalablevideoview.ScalableType;

public class PikiVideoProxy {

    private Context context;
    /**
     * Exactly one of these two fields is non-null after construction, and isMoreThanKitkat decides
     * which one.
     */
    private PikiVideoView videoView;
    private PikiTextureVideoView textureVideoView;

    public PikiVideoProxy(Context context, int type, int width, int height) {
        this.context = context;
        initVideoView(type, width, height);
    }

    /**
     * Passes width and height to the chosen view's constructor, then sets CENTER_TOP_CROP through
     * that view's own setter name.
     */
    private void initVideoView(int type, int width, int height) {
        if (isMoreThanKitkat()) {
            textureVideoView = new PikiTextureVideoView(context, width, height);
            textureVideoView.setmScalableType(ScalableType.CENTER_TOP_CROP);
        } else {
            videoView = new PikiVideoView(context, width, height);
            videoView.setScalableType(ScalableType.CENTER_TOP_CROP);
        }
    }

    /**
     * True when SDK_INT is at or above KITKAT (API 19), so KitKat itself takes the texture view
     * path.
     */
    private boolean isMoreThanKitkat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * Checks the texture view first, then the plain view; 0 is returned only if neither exists.
     */
    public int getCurrentPosition() {
        if (textureVideoView != null) {
            return textureVideoView.getCurrentPosition();
        }
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (textureVideoView != null) {
            return textureVideoView.getDuration();
        }
        if (videoView != null) {
            return videoView.getDuration();
        }
        return 0;
    }

    /**
     * Branches on API level rather than on null, so it depends on the constructor having created
     * the matching view.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        if (isMoreThanKitkat()) {
            return textureVideoView.getLayoutParams();
        }
        return videoView.getLayoutParams();
    }

    /**
     * The concrete type returned depends on the API level, so callers should treat it as a plain
     * View.
     */
    public View getView() {
        if (isMoreThanKitkat()) {
            return textureVideoView;
        }
        return videoView;
    }

    public boolean isPlaying() {
        if (isMoreThanKitkat()) {
            return textureVideoView.isPlaying();
        }
        return videoView.isPlaying();
    }

    public void pause() {
        if (textureVideoView != null) {
            textureVideoView.pause();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void seekTo(int msec) {
        if (textureVideoView != null) {
            textureVideoView.seekTo(msec);
        }
        if (videoView != null) {
            videoView.seekTo(msec);
        }
    }

    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        if (isMoreThanKitkat()) {
            textureVideoView.setLayoutParams(params);
        } else {
            videoView.setLayoutParams(params);
        }
    }

    /**
     * This setter and the next three forward the listener only to the view that exists.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (textureVideoView != null) {
            textureVideoView.setOnCompletionListener(onCompletionListener);
        }
        if (videoView != null) {
            videoView.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (textureVideoView != null) {
            textureVideoView.setOnErrorListener(onErrorListener);
        }
        if (videoView != null) {
            videoView.setOnErrorListener(onErrorListener);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (textureVideoView != null) {
            textureVideoView.setOnPreparedListener(onPreparedListener);
        }
        if (videoView != null) {
            videoView.setOnPreparedListener(onPreparedListener);
        }
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (textureVideoView != null) {
            textureVideoView.setOnTouchListener(onTouchListener);
        }
        if (videoView != null) {
            videoView.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * Only the pre-KitKat PikiVideoView gets the overlay surface setup; on KitKat and newer this
     * call does nothing.
     */
    public void setOverlap() {
        if (!isMoreThanKitkat()) {
            if (videoView != null) {
                videoView.setOverlap();
            }
        }
    }

    /**
     * On the PikiVideoView path these dimensions drive the aspect-ratio math in its onMeasure.
     */
    public void setVideoDimension(int videoWidth, int videoHeight) {
        if (isMoreThanKitkat()) {
            if (textureVideoView!= null) {
                textureVideoView.setVideoDimension(videoWidth, videoHeight);
            }
        } else {
            if (videoView!= null) {
                videoView.setVideoDimension(videoWidth, videoHeight);
            }
        }
    }

    public void setVideoPath(String videoPath) {
        if (textureVideoView != null) {
            textureVideoView.setVideoPath(videoPath);
        }
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
        }
    }

    /**
     * Forwards to setmScalableType or setScalableType depending on the view. On the PikiVideoView
     * path, CENTER_TOP_CROP is not one of the cases in its onMeasure switch, so it falls through
     * to the default VideoView measuring.
     */
    public void setmScalableType(ScalableType scalableType) {
        if (isMoreThanKitkat()) {
            textureVideoView.setmScalableType(scalableType);
        } else {
            videoView.setScalableType(scalableType);
        }
    }

    public void start() {
        if (textureVideoView != null) {
            textureVideoView.start();
        }
        if (videoView != null) {
            videoView.start();
        }
    }

    public void stopPlayback() {
        if (textureVideoView != null) {
            textureVideoView.stopPlayback();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

}
