/*
 * Base class for ad cards shown among content pages. It builds the shared header (brand logo and
 * name), the sponsored badge, a loading spinner, the description text and a landing button, and
 * sends taps to a dispatcher and to click logs. Construction runs in a fixed order: it sets the
 * fields, clears the static inflation flag, runs the subclass's initLayout(), then loads the brand
 * icon and calls the subclass's loadingContents(). initLayout(View) throws unless the subclass
 * inflated through the static inflate with this view as root. Taps on the brand, the name and the
 * landing button log the button click, views passed to setCreativeOnClickListener log the creative
 * click, and processClick logs either one only when the dispatcher accepts the click.
 */
package ralbezo.newpiki.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.model.AdsSponsorInfo;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.webview.CustomWebView;

/**
 * 컨텐츠 광고 카드뷰 베이스 클래스
 * 각각의 광고 컨텐츠 카드에서 필요한 부분을 구현하는 추상 클래스
 */

public abstract class ContentsAdsView extends RelativeLayout {
    /**
     * Held weakly so the card does not keep the activity alive, so any get() can return null once
     * the activity is gone.
     */
    public final WeakReference<Activity> activityWeakRef;
    private AnimatorSet mAnimatorSet;
    /**
     * Field initializers run after super(activity) returns, so getResources() already has a
     * context here.
     */
    private final long ANIMATION_DURATION = getResources().getInteger(android.R.integer.config_shortAnimTime);
    /**
     * Static, so all instances share one flag: each constructor clears it before initLayout()
     * runs, and the static inflate sets it again.
     */
    private static boolean isInflated = false;
    public Logger logger = LoggerFactory.getLogger(ContentsAdsView.class);

    public NitmusAdsInfo nitmusAdsInfo;
    private AdsSponsorInfo adsSponsorInfo;

    /**
     * Resolved once in the constructor from the card type string, and used to pick the landing
     * button style in initLandingButton.
     */
    public NitmusAdsInfo.AdsCardType adsCardType;

    // ads card main layout
    public RelativeLayout mainLayout;


    // ads description view layout
    public LinearLayout descriptionView;
    public TextView adsTitle;
    public TextView adsDescription;

    // card contents id & location
    public int contentsId;
    public String cardLocation;

    // ads top info layout
    private SimpleDraweeView brandLogo;
    private TextView brandName;

    private FrameLayout sponsoredLogoContainer;
    private TextView sponsoredLogo;

    public ProgressBar spinner;

    /**
     * initLayout() must leave brandLogo assigned, because loadingAdvertisingData dereferences it
     * right afterwards.
     */
    public ContentsAdsView(Activity activity, NitmusAdsInfo nitmusAdsInfo, int contentsId, String cardLocation) {
        super(activity);
        this.activityWeakRef = new WeakReference<>(activity);
        this.nitmusAdsInfo = nitmusAdsInfo;
        this.contentsId = contentsId;
        this.cardLocation = cardLocation;
        adsCardType = NitmusAdsInfo.AdsCardType.find(nitmusAdsInfo.getCard_type());

        isInflated = false;

        // Both calls run inside the superclass constructor, so a subclass's own field initializers
        // have not run yet while initLayout() and loadingContents() execute.
        initLayout();
        loadingAdvertisingData();
    }

    public abstract void initLayout();

    public abstract void loadingContents();

    public abstract void onPagePassed();

    public abstract void arrivalOnPage(int position);

    public abstract void onActivityResult(Intent data);

    public abstract void clear();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * The creative and button handlers differ only in which click log they pass on; the Void
     * argument is the click event from RxView.
     */
    private void onCreativeClick(Void v) {
        processClick(nitmusAdsInfo.getClick().getCreative_click_log());
    }

    private void onButtonClick(Void v) {
        processClick(nitmusAdsInfo.getClick().getButton_click_log());
    }

    // marks the layout as inflated when it is inflated into an ads view
    public static View inflate(Context context, @LayoutRes int resId, ViewGroup root) {

        // This static method hides View.inflate for subclasses, so an unqualified inflate(...)
        // inside a card resolves here. Only a ContentsAdsView root sets the flag, and any other
        // root inflates without it.
        if (root instanceof ContentsAdsView) {
            isInflated = true;
        }
        return View.inflate(context, resId, root);
    }

