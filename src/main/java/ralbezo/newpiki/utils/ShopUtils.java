package ralbezo.newpiki.utils;

import android.net.Uri;
import android.text.TextUtils;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.livekit.util.PikShopUrlUtil;
import ralbezo.newpiki.service.ServerManager;

/**
 * Addresses of the pik shop web pages. The shop lives where the server setting says.
 */
public class ShopUtils {

    private static String getShopBaseUrl() {
        return ServerManager.getInstance().getServer().getShopUrl();
    }

    /**
     * The shop page that recharges the given currency ("POINT", ...), for the logged-in user.
     */
    public static String getRechargeShopLinkUrl(String type) {
        String url = Uri.parse(getShopBaseUrl() + "recharge").buildUpon()
                .appendQueryParameter("type", type)
                .build().toString();
        return PikShopUrlUtil.getShopUrl(url, MainApplication.getFentanoToken(), null);
    }

    /**
     * A shop page the server named; with withToken, it carries the user's token so the page
     * opens signed in.
     */
    public static String getPikShopUrl(String url, boolean withToken) {
        if (TextUtils.isEmpty(url) || !withToken) {
            return url;
        }
        return PikShopUrlUtil.getShopUrl(url, MainApplication.getFentanoToken(), null);
    }
}
