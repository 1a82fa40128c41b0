/*
 * Marked deprecated, a view holder whose setData ignores its item and position, so a bind leaves
 * its views unchanged.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.view.View;

@Deprecated
public class HorizontalThumbViewHolder extends ContentsViewHolder {

    public HorizontalThumbViewHolder(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    public void setData(Object item, int position) {

    }
}
