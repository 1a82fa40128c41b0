// Stand-in for Leonids (com.plattysoft.leonids, not served here): a particle burst drawn over the
// activity's content. Particles of one drawable leave an emitter view (placed by gravity) at a rate,
// with a random scale, speed and angle, live timeToLive ms and fade out at the end of their life.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final ViewGroup mParentView;
    private final int mMaxParticles;
    private final long mTimeToLive;
    private final Bitmap mBitmap;
    private final float mDpToPxScale;
    private final Random mRandom = new Random();

    private final List<Particle> mParticles = new ArrayList<>();
    private final List<Particle> mActiveParticles = new ArrayList<>();

    private float mMinScale = 1f;
    private float mMaxScale = 1f;
    private float mSpeedMin;
    private float mSpeedMax;
    private int mMinAngle;
    private int mMaxAngle;
    private long mFadeOutDuration = -1;
    private Interpolator mFadeOutInterpolator;

    private int mEmitterXMin;
    private int mEmitterXMax;
    private int mEmitterYMin;
    private int mEmitterYMax;
    private float mParticlesPerMillisecond;
    private int mActivatedParticles;
    private long mEmittingTime;
    private ParticleField mDrawingView;
    private ValueAnimator mAnimator;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        this(a, maxParticles, a.getResources().getDrawable(drawableRedId, a.getTheme()), timeToLive);
    }

    public ParticleSystem(Activity a, int maxParticles, Drawable drawable, long timeToLive) {
        mParentView = a.findViewById(android.R.id.content);
        mMaxParticles = maxParticles;
        mTimeToLive = timeToLive;
        mDpToPxScale = a.getResources().getDisplayMetrics().xdpi / 160f;
        mBitmap = toBitmap(drawable);
        for (int i = 0; i < mMaxParticles; i++) {
            mParticles.add(new Particle());
        }
    }

    /**
     * Any drawable that is not a BitmapDrawable is drawn once into a bitmap, so every particle
     * shows one still image; Leonids instead animates the particles of an AnimationDrawable frame
     * by frame.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
        return this;
    }

    /** Speed in dp per millisecond; angles in degrees, 0 pointing right and 90 down. */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        // Keeps the angles in 0..360 with min below max, as the library does.
        while (maxAngle < minAngle) {
            maxAngle += 360;
        }
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        mFadeOutDuration = millisecondsBeforeEnd;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    public ParticleSystem setFadeOut(long duration) {
        return setFadeOut(duration, new LinearInterpolator());
    }

    /** Emits particlesPerSecond from the emitter, placed by gravity, for emittingTime ms. */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        configureEmitter(emitter, gravity);
        startEmitting(particlesPerSecond, emittingTime);
    }

    /**
     * Endless emission here runs on a ValueAnimator lasting Long.MAX_VALUE / 2 ms, where Leonids
     * steps it with a Timer; in this stub the overlay view stays in the parent until cancel() is
     * called.
     */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        configureEmitter(emitter, gravity);
        startEmitting(particlesPerSecond, -1);
    }

    private void configureEmitter(View emitter, int gravity) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        int[] parentLocation = new int[2];
        mParentView.getLocationInWindow(parentLocation);
        location[0] -= parentLocation[0];
        location[1] -= parentLocation[1];

        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            mEmitterXMin = mEmitterXMax = location[0];
        } else if (horizontal == Gravity.RIGHT) {
            mEmitterXMin = mEmitterXMax = location[0] + emitter.getWidth();
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            mEmitterXMin = mEmitterXMax = location[0] + emitter.getWidth() / 2;
        } else {
            mEmitterXMin = location[0];
            mEmitterXMax = location[0] + emitter.getWidth();
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            mEmitterYMin = mEmitterYMax = location[1];
        } else if (vertical == Gravity.BOTTOM) {
            mEmitterYMin = mEmitterYMax = location[1] + emitter.getHeight();
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            mEmitterYMin = mEmitterYMax = location[1] + emitter.getHeight() / 2;
        } else {
            mEmitterYMin = location[1];
            mEmitterYMax = location[1] + emitter.getHeight();
        }
    }

    private void startEmitting(int particlesPerSecond, int emittingTime) {
        mActivatedParticles = 0;
        mParticlesPerMillisecond = particlesPerSecond / 1000f;
        mEmittingTime = emittingTime;
        mDrawingView = new ParticleField(mParentView.getContext());
        mParentView.addView(mDrawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        long duration = emittingTime > 0 ? emittingTime + mTimeToLive : Long.MAX_VALUE / 2;
        mAnimator = ValueAnimator.ofFloat(0f, duration);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> onUpdate((long) (float) (Float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    cleanupAnimation();
                }
            }
        });
        mAnimator.start();
    }

    /** Stops emitting; the particles already out finish their life. */
    public void stopEmitting() {
        mEmittingTime = 0;
    }

    public void cancel() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            cleanupAnimation();
        }
    }

    private void onUpdate(long milliseconds) {
        while (((mEmittingTime > 0 && milliseconds < mEmittingTime) || mEmittingTime == -1)
                && !mParticles.isEmpty()
                && mActivatedParticles < mParticlesPerMillisecond * milliseconds) {
            activateParticle(milliseconds);
        }
        for (int i = mActiveParticles.size() - 1; i >= 0; i--) {
            Particle particle = mActiveParticles.get(i);
            if (!particle.update(milliseconds)) {
                mActiveParticles.remove(i);
                mParticles.add(particle);
            }
        }
        mDrawingView.invalidate();
    }

    private void activateParticle(long delay) {
        Particle particle = mParticles.remove(0);
        particle.scale = random(mMinScale, mMaxScale);
        float speed = random(mSpeedMin, mSpeedMax);
        int angle = mMaxAngle == mMinAngle ? mMinAngle : mMinAngle + mRandom.nextInt(mMaxAngle - mMinAngle);
        double radians = Math.toRadians(angle);
        particle.speedX = (float) (speed * Math.cos(radians)) * mDpToPxScale;
        particle.speedY = (float) (speed * Math.sin(radians)) * mDpToPxScale;
        particle.initialX = mEmitterXMin == mEmitterXMax ? mEmitterXMin : mEmitterXMin + mRandom.nextInt(mEmitterXMax - mEmitterXMin);
        particle.initialY = mEmitterYMin == mEmitterYMax ? mEmitterYMin : mEmitterYMin + mRandom.nextInt(mEmitterYMax - mEmitterYMin);
        particle.startingMillisecond = delay;
        particle.update(delay);
        mActiveParticles.add(particle);
        mActivatedParticles++;
    }

    private float random(float min, float max) {
        return min == max ? min : min + mRandom.nextFloat() * (max - min);
    }

    private void cleanupAnimation() {
        mParentView.removeView(mDrawingView);
        mDrawingView = null;
        mParticles.addAll(mActiveParticles);
        mActiveParticles.clear();
    }

    private class Particle {
        float initialX;
        float initialY;
        float speedX;
        float speedY;
        float scale;
        long startingMillisecond;
        float x;
        float y;
        int alpha = 255;
        final Matrix matrix = new Matrix();

        boolean update(long milliseconds) {
            long realMilliseconds = milliseconds - startingMillisecond;
            if (realMilliseconds > mTimeToLive) {
                return false;
            }
            x = initialX + speedX * realMilliseconds - mBitmap.getWidth() / 2f;
            y = initialY + speedY * realMilliseconds - mBitmap.getHeight() / 2f;
            alpha = 255;
            long fadeStart = mTimeToLive - mFadeOutDuration;
            if (mFadeOutDuration > 0 && realMilliseconds >= fadeStart) {
                float fraction = (realMilliseconds - fadeStart) / (float) mFadeOutDuration;
                alpha = (int) (255 * (1f - mFadeOutInterpolator.getInterpolation(Math.min(1f, fraction))));
            }
            matrix.reset();
            matrix.postScale(scale, scale, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
            matrix.postTranslate(x, y);
            return true;
        }
    }

    private class ParticleField extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < mActiveParticles.size(); i++) {
                Particle particle = mActiveParticles.get(i);
                paint.setAlpha(particle.alpha);
                canvas.drawBitmap(mBitmap, particle.matrix, paint);
            }
        }
    }
}
