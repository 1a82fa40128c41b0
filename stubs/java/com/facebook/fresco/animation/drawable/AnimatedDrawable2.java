// Stand-in for Fresco's animated-drawable module (not served: com.facebook.fresco:animated-drawable, animated-base and animated-gif 2.6.0 were refused by the registry).
// Draws the current frame of its backend and steps through the frames by their durations while it
// runs, for the backend's loop count (0 = forever).
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.facebook.fresco.animation.backend.AnimationBackend;

public class AnimatedDrawable2 extends Drawable implements Animatable {
    private AnimationBackend animationBackend;
    private boolean running;
    private int frame;
    private int loop;
    private final Runnable nextFrame = this::advance;

    public AnimatedDrawable2() {
        this(null);
    }

    public AnimatedDrawable2(AnimationBackend animationBackend) {
        this.animationBackend = animationBackend;
    }

    public AnimationBackend getAnimationBackend() {
        return animationBackend;
    }

    public void setAnimationBackend(AnimationBackend animationBackend) {
        this.animationBackend = animationBackend;
        if (animationBackend != null) animationBackend.setBounds(getBounds());
        invalidateSelf();
    }

    public int getFrameCount() {
        return animationBackend == null ? 0 : animationBackend.getFrameCount();
    }

    public int getLoopCount() {
        return animationBackend == null ? 0 : animationBackend.getLoopCount();
    }

    public void jumpToFrame(int targetFrameNumber) {
        if (animationBackend == null || getFrameCount() == 0) return;
        frame = Math.max(0, Math.min(targetFrameNumber, getFrameCount() - 1));
        loop = 0;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (running || animationBackend == null || getFrameCount() <= 1) return;
        running = true;
        scheduleNext();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (animationBackend != null) animationBackend.drawFrame(this, canvas, frame);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (animationBackend != null) animationBackend.setBounds(bounds);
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
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return animationBackend == null ? super.getIntrinsicWidth() : animationBackend.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return animationBackend == null ? super.getIntrinsicHeight() : animationBackend.getIntrinsicHeight();
    }

    private void advance() {
        if (!running) return;
        frame++;
        if (frame >= getFrameCount()) {
            frame = 0;
            loop++;
            int loops = getLoopCount();
            if (loops != AnimationBackend.LOOP_COUNT_INFINITE && loop >= loops) {
                frame = getFrameCount() - 1;
                running = false;
                invalidateSelf();
                return;
            }
        }
        invalidateSelf();
        scheduleNext();
    }

    private void scheduleNext() {
        // Each frame waits its own duration, at least 1 ms, from the time it is scheduled, so a
        // late callback delays every later frame; Fresco's drawable instead picks the frame from
        // the time elapsed since start and can skip frames.
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + Math.max(1, animationBackend.getFrameDurationMs(frame)));
    }
}
