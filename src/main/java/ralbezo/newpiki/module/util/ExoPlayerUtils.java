/*
 * Turns a media URL into ExoPlayer track renderers, and attaches or detaches the video output
 * surface. The URL's video type picks an HLS or an extractor-based renderer builder. Each builder
 * gets the same handler and the same audio and video listeners. The builder's buildRenderer result
 * goes back to the caller as an Observable of renderer arrays.
 */
package ralbezo.newpiki.module.util;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import rx.Observable;

import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.view.player.exo.ExtractorRendererBuilder;
import ralbezo.newpiki.view.player.exo.HlsRendererBuilder;
import ralbezo.newpiki.view.player.exo.RendererBuilder;

public class ExoPlayerUtils {
    public static final String TAG = "ExoPlayerUtils";

    /**
     * Used only by the second setUrl overload, which picks the HLS builder without looking at the
     * URL.
     */
    private static RendererBuilder generateHlsRendererBuilder(String url, Handler mainHandler, MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener eventListener) {
        return new HlsRendererBuilder(url, mainHandler, audioRendererEventListener, eventListener);
    }
    private static RendererBuilder generateRendererBuilder(final String url, Handler mainHandler, MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener eventListener) {
        // Only the HLS type gets the HLS builder; every other type from getVideoType falls through
        // to the extractor builder.
        switch (VideoBaseUrl.getVideoType(url)){
            case HLS:
                return new HlsRendererBuilder(url, mainHandler, audioRendererEventListener, eventListener);
            default:
                return new ExtractorRendererBuilder(url, mainHandler, audioRendererEventListener, eventListener);
        }
    }
    public static void setSurface(ExoPlayer player, Surface surface, ExoPlayer.ExoPlayerComponent component) {
        // message type 1 sets the surface on the video renderer
        if (surface == null) {
            // A null surface is sent blocking, so the call returns only after the renderer has
            // received the message, and the caller may then release the old surface.
            player.blockingSendMessage(component, 1, null);
        } else {
            // A new surface is queued without waiting, so the calling thread is not held.
            player.sendMessage(component, 1, surface);
        }
    }
    public static Observable<TrackRenderer[]> setUrl(Context context,
                                        String url, Handler mainHandler, MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener eventListener) {
        return generateRendererBuilder(url, mainHandler, audioRendererEventListener,eventListener).buildRenderer(context);
    }

    public static Observable<TrackRenderer[]> setUrl(Context context,
                                                         final String url, Handler mainHandler, MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener eventListener, boolean legacyVodApi) {
        return generateHlsRendererBuilder(url, mainHandler, audioRendererEventListener, eventListener).buildRenderer(context);
    }
}
