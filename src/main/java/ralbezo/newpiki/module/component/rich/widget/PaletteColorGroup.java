/*
 * Horizontal strip of tappable colour swatches, one PaletteColorView per colour string. addColors
 * rebuilds the strip, a tap reports that swatch's colour string to the listener, and colorSelected
 * shows the check mark on whichever swatch matches a given colour.
 */
package ralbezo.newpiki.module.component.rich.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.List;

import ralbezo.newpiki.utils.ScreenUtils;

public class PaletteColorGroup extends LinearLayout {

    private OnColorChangedListener colorChangedListener;

    public PaletteColorGroup(Context context) {
        super(context);
    }

    public PaletteColorGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaletteColorGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaletteColorGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private void notifyColorChanged(String color, View colorView) {
        if (null != colorChangedListener) {
            colorChangedListener.changed(color);
        }
    }

    /**
     * Always clears existing swatches first, so a null or empty list leaves the group empty rather
     * than unchanged.
     */
    public void addColors(List<String> colors) {
        this.removeAllViews();

        if (colors == null || colors.isEmpty()) {
            return;
        }

        // Each swatch is 38dp square with 3dp on each side, so it takes 44dp of width; ten colours
        // need 440dp, converted to pixels for the device.
        int itemSize = (int) ScreenUtils.dp2Px(getContext(), 38.0F);
        int margin = (int) ScreenUtils.dp2Px(getContext(), 3.0F);

        // One LayoutParams object is shared by every swatch added in this call.
        LinearLayout.LayoutParams params = new LayoutParams(itemSize, itemSize);
        params.leftMargin = margin;
        params.rightMargin = margin;

        for (final String color : colors) {
            PaletteColorView paletteView = PaletteColorView_.build(getContext());
            paletteView.setColor(color);
            // The lambda captures this iteration's colour, so each swatch reports its own string;
            // nothing is reported if no listener has been set.
            paletteView.setOnClickListener(view -> notifyColorChanged(color, view));
            this.addView(paletteView, params);
        }

    }

    public void colorSelected(String color) {
        int len = this.getChildCount();
        int idx = 0;
        // Casts every child to PaletteColorView, so the group must hold only swatches added by
        // addColors; each swatch decides for itself whether to show its mark.
        while (idx < len) {
            ((PaletteColorView) this.getChildAt(idx)).check(color);
            idx++;
        }
    }

    public void setColorChangedListener(OnColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    /**
     * Receives the exact colour string passed to addColors for the tapped swatch.
     */
    public interface OnColorChangedListener {
        void changed(String color);
    }

}
