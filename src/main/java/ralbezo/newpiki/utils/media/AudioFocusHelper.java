/*
 * Wraps the system AudioManager to request and release audio focus, and reports whether the system
 * granted each call.
 */
package ralbezo.newpiki.utils.media;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public AudioManager mAM;

    public AudioFocusHelper(Context context) {
        mAM = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Focus changes from the system are ignored, so losing focus does not pause or duck anything
     * here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {}

    public boolean abandonFocus() { return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.abandonAudioFocus(this); }

    /**
     * Asks for lasting focus on the music stream and returns true only when the request is
     * granted.
     */
    public boolean requestFocus() { return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN); }
}
