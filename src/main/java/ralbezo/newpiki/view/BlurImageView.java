/*
 * An ImageView that crops its image to fill its bounds. All three constructors set CENTER_CROP
 * after the superclass has read the XML attributes, so a scaleType given in XML is overridden.
 * setFrame and setImageDrawable only pass through to ImageView.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlurImageView extends ImageView {
    private boolean blurEnabled;

    public BlurImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
