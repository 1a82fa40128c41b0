/*
 * Shows Glide drawables in an ImageView and remembers the last one shown, so the target's
 * lifecycle calls can restart and stop its animation. onResourceReady may replace a nearly square
 * still image with a wrapper that reports the view's width as both sides, passes the result to the
 * base class, and then stores it. onStart replays a stored GIF from its first frame and starts any
 * Animatable; onStop stops it.
 */
package ralbezo.newpiki.utils.glide;

import android.widget.ImageView;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideGifDrawableImageViewTarget extends ImageViewTarget<Drawable> {

    /**
     * Largest allowed distance of a width/height ratio from 1. For example, 100x104 gives about
     * 0.96, which is within 0.05, so it counts as square.
     */
    private static final float SQUARE_RATIO_MARGIN = 0.05f;

    /**
     * Null until the first resource arrives, so onStart does nothing before then.
     */
    private Drawable resource;

    public GlideGifDrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
        if (!(resource instanceof Animatable)) {
            // Wrap still images when both the view and the drawable are nearly square
            final float viewRatio = ((float) view.getWidth()) / view.getHeight();
            final float drawableRatio = ((float) resource.getIntrinsicWidth()) / resource.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1f) <= SQUARE_RATIO_MARGIN && Math.abs(drawableRatio - 1f) <= SQUARE_RATIO_MARGIN) {
                resource = squared(resource, view.getWidth());
            }
        }
        super.onResourceReady(resource, animation);
        // Stored after display, so onStart and onStop act on the drawable that was actually shown,
        // including the wrapper.
        this.resource = resource;
    }

    public Drawable getResource() {
        return this.resource;
    }

    /** Glide 4 has no SquaringDrawable: the wrapper reports side x side as its size. */
    private static Drawable squared(Drawable drawable, final int side) {
        // Only the reported size changes; drawing is still delegated to the wrapped drawable.
        return new DrawableWrapper(drawable) {
            @Override public int getIntrinsicWidth() { return side; }
            @Override public int getIntrinsicHeight() { return side; }
        };
    }

    @Override protected void setResource(Drawable resource) {
        this.view.setImageDrawable(resource);
    }

    @Override
    public void onStart() {
        if (resource != null) {
            // Rewinds a GIF first, so every restart begins at frame one.
            resetFrame(resource);
            if (resource instanceof Animatable) ((Animatable) resource).start();
        }
    }

    @Override
    public void onStop() {
        if (resource instanceof Animatable) {
            ((Animatable) resource).stop();
        }
    }

    /**
     * Only the GIF drawable type has frames to reset; any other drawable is left as is.
     */
    private void resetFrame(Drawable resource) {
        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            gifDrawable.startFromFirstFrame();
        }
    }
}
