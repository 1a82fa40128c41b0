package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.livekit.R;

/**
 * Row of dots for the pages of a pager; the current page's dot is highlighted. Without drawables
 * in the layout, the highlighted dot is an opaque dot_white and the others are translucent.
 */
public class IndicatorView extends LinearLayout {

    private Drawable highlightDrawable;
    private Drawable normalDrawable;
    private int currentPage = 0;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        try {
            highlightDrawable = a.getDrawable(R.styleable.IndicatorView_indicatorHighlightDrawable);
            normalDrawable = a.getDrawable(R.styleable.IndicatorView_indicatorNormalDrawable);
        } finally {
            a.recycle();
        }
        if (highlightDrawable == null) {
            highlightDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white).mutate();
            highlightDrawable.setAlpha(255);
        }
        if (normalDrawable == null) {
            normalDrawable = ContextCompat.getDrawable(context, R.drawable.dot_white).mutate();
            normalDrawable.setAlpha(102);
        }
    }

    /**
     * One square dot of size pixels per page, a size apart. The first page is current.
     */
    public void setPageCount(int pageCount, int size) {
        removeAllViews();
        currentPage = 0;
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setImageDrawable(i == 0 ? highlightDrawable : normalDrawable);
            addView(dot, params);
        }
    }

    public void setCurrentPage(int page) {
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        ((ImageView) getChildAt(currentPage)).setImageDrawable(normalDrawable);
        ((ImageView) getChildAt(page)).setImageDrawable(highlightDrawable);
        currentPage = page;
    }
}
