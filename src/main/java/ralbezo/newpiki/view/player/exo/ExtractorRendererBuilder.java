/*
 * Builds an audio and video renderer pair that read one media URI through a single
 * ExtractorSampleSource. The constructors only store the URI, the handler, the listeners and an
 * optional page position. The renderers are created when either buildRenderer variant runs, and
 * are then kept in fields that the getters read. The Observable variant defers the work until
 * subscription. The Callback variant runs it at once on the calling thread and reports the
 * renderers together with the stored position.
 */
package ralbezo.newpiki.view.player.exo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import rx.Observable;
import rx.Subscriber;

import ralbezo.newpiki.utils.Utils;

/**
 * A {@link RendererBuilder} for streams that can be read using an {@link Extractor}.
 */
@TargetApi(16)
public class ExtractorRendererBuilder implements RendererBuilder {
    /**
     * Each allocator block is 64 KiB (65536 bytes); with 160 blocks the sample source may buffer
     * up to 160 × 65536 = 10,485,760 bytes, about 10 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 160;

    public MediaCodecAudioTrackRenderer mAudioRenderer;
    public MediaCodecVideoTrackRenderer mVideoRenderer;

    public Uri uri;
    public Handler handler;
    public MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener;
    public MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener;

    /**
     * Page position passed back through Callback.onSuccess; it stays 0 when a four-argument
     * constructor is used.
     */
    public int position;

    public ExtractorRendererBuilder(@NonNull String uri, @Nullable Handler handler,
                                    @Nullable MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener,
                                    @Nullable MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener) {
        // The String constructors parse with Uri.parse and delegate, so both forms behave the same
        // afterwards.
        this(Uri.parse(uri), handler, audioRendererEventListener, videoRendererEventListener);
    }

    public ExtractorRendererBuilder(@NonNull String uri, @Nullable Handler handler,
                                    @Nullable MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener,
                                    @Nullable MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener, @Nullable int position) {
        this(Uri.parse(uri), handler, audioRendererEventListener, videoRendererEventListener, position);
    }

    public ExtractorRendererBuilder(@NonNull Uri uri, @Nullable Handler handler,
                                    @Nullable MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener,
                                    @Nullable MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener) {
        this.uri = uri;
        this.handler = handler;
        this.audioRendererEventListener = audioRendererEventListener;
        this.videoRendererEventListener = videoRendererEventListener;
    }

    public ExtractorRendererBuilder(@NonNull Uri uri, @Nullable Handler handler,
                                    @Nullable MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener,
                                    @Nullable MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener, @Nullable int position) {
        this.uri = uri;
        this.handler = handler;
        this.audioRendererEventListener = audioRendererEventListener;
        this.videoRendererEventListener = videoRendererEventListener;
        this.position = position;
    }

    @Override
    public Observable<TrackRenderer[]> buildRenderer(final Context context) {
        // Nothing is built until subscription, and the build runs on whichever thread subscribes;
        // any exception from building goes to onError instead of being thrown.
        return Observable.create(new Observable.OnSubscribe<TrackRenderer[]>() {
            @Override
            public void call(Subscriber<? super TrackRenderer[]> subscriber) {
                try {
                    buildRenderers(context, uri, handler, audioRendererEventListener, videoRendererEventListener);
                    subscriber.onNext(getRenderers());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public void buildRenderer(final Context context, final Callback callback) {
        try {
            buildRenderers(context, uri, handler, audioRendererEventListener, videoRendererEventListener);
            // The position reported here is the value fixed at construction, not anything derived
            // from the build.
            callback.onSuccess(getRenderers(), getPagePosition());
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    private void buildRenderers(Context context, Uri uri, @Nullable Handler handler,
                                @Nullable MediaCodecAudioTrackRenderer.EventListener audioRendererEventListener,
                                @Nullable MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener) throws Exception {
        // Build the video and audio renderers.
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        // The user agent from Utils is sent with each request this data source makes.
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, Utils.getUserAgent());
        // Both renderers below share this one sample source, so they read their tracks from the
        // same extracted stream rather than opening it twice.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, 3);

        // Each build replaces the previous renderers in these fields.
        mAudioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT, handler, audioRendererEventListener);
        mVideoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 3000, handler, videoRendererEventListener,
                30);
    }

    @Override
    public MediaCodecAudioTrackRenderer getAudioRenderer() {
        return mAudioRenderer;
    }

    @Override
    public int getPagePosition() {
        return position;
    }

    @Override
    public TrackRenderer[] getRenderers() {
        // The order matches AUDIO_TRACK_INDEX (0) and VIDEO_TRACK_INDEX (1). A new array is made
        // on each call and holds nulls if no build has run yet.
        return new TrackRenderer[]{mAudioRenderer, mVideoRenderer};
    }

    @Override
    public MediaCodecVideoTrackRenderer getVideoRenderer() {
        return mVideoRenderer;
    }

}
