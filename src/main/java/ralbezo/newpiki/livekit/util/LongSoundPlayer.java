/*
 * Plays one raw audio resource at quarter volume, building a fresh MediaPlayer on every play and
 * freeing it on release.
 */
package ralbezo.newpiki.livekit.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音频播放：比较长的音频播放
 */
public class LongSoundPlayer {

    private MediaPlayer soundPool;

    private int mRawId = -1;
    private Context mContext;
    public LongSoundPlayer(Context mContext, int mRawId){
        this.mContext = mContext;
        this.mRawId = mRawId;
    }

    public void play()
    {
        // A player left from an earlier play is freed first, so repeated calls do not keep several
        // native players alive.
        if (soundPool != null) {
            soundPool.reset();
            soundPool.release();
        }

        soundPool = MediaPlayer.create(mContext, mRawId);
        //here you can set the volume of playback
        soundPool.setVolume(0.25f, 0.25f);
        soundPool.start();

    }

    public void release() {
        if (soundPool == null) return;
        if (soundPool.isPlaying()) {
            soundPool.stop();
        }
        soundPool.release();
        soundPool = null;
    }

}
