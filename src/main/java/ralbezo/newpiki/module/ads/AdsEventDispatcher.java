/*
 * Routes a tap on a NitmusAdsInfo ad. Video and vertical-video cards shown in a HEAD or MAIN view
 * open the full-screen video activity. Other ads follow their click type to the market, an outside
 * web page or a deep link, and the boolean result reports whether a click target was acted on.
 */
package ralbezo.newpiki.module.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.webview.LandingUtils;

public class AdsEventDispatcher {

    /**
     * Assigned by AdsEventDispatcher_.init_. The plain constructor leaves it null.
     */
    public RxEventBus<RxEvent> eventBus;

    public AdsEventDispatcher() {

    }

    /**
     * Returns true only when the click has a non-empty type and url, even if the type matches none
     * of the three branches. The video path, a null activity or info, and a missing click all
     * return false.
     */
    public boolean click(Activity activity, NitmusAdsInfo nitmusAdsInfo, String configViewType, View view) {

        if (activity != null && nitmusAdsInfo != null) {

            NitmusAdsInfo.Click click = nitmusAdsInfo.getClick();

            if (("HEAD".equals(configViewType) || "MAIN".equals(configViewType))
                    && (NitmusAdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type())
                    || NitmusAdsInfo.AdsCardType.ADS_VERTICAL_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type()))) {

                // The shared-element transition on R.string.shared_video_texture needs API 23 or
                // later and a view to animate from. Otherwise the activity starts without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view != null) {

                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(
                                    activity,
                                    view,
                                    activity.getString(R.string.shared_video_texture));

                    AdsFullVideoActivity_.intent(activity).nitmusAdsInfo(nitmusAdsInfo).withOptions(options.toBundle()).start();
                } else {
                    AdsFullVideoActivity_.intent(activity).nitmusAdsInfo(nitmusAdsInfo).start();
                }

                // Returns false even though a screen opened, so callers cannot tell this case from
                // an unhandled click by the result alone.
                return false;
            }

            if (click != null) {
                String type = click.getType();
                String url = click.getUrl();

                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                    if ("MARKET".equals(type)) {
                        Utils.startMarketActivity(activity, url);

                    } else if ("WEB".equals(type)) {
                        // The url passes through Utils.DefaultWebScheme before launch.
                        url = Utils.DefaultWebScheme(url);

                        try {
                            // For adType 3 the second argument is always getUrl. Otherwise an
                            // ADS_VIDEO card sends its thumbnail url instead: a video card with
                            // adType 1 sends getThumbnail_url, and a vertical video sends getUrl.
                            if (nitmusAdsInfo.getAdType() == 3) {
                                LandingUtils.goOutSideActivity(activity, url, nitmusAdsInfo.getUrl(), "", nitmusAdsInfo);
                            } else {
                                LandingUtils.goOutSideActivity(activity, url, (NitmusAdsInfo.AdsCardType.ADS_VIDEO.getValue().equals(nitmusAdsInfo.getCard_type())) ? nitmusAdsInfo.getThumbnail_url() : nitmusAdsInfo.getUrl(), "", nitmusAdsInfo);
                            }
                        } catch (ActivityNotFoundException e) {
                            // Only the WEB branch catches ActivityNotFoundException.
                            PikiToast.makeToast(R.string.COMMON_FAILURE_MESSAGE).show();
                        }

                    } else if ("DEEPLINK".equals(type)) {
                        if (!TextUtils.isEmpty(url)) {
                            // Hands the click url to DeeplinkDispatcher's parseAndDispatchOnce.
                            DeeplinkDispatcher.getInstance().parseAndDispatchOnce(activity, url);
                        }
                    }

                    return true;
                }

            }
        }

        return false;
    }

}
