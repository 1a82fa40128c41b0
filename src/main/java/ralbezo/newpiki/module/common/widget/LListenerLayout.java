/*
 * Linear layout that reports its own height changes to an InputWindowListener: growth by more than
 * 200 pixels calls hidden, and any other change calls show.
 */
package ralbezo.newpiki.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import util.log.LogUtil;

public class LListenerLayout extends LinearLayout {
    public interface InputWindowListener {
        void show();
        void hidden();
    }

    private InputWindowListener windowListener;

    public LListenerLayout(Context context) {
        super(context);
    }

    public LListenerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LListenerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtil.d(String.format("h -> oldh : %s -> %s", h, oldh));

        if (windowListener != null) {
            // Example: 1200 to 1600 calls hidden; 1600 to 1200, or growth of 200 or less, calls
            // show. The first size pass has oldh 0, so any height over 200 calls hidden.
            if (h - oldh > 200) {
                windowListener.hidden();
            } else {
                windowListener.show();
            }
        }
    }

    public void setInputWindowListener(InputWindowListener listener) {
        windowListener = listener;
    }
}
