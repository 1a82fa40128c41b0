/*
 * Builds tracked redirect URLs on one referrer host, with the device UUID, current time, content
 * id and user id written through Base62.encodeBase10. Share and deep-link URLs use Campaign.as and
 * ViewType.shr, and they add "&test=true" when the current server is not production. Link URLs use
 * MediumType.lk, Campaign.uk and ViewType.crd, always with an empty uid and no test suffix.
 * makeReferrerRedirectUrl instead assembles its query by hand.
 */
package ralbezo.newpiki.utils.share;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.service.ServerManager;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Base62;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;

public class ReferrerBuilder {
    /**
     * Each format takes eight %s values in the order fr, t, m, c, v, then cid/url/deeplink, then
     * i8n and uid, so argument lists must keep this order.
     */
    private final String referrerShareFormat = "https://r.referrer.example/s?fr=%s&t=%s&m=%s&c=%s&v=%s&cid=%s&i8n=%s&uid=%s" ;
    private final String referrerLinkFormat = "https://r.referrer.example/s?fr=%s&t=%s&m=%s&c=%s&v=%s&url=%s&i8n=%s&uid=%s" ;
    private final String referrerDeepLinkFormat = "https://r.referrer.example/s?fr=%s&t=%s&m=%s&c=%s&v=%s&deep=true&deeplink=%s&i8n=%s&uid=%s" ;
    /**
     * Appended to the link format for the overload that takes orderId. For example, orderId 7
     * makes the URL end "&uid=&tagid=7".
     */
    private final String cardItemFormat = "&tagid=%d";
    /**
     * Public and mutable, and used as the i8n value in all three formats.
     */
    public String country = "kr";

    /**
     * These constants are written into URLs through toString, so renaming one changes the m, c or
     * v value sent.
     */
    public enum MediumType {
        kt, ks, fb, lk, ot, ls, ln, tw
    }

    public enum Campaign{
        as, uk
    }

    public enum ViewType {
        shr, crd
    }

    /**
     * The deep link is passed through Utils.encodeUTF8Url before it becomes a query value. When
     * logged out, uid is empty, so the URL ends with "uid=".
     */
    public String makeReferrerDeepLinkUrl(String deepLink) {
        Base62 base62 = new Base62();
        boolean isLogin = MainApplication.isLogin();
        final String referrerShareUrl = String.format(referrerDeepLinkFormat,
                base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()),
                base62.encodeBase10(System.currentTimeMillis()),
                MediumType.ot.toString(),
                Campaign.as.toString(),
                ViewType.shr.toString(),
                Utils.encodeUTF8Url(deepLink),
                country,
                isLogin ? base62.encodeBase10(UserService.getInstance(MainApplication.getContext()).getUser().getUid().intValue()) : ""
        );
        if (ServerManager.getInstance().getServer().isProduct()) {
            return referrerShareUrl;

        } else {
            return referrerShareUrl + "&test=true";
        }
    }

    /**
     * Both branches format the same values and differ only in the "&test=true" suffix on
     * non-production servers. contentsId is sent in base 62 as cid.
     */
    public String makeReferrerShareUrl(MediumType mediumType, int contentsId) {
        Base62 base62 = new Base62();
        boolean isLogin = MainApplication.isLogin();

        if (ServerManager.getInstance().getServer().isProduct()) {
            return String.format(referrerShareFormat,
                    base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()),
                    base62.encodeBase10(System.currentTimeMillis()),
                    mediumType.toString(),
                    Campaign.as.toString(),
                    ViewType.shr.toString(),
                    base62.encodeBase10(contentsId),
                    country,
                    isLogin ? base62.encodeBase10(UserService.getInstance(MainApplication.getContext()).getUser().getUid().intValue()) : ""
            );

        } else {
            return String.format(referrerShareFormat,
                    base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()),
                    base62.encodeBase10(System.currentTimeMillis()),
                    mediumType.toString(),
                    Campaign.as.toString(),
                    ViewType.shr.toString(),
                    base62.encodeBase10(contentsId),
                    country,
                    isLogin ? base62.encodeBase10(UserService.getInstance(MainApplication.getContext()).getUser().getUid().intValue()) : "") + "&test=true";
        }
    }

    /**
     * No login check is made here: uid is always the empty string.
     */
    public String makeReferrerLinkUrl(String url) {
        Base62 base62 = new Base62();
        return String.format(referrerLinkFormat,
                base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()),
                base62.encodeBase10(System.currentTimeMillis()),
                MediumType.lk.toString(),
                Campaign.uk.toString(),
                ViewType.crd.toString(),
                Utils.encodeUTF8Url(url),
                country,
                ""
                );
    }

    /**
     * orderId fills the %d of tagid, so a null orderId is written as "null".
     */
    public String makeReferrerLinkUrl(String url, Integer orderId) {
        Base62 base62 = new Base62();
        return String.format(referrerLinkFormat+cardItemFormat,
                base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()),
                base62.encodeBase10(System.currentTimeMillis()),
                MediumType.lk.toString(),
                Campaign.uk.toString(),
                ViewType.crd.toString(),
                Utils.encodeUTF8Url(url),
                country,
                "",
                orderId
                );
    }

    /**
     * Unlike the other builders, url is appended as given and is not encoded. Login is checked
     * through UserService, and the uid comes from getPersistUser. For example, the result reads
     * ".../s?url=<url>&uu=<uuid b62>", followed by "&u=<uid b62>" only when logged in.
     */
    public String makeReferrerRedirectUrl(String url) {
        Base62 base62 = new Base62();
        StringBuilder redirectBuilder = new StringBuilder();
        redirectBuilder.append("https://r.referrer.example/s");
        redirectBuilder.append("?url=");
        redirectBuilder.append(url);
        redirectBuilder.append("&uu=");
        redirectBuilder.append(base62.encodeBase10(Setting.getUUID(MainApplication.getContext()).intValue()));

        if (UserService.getInstance(MainApplication.getContext()).isLogin()) {
            redirectBuilder.append("&u=");
            redirectBuilder.append(base62.encodeBase10(UserService.getInstance(MainApplication.getContext()).getPersistUser().getUid().intValue()));
        }

        return redirectBuilder.toString();
    }
}
