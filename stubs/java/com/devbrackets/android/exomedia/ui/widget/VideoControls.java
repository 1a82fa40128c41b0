// Stand-in for ExoMedia 2.x (not served: com.devbrackets.android:exomedia was refused by the registry).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class VideoControls extends RelativeLayout {
    public VideoControls(Context context) {
        super(context);
    }
}
