// Stand-in for the Dailymotion Android player SDK (not served on Maven Central).
package com.dailymotion.android.player.sdk.events;

/** One event of the player, by its name (e.g. "apiready", "playback_ready", "play", "playing", "pause", "end"). */
public class PlayerEvent {
    private final String name;
    private final String payload;

    public PlayerEvent(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return name;
    }
}
