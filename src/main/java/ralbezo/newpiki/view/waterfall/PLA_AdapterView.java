/*
 * Base view group for the waterfall list: subclasses supply the adapter through getAdapter and
 * setAdapter, and this class maps a position to an item and reports clicks. performItemClick is
 * the only reader of the stored listener. With no listener set, a click does nothing and returns
 * false.
 */
package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the multi-column list: holds the adapter and reports item clicks by position.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

    /**
     * Null until setOnItemClickListener is called. Setting it back to null turns click reporting
     * off.
     */
    private OnItemClickListener mOnItemClickListener;

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        // The click sound plays only when a listener exists, and it plays before the listener
        // runs.
        playSoundEffect(SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /**
     * The adapter's item at this position, or null when there is none.
     */
    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        // Both ends of the range are checked. With 5 items, position 5 or -1 returns null without
        // asking the adapter, and a null adapter also gives null.
        return (adapter == null || position < 0 || position >= adapter.getCount()) ? null : adapter.getItem(position);
    }
}
