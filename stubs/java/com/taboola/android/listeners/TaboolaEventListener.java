// Stand-in for the Taboola Android SDK (not served here): the publisher's listener for widget
// events.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaEventListener {
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);

    void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height);
}
