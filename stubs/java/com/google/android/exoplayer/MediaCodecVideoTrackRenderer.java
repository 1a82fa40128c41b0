// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

/** Keeps the surface it is given; no frame is decoded, so none is drawn. */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    public static final int MSG_SET_SURFACE = 1;

    private final EventListener eventListener;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source, mediaCodecSelector, eventHandler);
        this.eventListener = eventListener;
    }

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode) {
        this(context, source, mediaCodecSelector, videoScalingMode, 0, null, null, -1);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // The surface is only stored, and no listener callback ever fires here, whereas the real
        // renderer draws decoded frames to it and reports onDrawnToSurface.
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }

    public Surface getSurface() {
        return surface;
    }
}
