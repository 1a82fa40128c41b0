// Stand-in for Qiniu PLDroid media streaming (a vendor jar with native encoders; no Maven coordinate).
// The manager takes the calls and reports its states (PREPARING, READY, STREAMING, SHUTDOWN,
// INVALID_STREAMING_URL) to the app's listener on the main thread; no camera or microphone is
// opened, nothing is encoded and nothing is sent.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class MediaStreamingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVCodecType codecType;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private CameraStreamingSetting.CAMERA_FACING_ID facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private boolean prepared;
    private boolean streaming;
    private boolean pictureStreaming;
    private boolean muted;
    private boolean autoRefreshOverlay;
    private int zoom;
    private int pictureStreamingResourceId;

    public MediaStreamingManager(Context context, AVCodecType codecType) {
        this.codecType = codecType;
    }

    public MediaStreamingManager(Context context, GLSurfaceView surfaceView, AVCodecType codecType) {
        this.codecType = codecType;
    }

    /**
     * Only the camera setting's facing id is read here; the microphone and watermark settings are
     * ignored, and the call returns true without checking the profile, with READY posted after
     * PREPARING.
     */
    public boolean prepare(StreamingProfile profile) {
        return prepare(null, null, null, profile);
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           Object watermarkSetting, StreamingProfile profile) {
        if (!StreamingEnv.isInitialized()) throw new IllegalStateException("StreamingEnv.init() was not called");
        this.profile = profile;
        if (cameraSetting != null) facingId = cameraSetting.getCameraFacingId();
        notifyState(StreamingState.PREPARING);
        handler.post(() -> {
            prepared = true;
            notifyState(StreamingState.READY);
        });
        return true;
    }

    public void resume() {
    }

    public void pause() {
        stopStreaming();
    }

    public void destroy() {
        stopStreaming();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
    }

    /** Starts the session when prepared with a publish address; its state goes to the listener. */
    public boolean startStreaming() {
        // CONNECTING and STREAMING are posted back to back with no connection attempt, so any
        // non-null address reaches STREAMING; only a null profile or address gives
        // INVALID_STREAMING_URL.
        if (!prepared) return false;
        if (profile == null || profile.getPublishUrl() == null) {
            notifyState(StreamingState.INVALID_STREAMING_URL);
            return false;
        }
        if (streaming) return true;
        streaming = true;
        notifyState(StreamingState.CONNECTING);
        notifyState(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) return false;
        streaming = false;
        notifyState(StreamingState.SHUTDOWN);
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        audioSourceCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }

    public void setAutoRefreshOverlay(boolean autoRefresh) {
        autoRefreshOverlay = autoRefresh;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        this.facingId = facingId;
        notifyState(StreamingState.CAMERA_SWITCHED);
        return true;
    }

    public void doSingleTapUp(int x, int y) {
    }

    /**
     * These are fixed answers, whatever the device's camera supports.
     */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
        this.zoom = zoom;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void setPictureStreamingResourceId(int resourceId) {
        pictureStreamingResourceId = resourceId;
    }

    public boolean isPictureStreaming() {
        return pictureStreaming;
    }

    public boolean togglePictureStreaming() {
        pictureStreaming = !pictureStreaming;
        return true;
    }

    private void notifyState(final StreamingState state) {
        handler.post(() -> {
            if (stateListener != null) stateListener.onStateChanged(state, null);
        });
    }
}
