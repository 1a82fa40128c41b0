/*
 * Configures Glide with fixed in-memory limits: a 20 MiB resource cache, a 20 MiB bitmap pool, and
 * a low memory category. Together these cap how much decoded image data stays in memory.
 */
package ralbezo.newpiki.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide Customization
 */
public class PikiGlideModule implements GlideModule {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes for each of the two caches, set on the builder before
     * Glide is built.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // memory cache size 20MB
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
        // bitmap pool cache size 20MB
        builder.setBitmapPool(new LruBitmapPool(20 * 1024 * 1024));
    }

    /**
     * LOW scales Glide's memory limits below their normal size.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 메모리 사용 수준을 LOW 로 설정
        glide.setMemoryCategory(MemoryCategory.LOW);
    }
}
