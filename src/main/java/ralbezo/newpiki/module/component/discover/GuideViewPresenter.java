/*
 * Runs a three-step touch tutorial on an overlay view. The constructor binds the views, starts the
 * center animation and fades the background in, after which mPhase becomes 1. Each accepted click
 * or fling calls the matching onClickPhase method. That method sets mPhase to 0, notifies the
 * Callback, and runs a background or view animation whose end listener shows the next hint views
 * and sets the next phase. Flings are spaced apart through mPrevEventTime, and the last step
 * stores the shown flag through Setting, then fades the whole overlay out and hides it.
 */
package ralbezo.newpiki.module.component.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Setting;

/**
 * Step-by-step gesture guide over an overlay root view. mPhase 0 covers the opening fade-in and
 * each transition, when clicks and flings do nothing. Phases 1, 2 and 3 expect an upward fling, a downward fling and a
 * leftward fling, and a click also counts. mPhase advances only when each transition animation
 * ends.
 */
public class GuideViewPresenter {
    public static final String TAG = "GuideViewPresenter";

    /**
     * Minimum gap in milliseconds between handled inputs. onFling accepts only a gap strictly
     * greater than this and onRootViewClicked rejects a gap less than or equal to it, so a gap of
     * exactly 1000 ms is rejected by both.
     */
    public static final int SKIP_DURATION_MS = 1000;

    @BindView(R.id.arrow_left) public View mLeftView;
    @BindView(R.id.center_click) public ImageView mCenterPointView;
    /**
     * Each array holds an arrow and its label in that order; the show and hide methods animate
     * both elements together.
     */
    @BindViews({R.id.arrow_down, R.id.arrow_down_string}) public View[] mDownViews;
    @BindViews({R.id.arrow_up, R.id.arrow_up_string}) public View[] mUpViews;
    /**
     * Element 0 is the same center_click view as mCenterPointView, and showClickView indexes 0 and
     * 1 directly, so this array must keep two entries.
     */
    @BindViews({R.id.center_click, R.id.center_click_string}) public View[] mClickViews;

    public View mRootView;
    /**
     * 0 before the intro ends and during every transition; 1, 2 and 3 are assigned only inside
     * animation end listeners, and the field starts at 0 by default.
     */
    public int mPhase;
    public Callback mCallback;
    /**
     * Wall-clock milliseconds of the last fling that passed the spacing check; it starts at 0 so
     * the first input is never blocked, and only onFling writes it.
     */
    public long mPrevEventTime;

    /**
     * openBody, closeBody and moveNext are called as phases 1, 2 and 3 are left, each before that
     * step's animation starts.
     */
    public interface Callback {
        void openBody();
        void closeBody();
        void moveNext();
    }

    public GuideViewPresenter(View rootView, Callback callback) {
        mRootView = rootView;
        mCallback = callback;

        // Binding must run first because init and the listener setup read the annotated view
        // fields.
        ButterKnife.bind(this, rootView);

        init();
        initClickEvent();
        initGestureDetector();
    }

    private void onHideShowBackgroundUpdate(ValueAnimator updatedAnimation) {
        mRootView.setBackgroundColor((int) updatedAnimation.getAnimatedValue());
    }

    private void onHideBackgroundUpdate(ValueAnimator updatedAnimation) {
        mRootView.setBackgroundColor((int) updatedAnimation.getAnimatedValue());
    }

    private void onRootViewClicked(View view) {
        // Example: a fling handled at 5000 ms sets mPrevEventTime to 5000, so a click at 5800 is
        // dropped while one at 6100 reaches onClickView.
        if (System.currentTimeMillis() - mPrevEventTime <= SKIP_DURATION_MS) return;
        onClickView();
    }

    private void onShowBackgroundUpdate(ValueAnimator updatedAnimation) {
        mRootView.setBackgroundColor((int) updatedAnimation.getAnimatedValue());
    }

    private void hideAndShowBackground(@Nullable Animator.AnimatorListener listener) {
        ValueAnimator colorAnimation
                = ValueAnimator.ofObject(new ArgbEvaluator(), 0xBF000000, 0x00000000, 0xBF000000);
        colorAnimation.setDuration(800);
        colorAnimation.addUpdateListener((valueAnimator) -> onHideShowBackgroundUpdate(valueAnimator));
        if (listener != null) {
            colorAnimation.addListener(listener);
        }
        colorAnimation.start();
    }

    /**
     * Fades from the partly opaque black to transparent in 400 ms, the same range as the first
     * half of hideAndShowBackground.
     */
    private void hideBackground(@Nullable Animator.AnimatorListener listener) {
        ValueAnimator colorAnimation
                = ValueAnimator.ofObject(new ArgbEvaluator(), 0xBF000000, 0x00000000);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener((valueAnimator -> onHideBackgroundUpdate(valueAnimator)));
        if (listener != null) {
            colorAnimation.addListener(listener);
        }
        colorAnimation.start();
    }

