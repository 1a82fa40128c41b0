/*
 * A RecyclerView item animator. Added items fade in while sliding up from a quarter of their
 * height, moved items slide from their old offset to their new place, and removed items fly up by
 * the parent's height. Each onX method sets the view's starting state at once and returns a
 * PendingAnimator. Its animate runs the motion with the given end listener, and its cancel stops
 * it. Change animations are declined.
 */
package ralbezo.newpiki.animator;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.adapter.AnimationListenerAdapter;

public class SlideInFromBottomItemAnimator extends	BaseItemAnimator {

	/**
	 * Only its height is used, read when a removal starts, to set how far the item travels.
	 */
	private View parent;
	public SlideInFromBottomItemAnimator(View parent) {
		this.parent = parent;
	}

	@Override
	public PendingAnimator.Add onAdd(RecyclerView.ViewHolder holder) {
		View itemView = holder.itemView;
        // Integer division sets the start offset. For example, a 200 px row starts 50 px below its
        // place. Alpha 0 keeps it hidden until animate runs.
        itemView.setTranslationY(itemView.getHeight() / 4);
        itemView.setAlpha(0);
        return new PendingAnimator.Add(holder) {
            @Override
            public void animate(final OnAnimatorEnd onAnimateEnd) {
                // 애니매이션 하는 도중에 알파값을 적용함.
                final Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(200);
                animation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The view's own alpha was zeroed in onAdd and multiplies the
                        // AlphaAnimation's value. It is restored here so the 0 to 1 fade actually
                        // shows.
                        itemView.setAlpha(1);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        itemView.setAlpha(1);
                    }
                });
                itemView.startAnimation(animation);
                // Only this translation carries onAnimateEnd, so completion is reported when the
                // 200 ms slide ends, alongside the equally long fade.
                itemView.animate().setDuration(200).translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(onAnimateEnd);

            }

            @Override
            public void cancel() {
                itemView.animate().cancel();
                itemView.setTranslationY(0);
            }
        };
	}

	@Override
	public PendingAnimator.Move onMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
		View itemView = holder.itemView;
        // The view is placed back at its old spot and then animated to zero. For example, moving
        // from y 300 to y 100 starts at translationY 200.
        itemView.setTranslationX(fromX - toX);
        itemView.setTranslationY(fromY - toY);
        return new PendingAnimator.Move(holder) {
            @Override
            public void animate(OnAnimatorEnd onAnimateEnd) {
                itemView.animate().setDuration(getMoveDuration()).translationX(0).translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(onAnimateEnd);
            }

            @Override
            public void cancel() {
                itemView.animate().cancel();
                itemView.setTranslationX(0);
                itemView.setTranslationY(0);
            }
        };
	}

	@Override
	public PendingAnimator.Remove onRemove(RecyclerView.ViewHolder holder) {
		View itemView = holder.itemView;
        return new PendingAnimator.Remove(holder) {
            @Override
            public void animate(OnAnimatorEnd onAnimateEnd) {
                // The negative value moves the item upward by the parent's full height.
                itemView.animate().setDuration(getRemoveDuration()).translationY(-parent.getHeight()).setInterpolator(new AccelerateInterpolator()).setListener(onAnimateEnd);
            }

            @Override
            public void cancel() {
                itemView.animate().cancel();
            }
        };
	}

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Returning false tells RecyclerView that no change animation is pending.
        return false;
    }
}
