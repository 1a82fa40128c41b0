// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {
    @Override
    public HlsPlaylist parse(String connectionUrl) {
        return new HlsPlaylist(connectionUrl);
    }
}
