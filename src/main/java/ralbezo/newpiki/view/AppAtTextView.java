package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mention text view of the community rows; it is AtTextView under the name the layout gives.
 */
public class AppAtTextView extends AtTextView {

    public AppAtTextView(Context context) {
        super(context);
    }

    public AppAtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppAtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
