// Stand-in for the Taboola Android SDK (not served here): the widget integration. There are no
// recommendations to serve, so fetching leaves the widget empty and no item is ever clicked.
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaEventListener;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout implements TaboolaInterfaceComponent {
    private final Map<String, String> extraProperties = new HashMap<>();
    private TaboolaEventListener taboolaEventListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties.putAll(extraProperties);
    }

    public void setTaboolaEventListener(TaboolaEventListener taboolaEventListener) {
        this.taboolaEventListener = taboolaEventListener;
    }

    public void fetchContent() {
    }

    public boolean isScrolledToTop() {
        return !canScrollVertically(-1);
    }
}
