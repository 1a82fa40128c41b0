/*
 * Blurs each decoded image before Fresco shows it. process blurs a mutable copy of the source with
 * Blur.fastblur and draws the result into the destination, falling back to the plain image when
 * blurring yields nothing. The cache key ties a cached result to both the caller's key and the
 * radius.
 */
package ralbezo.newpiki.utils.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

import ralbezo.newpiki.utils.Blur;

/**
 * Fresco postprocessor that shows the image stack-blurred; the blurred result is cached under the
 * image key and the radius.
 */
public class StackBlurPostProcessor extends BasePostprocessor {

    private static final int DEFAULT_RADIUS = 25;

    private final String key;
    private final int radius;

    public StackBlurPostProcessor(String key) {
        this(key, DEFAULT_RADIUS);
    }

    public StackBlurPostProcessor(String key, int radius) {
        this.key = key;
        this.radius = radius;
    }

    @Override
    public String getName() {
        return "StackBlurPostProcessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Two processors with the same key but radii 25 and 10 get keys ending ":25" and ":10", so
        // a blur made at one radius is not served for the other.
        return new SimpleCacheKey("stackblur:" + key + ":" + radius);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        // The blur runs on a mutable copy rather than on source; a bitmap with no config is copied
        // as ARGB_8888.
        Bitmap copy = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        Bitmap blurred = copy == null ? null : Blur.fastblur(null, copy, radius);
        // If the copy or the blur yields nothing, the base class copies the source into dest
        // unblurred.
        if (blurred == null) {
            super.process(dest, source);
            return;
        }
        // The blurred bitmap is drawn into dest at the origin and then recycled, since dest is
        // what the pipeline keeps.
        new Canvas(dest).drawBitmap(blurred, 0, 0, null);
        blurred.recycle();
    }
}
