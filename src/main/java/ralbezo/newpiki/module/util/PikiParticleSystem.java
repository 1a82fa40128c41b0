/*
 * Plays a short burst of like-icon particles centered on a target view, with one method per icon
 * variant. All three use the same settings: at most 6 particles, each living 700 ms and scaled 0.7
 * to 1.3. They fly at speed 0.07 to 0.16 at angles between 230 and 310 degrees, a fan around 270,
 * which in screen coordinates points up. Each particle fades with acceleration over its last 600
 * ms. Emission runs at 6 per second for 700 ms from the view's center.
 */
package ralbezo.newpiki.module.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.plattysoft.leonids.ParticleSystem;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.util.particle.UpdatePositionParticleSystem;

public class PikiParticleSystem {

    public void showLikeParticle(final Activity activity, final View targetView) {
        new ParticleSystem(activity, 6, R.drawable.ic_like_24_activated, 700L)
                .setScaleRange(0.7f, 1.3f)
                .setSpeedModuleAndAngleRange(0.07f, 0.16f, 230, 310)
                .setFadeOut(600L, new AccelerateInterpolator())
                .emitWithGravity(targetView, Gravity.CENTER, 6, 700);
    }

    public void showCommentLikeParticle(final Activity activity, final View targetView) {
        // Comment likes use UpdatePositionParticleSystem instead of the library's ParticleSystem,
        // with identical parameters and the smaller icon.
        new UpdatePositionParticleSystem(activity, 6, R.drawable.ic_like_s_24_activated, 700L)
                .setScaleRange(0.7f, 1.3f)
                .setSpeedModuleAndAngleRange(0.07f, 0.16f, 230, 310)
                .setFadeOut(600L, new AccelerateInterpolator())
                .emitWithGravity(targetView, Gravity.CENTER, 6, 700);
    }

    public void showRichCommentLikeParticle(final Activity activity, final View targetView) {
        // Same as the comment variant, but with the larger like icon.
        new UpdatePositionParticleSystem(activity, 6, R.drawable.ic_like_36_activated, 700L)
                .setScaleRange(0.7f, 1.3f)
                .setSpeedModuleAndAngleRange(0.07f, 0.16f, 230, 310)
                .setFadeOut(600L, new AccelerateInterpolator())
                .emitWithGravity(targetView, Gravity.CENTER, 6, 700);
    }

}
