/*
 * Shows a month heading in the history list, built from a string whose first four characters are
 * the year and whose remaining characters are the month.
 */
package ralbezo.newpiki.module.component.setting.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.component.profile.tab.BindableData;

public class HistorySectionHeaderItemViewGroup extends FrameLayout implements BindableData<String> {

    public TextView sectionHeader;

    private String cmonth;

    public HistorySectionHeaderItemViewGroup(Context context) {
        super(context);
    }

    public HistorySectionHeaderItemViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistorySectionHeaderItemViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(int position, String cmonth) {
        this.cmonth = cmonth;
        initView();
    }

    private void initView() {
        // "201907" becomes year "2019" and month "07". A null value throws NullPointerException,
        // and one shorter than four characters throws StringIndexOutOfBoundsException.
        sectionHeader.setText(getContext().getString(R.string.HISTORY_SECTION_HEADER_FORMAT, cmonth.substring(0, 4), cmonth.substring(4)));
    }
}
