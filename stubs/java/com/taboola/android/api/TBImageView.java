// Stand-in for the Taboola Android SDK (not served here): an image view of a native recommendation.
package com.taboola.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TBImageView extends ImageView {
    public TBImageView(Context context) {
        super(context);
    }

    public TBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkVisibility() {
    }
}
