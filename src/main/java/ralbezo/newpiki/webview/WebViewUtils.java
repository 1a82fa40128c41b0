package ralbezo.newpiki.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ralbezo.newpiki.service.IServerUrl;
import ralbezo.newpiki.service.ServerManager;

/**
 * Helpers for the in-app web screens.
 */
public class WebViewUtils {

    /**
     * True when the page is one of the app's own web pages (on the hosts the server setting
     * names), which the web view shows with its default settings.
     */
    public static boolean isDefaultSettingEnable(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        IServerUrl server = ServerManager.getInstance().getServer();
        return host.equalsIgnoreCase(Uri.parse(server.getApiRootUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(server.getShopUrl()).getHost());
    }
}
