// Stand-in for Fresco's animated-drawable module (not served: com.facebook.fresco:animated-drawable, animated-base and animated-gif 2.6.0 were refused by the registry).
package com.facebook.fresco.animation.backend;

public interface AnimationInformation {
    int LOOP_COUNT_INFINITE = 0;

    int getFrameCount();

    int getFrameDurationMs(int frameNumber);

    int getLoopCount();
}
