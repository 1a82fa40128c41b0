package ralbezo.newpiki.utils.glide;

import android.content.Context;

import com.bumptech.glide.e.a_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.g;

/**
 * Glide Customization
 */
public class PikiGlideModule implements a_2 {

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, used for both the memory cache and the bitmap pool.
     */
    @Override
    public void applyOptions(Context context, j builder) {
        // memory cache size 20MB
        builder.setMemoryCache(new g(20 * 1024 * 1024));
        // bitmap pool cache size 20MB
        builder.setBitmapPool(new f(20 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, i_2 glide) {
        // 메모리 사용 수준을 LOW 로 설정
        glide.setMemoryCategory(k.LOW);
    }
}
