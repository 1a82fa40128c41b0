/*
 * CardView subclass that adds no behaviour; its three constructors forward unchanged, so it
 * inflates from XML with the same attributes and styles as CardView.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The app's CardView.
 */
public class PikiCardView extends CardView {

    public PikiCardView(Context context) {
        super(context);
    }

    public PikiCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PikiCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
