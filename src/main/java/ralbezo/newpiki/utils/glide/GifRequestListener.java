package ralbezo.newpiki.utils.glide;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.nio.ByteBuffer;

import java.util.Arrays;

/**
 * GIF 로딩 결과를 하위 클래스로 전달하기 전에 loopCount 를 보정하는 리스너.
 * <p>
 * GIF 데이터 앞쪽 블록에서 NETSCAPE2.0 확장을 찾는다.
 * 찾지 못한 블록이 있으면 loopCount 를 1 로 두고, 찾았을 때 loopCount 가 0 보다 크면 1 을 더하고
 * 그렇지 않으면 -1 로 설정한다.
 */
public abstract class GifRequestListener implements RequestListener<GifDrawable> {

    // NETSCAPE2.0 을 찾을 때 한 번에 읽는 블록 크기
    private static final int MAX_BLOCK_SIZE = 1024;

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return onGifException(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // The loop count is adjusted before the subclass callback runs, so the subclass always
        // sees the adjusted value.
        fixLoopCount(resource);
        return onGifResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    private void fixLoopCount(GifDrawable gifDrawable) {
        if (gifDrawable instanceof GifDrawable) {
            // Glide 4 hides the drawable's decoder: a decoder over the same data reads the loop count.
            ByteBuffer buffer = gifDrawable.getBuffer().asReadOnlyBuffer();
            StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), new GifHeaderParser().setData(buffer).parseHeader(), buffer);
            int loopCount = decoder.getLoopCount();
            byte[] dataBytes = new byte[buffer.limit()];
            buffer.duplicate().position(0).get(dataBytes);
            if (dataBytes != null) {
                int count = getLoopCount(dataBytes);
                // Each pass reads one 1024-byte slice, extended so a marker spanning the slice end
                // is still seen. A slice without NETSCAPE2.0 sets the count
                // to 1 and the next slice is tried. When count is 0, the decoder's value is kept.
                for (int i = 0; i < count; i++) {
                    String string = new String(Arrays.copyOfRange(dataBytes, i * MAX_BLOCK_SIZE, (i + 1) * MAX_BLOCK_SIZE + "NETSCAPE2.0".length() - 1));
                    if (string.indexOf("NETSCAPE2.0") == -1) {
                        loopCount = 1;
                        continue;
                    }
                    // At the first match, a positive count gets one more and zero or less becomes
                    // -1, and the scan stops.
                    if (loopCount > 0) {
                        loopCount++;
                    } else {
                        loopCount = -1;
                    }
                    break;
                }
            }
            gifDrawable.setLoopCount(loopCount);
        }
    }

    /**
     * The number of slices is half the length over 1024, truncated and capped at 4. For example,
     * 5000 bytes gives 2 slices and under 2048 bytes gives 0. Staying within half the data keeps
     * every slice inside the array.
     */
    private int getLoopCount(byte[] dataBytes) {
        // 데이터의 절반 범위에서 최대 4 블록까지 검색함.
        int loopCount = (int) (dataBytes.length / 2.0f / MAX_BLOCK_SIZE);

        if (loopCount < 4) {
            return loopCount;
        }
        return 4;
    }

    protected abstract boolean onGifException(Exception e, Object model, Target<GifDrawable> target, boolean isFirstResource);

    protected abstract boolean onGifResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource);
}
