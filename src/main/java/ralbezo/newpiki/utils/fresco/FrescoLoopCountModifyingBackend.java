package ralbezo.newpiki.utils.fresco;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * Animation backend that plays the wrapped animation the given number of times.
 */
public class FrescoLoopCountModifyingBackend extends AnimationBackendDelegate<AnimationBackend> {

    private final int loopCount;

    public FrescoLoopCountModifyingBackend(AnimationBackend animationBackend, int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }
}
