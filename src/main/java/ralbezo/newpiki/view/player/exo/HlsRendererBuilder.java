/*
 * Builds audio and video renderers for an HLS stream. The playlist at mUrl is fetched once, parsed
 * and cached in mHlsPlaylist, then turned into a chunk source and sample source that both
 * renderers share. Both buildRenderer entry points follow this path, reporting through either an
 * Observable or a Callback. When a playlist is already cached they skip the fetch and build
 * straight away. The fetch delivers its result on the looper of the handler given at construction,
 * so that handler is needed whenever no playlist is cached yet.
 */
package ralbezo.newpiki.view.player.exo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

import ralbezo.newpiki.utils.Utils;

@TargetApi(16)
public class HlsRendererBuilder implements RendererBuilder {
    public static final String TAG = "HlsRendererBuilder";

    /**
     * Allocator blocks are 64 KiB; with 256 of them the sample source may hold up to 256 × 65536 =
     * 16,777,216 bytes, that is 16 MiB.
     */
    private final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private final int BUFFER_SEGMENTS = 256;

    public MediaCodecAudioTrackRenderer mAudioRenderer;
    public MediaCodecVideoTrackRenderer mVideoRenderer;
    /**
     * Page position handed back with the renderers in Callback.onSuccess; it stays 0 with the
     * four-argument constructor.
     */
    public int position;

    private String mUrl;
    /**
     * Set by the first successful fetch and never cleared, so later builds reuse it without
     * network access.
     */
    private HlsPlaylist mHlsPlaylist;
    private Handler mHandler;
    private MediaCodecAudioTrackRenderer.EventListener mAudioRendererListener;
    private MediaCodecVideoTrackRenderer.EventListener mVideoRendererListener;

    public HlsRendererBuilder(String url, Handler handler, MediaCodecAudioTrackRenderer.EventListener
            audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener) {
        mUrl = url;
        mHandler = handler;
        mAudioRendererListener = audioRendererEventListener;
        mVideoRendererListener = videoRendererEventListener;
    }

    public HlsRendererBuilder(String url, Handler handler, MediaCodecAudioTrackRenderer.EventListener
            audioRendererEventListener, MediaCodecVideoTrackRenderer.EventListener videoRendererEventListener, int position) {
        mUrl = url;
        mHandler = handler;
        mAudioRendererListener = audioRendererEventListener;
        mVideoRendererListener = videoRendererEventListener;
        this.position = position;
    }

    @Override
    public Observable<TrackRenderer[]> buildRenderer(final Context context) {
        // The cache check happens when this method is called, not at subscription. An Observable
        // created before the first fetch finishes will therefore fetch again.
        if (mHlsPlaylist != null) {
            return Observable.create(new Observable.OnSubscribe<TrackRenderer[]>() {
                @Override
                public void call(Subscriber<? super TrackRenderer[]> subscriber) {
                    try {
                        buildRenderer(context, mHlsPlaylist);
                        subscriber.onNext(getRenderers());
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            });
        } else {
            return Observable.create(new Observable.OnSubscribe<TrackRenderer[]>() {
                @Override
                public void call(final Subscriber<? super TrackRenderer[]> subscriber) {

                    // A new fetcher is made per subscription; singleLoad makes one request and
                    // reports through exactly one of the two callbacks below.
                    ManifestFetcher<HlsPlaylist> manifestFetcher = new ManifestFetcher<>(mUrl,
                            new DefaultUriDataSource(context, Utils.getUserAgent()), new HlsPlaylistParser());
                    // The callbacks arrive on mHandler's looper, so renderer building and onNext
                    // happen on that thread rather than on the subscribing one.
                    manifestFetcher.singleLoad(mHandler.getLooper(), new ManifestFetcher.ManifestCallback<HlsPlaylist>() {
                        @Override
                        public void onSingleManifestError(IOException e) {
                            subscriber.onError(e);
                        }

                        @Override
                        public void onSingleManifest(HlsPlaylist manifest) {
                            // The playlist is cached before building, so a later build skips the
                            // fetch even if this build throws.
                            mHlsPlaylist = manifest;
                            try {
                                buildRenderer(context, mHlsPlaylist);
                                subscriber.onNext(getRenderers());
                                subscriber.onCompleted();
                            } catch (Exception e) {
                                subscriber.onError(e);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void buildRenderer(final Context context, final RendererBuilder.Callback callback) {
        // With a cached playlist, this path runs synchronously on the caller's thread.
        if (mHlsPlaylist != null) {
            try {
                buildRenderer(context, mHlsPlaylist);
                // The callback may be null, and every report is guarded, so a build can run only
                // to fill the renderer fields.
                if (callback != null) {
                    callback.onSuccess(getRenderers(), getPagePosition());
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        } else {

            ManifestFetcher<HlsPlaylist> manifestFetcher = new ManifestFetcher<>(mUrl,
                    new DefaultUriDataSource(context, Utils.getUserAgent()), new HlsPlaylistParser());
            // Same one-shot fetch as the Observable form; the outcome reaches the callback on
            // mHandler's looper.
            manifestFetcher.singleLoad(mHandler.getLooper(), new ManifestFetcher.ManifestCallback<HlsPlaylist>() {
                @Override
                public void onSingleManifestError(IOException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onSingleManifest(HlsPlaylist manifest) {
                    mHlsPlaylist = manifest;
                    try {
                        buildRenderer(context, mHlsPlaylist);
                        if (callback != null) {
                            callback.onSuccess(getRenderers(), getPagePosition());
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        }
    }

    private void buildRenderer(Context context, HlsPlaylist manifest) throws Exception {
        // The allocator feeds the load control, which governs how much the sample source buffers.
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator);
        // One bandwidth meter is shared by the data source, which measures downloads, and the
        // chunk source, which chooses variants from those measurements.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // Supplies the timestamp adjusters that keep chunks on a common timeline.
        PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, Utils.getUserAgent());
        // ADAPTIVE_MODE_SPLICE sets how the chunk source switches between the variants offered by
        // the default track selector.
        HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource, manifest, DefaultHlsTrackSelector.newDefaultInstance(context),
                bandwidthMeter, timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE,
                2000, 20000);

        // Buffer cap for both tracks together, the 16 MiB worked out at the constants.
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);

        // The audio renderer gets no DRM session manager (null, false), the device's audio
        // capabilities, and the music stream.
        mAudioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT, null, false, mHandler, mAudioRendererListener,
                AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);

        mVideoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                3000, mHandler, mVideoRendererListener, 30);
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
        // Audio sits at index 0 and video at index 1, as RendererBuilder declares; the array holds
        // nulls before the first build.
        return new TrackRenderer[]{mAudioRenderer, mVideoRenderer};
    }

    @Override
    public MediaCodecVideoTrackRenderer getVideoRenderer() {
        return mVideoRenderer;
    }
}
