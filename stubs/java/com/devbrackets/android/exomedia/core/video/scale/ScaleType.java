// Stand-in for ExoMedia 2.x (not served: com.devbrackets.android:exomedia was refused by the registry).
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
    FIT_XY,
    NONE
}
