package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A profile photo with rounded corners (RoundImageView). ImageLoader shows the profile placeholder
 * in it when a photo fails to load.
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
