/*
 * Plain mutable encoding settings with public fields and no logic. The two adaptive bitrate bounds
 * start at -1; every other field starts at its type's default (false, 0 or null) until a caller
 * sets it.
 */
package ralbezo.newpiki.livekit.model.live;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.io.Serializable;

/**
 * Encoding settings of a broadcast, gathered before the streaming profile is built from them.
 */
public class EncodingConfig implements Serializable {

    public boolean mIsAudioOnly;

    public AVCodecType mCodecType;

    public boolean mIsVideoQualityPreset;
    public int mVideoQualityCustomFPS;
    public int mVideoQualityCustomBitrate;
    public int mVideoQualityCustomMaxKeyFrameInterval;
    public StreamingProfile.H264Profile mVideoQualityCustomProfile;

    public int mVideoSizePreset;

    public boolean mVideoFPSControl;

    public StreamingProfile.BitrateAdjustMode mBitrateAdjustMode;
    public int mAdaptiveBitrateMin = -1;
    public int mAdaptiveBitrateMax = -1;

    public StreamingProfile.YuvFilterMode mYuvFilterMode;

    public boolean mIsAudioQualityPreset;
    public int mAudioQualityPreset;
}
