package ralbezo.newpiki.module.common.widget;

/**
 * Snaps the item nearest the centre of a RecyclerView into place: the RecyclerView library's
 * LinearSnapHelper.
 */
public class LinearSnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {
}
