// Stand-in for ExoMedia 2.x (not served: com.devbrackets.android:exomedia was refused by the registry).
// The view takes the calls and reports prepared, completed and error to the app's listeners; it
// reads the length of a local file from its metadata; no frame or sound is decoded.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.File;

public class EMVideoView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private VideoControls videoControls;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean releaseOnDetachFromWindow = true;
    private Uri videoUri;
    private boolean prepared;
    private boolean playing;
    private long durationMs;
    private long positionMs;
    private long startedAt;
    private float volume = 1f;
    private final Runnable completion = this::onPlaybackEnded;

    public EMVideoView(Context context) {
        super(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setControls(VideoControls controls) {
        videoControls = controls;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        releaseOnDetachFromWindow = releaseOnDetach;
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    /** Opens the address: a missing local file reports an error, anything else reports prepared. */
    public void setVideoURI(final Uri uri) {
        reset();
        videoUri = uri;
        handler.post(() -> {
            if (uri != videoUri) return;
            File file = localFile(uri);
            if (uri == null || (file != null && !file.exists())) {
                if (onErrorListener != null) onErrorListener.onError();
                return;
            }
            // A non-file address gets duration 0 here, while ExoMedia learns the length from the
            // stream; with 0, scheduleCompletion posts nothing, so such a video never reports
            // completion.
            durationMs = file != null ? readDuration(file) : 0;
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void start() {
        if (playing) return;
        playing = true;
        startedAt = System.currentTimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stopPlayback() {
        pause();
        positionMs = 0;
    }

    public boolean restart() {
        if (videoUri == null) return false;
        positionMs = 0;
        playing = true;
        startedAt = System.currentTimeMillis();
        scheduleCompletion();
        return true;
    }

    public void seekTo(long milliSeconds) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(milliSeconds, durationMs) : milliSeconds);
        if (playing) {
            startedAt = System.currentTimeMillis();
            scheduleCompletion();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        // The position comes from the wall clock, not from a decoder: it is the saved offset plus
        // the time since start, capped at a known duration. For example, seekTo(1000) while
        // playing, read 500 ms later, gives 1500.
        long position = playing ? positionMs + System.currentTimeMillis() - startedAt : positionMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    public boolean setVolume(float volume) {
        // The volume is only stored and true is always returned; no sound is played in this stub,
        // unlike ExoMedia, which applies the level to its player.
        this.volume = volume;
        return true;
    }

    public float getVolume() {
        return volume;
    }

    public void release() {
        reset();
        videoUri = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) release();
    }

    private void reset() {
        handler.removeCallbacks(completion);
        prepared = false;
        playing = false;
        positionMs = 0;
        durationMs = 0;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && durationMs > 0) handler.postDelayed(completion, Math.max(0, durationMs - getCurrentPosition()));
    }

    private void onPlaybackEnded() {
        positionMs = durationMs;
        playing = false;
        if (onCompletionListener != null) onCompletionListener.onCompletion();
    }

    private static File localFile(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null) return new File(uri.toString());
        return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
