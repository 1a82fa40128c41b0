/*
 * Marked deprecated, a ContentsViewHolder whose constructor only hands its activity and view
 * upward.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

@Deprecated
public class SimplePikitoonViewHolder extends ContentsViewHolder {

    public SimplePikitoonViewHolder(Activity activity, View view) {
        super(activity, view);
    }
}
