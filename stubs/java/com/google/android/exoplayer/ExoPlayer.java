// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
// The player takes the app's calls and reports its states (preparing, ready, idle, error) to the
// listeners on the creating thread's looper; no media is read or decoded.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Time here comes from the wall clock, not from decoded media: getCurrentPosition adds the
 * milliseconds spent playing in the ready state to the stored position, so 2,000 ms stored plus
 * 1,500 ms of play reads 3,500 ms.
 */
public interface ExoPlayer {

    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {
        }

        /**
         * rendererCount is ignored here, whereas the real factory sizes the player for that many
         * renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new Impl();
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new Impl();
        }
    }

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
    long UNKNOWN_TIME = -1;

    Looper getPlaybackLooper();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    int getPlaybackState();

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlayWhenReadyCommitted();

    void seekTo(long positionMs);

    void stop();

    void release();

    void sendMessage(ExoPlayerComponent component, int messageType, Object message);

    void blockingSendMessage(ExoPlayerComponent component, int messageType, Object message);

    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    int getBufferedPercentage();

    /** The stand-in player: a state machine with a clock that runs while it plays. */
    final class Impl implements ExoPlayer {
        private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
        private int state = STATE_IDLE;
        private boolean playWhenReady;
        private long positionMs;
        private long startedAt = -1;

        @Override
        public Looper getPlaybackLooper() {
            return handler.getLooper();
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public void prepare(final TrackRenderer... renderers) {
            setState(STATE_PREPARING);
            handler.post(() -> {
                if (state != STATE_PREPARING) return;
                for (TrackRenderer renderer : renderers) {
                    if (renderer == null) {
                        setState(STATE_IDLE);
                        for (Listener l : listeners) l.onPlayerError(new ExoPlaybackException("No renderer"));
                        return;
                    }
                }
                setState(STATE_READY);
            });
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady == playWhenReady) return;
            positionMs = getCurrentPosition();
            this.playWhenReady = playWhenReady;
            startedAt = playWhenReady ? System.currentTimeMillis() : -1;
            for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
            handler.post(() -> {
                for (Listener l : listeners) l.onPlayWhenReadyCommitted();
            });
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public boolean isPlayWhenReadyCommitted() {
            // Always true here, whereas the real player reports false until the playback thread
            // has applied the last setPlayWhenReady.
            return true;
        }

        @Override
        public void seekTo(long positionMs) {
            this.positionMs = Math.max(0, positionMs);
            if (startedAt >= 0) startedAt = System.currentTimeMillis();
        }

        @Override
        public void stop() {
            positionMs = getCurrentPosition();
            startedAt = -1;
            setState(STATE_IDLE);
        }

        @Override
        public void release() {
            stop();
            listeners.clear();
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void sendMessage(final ExoPlayerComponent component, final int messageType, final Object message) {
            handler.post(() -> blockingSendMessage(component, messageType, message));
        }

        @Override
        public void blockingSendMessage(ExoPlayerComponent component, int messageType, Object message) {
            try {
                component.handleMessage(messageType, message);
            } catch (ExoPlaybackException e) {
                for (Listener l : listeners) l.onPlayerError(e);
            }
        }

        @Override
        public long getDuration() {
            // Always UNKNOWN_TIME in this stub, whereas the real player returns the media's
            // duration once it is known.
            return UNKNOWN_TIME;
        }

        @Override
        public long getCurrentPosition() {
            if (startedAt < 0 || state != STATE_READY) return positionMs;
            return positionMs + System.currentTimeMillis() - startedAt;
        }

        @Override
        public long getBufferedPosition() {
            return getCurrentPosition();
        }

        @Override
        public int getBufferedPercentage() {
            return 0;
        }

        private void setState(int newState) {
            if (state == newState) return;
            if (newState == STATE_READY && playWhenReady) startedAt = System.currentTimeMillis();
            state = newState;
            for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