    /**
     * Throws unless a ContentsAdsView-rooted inflate has happened since construction. It then
     * wires the header, the sponsored badge and the spinner, and the header step is the only place
     * brandLogo gets assigned.
     */
    public void initLayout(View parent) throws Exception {
        if (!isInflated) throw new Exception("initLayout() must call before layout inflate");
        initTopLayout(parent);
        initSponsoredLayout(parent);
        initProgressBarLayout(parent);
    }

    private void initProgressBarLayout(View view) {
        spinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
    }

    /**
     * A null or empty title or description leaves the text that comes from the layout. The method
     * finishes by wiring the landing button.
     */
    public void initDescriptionLayout(View view, NitmusAdsInfo.AdsCardType adsCardType) {
        // ads description view layout
        descriptionView = (LinearLayout) view.findViewById(R.id.contents_ads_description_view);
        adsTitle = (TextView) view.findViewById(R.id.ad_card_sponsor_title);
        if (!TextUtils.isEmpty(nitmusAdsInfo.getTitle())) {
            adsTitle.setText(nitmusAdsInfo.getTitle());
        }
        adsDescription = (TextView) view.findViewById(R.id.ad_card_sponsor_description);
        if (!TextUtils.isEmpty(nitmusAdsInfo.getDescription())) {
            adsDescription.setText(nitmusAdsInfo.getDescription());
        }

        initLandingButton(view, adsCardType);
    }

