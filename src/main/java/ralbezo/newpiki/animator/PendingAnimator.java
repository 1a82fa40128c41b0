/*
 * Wraps one deferred RecyclerView item animation. The view holder is fixed at construction. A
 * subclass supplies animate, which must report completion through the given end callback, and
 * cancel, which stops the motion.
 */
package ralbezo.newpiki.animator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PendingAnimator {

    /**
     * Remove, Add and Move add only a type, so callers can tell what kind of pending work each
     * object is.
     */
    public static abstract class Remove extends PendingAnimator {

        public Remove(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }

    }

    public static abstract class Add extends PendingAnimator {

        public Add(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }

    }

    public static abstract class Move extends PendingAnimator {

        public Move(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }

    }

    public RecyclerView.ViewHolder viewHolder;

    public PendingAnimator(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public abstract void animate(BaseItemAnimator.OnAnimatorEnd onAnimateEnd);

    public abstract void cancel();

}
