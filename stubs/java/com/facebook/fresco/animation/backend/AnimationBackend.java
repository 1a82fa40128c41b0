// Stand-in for Fresco's animated-drawable module (not served: com.facebook.fresco:animated-drawable, animated-base and animated-gif 2.6.0 were refused by the registry).
package com.facebook.fresco.animation.backend;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface AnimationBackend extends AnimationInformation {
    int INTRINSIC_DIMENSION_UNSET = -1;

    boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    void setAlpha(int alpha);

    void setColorFilter(ColorFilter colorFilter);

    void setBounds(Rect bounds);

    int getIntrinsicWidth();

    int getIntrinsicHeight();

    int getSizeInBytes();

    void clear();
}
