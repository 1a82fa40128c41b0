/*
 * A LinearLayout used as a blank spacer that forces its container child to a set height. The
 * height comes from the (Context, int) constructor and is applied when afterViews runs after
 * container has been assigned.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class BlankViewGroup extends LinearLayout {

    /**
     * In pixels, as LayoutParams take it; stays 0 unless the (Context, int) constructor set it.
     */
    private int height;

    public LinearLayout container;

    /**
     * container must already be assigned and carry LinearLayout.LayoutParams, or this throws;
     * setLayoutParams is called again so the new height causes a relayout.
     */
    public void afterViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();

        params.height = this.height;

        container.setLayoutParams(params);
    }

    public BlankViewGroup(Context context) {
        super(context);
    }

    public BlankViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlankViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BlankViewGroup(Context context, int height) {
        this(context);
        this.height = height;
    }
}
