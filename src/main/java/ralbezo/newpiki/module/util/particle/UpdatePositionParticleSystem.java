package ralbezo.newpiki.module.util.particle;

import android.app.Activity;

import com.plattysoft.leonids.ParticleSystem;

/**
 * Leonids ParticleSystem used for the like burst on comments.
 */
public class UpdatePositionParticleSystem extends ParticleSystem {

    public UpdatePositionParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        super(activity, maxParticles, drawableRedId, timeToLive);
    }
}
