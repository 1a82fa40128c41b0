/*
 * Copies each frame, its duration and the one-shot flag of the given drawable. On start it
 * schedules onAnimationFinish on the main looper after the sum of all frame durations; stop, or a
 * new start, cancels the pending call, so only the latest run reports. The call fires after that
 * total time even when the animation loops.
 */
package ralbezo.newpiki.module.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * AnimationDrawable made from the frames of another one, that calls onAnimationFinish once its
 * last frame has been shown.
 */
public abstract class CustomAnimationDrawableNew extends AnimationDrawable {

    private final Handler mAnimationHandler = new Handler(Looper.getMainLooper());

    public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {
        for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
            this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
        }
        setOneShot(aniDrawable.isOneShot());
    }

    @Override
    public void start() {
        super.start();
        // Drops a callback left from an earlier start, so a restart does not report twice.
        mAnimationHandler.removeCallbacksAndMessages(null);
        mAnimationHandler.postDelayed(this::onAnimationFinish, totalDuration());
    }

    @Override
    public void stop() {
        mAnimationHandler.removeCallbacksAndMessages(null);
        super.stop();
    }

    /**
     * Example: frames of 100, 100 and 200 ms give a callback 400 ms after start.
     */
    private int totalDuration() {
        int duration = 0;
        for (int i = 0; i < this.getNumberOfFrames(); i++) {
            duration += this.getDuration(i);
        }
        return duration;
    }

    public abstract void onAnimationFinish();
}
