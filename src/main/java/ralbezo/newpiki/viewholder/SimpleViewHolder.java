/*
 * Marked deprecated, a ContentsViewHolder adding nothing beyond the parent constructor call.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

@Deprecated
public class SimpleViewHolder extends ContentsViewHolder {

    public SimpleViewHolder(Activity activity, View view) {
        super(activity, view);
    }
}
