/*
 * Glide transformation that crops each loaded bitmap to a circle of the requested size with
 * TransformationUtils.circleCrop. Every instance is equal to every other, and all of them hash and
 * key the disk cache by the same class-name ID, so Glide treats them as one transformation and
 * shares cached results among them.
 */
package ralbezo.newpiki.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops a loaded image to a circle (profile pictures). The corners outside the circle are
 * transparent.
 */
public class CircularTransform extends BitmapTransformation {

    private static final String ID = "ralbezo.newpiki.utils.glide.CircularTransform";
    /**
     * Encoded once with Glide's CHARSET, so updateDiskCacheKey writes the same bytes on each call.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    public CircularTransform() {
    }

    /**
     * The context argument is not used.
     */
    public CircularTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircularTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
