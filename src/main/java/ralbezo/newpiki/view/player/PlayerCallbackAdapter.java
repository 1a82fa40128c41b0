/*
 * No-op PlayerCallback, so subclasses override only the events they need.
 */
package ralbezo.newpiki.view.player;

import android.media.MediaPlayer;

public class PlayerCallbackAdapter implements PlayerCallback {

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Do nothing.
    }

    @Override
    public void onCompletion(MediaPlayer mp, int currentPosition) {
        // Do nothing.
    }

    /**
     * Returning false marks the event as not handled, following the MediaPlayer listener
     * convention.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Do nothing.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Do nothing.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Do nothing.
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Do nothing.
    }
}
