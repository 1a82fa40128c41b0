// Stand-in for the Taboola Android SDK (not served here): a text view of a native recommendation.
package com.taboola.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TBTextView extends TextView {
    public TBTextView(Context context) {
        super(context);
    }

    public TBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkVisibility() {
    }
}
