// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {
        public final String decoderName;

        public DecoderInitializationException(String message, Throwable cause, String decoderName) {
            super(message, cause);
            this.decoderName = decoderName;
        }
    }

    protected final SampleSource source;
    protected final Handler eventHandler;

    /**
     * The codec selector is dropped here, whereas the real renderer keeps it to pick a decoder.
     */
    protected MediaCodecTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, Handler eventHandler) {
        this.source = source;
        this.eventHandler = eventHandler;
    }
}
