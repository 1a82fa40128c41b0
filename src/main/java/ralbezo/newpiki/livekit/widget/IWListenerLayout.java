package ralbezo.newpiki.livekit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 实时监听输入法状态的布局: tells its listener when the soft keyboard opens (the layout shrinks)
 * or closes (it grows back). A height change under a quarter of the old height is not taken for
 * the keyboard.
 */
public class IWListenerLayout extends RelativeLayout {

    private InputWindowListener listener;

    public interface InputWindowListener {
        void show();

        void hidden();
    }

    public IWListenerLayout(Context context) {
        super(context);
    }

    public IWListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IWListenerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputWindowListener(InputWindowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width-only changes are not keyboard moves.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            listener.show();
        } else if (h - oldh > h / 4) {
            listener.hidden();
        }
    }
}
