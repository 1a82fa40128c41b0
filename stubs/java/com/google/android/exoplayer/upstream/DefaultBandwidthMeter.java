// Stand-in for ExoPlayer r1 (not served: com.google.android.exoplayer:exoplayer r1.x was refused by the registry).
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
    @Override
    public long getBitrateEstimate() {
        return NO_ESTIMATE;
    }
}
