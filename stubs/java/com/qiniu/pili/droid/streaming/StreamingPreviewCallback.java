// Stand-in for Qiniu PLDroid media streaming (a vendor jar with native encoders; no Maven coordinate).
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
