/*
 * Empty-state view with a single message: the (context, id) constructor stores a string resource
 * id, and afterViews shows it in the bound message TextView.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class EmptyItemViewGroup extends RelativeLayout {

    public TextView message;

    /**
     * Left 0 unless the (context, id) constructor sets it; afterViews passes it straight to
     * setText.
     */
    @StringRes
    private int messageResId;

    public EmptyItemViewGroup(Context context) {
        super(context);
    }

    public void afterViews() {
        message.setText(messageResId);
    }

    public EmptyItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyItemViewGroup(Context context, @StringRes int messageResId) {
        this(context);
        this.messageResId = messageResId;
    }
}
