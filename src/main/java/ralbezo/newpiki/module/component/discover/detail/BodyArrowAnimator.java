/*
 * Builds and runs vertical translation animations for the arrow header views: a move down by the
 * extended header height plus 8dp, a move back to zero, an instant jump to the same lowered
 * position, and an endless 8dp bob. Each call creates a new ObjectAnimator and the instance keeps
 * no state, so one animator helper can serve any number of views.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DisplayUtil;

public class BodyArrowAnimator {

    /**
     * The target is an absolute translationY, and the animator runs from the view's current value
     * to it; for example, a dimension of 100px plus 8dp at 16px gives a target of 116px.
     */
    public ObjectAnimator getTranslationDownAnimator(View v) {
        float translationDown = v.getContext().getResources().getDimension(R.dimen.discover_extend_header_height) + DisplayUtil.dpToPx(v.getContext(), 8f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, translationDown);

        return translationAnimator;
    }

    public ObjectAnimator getTranslationUpAnimator(View v) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0f);

        return translationAnimator;
    }

    /**
     * Uses the same offset as the down animator but applies it at once, so the header lands where
     * an animated open would have left it.
     */
    public void setTranslationDown(View v) {
        float translationDown = v.getContext().getResources().getDimension(R.dimen.discover_extend_header_height) + DisplayUtil.dpToPx(v.getContext(), 8f);
        v.setTranslationY(translationDown);
    }

    public void startRoundAnimation(View view) {
        // The view moves between 0 and 8dp forever, reversing on each repeat. The animator is
        // cancelled when the view leaves the window and started again when it returns.
        final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, DisplayUtil.dpToPx(view.getContext(), 8f));
        translationAnimator.setRepeatCount(Animation.INFINITE);
        translationAnimator.setRepeatMode(Animation.REVERSE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The start below runs before any attach, so the first attach finds the animator
                // already started and does not restart it; only a re-attach after a cancel starts
                // it again.
                if (!translationAnimator.isStarted()) {
                    translationAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                translationAnimator.cancel();
            }
        });

        translationAnimator.start();
    }

    public void startTranslationDownAnimation(View v) {
        // The animator is started and dropped, so the caller cannot cancel it later.
        getTranslationDownAnimator(v).start();
    }

    public void startTranslationUpAnimation(View v) {
        getTranslationUpAnimator(v).start();
    }
}
