// Stand-in for the YouTube Android Player API (a vendor jar, not served on Maven Central).
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/** The player the stand-in views hand out: it keeps the video id, the play state and a clock; nothing is streamed. */
final class StandInPlayer implements YouTubePlayer {
    private String videoId;
    private boolean playing;
    private int positionMs;
    private long startedAt;
    private boolean fullscreen;
    private int controlFlags;
    private OnFullscreenListener fullscreenListener;
    private boolean released;

    /**
     * Always succeeds on the main thread with a new player, whatever the key, while the real
     * provider can report a failure.
     */
    static void initialize(final Provider provider, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationSuccess(provider, new StandInPlayer(), false);
        });
    }

    @Override
    public void release() {
        pause();
        released = true;
    }

    @Override
    public void cueVideo(String videoId) {
        cueVideo(videoId, 0);
    }

    @Override
    public void cueVideo(String videoId, int startTimeMillis) {
        checkNotReleased();
        this.videoId = videoId;
        playing = false;
        positionMs = startTimeMillis;
    }

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(String videoId, int startTimeMillis) {
        cueVideo(videoId, startTimeMillis);
        play();
    }

    @Override
    public void play() {
        checkNotReleased();
        if (playing || videoId == null) return;
        playing = true;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void pause() {
        positionMs = getCurrentTimeMillis();
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        positionMs = milliSeconds;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public int getCurrentTimeMillis() {
        // While playing, wall-clock time since play is added with no end: cued at 1000 and played
        // 2500 ms ago, this gives 3500.
        return playing ? positionMs + (int) (System.currentTimeMillis() - startedAt) : positionMs;
    }

    @Override
    public int getDurationMillis() {
        // Always 0 here, while the real player gives the video length.
        return 0;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        checkNotReleased();
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setFullscreenControlFlags(int controlFlags) {
        this.controlFlags = controlFlags;
    }

    @Override
    public int getFullscreenControlFlags() {
        return controlFlags;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    private void checkNotReleased() {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }
}
