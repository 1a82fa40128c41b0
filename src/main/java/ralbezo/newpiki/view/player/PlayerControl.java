/*
 * Playback control contract covering muting, transport, position and duration queries, seeking and
 * release.
 */
package ralbezo.newpiki.view.player;

public interface PlayerControl {
    void mute();
    void unmute();

    void play();
    void pause();
    void stop();

    int getDuration();
    int getCurrentPosition();
    void seekTo(int seconds);

    void release();
}