    /**
     * getDimension already returns pixels, so COMPLEX_UNIT_PX applies them without scaling by
     * density a second time. adsTitle and adsDescription are assigned only in
     * initDescriptionLayout, so that method must run first.
     */
    public void resizeDescriptionTextView() {

        adsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.brand_card_title_text_size_lower));
        adsDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.brand_card_description_text_size_lower));
    }

    /**
     * Width is in pixels. Editing the LayoutParams in place does not start a layout pass, which is
     * why requestLayout is called. Does nothing until initDescriptionLayout has found the view.
     */
    public void resizeDescriptionView(int width) {
        if (descriptionView != null) {
            descriptionView.getLayoutParams().width = width;
            descriptionView.requestLayout();
        }
    }

    /**
     * Same as resizeDescriptionView, for the layout that initMainLayoutView assigns.
     */
    public void resizeMainLayoutView(int width) {
        if (mainLayout != null) {
            mainLayout.getLayoutParams().width = width;
            mainLayout.requestLayout();
        }
    }

    public void initMainLayoutView(View view) {
        mainLayout = (RelativeLayout) view.findViewById(R.id.ad_card_main_layout);
    }

    public void initLandingButton(View view, NitmusAdsInfo.AdsCardType adsCardType) {
        // ads landing button
        TextView adsLandingBtn = (TextView) view.findViewById(R.id.ad_card_landing_button);
        // Shares the throttled button-click handler with the brand logo and the brand name.
        setLandingButtonOnClickListener(adsLandingBtn);
        if (!TextUtils.isEmpty(nitmusAdsInfo.getClick().getButton_text())) {
            adsLandingBtn.setText(nitmusAdsInfo.getClick().getButton_text());
        }

        // Full-image and vertical-video cards get white text on a filled selector. Image and video
        // cards get a colour state list on a bordered selector. Any other card type keeps the
        // layout's styling.
        switch (adsCardType) {
            case ADS_FULL_IMAGE:
            case ADS_VERTICAL_VIDEO:
                adsLandingBtn.setTextColor(Color.WHITE);
                adsLandingBtn.setBackgroundResource(R.drawable.selector_ads_button);
                break;
            case ADS_IMAGE:
            case ADS_VIDEO:
                adsLandingBtn.setTextColor(ContextCompat.getColorStateList(activityWeakRef.get(), R.color.ad_more_btn));
                adsLandingBtn.setBackgroundResource(R.drawable.selector_ads_button_border);
                break;
        }
    }


    private void loadingAdvertisingData() {
        /* Ads 공통 데이터 로딩 */

        /* brand icon */
        brandLogo.setImageURI(Uri.parse(nitmusAdsInfo.getIcon_url()));

        /* Contents load */
        loadingContents();
    }


    /* header(top) layout init method */
    private void initTopLayout(View view) {
        // Tapping the logo or the name acts like the landing button and logs the button click.
        brandLogo = (SimpleDraweeView) view.findViewById(R.id.ad_card_brand_logo);
        setLandingButtonOnClickListener(brandLogo);
        brandName = (TextView) view.findViewById(R.id.ad_card_brand_name);
        brandName.setText(nitmusAdsInfo.getBrand_name());
        setLandingButtonOnClickListener(brandName);
    }

    private void initSponsoredLayout(View view) {
        sponsoredLogoContainer = (FrameLayout) view.findViewById(R.id.ad_card_sponsored_logo_container);

        sponsoredLogo = (TextView) view.findViewById(R.id.ad_card_sponsored_logo);

        // The sponsored badge opens the ad guide dialog instead of a landing.
        sponsoredLogoContainer.setOnClickListener(new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                showAdsGuideDialog();
            }
        });
    }

    private void processClick(NitmusAdsInfo.ClickLog clickLog) {
        // The dispatcher's boolean result gates everything: when it returns false, neither the log
        // nor the activity's click record is written.
        if (AdsEventDispatcher_.getInstance_(activityWeakRef.get()).click(activityWeakRef.get(), nitmusAdsInfo, "CONT", null)) {
            // Nitmus Log (Click Log)
            try {
                // Fields: field0 is the contents id, field1 the card location, field2 the ad id
                // JSON. A failure here is caught and printed, so the click log below is still
                // added.
                LogModel model = new LogModel(activityWeakRef.get().getApplicationContext());

                model.setCategoryType("AD");
                model.setEventType("CLICK_REF");
                model.setEventTime(Utils.getCurrentTimeStamp());
                model.setField0(String.valueOf(contentsId));
                model.setField1(cardLocation);
                model.setField2(getAdIdForLog());

                LoggingThread.getLoggingThread().addLog(model);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The host activity must be a ContentActivity, or this cast throws ClassCastException.
            ContentActivity cntActivity = (ContentActivity) activityWeakRef.get();
            cntActivity.addAdsClickLog(clickLog);
        }
    }

    /**
     * Example: numeric ads_id 12 and creative_id 34 give {"ads_id":12,"creative_id":34}. If a
     * JSONException is thrown, the result stays "-1".
     */
    public String getAdIdForLog() {
        String adIdForLog = "-1";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ads_id", nitmusAdsInfo.getAds_id());
            jsonObject.put("creative_id", nitmusAdsInfo.getCreative_id());

            adIdForLog = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adIdForLog;
    }

    private void setLandingButtonOnClickListener(View view) {
        // throttleFirst lets the first click in each 2-second window through and drops the rest.
        // Taps at 0 s, 1 s and 2.5 s therefore reach onButtonClick at 0 s and 2.5 s only.
        RxView.clicks(view)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(ContentsAdsView.this::onButtonClick, Throwable::printStackTrace);
    }

    /**
     * Public so subclasses can attach it to their creative views. It uses the same 2-second
     * throttle but logs the creative click.
     */
    public void setCreativeOnClickListener(View view) {
        RxView.clicks(view)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(ContentsAdsView.this::onCreativeClick, Throwable::printStackTrace);
    }


    private void showAdsGuideDialog() {
        // The web view spans the full width and is 360 dp tall, and its empty view gets the same
        // size in pixels.
        int width = DisplayUtil.getDisPlayWidthPixel();
        int height = (int) DisplayUtil.dpToPx(getContext(), 360f);
        CustomWebView landingWebView = new CustomWebView(activityWeakRef.get());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        landingWebView.setLayoutParams(layoutParams);
        landingWebView.addEmptyView(width, height);
        landingWebView.createLandingView("ADS");
        landingWebView.startLoadingUrl(ServiceHelper.getAdsGuideUrl());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activityWeakRef.get());
        builder.customView(landingWebView, true);
        builder.positiveText(R.string.COMMON_OK)
                .positiveColorRes(R.color.piki_blue)
                .onPositive((MaterialDialog dialog, DialogAction which) -> {
                    // Pressing OK clears the web view's content before the dialog closes.
                    landingWebView.clearView();
                });

        builder.show();
    }

    /**
     * Sends one fixed event name, whatever the card type or ad.
     */
    public void sendGALog() {
        GATrackerService gaTrackerService = GATrackerService.getInstance(ContentsAdsView.this.getContext());
        gaTrackerService.sendEventAppIn2GA("AOS_content_card_brand");
    }

    public NitmusAdsInfo.AdsCardType getAdsCardType() {
        return adsCardType;
    }
}
