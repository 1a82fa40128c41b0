// Stand-in for the Alivc (Aliyun) player SDK 3.x (a vendor jar with native codecs; no Maven coordinate for 3.x).
// The player takes the calls and reports prepared and error to the app's listeners on the main
// thread; with no media read or decoded there is no end to report, so completed is not called.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class AliVcMediaPlayer implements MediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerErrorListener errorListener;
    /**
     * The frame-info and SEI listeners are only stored and never called, since no frame or stream
     * data is ever produced.
     */
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerSEIDataListener seiDataListener;
    private Surface surface;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private String url;
    private boolean playing;
    private boolean muted;
    private int positionMs;
    private long startedAt;
    private int maxBufferDuration;

    public AliVcMediaPlayer(Context context) {
    }

    public AliVcMediaPlayer(Context context, Surface surface) {
        this.surface = surface;
    }

    public void enableNativeLog() {
    }

    public void disableNativeLog() {
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        frameInfoListener = listener;
    }

    public void setSEIDataListener(MediaPlayerSEIDataListener listener) {
        seiDataListener = listener;
    }

    @Override
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setSurfaceChanged() {
    }

    /** Opens the address: an empty one reports an invalid input, anything else reports prepared and plays. */
    @Override
    public void prepareAndPlay(final String url) {
        this.url = url;
        positionMs = 0;
        handler.post(() -> {
            if (url == null || url.isEmpty()) {
                if (errorListener != null) {
                    errorListener.onError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode(),
                            AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getDescription());
                }
                return;
            }
            if (preparedListener != null) preparedListener.onPrepared();
            play();
        });
    }

    @Override
    public void play() {
        if (url == null || playing) return;
        playing = true;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
    }

    @Override
    public void destroy() {
        stop();
        url = null;
        surface = null;
    }

    @Override
    public void seekTo(int msc) {
        positionMs = Math.max(0, msc);
        startedAt = System.currentTimeMillis();
    }

    @Override
    public int getDuration() {
        // Always 0 here, whereas the Alivc player gives the length of the opened media.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // The position is wall-clock time, not decoded time: the time since play() or seekTo() is
        // added to the stored position. For example, seekTo(5000) followed by 2 s of playing gives
        // 7000, and it keeps growing because there is no duration to stop at.
        return playing ? positionMs + (int) (System.currentTimeMillis() - startedAt) : positionMs;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setMuteMode(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setVideoScalingMode(VideoScalingMode mode) {
        scalingMode = mode;
    }

    @Override
    public void setMaxBufferDuration(int msc) {
        maxBufferDuration = msc;
    }
}
