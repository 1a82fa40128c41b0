// Stand-in for Qiniu PLDroid media streaming (a vendor jar with native encoders; no Maven coordinate).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
