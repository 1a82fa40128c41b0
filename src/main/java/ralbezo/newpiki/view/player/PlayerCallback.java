/*
 * Callback contract for MediaPlayer events that mirrors its listener methods; onCompletion also
 * receives the playback position.
 */
package ralbezo.newpiki.view.player;

import android.media.MediaPlayer;

public interface PlayerCallback {
    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onCompletion(MediaPlayer mp, int currentPosition);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);

    void onSeekComplete(MediaPlayer mp);
}
