// Stand-in for Fresco's animated-drawable module (not served: com.facebook.fresco:animated-drawable, animated-base and animated-gif 2.6.0 were refused by the registry).
package com.facebook.fresco.animation.backend;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Passes every call to the backend it wraps; subclasses change what they need. */
public class AnimationBackendDelegate<T extends AnimationBackend> implements AnimationBackend {
    private T animationBackend;

    public AnimationBackendDelegate(T animationBackend) {
        this.animationBackend = animationBackend;
    }

    public T getAnimationBackend() {
        return animationBackend;
    }

    public void setAnimationBackend(T animationBackend) {
        // Only swaps the backend in this stub; Fresco's delegate also hands the new backend the
        // alpha, color filter and bounds set earlier, so here they must be set again.
        this.animationBackend = animationBackend;
    }

    @Override
    public int getFrameCount() {
        return animationBackend == null ? 0 : animationBackend.getFrameCount();
    }

    @Override
    public int getFrameDurationMs(int frameNumber) {
        return animationBackend == null ? 0 : animationBackend.getFrameDurationMs(frameNumber);
    }

    @Override
    public int getLoopCount() {
        return animationBackend == null ? LOOP_COUNT_INFINITE : animationBackend.getLoopCount();
    }

    @Override
    public boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber) {
        return animationBackend != null && animationBackend.drawFrame(parent, canvas, frameNumber);
    }

    @Override
    public void setAlpha(int alpha) {
        if (animationBackend != null) animationBackend.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (animationBackend != null) animationBackend.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(Rect bounds) {
        if (animationBackend != null) animationBackend.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return animationBackend == null ? INTRINSIC_DIMENSION_UNSET : animationBackend.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return animationBackend == null ? INTRINSIC_DIMENSION_UNSET : animationBackend.getIntrinsicHeight();
    }

    @Override
    public int getSizeInBytes() {
        return animationBackend == null ? 0 : animationBackend.getSizeInBytes();
    }

    @Override
    public void clear() {
        if (animationBackend != null) animationBackend.clear();
    }
}
