// Stand-in for the Alivc (Aliyun) player SDK 3.x (a vendor jar with native codecs; no Maven coordinate for 3.x).
package com.alivc.player;

import android.view.Surface;

public interface MediaPlayer {

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    interface MediaPlayerErrorListener {
        void onError(int code, String msg);
    }

    interface MediaPlayerFrameInfoListener {
        void onFrameInfoListener();
    }

    interface MediaPlayerSEIDataListener {
        void onSeiUserUnregisteredData(String content);
    }

    void setVideoSurface(Surface surface);

    void setSurfaceChanged();

    void prepareAndPlay(String url);

    void play();

    void pause();

    void stop();

    void destroy();

    void seekTo(int msc);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    void setMuteMode(boolean mute);

    void setVideoScalingMode(VideoScalingMode mode);

    void setMaxBufferDuration(int msc);
}