    private void hideDownViews() {
        List<Animator> animations = new ArrayList<>();
        for (View view : mDownViews) {
            animations.add(ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            // Setting INVISIBLE after the fade keeps the views in the layout but stops them being
            // drawn; their alpha stays at 0.
            @Override public void onAnimationEnd(Animator animation) {
                for (View view : mDownViews) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        set.start();
    }

    private void hideUpViews() {
        List<Animator> animations = new ArrayList<>();
        for (View view : mUpViews) {
            animations.add(ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                for (View view : mUpViews) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        set.start();
    }

    private void init() {
        // The cast requires the center_click drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mCenterPointView.getDrawable();
        animationDrawable.start();

        showBackground(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                showUpViews();
                // Phase 1 is set only once the 400 ms fade-in ends, so input during the intro
                // meets phase 0 and does nothing.
                mPhase = 1;
            }
        });
    }

    private void initClickEvent() {
        mRootView.setOnClickListener((view) -> onRootViewClicked(view));
    }

    private void initGestureDetector() {
        final GestureDetectorCompat detector = new GestureDetectorCompat(mRootView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override public boolean onFling(MotionEvent e1, MotionEvent e2,
                            float velocityX, float velocityY) {
                        long currEventTime = System.currentTimeMillis();
                        // Any fling past the window restarts it below, including a fling in the
                        // wrong direction or one during phase 0, so a stray fling can delay the
                        // next accepted input by up to a second.
                        if (currEventTime - mPrevEventTime > SKIP_DURATION_MS) {
                            switch (mPhase) {
                                case 1:
                                    // Screen y grows downward, so a negative velocityY is an
                                    // upward fling; phase 2 needs a positive velocityY (downward)
                                    // and phase 3 a negative velocityX (leftward).
                                    if (velocityY < 0) onClickPhase1();
                                    break;

                                case 2:
                                    if (velocityY > 0) onClickPhase2();
                                    break;

                                case 3:
                                    if (velocityX < 0) onClickPhase3();
                                    break;
                            }

                            mPrevEventTime = System.currentTimeMillis();
                        }

                        // Every fling is reported as consumed, whether or not it advanced the
                        // phase.
                        return true;
                    }
                });

        mRootView.setOnTouchListener((v, event) -> {
            return detector.onTouchEvent(event);
        });
    }

    private void onClickPhase1() {
        // Dropping to phase 0 before animating blocks further clicks and flings until
        // onAnimationEnd sets phase 2.
        mPhase = 0;
        mCallback.openBody();
        hideAndShowBackground(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                // The up views fade out over 400 ms while the background fades to transparent; the
                // down views appear only when the full 800 ms background animation ends.
                hideUpViews();
            }

            @Override public void onAnimationEnd(Animator animation) {
                showDownViews();
                mPhase = 2;
            }
        });
    }

    private void onClickPhase2() {
        mPhase = 0;
        mCallback.closeBody();
        hideAndShowBackground(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                hideDownViews();
            }

            @Override public void onAnimationEnd(Animator animation) {
                showClickView();
                mPhase = 3;
            }
        });
    }

    private void onClickPhase3() {
        mPhase = 0;
        // The flag is written before moveNext and the fade, and mPhase stays 0 from here on, so no
        // further input is handled.
        Setting.setSnapGuideShown(mRootView.getContext(), true);
        mCallback.moveNext();

        ObjectAnimator animator = ObjectAnimator.ofFloat(mRootView, View.ALPHA, 1.0f, 0.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // GONE after the fade removes the overlay from layout and touch handling; no
                // duration is set, so the animator's default is used.
                mRootView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void showBackground(@Nullable Animator.AnimatorListener listener) {
        ValueAnimator colorAnimation
                = ValueAnimator.ofObject(new ArgbEvaluator(), 0x00000000, 0xBF000000);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener((valueAnimator -> onShowBackgroundUpdate(valueAnimator)));
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                // Made visible on start so the overlay is shown from the first, still transparent,
                // frame.
                mRootView.setVisibility(View.VISIBLE);
            }
        });
        if (listener != null) {
            colorAnimation.addListener(listener);
        }
        colorAnimation.start();
    }

    private void showClickView() {
        mLeftView.setVisibility(View.VISIBLE);
        mClickViews[0].setVisibility(View.VISIBLE);
        mClickViews[1].setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        // The left arrow slides in from 40 dp to the right while both click views fade in from
        // alpha 0, all over 400 ms.
        set.playTogether(
                ObjectAnimator.ofFloat(mLeftView, View.TRANSLATION_X,
                        DisplayUtil.dpToPx(mRootView.getContext(), 40.0f), 0.0f),
                ObjectAnimator.ofFloat(mClickViews[0], View.ALPHA, 0.0f, 1.0f),
                ObjectAnimator.ofFloat(mClickViews[1], View.ALPHA, 0.0f, 1.0f)
        );
        set.setDuration(400);
        set.start();
    }

    private void showDownViews() {
        List<Animator> animations = new ArrayList<>();
        for (View view : mDownViews) {
            view.setVisibility(View.VISIBLE);
            // Each view starts 70 dp above its place and drops in, hinting a downward fling;
            // showUpViews mirrors this from 70 dp below.
            animations.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                            -DisplayUtil.dpToPx(mRootView.getContext(), 70.0f), 0.0f));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
        set.setDuration(400);
        set.start();
    }

    private void showUpViews() {
        List<Animator> upViewAnimations = new ArrayList<>();
        for (View view : mUpViews) {
            view.setVisibility(View.VISIBLE);
            upViewAnimations.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                            DisplayUtil.dpToPx(mRootView.getContext(), 70.0f), 0.0f));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(upViewAnimations.toArray(new ObjectAnimator[upViewAnimations.size()]));
        set.setDuration(400);
        set.start();
    }

    /**
     * Public entry for a tap; mPhase 0 matches no case, so taps during animations are ignored, and
     * this method neither checks nor updates mPrevEventTime.
     */
    public void onClickView() {
        switch (mPhase) {
            case 1:
                onClickPhase1();
                break;

            case 2:
                onClickPhase2();
                break;

            case 3:
                onClickPhase3();
                break;
        }
    }
}
