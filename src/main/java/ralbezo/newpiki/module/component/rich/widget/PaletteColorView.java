/*
 * Single colour swatch with a colour image and a check-mark overlay. setColor stores the colour
 * and chooses how to draw it, with special cases for the "#colorlessness" marker and white, and
 * check shows or hides the mark by comparing colours without regard to case. Both methods use the
 * image fields, so those must be bound before either is called.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ralbezo.newpiki.R;

public class PaletteColorView extends RelativeLayout {

    /**
     * Bound after inflation by the subclass; null before that.
     */
    public AppCompatImageView iv_palette_color;

    public AppCompatImageView iv_palette_check;

    /**
     * Starts empty, so before setColor the swatch matches only a check with a null or empty
     * colour.
     */
    private String color = "";

    public PaletteColorView(Context context) {
        super(context);
    }

    public PaletteColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaletteColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void check(String color) {
        // Null is treated as empty so the case-insensitive comparison below cannot throw.
        if (null == color) {
            color = "";
        }

        // The no-colour swatch never changes its check visibility, whatever colour is passed.
        if ("#colorlessness".equalsIgnoreCase(this.color)) {
            return;
        }

        // Example: after setColor("#ff0000"), check("#FF0000") shows the mark and check("#00ff00")
        // hides it.
        if (color.equalsIgnoreCase(this.color)) {
            iv_palette_check.setVisibility(View.VISIBLE);
        } else {
            iv_palette_check.setVisibility(View.GONE);
        }
    }

    public void setColor(String color) {
        // A null colour is ignored, keeping the previous colour and images.
        if (null == color) {
            return;
        }
        this.color = color;
        if ("#colorlessness".equalsIgnoreCase(this.color)) {
            iv_palette_color.setImageResource(R.drawable.btn_editor_palette_none);
        } else if ("#FFFFFF".equalsIgnoreCase(this.color)) {
            // White uses a dark check image and a white swatch image, so the mark stays visible on
            // a light swatch.
            iv_palette_check.setImageResource(R.drawable.btn_editor_palette_check_b);
            iv_palette_color.setImageResource(R.drawable.btn_editor_palette_white);
        } else {
            // Any other colour gets a light check image and tints the image view's background;
            // this needs a GradientDrawable background and a string Color.parseColor accepts, such
            // as "#RRGGBB", otherwise it throws.
            iv_palette_check.setImageResource(R.drawable.btn_editor_palette_check_w);
            ((GradientDrawable) iv_palette_color.getBackground()).setColor(Color.parseColor(this.color));
        }
    }

}
