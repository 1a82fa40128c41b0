/*
 * Links each native ad unit key to the Rx subscriber waiting on it. One eager instance registers a
 * NativeAdFactory listener at construction. init starts the factory, sets two binders per key and
 * preloads from the GDPR callback. Subscribing to loadAd stores the subscriber under its key and
 * asks the factory to load. The listener finds the waiting subscriber by the key the factory
 * reports: successes become onNext and failures become onError. destroyADView unregisters the
 * listener and destroys the eleven ads, and the next subscribeAndLoad registers it again.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import com.adxcorp.gdpr.ADXGDPR;
import com.adxcorp.nativead.NativeAdFactory;
import com.mopub.nativeads.ADXViewBinder;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

/**
 * Singleton that binds layouts for eleven native ad unit keys, preloads them, and relays load
 * results to the subscriber waiting on each key. The listener that feeds them is registered in the
 * constructor and again on the next load after destroyADView.
 */
public class ADXNativeManager {

    public static final int BANNER_POSITION_1 = 4;
    public static final int BANNER_POSITION_2 = 13;
    public static final int BANNER_POSITION_3 = 22;
    public static final int BANNER_POSITION_4 = 10;

    private final Logger logger = LoggerFactory.getLogger(ADXNativeManager.class);
    /**
     * Holds at most one subscriber per key, so a second loadAd for the same key replaces the
     * first, which then hears nothing. ConcurrentHashMap rejects null keys, so a null key from a
     * caller or from the factory throws NullPointerException at put, get or remove. Entries leave
     * only on failure.
     */
    private final Map<String, Subscriber> subscribers = new ConcurrentHashMap<>();

    /**
     * Null after destroyADView. subscribeAndLoad treats null as not registered and adds adListener
     * back.
     */
    private NativeAdFactory.NativeAdListener mListener;
    /**
     * The one listener instance, kept so the same object is registered again after mListener is
     * cleared.
     */
    private final NativeAdFactory.NativeAdListener adListener;

    /**
     * Built when the class loads, so the listener is already added to NativeAdFactory before init
     * has run.
     */
    private static final ADXNativeManager ourInstance = new ADXNativeManager();

    public static ADXNativeManager getInstance() {
        return ourInstance;
    }

    private ADXNativeManager() {
        // Both fields start as the same object, and only mListener is ever cleared.
        mListener = adListener = new NativeAdFactory.NativeAdListener() {
            @Override
            public void onFailure(String s) {
                // Failures are forwarded only to the subscriber waiting on that key, which may be
                // outside the eleven accepted in onSuccess.
                logger.d("onFailure s = "+s);
                // This uses remove, not get, so after a failure the key has no subscriber until
                // the next loadAd, and a later success for it is dropped.
                Subscriber target = subscribers.remove(s);
                if (target != null) {
                    // The error message is the key itself: a failure for key K gives new
                    // Exception(K).
                    target.onError(new Exception(s));
                }
            }

            @Override
            public void onSuccess(String s, NativeAd nativeAd) {
                logger.d("onSuccess s = "+s);
                // Keys outside this list are ignored on success even if a subscriber waits on
                // them, so such a subscriber only ever hears a failure.
                if ("YOUR_ADX_AD_UNIT_ID_1".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_2".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_3".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_4".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_5".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_6".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_7".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_8".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_9".equals(s)
                        || "YOUR_ADX_AD_UNIT_ID_10".equals(s)
                        ||"YOUR_ADX_AD_UNIT_ID_11".equals(s)) {
                    // No subscriber is recorded for a key until its loadAd, so results that arrive
                    // earlier are discarded.
                    Subscriber target = subscribers.get(s);
                    // The subscriber stays mapped and is never sent onCompleted. Each later
                    // success for this key, for example one from a preload, is emitted to it
                    // again.
                    if (target != null) {
                        target.onNext(nativeAd);
                    }
                }
            }
        };
        // Registered here once. destroyADView removes it, and subscribeAndLoad adds adListener
        // back.
        NativeAdFactory.addListener(mListener);
    }

    /**
     * Records the subscriber for its key before starting the load, registering the listener again
     * if destroyADView removed it. A result goes to the subscriber waiting on its key.
     */
    private void subscribeAndLoad(String key,Subscriber subscriber){
        // Stored before loadAd so that a result arriving during or after the load call finds its
        // subscriber. It replaces any earlier subscriber for the key.
        subscribers.put(key, subscriber);
        // mListener is null only after destroyADView. Otherwise the add is skipped, so this class
        // does not register the same listener twice.
        if (mListener == null) {
            mListener = adListener;
            NativeAdFactory.addListener(mListener);
        }
        NativeAdFactory.loadAd(key);
    }

