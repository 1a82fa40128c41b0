// Stand-in for the Dailymotion Android player SDK (not served on Maven Central).
// The view takes the calls and reports the player's events to the app's listener on the main
// thread; it loads no page and plays nothing.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.Map;

public class PlayerWebView extends WebView {

    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerEventListener eventListener;
    private String videoId;
    private boolean playWhenReady = true;
    private boolean playing;
    private boolean muted;
    private boolean controls = true;
    private boolean fullscreenButton;

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public void load(String videoId) {
        load(videoId, null);
    }

    /**
     * The params map is ignored in this stub, unlike the SDK, which passes them to the player
     * page; here no page loads, and the events are posted straight to the listener.
     */
    public void load(String videoId, Map<String, ?> params) {
        this.videoId = videoId;
        playing = false;
        send("apiready");
        send("videochange");
        send("playback_ready");
        if (playWhenReady) play();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void play() {
        if (videoId == null || playing) return;
        playing = true;
        send("play");
        send("playing");
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        send("pause");
    }

    public boolean isPlaying() {
        return playing;
    }

    public void mute() {
        setMuted(true);
    }

    public void unmute() {
        setMuted(false);
    }

    public void setMuted(boolean muted) {
        if (this.muted == muted) return;
        this.muted = muted;
        send("volumechange");
    }

    public void showControls(boolean visible) {
        controls = visible;
    }

    public void setFullscreenButton(boolean fullscreen) {
        if (fullscreenButton == fullscreen) return;
        fullscreenButton = fullscreen;
        send("fullscreenchange");
    }

    public void release() {
        pause();
        handler.removeCallbacksAndMessages(null);
        videoId = null;
    }

    private void send(final String name) {
        handler.post(() -> {
            if (eventListener != null) eventListener.onEvent(new PlayerEvent(name, null));
        });
    }
}
