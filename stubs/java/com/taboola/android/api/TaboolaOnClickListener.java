// Stand-in for the Taboola Android SDK (not served here): the publisher's listener for
// recommendation clicks.
package com.taboola.android.api;

public interface TaboolaOnClickListener {
    boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic);
}
