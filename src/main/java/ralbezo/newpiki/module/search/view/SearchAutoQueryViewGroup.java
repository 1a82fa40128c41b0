/*
 * One auto-complete suggestion row. bindData fills in the icon and keyword and remembers the row
 * position, and a tap on the row posts a ClickAutoQueryKeyword event carrying that position. The
 * view fields, text colour and event bus are assigned from outside before afterViews runs.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.Bindable;
import ralbezo.newpiki.module.search.event.ClickAutoQueryKeyword;
import ralbezo.newpiki.module.search.model.AutoQuery;
import ralbezo.newpiki.module.util.LogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.utils.Utils;

public class SearchAutoQueryViewGroup extends RelativeLayout implements Bindable<AutoQuery> {
    public TextView searchKeyword;
    public ImageView searchIconImg;
    public View searchRecentDivider;

    public int autoQueryTxtColor;

    public LogTransporter logTransporter;

    private int position;

    public RxEventBus<RxEventParam1> eventBus;

    public SearchAutoQueryViewGroup(Context context) {
        super(context);
    }

    public void afterViews() {
        searchKeyword.setTextColor(autoQueryTxtColor);
    }

    public void rootView() {
        // Uses the position from the latest bindData, so a reused row reports its current index.
        eventBus.post(new ClickAutoQueryKeyword(position));
    }

    @Override
    public void bindData(AutoQuery data, int position) {
        this.position = position;
        // -1 marks an entry without an icon, and the image is then cleared so a reused row does
        // not keep the previous icon.
        if (data.getIconResId() != -1) {
            searchIconImg.setImageResource(data.getIconResId());
        } else {
            searchIconImg.setImageDrawable(null);
        }
        searchKeyword.setText(data.getKeyword());
        // The span helper gets the full keyword, the typed input text and the point colour to
        // apply.
        Utils.setTextWithSpanColor(searchKeyword, data.getKeyword(), data.getInputText(), ContextCompat.getColor(getContext(), R.color.search_autoquery_point_txt));
    }

    public void toggleDivider(boolean hidden) {
        // INVISIBLE rather than GONE keeps the divider's space.
        searchRecentDivider.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
