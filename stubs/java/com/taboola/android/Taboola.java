// Stand-in for the Taboola Android SDK (not served here): the SDK's entry point, which holds the core
// implementation (this tree's sdk.core.TaboolaImpl).
package com.taboola.android;

import sdk.core.TaboolaImpl;

public class Taboola {
    private static ITaboolaImpl taboolaImpl;

    public static synchronized ITaboolaImpl getTaboolaImpl() {
        if (taboolaImpl == null) {
            taboolaImpl = new TaboolaImpl();
        }
        return taboolaImpl;
    }
}