    /**
     * Unregisters and clears the listener. The next loadAd registers it again, so results are
     * relayed once loading resumes. All eleven units are destroyed
     * here.
     */
    public void destroyADView() {
        // Must run before mListener is cleared, because removal needs the registered instance.
        NativeAdFactory.removeListener(mListener);
        mListener = null;

        // Destroys the ads for the same eleven keys that init binds and that onSuccess accepts.
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_1").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_2").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_3").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_4").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_5").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_6").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_7").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_8").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_9").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_10").destroy();
        NativeAdFactory.getNativeAd("YOUR_ADX_AD_UNIT_ID_11").destroy();
    }

    /**
     * Call this with a Context before relying on loadAd. It starts the factory, sets the view
     * binders for each key, then starts GDPR setup, whose callback preloads.
     */
    public void init(Context context) {

        // Runs before every binder and preload call below.
        NativeAdFactory.init(context);

        // Each key gets two binders. A ViewBinder maps image view ids in a layout, and an
        // ADXViewBinder maps container ids in the matching _media layout. Keys 1–3 and 9–11 use
        // the feed layouts with no main image or media container.
        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_1", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_1", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_2", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_2", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_3", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_3", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        // Key 4 uses the brand layouts and adds a main image view and a media container to the
        // feed fields.
        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_4", new ViewBinder.Builder(R.layout.layout_adx_feed_brand)
                .mainImageId(R.id.adx_feed_main_image)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_4", new ADXViewBinder.Builder(R.layout.layout_adx_feed_brand_media)
                .mediaViewContainerId(R.id.mediaContainerId)
                .adIconViewContainerId(R.id.adIconContainerId)

                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)

                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        // Key 5 has the same fields as key 4 but uses the notification layouts.
        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_5", new ViewBinder.Builder(R.layout.layout_adx_feed_notification)
                .mainImageId(R.id.adx_feed_main_image)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_5", new ADXViewBinder.Builder(R.layout.layout_adx_feed_notification_media)
                .mediaViewContainerId(R.id.mediaContainerId)
                .adIconViewContainerId(R.id.adIconContainerId)

                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)

                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        // Keys 6–8 share the card layouts and adx_card ids, each with a main image and a media
        // container.
        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_6", new ViewBinder.Builder(R.layout.layout_adx_card)
                .iconImageId(R.id.adx_card_icon)
                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)
                .privacyInformationIconImageId(R.id.adx_card_adchoice)
                .mainImageId(R.id.adx_card_image)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_6", new ADXViewBinder.Builder(R.layout.layout_adx_card_media)
                .adIconViewContainerId(R.id.adIconContainerId)

                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)

                .adChoiceContainerId(R.id.adChoicesContainerId)
                .mediaViewContainerId(R.id.mediaContainerId)

                .build());


        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_7", new ViewBinder.Builder(R.layout.layout_adx_card)
                .iconImageId(R.id.adx_card_icon)
                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)
                .privacyInformationIconImageId(R.id.adx_card_adchoice)
                .mainImageId(R.id.adx_card_image)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_7", new ADXViewBinder.Builder(R.layout.layout_adx_card_media)
                .adIconViewContainerId(R.id.adIconContainerId)

                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)

                .adChoiceContainerId(R.id.adChoicesContainerId)
                .mediaViewContainerId(R.id.mediaContainerId)

                .build());


        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_8", new ViewBinder.Builder(R.layout.layout_adx_card)
                .iconImageId(R.id.adx_card_icon)
                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)
                .privacyInformationIconImageId(R.id.adx_card_adchoice)
                .mainImageId(R.id.adx_card_image)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_8", new ADXViewBinder.Builder(R.layout.layout_adx_card_media)
                .adIconViewContainerId(R.id.adIconContainerId)

                .titleId(R.id.adx_card_title)
                .textId(R.id.adx_card_content)
                .callToActionId(R.id.adx_card_action)

                .adChoiceContainerId(R.id.adChoicesContainerId)
                .mediaViewContainerId(R.id.mediaContainerId)

                .build());

        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_9", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_9", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_10", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_10", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        NativeAdFactory.setViewBinder("YOUR_ADX_AD_UNIT_ID_11", new ViewBinder.Builder(R.layout.layout_adx_feed)
                .iconImageId(R.id.adx_feed_icon)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .privacyInformationIconImageId(R.id.adx_feed_adchoice)
                .build());

        NativeAdFactory.setAdxViewBinder("YOUR_ADX_AD_UNIT_ID_11", new ADXViewBinder.Builder(R.layout.layout_adx_feed_media)
                .adIconViewContainerId(R.id.adIconContainerId)
                .titleId(R.id.adx_feed_title)
                .textId(R.id.adx_feed_content)
                .callToActionId(R.id.adx_feed_action)
                .adChoiceContainerId(R.id.adChoicesContainerId)
                .build());

        // Preloading waits for this callback. Key 1, ADXConsentStateNotRequired and the listener
        // are passed along with the context.
        ADXGDPR.initWithSaveGDPRState(context, "YOUR_ADX_AD_UNIT_ID_1",
                ADXGDPR.ADXConsentState.ADXConsentStateNotRequired,
                new ADXGDPR.ADXConsentListener() {
                    @Override
                    public void onResult(ADXGDPR.ADXConsentState state) {
                        // The state argument is never checked, so all eleven keys preload whatever
                        // result arrives. A preload success reaches onSuccess but is dropped
                        // unless loadAd has already stored a subscriber for that key.
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_1");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_2");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_3");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_4");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_5");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_6");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_7");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_8");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_9");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_10");
                        NativeAdFactory.preloadAd("YOUR_ADX_AD_UNIT_ID_11");
                    }
                });

    }

    /**
     * The emitter handed to the create callback becomes the subscriber waiting on key, and the
     * load for key starts from inside that callback.
     */
    public Observable<NativeAd> loadAd(String key){
        // Nothing loads until someone subscribes. Each subscription stores its own subscriber,
        // replacing any earlier one for the key, and starts a new load. No completion is
        // signalled, so the stream ends only on error or unsubscription.
        return Observable.create(emitter->{
            subscribeAndLoad(key, emitter);
        });
    }

}
