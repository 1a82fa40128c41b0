/*
 * Loads one raw sound into a SoundPool when constructed and plays it on request. play does nothing
 * until the load has succeeded, and nothing after release, which drops the pool for good.
 */
package ralbezo.newpiki.livekit.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * 音频播放：短音效播放
 */
public class SoundPlayer {

    private SoundPool soundPool;

    private int mSoundId = -1;
    private boolean mLoaded = false;

    public SoundPlayer(Context mContext, int mRawId) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With at most one stream, no two copies of the sound play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        // The sound loads in the background; a play() before it is ready is skipped.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> mLoaded = status == 0);
        mSoundId = soundPool.load(mContext, mRawId, 1);
    }

    public void play() {
        if (soundPool == null || !mLoaded) return;
        // Plays at quarter volume on both channels, with priority 1, no repeat (loop 0) and normal
        // rate.
        soundPool.play(mSoundId, 0.25f, 0.25f, 1, 0, 1f);
    }

    public void release() {
        if (soundPool == null) return;
        soundPool.release();
        soundPool = null;
        mLoaded = false;
    }
}
