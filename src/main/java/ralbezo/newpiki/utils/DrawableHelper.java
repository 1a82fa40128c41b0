/*
 * Loads drawables by resource id: AppCompatResources also inflates vector drawables on old API
 * levels, while ContextCompat covers the plain resource lookup.
 */
package ralbezo.newpiki.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Drawables from resources, vector drawables included on every API level.
 */
public class DrawableHelper {

    public static Drawable getVectorDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
