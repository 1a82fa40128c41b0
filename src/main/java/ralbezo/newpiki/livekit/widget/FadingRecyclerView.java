/*
 * A RecyclerView that keeps the framework's fading edge at the top but never fades the bottom
 * edge.
 */
package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FadingRecyclerView extends RecyclerView {

    public FadingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A strength of 0 means the bottom edge draws no fade, whatever the scroll position.
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0f;
    }
}
