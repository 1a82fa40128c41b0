package ralbezo.newpiki.livekit.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the pik shop page URL: the shop URL with the user's token, the device type and the
 * screen it is opened from ("live", ...) added to its query.
 */
public class PikShopUrlUtil {

    public static String getShopUrl(String shopUrl, String token, String origin) {
        if (TextUtils.isEmpty(shopUrl)) {
            return shopUrl;
        }
        Uri.Builder builder = Uri.parse(shopUrl).buildUpon();
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("token", token);
        }
        builder.appendQueryParameter("deviceType", "ANDROID");
        if (!TextUtils.isEmpty(origin)) {
            builder.appendQueryParameter("origin", origin);
        }
        return builder.build().toString();
    }
}
