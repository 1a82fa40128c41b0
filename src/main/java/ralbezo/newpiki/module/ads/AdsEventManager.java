/*
 * Turns a click on an ad into navigation and reports whether a click target was used. Video-type
 * ads in the HEAD or MAIN location open a full-screen video activity. Any other ad is routed by
 * its click type to a market activity, a VIEW intent or a deeplink that returns to the home
 * screen. The eventBus field is filled by AdsEventManager_ and is not read here.
 */
package ralbezo.newpiki.module.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ralbezo.newpiki.R;
import com.google.gson.Gson;

import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class AdsEventManager {

    RxEventBus<RxEvent> eventBus;

    /**
     * Returns false for a null activity or ad, for a missing click, type or URL, and for the video
     * branch. Otherwise it returns true, even when the type matches none of MARKET, WEB or
     * DEEPLINK.
     */
    public boolean click(Activity activity, AdsInfo adsInfo, String location) {

        boolean result = false;
        if (activity == null || adsInfo == null) {
            return result;
        }

        AdsInfo.Click click = adsInfo.getClick();
        // HEAD, MAIN 위치의 BIG_VIDEO, VERTICAL_VIDEO 클릭이벤트 처리
        if (("HEAD".equals(location) || "MAIN".equals(location))
                && (AdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(adsInfo.getCard_type())
                || AdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(adsInfo.getCard_type()))) {
            // Converts AdsInfo to NitmusAdsInfo by writing it to JSON and parsing it back, so
            // fields carry over by matching JSON names. The method returns false here even though
            // an activity starts.
            AdsFullVideoActivity_.intent(activity).nitmusAdsInfo(new Gson().fromJson(new Gson().toJson(adsInfo), NitmusAdsInfo.class)).start();
            return result;
        }
        if (click != null) {
            String clickType = click.getType();
            String clickUrl = click.getUrl();
            if (TextUtils.isEmpty(clickType) || TextUtils.isEmpty(clickUrl)) {
                return result;
            }
            // Set before dispatching, so an unrecognised click type still yields true.
            result = true;

            // click type에 따라 분기처리
            if ("MARKET".equals(clickType)) {
                Utils.startMarketActivity(activity, clickUrl);
            } else if ("WEB".equals(clickType)) {
                String targetUrl = Utils.DefaultWebScheme(clickUrl);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(targetUrl));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // No app can handle the URL, so a failure toast is shown. result stays true.
                    PikiToast.makeToast(R.string.COMMON_FAILURE_MESSAGE).show();
                }
            } else if ("DEEPLINK".equals(clickType)) {
                if (TextUtils.isEmpty(clickUrl)) {
                    return result;
                }
                // Hands the URL to the shared DeeplinkDispatcher, then starts HomeActivity_ with
                // CLEAR_TOP, which removes activities above an existing home instance, and
                // finishes the calling activity.
                DeeplinkDispatcher.getInstance().parseDataString(clickUrl);
                HomeActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                activity.finish();
            }
        }
        return result;
    }
}
