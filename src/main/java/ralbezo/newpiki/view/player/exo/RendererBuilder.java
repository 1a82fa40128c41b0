/*
 * Contract shared by the HLS and extractor builders. They create audio and video renderers, either
 * as an Observable or through a Callback that also returns a page position, and then expose the
 * renderers through getters.
 */
package ralbezo.newpiki.view.player.exo;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

import rx.Observable;

/**
 * A builder for components required by {@link ExoPlayer}.
 */
public interface RendererBuilder {

    interface Callback {
        void onSuccess(TrackRenderer[] renderer, int position);
        void onError(Exception e);
    }

    /**
     * Indices into the array from getRenderers: audio first, video second.
     */
    int AUDIO_TRACK_INDEX = 0;
    int VIDEO_TRACK_INDEX = 1;

    Observable<TrackRenderer[]> buildRenderer(Context context);

    void buildRenderer(final Context context, final RendererBuilder.Callback callback);

    MediaCodecAudioTrackRenderer getAudioRenderer();

    int getPagePosition();

    TrackRenderer[] getRenderers();

    MediaCodecVideoTrackRenderer getVideoRenderer();

}
