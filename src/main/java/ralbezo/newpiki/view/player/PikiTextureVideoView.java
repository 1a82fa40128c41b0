/*
 * Ties a MediaPlayer's life to the TextureView's surface. The player is created only when both a
 * path and a surface exist, so setVideoPath before the surface is ready just stores the path and
 * onSurfaceTextureAvailable opens it later. Calls made before preparation are recorded as a start
 * flag and a seek position and replayed in the prepared callback. Size changes of the view, the
 * surface or the video all go through updateTextureViewSize, which sets a transform on the texture
 * rather than resizing the view.
 */
package ralbezo.newpiki.view.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import ralbezo.newpiki.view.scalablevideoview.ScalableType;

/**
 * A video view on a TextureView: it plays a path or URL with a MediaPlayer and scales the picture
 * into the view by its ScalableType (CENTER_TOP_CROP crops from the top, CENTER_CROP from the
 * centre, FIT_CENTER fits, FIT_XY stretches, NONE keeps the video size), using the video size given
 * with setVideoDimension until the player reports its own.
 */
public class PikiTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    /**
     * True only between the prepared callback and the next release(); it guards player calls that
     * are not allowed before preparation.
     */
    private boolean prepared = false;
    /**
     * Remembers a start() request until preparation; pause, stop and completion clear it.
     */
    private boolean startWhenPrepared = false;
    /**
     * A seek requested before preparation; 0 means none, so a seek to 0 is not replayed.
     */
    private int seekWhenPrepared = 0;

    /**
     * Video size, first taken from the constructor or setVideoDimension and then replaced by the
     * size the player reports.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private ScalableType mScalableType = ScalableType.NONE;

    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public PikiTextureVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PikiTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public PikiTextureVideoView(Context context, int videoWidth, int videoHeight) {
        this(context);
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void setmScalableType(ScalableType scalableType) {
        mScalableType = scalableType;
        updateTextureViewSize();
    }

    public void setVideoDimension(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        updateTextureViewSize();
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new path drops any pending seek from the previous one.
        seekWhenPrepared = 0;
        openVideo();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
        // Set even when the player starts now, so a player reopened after the surface comes back
        // starts on its own.
        startWhenPrepared = true;
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        startWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Gives -1 while no prepared player exists.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    private void openVideo() {
        if (videoPath == null || surface == null) {
            return;
        }
        // Any earlier player is released first, so only one player holds the surface.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            // prepared is set before the listener runs, so the listener's own start or seekTo
            // calls go straight to the player.
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                // prepared is already true, so this seekTo reaches the player and clears the
                // pending value.
                seekTo(seekWhenPrepared);
            }
            if (startWhenPrepared) {
                mp.start();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            // Zero sizes are ignored because the player reports them when the size is not known.
            if (width > 0 && height > 0) {
                mVideoWidth = width;
                mVideoHeight = height;
                updateTextureViewSize();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            startWhenPrepared = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(mp, what, extra));
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (onErrorListener != null) {
                // Setup failures are reported with an unknown error code, and prepared stays
                // false.
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            // reset() comes before release() on the same player, and the field is cleared so later
            // calls see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Scales the texture so the video keeps its ratio in the way the ScalableType says.
     */
    private void updateTextureViewSize() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        // The texture is first stretched to fill the view, and the matrix corrects that. For
        // FIT_CENTER, a 1000x1000 view and 1920x1080 video give scales 1.92 and 1.08, divided by
        // 1.92, which is 1 by 0.5625: a full-width band 562.5 high in the middle. CENTER_CROP
        // divides by 1.08 instead, so the picture is about 1778 wide and cropped at the sides.
        float scaleX = mVideoWidth / viewWidth;
        float scaleY = mVideoHeight / viewHeight;
        Matrix matrix = new Matrix();
        switch (mScalableType) {
            case FIT_XY:
                // The identity matrix keeps the stretch that fills the view.
                break;
            case FIT_CENTER: {
                float fit = Math.max(scaleX, scaleY);
                matrix.setScale(scaleX / fit, scaleY / fit, viewWidth / 2, viewHeight / 2);
                break;
            }
            case CENTER_CROP: {
                float crop = Math.min(scaleX, scaleY);
                matrix.setScale(scaleX / crop, scaleY / crop, viewWidth / 2, viewHeight / 2);
                break;
            }
            case CENTER_TOP_CROP: {
                float crop = Math.min(scaleX, scaleY);
                // The pivot is at the top edge, so any crop falls at the bottom.
                matrix.setScale(scaleX / crop, scaleY / crop, viewWidth / 2, 0);
                break;
            }
            case NONE:
            default:
                // The raw ratios undo the stretch, showing the video at its own pixel size around
                // the centre.
                matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
                break;
        }
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The player draws to a Surface wrapped around the texture, and the video opens once it
        // exists.
        surface = new Surface(surfaceTexture);
        updateTextureViewSize();
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself after the player and
        // Surface are gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
