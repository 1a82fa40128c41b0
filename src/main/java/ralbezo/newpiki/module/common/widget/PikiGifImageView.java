package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import ralbezo.newpiki.view.gifimageview.GifImageView;

/**
 * GifImageView that remembers whether it was cleared, so a caller knows to hand it the GIF bytes
 * again before restarting the animation.
 */
public class PikiGifImageView extends GifImageView {

    private boolean cleared = true;

    public PikiGifImageView(Context context) {
        super(context);
    }

    public PikiGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBytes(byte[] bytes) {
        super.setBytes(bytes);
        cleared = false;
    }

    @Override
    public void clear() {
        super.clear();
        cleared = true;
    }

    public boolean isCleared() {
        return cleared;
    }
}
