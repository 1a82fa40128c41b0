// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

public final class ExtractorSampleSource implements SampleSource {
    private final Uri uri;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 int minLoadableRetryCount, Extractor... extractors) {
        // Only the address is kept here, whereas the real source reads the stream through the data
        // source and extractors.
        this.uri = uri;
    }

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 Extractor... extractors) {
        this(uri, dataSource, allocator, requestedBufferSize, 3, extractors);
    }

    public Uri getUri() {
        return uri;
    }
}
