/*
 * Each add, move and remove call from RecyclerView is turned by the subclass into a
 * PendingAnimator and queued in its pending list until runPendingAnimations starts it. Each
 * animator is held in one of four lists, the three pending ones or running; finish takes it out of
 * whichever list holds it, dispatches the matching finished callback, and reports all animations
 * finished once every list is empty. endAnimation and endAnimations cancel animators and finish
 * them early.
 */
package ralbezo.newpiki.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses describe each add, move and remove as a PendingAnimator. The
 * pending ones start together in runPendingAnimations: removals first, then moves and additions
 * once the removals are done.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    private final List<PendingAnimator> pendingRemovals = new ArrayList<>();
    private final List<PendingAnimator> pendingMoves = new ArrayList<>();
    private final List<PendingAnimator> pendingAdds = new ArrayList<>();
    /**
     * Holds animators that have started or are scheduled to start after the removals; finish and
     * the delayed start both consult it.
     */
    private final List<PendingAnimator> running = new ArrayList<>();

    public abstract PendingAnimator.Add onAdd(RecyclerView.ViewHolder holder);

    public abstract PendingAnimator.Move onMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract PendingAnimator.Remove onRemove(RecyclerView.ViewHolder holder);

    /**
     * Listener a PendingAnimator gives to its view's animation: at the end it reports the
     * animation finished to the RecyclerView.
     */
    public class OnAnimatorEnd extends AnimatorListenerAdapter {

        private final PendingAnimator pendingAnimator;
        private boolean done;

        OnAnimatorEnd(PendingAnimator pendingAnimator) {
            this.pendingAnimator = pendingAnimator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Guards against a second end callback, so the RecyclerView sees at most one finished
            // call for this animator.
            if (done) {
                return;
            }
            done = true;
            animation.removeListener(this);
            finish(pendingAnimator);
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Any animation still queued or running on this holder is cancelled and finished first, so
        // the new one does not overlap an old one on the same holder.
        endAnimation(holder);
        pendingRemovals.add(onRemove(holder));
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingAdds.add(onAdd(holder));
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        endAnimation(holder);
        // A move to the same spot is reported finished at once and returns false, telling
        // RecyclerView there is nothing for runPendingAnimations to start for it.
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        pendingMoves.add(onMove(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Read before startAll empties the list, because it decides whether moves and adds must
        // wait.
        boolean hasRemovals = !pendingRemovals.isEmpty();
        startAll(pendingRemovals);

        // Moves are placed before adds in the combined list, so they start first within the same
        // pass.
        final List<PendingAnimator> later = new ArrayList<>(pendingMoves);
        later.addAll(pendingAdds);
        pendingMoves.clear();
        pendingAdds.clear();
        if (later.isEmpty()) {
            return;
        }
        if (!hasRemovals) {
            startAll(later);
            return;
        }
        // The delayed animators go into running now, so isRunning stays true during the wait and
        // endAnimation can still find and finish them.
        running.addAll(later);
        View view = later.get(0).viewHolder.itemView;
        // After getRemoveDuration milliseconds, posted on the first delayed item's view, only
        // animators still in running start, so any ended meanwhile by endAnimation are skipped.
        view.postDelayed(() -> {
            for (PendingAnimator animator : later) {
                if (running.contains(animator)) {
                    dispatchStarting(animator);
                    animator.animate(new OnAnimatorEnd(animator));
                }
            }
        }, getRemoveDuration());
    }

    private void startAll(List<PendingAnimator> animators) {
        // The loop walks a copy and the source list is cleared first, so finish, which may run
        // from inside animate when an animation ends at once, changes the lists without disturbing
        // this loop.
        List<PendingAnimator> toStart = new ArrayList<>(animators);
        animators.clear();
        running.addAll(toStart);
        for (PendingAnimator animator : toStart) {
            dispatchStarting(animator);
            animator.animate(new OnAnimatorEnd(animator));
        }
    }

    private void dispatchStarting(PendingAnimator animator) {
        if (animator instanceof PendingAnimator.Remove) {
            dispatchRemoveStarting(animator.viewHolder);
        } else if (animator instanceof PendingAnimator.Move) {
            dispatchMoveStarting(animator.viewHolder);
        } else {
            dispatchAddStarting(animator.viewHolder);
        }
    }

    private void finish(PendingAnimator animator) {
        // The short-circuit removes the animator from the first list that holds it; if no list
        // holds it, it was already finished and nothing is dispatched a second time.
        if (!running.remove(animator) && !pendingRemovals.remove(animator)
                && !pendingMoves.remove(animator) && !pendingAdds.remove(animator)) {
            return;
        }
        View view = animator.viewHolder.itemView;
        if (animator instanceof PendingAnimator.Remove) {
            // Removed views are reset to no translation and full alpha before the finished
            // callback, so the holder shows normally when it is reused.
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setAlpha(1);
            dispatchRemoveFinished(animator.viewHolder);
        } else if (animator instanceof PendingAnimator.Move) {
            dispatchMoveFinished(animator.viewHolder);
        } else {
            dispatchAddFinished(animator.viewHolder);
        }
        // The all-finished callback fires only once all four lists are empty.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private List<PendingAnimator> findAll(RecyclerView.ViewHolder holder) {
        List<PendingAnimator> found = new ArrayList<>();
        for (List<PendingAnimator> list : allLists()) {
            for (PendingAnimator animator : list) {
                if (animator.viewHolder == holder) {
                    found.add(animator);
                }
            }
        }
        return found;
    }

    private List<List<PendingAnimator>> allLists() {
        List<List<PendingAnimator>> lists = new ArrayList<>();
        lists.add(pendingRemovals);
        lists.add(pendingMoves);
        lists.add(pendingAdds);
        lists.add(running);
        return lists;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // findAll returns a new list, so finish can remove from the real lists during this loop;
        // if cancelling ends the animation and its listener finishes it first, the finish here
        // finds it in no list and does nothing.
        for (PendingAnimator animator : findAll(holder)) {
            animator.cancel();
            finish(animator);
        }
    }

    @Override
    public void endAnimations() {
        // Gathered into one list first, because finish removes entries from the lists being
        // walked.
        List<PendingAnimator> all = new ArrayList<>();
        for (List<PendingAnimator> list : allLists()) {
            all.addAll(list);
        }
        for (PendingAnimator animator : all) {
            animator.cancel();
            finish(animator);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingMoves.isEmpty() || !pendingAdds.isEmpty() || !running.isEmpty();
    }
}
