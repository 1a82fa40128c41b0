/*
 * Starts one-shot view animations: four 500 ms slides that move a view by its own height into or
 * out of place at the top or bottom, alpha fades with an optional duration, and paired
 * scale-and-fade animations that swap two views for a like toggle. Each view-animation method
 * clears whatever animation the view is running, attaches the new one with setAnimation and starts
 * it at once. The like and unlike methods return their running AnimatorSet so a caller can cancel
 * it.
 */
package ralbezo.newpiki.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	//상단에서 하단으로 내려오는 애니메이션
	public static void inFromTopAnimation(View view, Animation.AnimationListener animationListener) {
		// Clearing first stops any earlier slide or fade on this view, so the new animation
		// replaces it.
		view.clearAnimation();
        
    	// Y goes from -1.0 (one full own height above its layout position) to 0, so a 200 px tall
    	// view starts 200 px higher and slides down into place, while X stays fixed.
    	TranslateAnimation animation = new TranslateAnimation (
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(500);

        // A null listener is allowed, and the animation then runs with no callbacks.
        if (animationListener != null) {
        	animation.setAnimationListener(animationListener);
        }
        
        // setAnimation only attaches the animation, and startNow sets its start time to the
        // present so it plays on the next draw.
        view.setAnimation(animation);
    	animation.startNow();
	}
	
	//하단에서 상단으로 올라가는 애니메이션
	public static void inFromBottomAnimation(View view, Animation.AnimationListener animationListener) {
		view.clearAnimation();
        				
		// Y goes from +1.0 (one own height below) up to 0.
		TranslateAnimation animation = new TranslateAnimation (
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        
        animation.setDuration(500);
                
        if (animationListener != null) {
        	animation.setAnimationListener(animationListener);
        }
        
        view.setAnimation(animation);
    	animation.startNow();
	}
	
	//하단에서 상단으로 사라지는 애니메이션
	public static void outFromTopAnimation(View view, Animation.AnimationListener animationListener) {
        view.clearAnimation();
        
    	// Y goes from 0 to -1.0, ending one own height above, and since fillAfter is not set the
    	// view is drawn at its layout position again when the animation ends, unless the listener
    	// hides it.
    	TranslateAnimation animation = new TranslateAnimation (
        		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        
        animation.setDuration(500);
        
        if (animationListener != null) {
        	animation.setAnimationListener(animationListener);
        }
        
        view.setAnimation(animation);
    	animation.startNow();
	}
	
	//상단에서 하단으로 사라지는 애니메이션
	public static void outFromBottomAnimation(View view, Animation.AnimationListener animationListener) {
		view.clearAnimation();
       
    	// Y goes from 0 to +1.0, ending one own height below its layout position.
    	TranslateAnimation animation = new TranslateAnimation (                
    			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        
        animation.setDuration(500);
        
        if (animationListener != null) {
        	animation.setAnimationListener(animationListener);
        }
        
        view.setAnimation(animation);
    	animation.startNow();
	}
	
	/**
	 * A null duration falls back to 500 ms in the three-argument overload.
	 */
	public static Animation fadeInAnimation(View view, Integer durationMillis) {
		return fadeInAnimation(view, durationMillis, null);
	}
	
	public static Animation fadeInAnimation(View view, Integer durationMillis, Animation.AnimationListener animationListener) {
		view.clearAnimation();
        
		// The decelerating curve does most of the fade-in early and eases into full opacity.
		Animation animation = new AlphaAnimation (0, 1);
        
        animation.setInterpolator(new DecelerateInterpolator());
        
        animation.setDuration(durationMillis == null ? 500 : durationMillis);
        
        if (animationListener != null) {
        	animation.setAnimationListener(animationListener);
        }
                
        view.setAnimation(animation);
    	animation.startNow();
    	
    	return animation;
	}
	
	/**
	 * A null duration falls back to 300 ms in the three-argument overload.
	 */
	public static Animation fadeOutAnimation(View view, Integer durationMillis) {
		return fadeOutAnimation(view, durationMillis, null);
	}
	
	public static Animation fadeOutAnimation(View view, Integer durationMillis, Animation.AnimationListener animationListener) {
		view.clearAnimation();
		
		Animation animation = new AlphaAnimation(1, 0);
		
		// The accelerating curve keeps the view mostly opaque at first and makes it vanish fast
		// near the end.
		animation.setInterpolator(new AccelerateInterpolator());
		
		animation.setDuration(durationMillis == null ? 300 : durationMillis);
		
		if (animationListener != null) {
			animation.setAnimationListener(animationListener);
		}
		
		view.setAnimation(animation);
		
		animation.startNow();
		
		return animation;
	}
	
	/**
	 * Swaps normalView for activatedView with six property animators played together over 300 ms:
	 * normalView fades out while shrinking to half size, and activatedView fades in while growing
	 * from 20% to full size. Both views are set visible first so the cross-fade can be seen.
	 */
	public static AnimatorSet likeAnimation(final View normalView, final View activatedView) {
		normalView.setVisibility(View.VISIBLE);
		activatedView.setVisibility(View.VISIBLE);
		
		AnimatorSet animatorSet = new AnimatorSet();
		
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(normalView, View.ALPHA, 1.0f, 0.0f),
				ObjectAnimator.ofFloat(normalView, View.SCALE_X, 1.0f, 0.5f),
				ObjectAnimator.ofFloat(normalView, View.SCALE_Y, 1.0f, 0.5f),
				ObjectAnimator.ofFloat(activatedView, View.ALPHA, 0.0f, 1.0f),
				ObjectAnimator.ofFloat(activatedView, View.SCALE_X, 0.2f, 1.0f),
				ObjectAnimator.ofFloat(activatedView, View.SCALE_Y, 0.2f, 1.0f)
				);
		
		// A tension of 4, twice the interpolator's default of 2, makes the views overshoot past
		// their target scale before settling, which gives the pop.
		animatorSet.setInterpolator(new OvershootInterpolator(4));
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Restores normalView to full alpha and scale and then hides it, so it is ready
				// for a later unLikeAnimation while only activatedView shows.
				normalView.setAlpha(1.0f);
				normalView.setScaleX(1.0f);
				normalView.setScaleY(1.0f);
				normalView.setVisibility(View.INVISIBLE);
				
				activatedView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancelling leaves the same end state as finishing, so an interrupted animation
				// never leaves either view half-faded.
				normalView.setAlpha(1.0f);
				normalView.setScaleX(1.0f);
				normalView.setScaleY(1.0f);
				normalView.setVisibility(View.INVISIBLE);
				
				activatedView.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
		
		return animatorSet;
	}
	
	/**
	 * Runs likeAnimation in reverse: activatedView fades and shrinks while normalView grows in.
	 * Property names are given as strings here, and ObjectAnimator resolves them to the matching
	 * View setters.
	 */
	public static AnimatorSet unLikeAnimation(final View normalView, final View activatedView) {
		normalView.setVisibility(View.VISIBLE);
		activatedView.setVisibility(View.VISIBLE);
		
		AnimatorSet animatorSet = new AnimatorSet();
		
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(activatedView, "alpha", 1.0f, 0.0f),
				ObjectAnimator.ofFloat(activatedView, "scaleX", 1.0f, 0.5f),
				ObjectAnimator.ofFloat(activatedView, "scaleY", 1.0f, 0.5f),
				ObjectAnimator.ofFloat(normalView, "alpha", 0.0f, 1.0f),
				ObjectAnimator.ofFloat(normalView, "scaleX", 0.2f, 1.0f),
				ObjectAnimator.ofFloat(normalView, "scaleY", 0.2f, 1.0f)
				);
		
		// Uses the default overshoot tension, so this pop is softer than the one in likeAnimation.
		animatorSet.setInterpolator(new OvershootInterpolator());
		animatorSet.setDuration(300);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets activatedView to full alpha and scale and then hides it, leaving only
				// normalView shown.
				activatedView.setAlpha(1.0f);
				activatedView.setScaleX(1.0f);
				activatedView.setScaleY(1.0f);
				activatedView.setVisibility(View.INVISIBLE);
				
				normalView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				activatedView.setAlpha(1.0f);
				activatedView.setScaleX(1.0f);
				activatedView.setScaleY(1.0f);
				activatedView.setVisibility(View.INVISIBLE);
				
				normalView.setVisibility(View.VISIBLE);
			}
		});
		animatorSet.start();
		
		return animatorSet;
	}
}
