/*
 * ScrollView that can cap its measured height at a settable pixel maximum, where -1 means no cap.
 * It rewrites the height measure spec before delegating to ScrollView, and it never draws a top
 * fading edge.
 */
package ralbezo.newpiki.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    public static int WITHOUT_MAX_HEIGHT_VALUE = -1;

    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            boolean unspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;

            // With a cap of 300, an incoming size of 500 becomes 300. An UNSPECIFIED spec also
            // becomes 300, because its size says nothing about the space available.
            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE
                    && (measuredHeight > maxHeight || unspecified)) {
                measuredHeight = maxHeight;
            }

            // Turns the spec into AT_MOST, so even an EXACTLY size from the parent becomes only an
            // upper bound. An UNSPECIFIED spec with no cap is passed through unchanged.
            if (!unspecified || maxHeight != WITHOUT_MAX_HEIGHT_VALUE) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
        } finally {
            // Runs in finally so the view is always measured, even when the try block throws.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The new value only applies on the next measure pass, because no layout is requested here.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Returning zero suppresses the fading edge at the top.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
