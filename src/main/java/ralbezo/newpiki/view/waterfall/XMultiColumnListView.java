package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-column list that XListView builds its header and rate footer on.
 */
public class XMultiColumnListView extends MultiColumnListView {

    public XMultiColumnListView(Context context) {
        super(context);
    }

    public XMultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
