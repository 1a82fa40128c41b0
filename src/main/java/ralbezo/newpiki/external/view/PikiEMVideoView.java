/*
 * Subclasses EMVideoView only to give it a type of its own. Its three constructors forward their
 * arguments unchanged, so it can be built in code or inflated from XML, with or without a default
 * style attribute.
 */
package ralbezo.newpiki.external.view;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

/**
 * The app's ExoMedia video view (the headline video).
 */
public class PikiEMVideoView extends EMVideoView {

    public PikiEMVideoView(Context context) {
        super(context);
    }

    public PikiEMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PikiEMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
