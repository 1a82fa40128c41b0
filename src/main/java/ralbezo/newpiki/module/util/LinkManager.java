/*
 * Routes a tapped link. Custom-scheme deep links go to the deep-link dispatcher. Other URLs get
 * referrer information added and are opened in the in-app landing activity or through
 * LandingUtils. Both click overloads hand web URLs to openUrl, which repeats the finishing and
 * scheme checks on the rewritten URL. Exceptions in a click are printed and swallowed.
 */
package ralbezo.newpiki.module.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.share.ReferrerBuilder_;
import ralbezo.newpiki.webview.LandingUtils;

public class LinkManager {
    private boolean isSelfWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isSelfWebUrl = false;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getHost())) {
                    String host = uri.getHost();
                    isSelfWebUrl = host.contains(".fentano.com");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSelfWebUrl;
    }

    private void openUrl(Activity activity, String url, boolean isLandingADSActivity, boolean needHeader) {
        // A finishing activity gets nothing started, so no screen opens on top of one that is
        // closing.
        if (activity.isFinishing() == true) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("piki://") || url.startsWith("fentano://")) {
                DeeplinkDispatcher.getInstance().parseAndDispatchOnce(activity, url);
            } else {
                String tempUrl = Utils.DefaultWebScheme(url);
                // The in-app landing screen is used only when both flags are true. From click,
                // needHeader is always true, so isLandingADSActivity alone decides.
                if (isLandingADSActivity == true) {
                    if (needHeader == true) {
                        Utils.refreshPikiWebCookie();

                        LandingADSActivity_.intent(activity).url(tempUrl).start();
                    } else {
                        LandingUtils.goOutSideActivity(activity, tempUrl, null, null, null);
                    }
                } else {
                    LandingUtils.goOutSideActivity(activity, tempUrl, null, null, null);
                }
            }
        }
    }

    public void click(Activity activity, String url, boolean isLandingADSActivity) {
        try {
            if (activity.isFinishing() == true) {
                return;
            }

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("piki://") || url.startsWith("fentano://")) {
                    DeeplinkDispatcher.getInstance().parseAndDispatchOnce(activity, url);
                } else {
                    // Only non-deep-link URLs pass through makeReferrerLinkUrl; deep links are
                    // dispatched unchanged.
                    ReferrerBuilder_ referrerBuilder = ReferrerBuilder_.getInstance_(activity);

                    String tempUrl = referrerBuilder.makeReferrerLinkUrl(url);

                    openUrl(activity, tempUrl, isLandingADSActivity, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other click, except the channel is passed on to makeReferrerLinkUrl.
     */
    public void click(Activity activity, String url, Integer channel, boolean isLandingADSActivity) {
        try {
            if (activity.isFinishing() == true) {
                return;
            }

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("piki://") || url.startsWith("fentano://")) {
                    DeeplinkDispatcher.getInstance().parseAndDispatchOnce(activity, url);
                } else {
                    ReferrerBuilder_ referrerBuilder = ReferrerBuilder_.getInstance_(activity);

                    String tempUrl = referrerBuilder.makeReferrerLinkUrl(url, channel);

                    openUrl(activity, tempUrl, isLandingADSActivity, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
