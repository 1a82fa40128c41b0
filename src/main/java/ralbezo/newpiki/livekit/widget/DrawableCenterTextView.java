/*
 * A text view whose onDraw override defers to AppCompatTextView's own drawing, with compound
 * drawables handled there.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView  {


    /**
     * These constructors cover creation from code and inflation from XML, with or without a
     * default style.
     */
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        getCompoundDrawables();
        super.onDraw(canvas);
    }
}
