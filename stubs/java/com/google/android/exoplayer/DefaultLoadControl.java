// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public final class DefaultLoadControl {
    private final Allocator allocator;

    public DefaultLoadControl(Allocator allocator) {
        this.allocator = allocator;
    }

    public Allocator getAllocator() {
        return allocator;
    }
}
