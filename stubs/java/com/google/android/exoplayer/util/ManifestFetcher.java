// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/** Hands the parser's manifest for the address to the callback on the given looper; nothing is fetched. */
public class ManifestFetcher<T> {

    public interface Parser<T> {
        T parse(String connectionUrl) throws IOException;
    }

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final Parser<T> parser;

    public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        new Handler(callbackLooper).post(() -> {
            try {
                if (manifestUri == null || manifestUri.isEmpty()) throw new IOException("No manifest address");
                callback.onSingleManifest(parser.parse(manifestUri));
            } catch (IOException e) {
                callback.onSingleManifestError(e);
            }
        });
    }
}
