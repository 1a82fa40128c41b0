/*
 * Binds an embedded Taboola widget. Each bind sets its extra properties, starts a fetch and
 * installs a click listener. Links carrying a shared content id are routed to the app's content
 * screen.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;

import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.HashMap;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class DATaboolaViewHolder extends ContentsViewHolder<Object> {

    private TaboolaWidget taboolaWidget;

    public DATaboolaViewHolder(Activity activity, View view) {
        super(activity, view);
        taboolaWidget = (TaboolaWidget)view.findViewById(R.id.taboola_view);


    }

    private void showContentsById(Integer contentsId) {
        DeeplinkDispatcher.getInstance().startContentActivity(activityWeakReference.get(), contentsId);
    }

    @Override
    public void bindData(Object daItem, int position) {
        final HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("useOnlineTemplate", "true");

        taboolaWidget.setExtraProperties(extra);

        taboolaWidget.fetchContent();
        // The listener is set after fetchContent, and each bind replaces it with a new one.
        taboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
            @Override
            public boolean taboolaViewItemClickHandler(String itemUrl, boolean b) {
                // items that resolve to a shared content id are opened in the app
                if(b){
                    // When b is false, or the id is null or 0, the handler returns true; a nonzero
                    // id opens the content in-app and returns false.
                    Integer contentsId = Utils.getShareContentsId(itemUrl);
                    if (contentsId != null && !contentsId.equals(0)) {
                        showContentsById(contentsId);
                        return false;
                    }
                }

                return true;
            }

            @Override
            public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int i) {

            }
        });
    }
}
