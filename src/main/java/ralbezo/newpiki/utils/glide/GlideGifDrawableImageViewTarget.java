package ralbezo.newpiki.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.e;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.load.resource.b.b_2;

public class GlideGifDrawableImageViewTarget extends e<b_2> {

    private static final float SQUARE_RATIO_MARGIN = 0.05f;

    private b_2 resource;

    public GlideGifDrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(b_2 resource, c_2<? super b_2> animation) {
        if (!resource.isAnimated()) {
            // Wrap still images when both the view and the drawable are nearly square
            final float viewRatio = ((float) view.getWidth()) / view.getHeight();
            final float drawableRatio = ((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
            // Both ratios must be within 0.05 of 1. For example, a 100x104 view (0.96) passes and
            // 100x110 (0.91) fails. A zero height gives infinity or NaN, which always fails.
            if (Math.abs(viewRatio - 1f) <= SQUARE_RATIO_MARGIN && Math.abs(drawableRatio - 1f) <= SQUARE_RATIO_MARGIN) {
                resource = new j(resource, view.getWidth());
            }
        }
        super.onResourceReady(resource, animation);
        // The possibly wrapped drawable is kept, so onStart and onStop act on what the view shows.
        this.resource = resource;
    }

    public b_2 getResource() {
        return this.resource;
    }

    @Override protected void setResource(b_2 resource) {
        this.view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        // The resource is null until the first load. The frame index is reset first, so playback
        // restarts instead of resuming.
        if (resource != null) {
            resetFrame(resource);
            resource.start();
        }
    }

    @Override
    public void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }

    /**
     * Only the GIF drawable type exposes a decoder; any other drawable is left as is.
     */
    private void resetFrame(b_2 resource) {
        if (resource instanceof com.bumptech.glide.load.resource.d.b_2) {
            com.bumptech.glide.load.resource.d.b_2 gifDrawable = (com.bumptech.glide.load.resource.d.b_2) resource;
            com.bumptech.glide.b.a_2 decoder = gifDrawable.getDecoder();
            if (decoder != null) {
                decoder.resetFrameIndex();
            }
        }
    }
}
