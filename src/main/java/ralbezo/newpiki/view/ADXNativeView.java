/*
 * A list-item view that shows one native ad below a comment, either from the ADX network through a
 * subscription to ADXNativeManager or from AdMob through an AdLoader. Callers must call init
 * first, which picks the network and its unit id, and then loadADX, which starts the request for
 * whichever network init picked. A successful ADX load replaces any earlier ad inside contentView
 * and logs an exposure. A failed load on either network shows a built-in fallback card that opens
 * the toon list. destroyADX cancels a pending ADX load and releases whatever ad is held.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adxcorp.nativead.NativeAdFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mopub.nativeads.NativeAd;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.ADXLogManager;
import ralbezo.newpiki.module.ads.ADXNativeManager;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;

public class ADXNativeView extends RelativeLayout {

    /**
     * Ad slot kinds passed to init. Comment and reply slots alternate between ADX and AdMob, while
     * any other value, including ADX_SHORT_COMMENT, always uses ADX.
     */
    public static final int ADX_COMMENT = 1;
    public static final int ADX_REPLY_COMMENT = 2;
    public static final int ADX_SHORT_COMMENT = 3;

    private final Logger logger = new Logger(this.getClass().getSimpleName());
    /**
     * Held weakly so the view does not keep the activity alive. It is read again for the ad
     * factory, the logs and deeplink dispatch.
     */
    public WeakReference<Activity> activityWeakRef;
    private View adView;
    private NativeAd nativeAd;
    private String contentsId;
    private String unitId;
    /**
     * True means ADX and false means AdMob. It is set only in initAds, so loadADX before init
     * tries AdMob with no loader and does nothing.
     */
    private boolean displayAdx = false;
    private int adxType;

    /**
     * Hosts the AdMob ad. contentView hosts the ADX ad view, and failView is the fallback card.
     */
    private AdmobTemplateView admobTempView;
    private FrameLayout contentView;
    private FrameLayout failView;

    private AdLoader adLoader;
    private Subscription adxSubscription;

    public ADXNativeView(Context context) {
        super(context);

        initViews();
    }

    public ADXNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ADXNativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * Unsubscribing first stops a pending ADX result from arriving and attaching a new ad after
     * the release.
     */
    public void destroyADX() {
        if (adxSubscription != null) {
            adxSubscription.unsubscribe();
            adxSubscription = null;
        }

        releaseAd();
    }

    /**
     * The AdMob template is cleared on every call, whichever network was used. The ADX ad is
     * destroyed and its view detached, but adView still points at the detached view.
     */
    private void releaseAd() {
        admobTempView.destroyNativeAd();

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (adView != null) {
            contentView.removeView(adView);
        }
    }

    public void init(Activity activity, String contentsId, int adxType) {
        activityWeakRef = new WeakReference<>(activity);
        this.contentsId = contentsId;
        this.adxType = adxType;

        initAds();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes this view the parent, so every lookup below
        // searches the inflated children.
        View aView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_ad_banner_second, this, true);
        admobTempView = aView.findViewById(R.id.admobTempView);
        contentView = aView.findViewById(R.id.feed_adx_main);
        failView = aView.findViewById(R.id.feed_adx_fail);

        initFailView(aView);
    }

    /**
     * The fallback card starts hidden and only becomes visible from a load-failure callback. Its
     * four clickable parts all lead to the same navigation.
     */
    private void initFailView(View aView) {
        failView.setVisibility(View.GONE);
        ImageView icon = aView.findViewById(R.id.adx_feed_icon);
        ImageView adChoice = aView.findViewById(R.id.adx_feed_adchoice);
        TextView title = aView.findViewById(R.id.adx_feed_title);
        TextView content = aView.findViewById(R.id.adx_feed_content);
        TextView action = aView.findViewById(R.id.adx_feed_action);

        icon.setOnClickListener(aV -> onIconClicked(aV));
        title.setOnClickListener(aV -> onTitleClicked(aV));
        content.setOnClickListener(aV -> onContentClicked(aV));
        action.setOnClickListener(aV -> onActionClicked(aV));

        icon.setImageResource(R.drawable.na_pikitoon_new_icon);
        adChoice.setImageResource(R.drawable.ic_adchoice_12);
        title.setText(R.string.ADX_FAIL_TITLE_NEW);
        content.setText(R.string.ADX_FAIL_CONTENT_NEW);
        action.setText(R.string.ADX_FAIL_FEED_BUTTON_NEW);
    }

    private void onActionClicked(View v) {
        movePikiToon();
    }

    private void onContentClicked(View v) {
        movePikiToon();
    }

    private void onTitleClicked(View v) {
        movePikiToon();
    }

    private void onIconClicked(View v) {
        movePikiToon();
    }

    /**
     * Only starts a request. With ADX chosen and no unit id nothing happens, and with AdMob chosen
     * a request already in flight is not repeated.
     */
    public void loadADX() {
        if (displayAdx) {
            if (!TextUtils.isEmpty(unitId)) {
                loadNativeADX(unitId);
            }
        } else {
            loadNativeAdmob();
        }
    }

    private void initAds() {
        // The stored view count per slot kind drives alternation. For example, a count of 0 gives
        // ADX and a count of 1 gives AdMob. The count is incremented after reading, so the next
        // view of that kind gets the other network.
        if (adxType == ADX_COMMENT) {
            int adCount = Setting.getAdViewCount(getContext(), "ADX_COMMENT");
            displayAdx = adCount % 2 == 0;
            Setting.addAdViewCount(getContext(), "ADX_COMMENT");
        } else if (adxType == ADX_REPLY_COMMENT) {
            int adCount = Setting.getAdViewCount(getContext(), "ADX_REPLY_COMMENT");
            displayAdx = adCount % 2 == 0;
            Setting.addAdViewCount(getContext(), "ADX_REPLY_COMMENT");
        }
        else {
            displayAdx = true;
        }

        if (displayAdx) {
            initAdx();
        }
        else {
            initAdmob();
        }
    }

    /**
     * Only builds the loader. The request is sent later from loadNativeAdmob, and the ad arrives
     * through the forNativeAd callback.
     */
    public void initAdmob() {
        String aUnitID;
        if (adxType == ADX_COMMENT) {
            //comment
            aUnitID = "YOUR_ADMOB_COMMENT_UNIT_ID";
        }
        else {
            //reply
            aUnitID = "YOUR_ADMOB_REPLY_UNIT_ID";
        }

        adLoader = new AdLoader.Builder(getContext(), aUnitID).forNativeAd(nativeAd -> {
            showAdmobNativeAd(nativeAd);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                logger.d("admob onAdFailedToLoad " + loadAdError.getMessage());

                // Swaps the AdMob template for the fallback card so the slot does not stay empty.
                failView.setVisibility(View.VISIBLE);
                admobTempView.setVisibility(View.GONE);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()).build();
    }

    private void showAdmobNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        admobTempView.setVisibility(View.VISIBLE);
        admobTempView.setNativeAd(nativeAd);
    }

    /**
     * Any type other than comment or reply gets the short-comment unit.
     */
    public void initAdx() {
        if (adxType == ADX_COMMENT) {
            //comment
            unitId = "YOUR_ADX_COMMENT_UNIT_ID";
        }
        else if (adxType == ADX_REPLY_COMMENT) {
            //reply
            unitId = "YOUR_ADX_REPLY_UNIT_ID";
        }
        else {
            //short comment
            unitId = "YOUR_ADX_SHORT_COMMENT_UNIT_ID";
        }
    }

    private void loadNativeADX(String unitId) {
        // Results are moved to the main thread because the callbacks touch views. The completion
        // handler does nothing.
        adxSubscription = ADXNativeManager.getInstance().loadAd(unitId).observeOn(AndroidSchedulers.mainThread()).subscribe(nativeAd -> {
            showAdxNativeAd(unitId, nativeAd);
        }, err -> {
            onAdxLoadFailed(err);
        }, () -> {

        });
    }

    private void loadNativeAdmob() {
        try {
            // Skipped while a load is running, so repeated loadADX calls do not stack requests.
            // Exceptions from the SDK are printed instead of thrown.
            if (adLoader != null && !adLoader.isLoading()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                adLoader.loadAd(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAdxLoadFailed(Throwable err) {
        logger.d("adx load fail");
        failView.setVisibility(View.VISIBLE);
    }

    private void showAdxNativeAd(String unitId, NativeAd nativeAd) {
        // The previous ad is destroyed and its view removed before the new ad is stored. Calling
        // this after the assignment would destroy the new ad. The load itself stays subscribed.
        releaseAd();

        this.nativeAd = nativeAd;

        // The factory builds the ad layout for contentView. The click listener reads the title
        // text from that layout so the click log records which ad was tapped.
        this.adView = NativeAdFactory.getNativeAdView(activityWeakRef.get(), unitId, this.contentView, new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                logger.d("adx onImpression");
            }

            @Override
            public void onClick(View view) {
                TextView titleView = adView.findViewById(R.id.adx_feed_title);
                String title = titleView.getText().toString();
                logger.d("adx onClick title - " + title);

                addClickRefLog(unitId, title, contentsId);
            }
        });
        this.contentView.addView(this.adView);
        // Hides a fallback card left over from an earlier failed load once a real ad is showing.
        failView.setVisibility(View.GONE);

        addExposureLog(unitId, contentsId);
    }

    private void addExposureLog(String unitId, String contentsId) {
        new ADXLogManager().addExposureLog(activityWeakRef.get(), "action", unitId, contentsId, "");
    }

    private void addClickRefLog(String unitId, String title, String contentsId) {
        new ADXLogManager().addClickRefLog(activityWeakRef.get(), "action", unitId, title, contentsId, "");
    }

    /**
     * Posts a ScrollingEvent with -1 on the bus first, then opens the toon list through the
     * deeplink dispatcher, but only if the fixed link parses.
     */
    private void movePikiToon() {
        RxEventBus_.getInstance_(activityWeakRef.get()).post(new ScrollingEvent(-1));
        DeeplinkDispatcher dispatcher = DeeplinkDispatcher.getInstance();
        if (dispatcher.parseDataString("piki://toons")) {
            dispatcher.dispatchOnce(activityWeakRef.get());
        }
    }
}
