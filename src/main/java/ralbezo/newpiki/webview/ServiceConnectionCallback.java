/*
 * Receives Custom Tabs service connection and disconnection events from ServiceConnection.
 */
package ralbezo.newpiki.webview;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
