/*
 * Row view for one recent search keyword. bindData stores the keyword and its index, which the
 * click handlers read later. A click posts a ClickSearchRecentKeyword event with the keyword on
 * the bus, and a long click passes the index to the callback if one is set.
 */
package ralbezo.newpiki.module.search.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbezo.newpiki.module.common.Bindable;
import ralbezo.newpiki.module.search.event.ClickSearchRecentKeyword;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class SearchRecentKeywordViewGroup extends RelativeLayout implements Bindable<String> {

    public TextView searchRecentKeyword;

    public View searchRecentDivider;

    public RxEventBus<RxEvent> eventBus;

    private String keyword;

    private int position;

    private PikiCallback1<Integer> onLongClickCallback;

    public SearchRecentKeywordViewGroup(Context context) {
        super(context);
    }
    /**
     * true hides the divider, false shows it.
     */
    public void toggleDivider(boolean hide) {
        searchRecentDivider.setVisibility(hide ? GONE: VISIBLE);
    }

    public void rootView() {
        eventBus.post(new ClickSearchRecentKeyword(keyword));
    }

    public void setOnLongClickCallback(PikiCallback1<Integer> callback) {
        onLongClickCallback = callback;
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void rootViewLongClicked() {
        if(onLongClickCallback != null) {
            onLongClickCallback.call(position);
        }
    }

    @Override
    public void bindData(String data, int position) {
        this.keyword = data;
        this.position = position;
        searchRecentKeyword.setText(data);
    }
}
