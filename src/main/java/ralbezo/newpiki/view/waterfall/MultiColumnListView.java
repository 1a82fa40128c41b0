package ralbezo.newpiki.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list in two columns: each adapter row goes under the shorter column.
 */
public class MultiColumnListView extends PLA_AbsListView {

    private static final int COLUMN_NUMBER = 2;

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getColumnCount() {
        return COLUMN_NUMBER;
    }
}
