/*
 * Draws a row of dot ImageViews as a page indicator, using the activated drawable for the current
 * page and the deactivated drawable for the rest. setPageCount rebuilds the dots and resets the
 * selection to the first dot, and setCurrentPage then moves the highlight. In fakeInfinite mode
 * only two dots are built and page indexes are mapped onto them.
 */
package ralbezo.newpiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import ralbezo.newpiki.R;

public class ZoomIndicatorView extends LinearLayout {

    private WeakReference<Context> contextWeakReference;
    private int currentIndex;
    private int normalWidth, selectedWidth;
    private int normalMargin, selectedMargin;
    private boolean fakeInfinite;

    public ZoomIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ZoomIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public ZoomIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    public void setCurrentPage(int index) {
        if(index < 0)
            return;
        // In fakeInfinite mode twice the dot count is accepted. With 2 dots, indexes 0 to 3 pass
        // this check and index 3 becomes dot 1 after the modulo.
        int count = fakeInfinite ? getChildCount() * 2 : getChildCount();
        if(index > count - 1)
            return;

        if (currentIndex != index) {
            // The comparison above uses the unreduced index, while currentIndex stores the reduced
            // one. So going from 0 to 2 repaints dot 0 off and then back on.
            if(fakeInfinite)
                index %= 2;
            View unselectedView = getChildAt(currentIndex);
            normalView(unselectedView);

            View selectedView = getChildAt(index);
            selectedView(selectedView);

            currentIndex = index;
        }
    }


    public void setPageCount(int count, int normalWidth, int selectedWidth, int normalMargin, int selectedMargin, boolean fakeInfinite) {
        this.normalWidth = normalWidth;
        this.selectedWidth = selectedWidth;
        this.normalMargin = normalMargin;
        this.selectedMargin = selectedMargin;
        this.fakeInfinite = fakeInfinite;
        this.removeAllViews();
        this.currentIndex = 0;

        // One LayoutParams object is shared by every dot. Each dot is a selectedWidth square with
        // selectedMargin on its left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectedWidth, selectedWidth);

        // A single page leaves no dots, because the old ones were already removed above.
        if(count == 1)
            return;

        // fakeInfinite always builds exactly two dots, whatever count was passed in.
        if(fakeInfinite)
            count = 2;

        for(int i = 0; i < count; i++) {
            // The context comes from the weak reference stored by init.
            ImageView imageView = new ImageView(contextWeakReference.get());
            if (i == 0) {
                // 선택된 페이징 컨트롤 아이템
                imageView.setBackgroundResource(R.drawable.ic_paging_control_16_activated);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_paging_control_16_deactivated);
            }

            params.leftMargin = selectedMargin;
            imageView.setLayoutParams(params);
            this.addView(imageView);
        }
    }

    private void normalView(View view) {
        if(view != null) {
            view.setBackgroundResource(R.drawable.ic_paging_control_16_deactivated);
        }
    }

    private void selectedView(View view) {
        if(view != null) {
            view.setBackgroundResource(R.drawable.ic_paging_control_16_activated);
        }
    }

}
