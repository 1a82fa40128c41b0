package ralbezo.newpiki.module.component.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adxcorp.nativead.NativeAdFactory;
import com.mopub.nativeads.NativeAd;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.ads.ADXLogManager;
import ralbezo.newpiki.module.ads.ADXNativeManager;
import ralbezo.newpiki.module.model.notification.NotificationModel;

/**
 * Row of the notification list filled by an ADX native ad on the notification layout unit. The row stays
 * empty (and collapsed) until an ad arrives; the ad's view replaces whatever the row held before.
 */
public class DaADXNativeNotificationViewHolder extends ContentsViewHolder<NotificationModel> {

    public static final String UNIT_ID = "YOUR_ADX_AD_UNIT_ID_5";

    private final ViewGroup adContainer;
    private Subscription loadSubscription;

    public DaADXNativeNotificationViewHolder(Activity activity, View view) {
        super(activity, view);
        adContainer = (ViewGroup) view;
    }

    @Override
    public void bindData(NotificationModel notificationModel, int position) {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Results arrive on the main thread because they change views.
        loadSubscription = ADXNativeManager.getInstance().loadAd(UNIT_ID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAd, this::onLoadFailed);
    }

    private void showAd(NativeAd nativeAd) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        View adView = NativeAdFactory.getNativeAdView(activity, UNIT_ID, adContainer, new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                TextView titleView = view.findViewById(R.id.adx_feed_title);
                new ADXLogManager().addClickRefLog(activityWeakReference.get(), ADXLogManager.TYPE_FEED, UNIT_ID,
                        titleView != null ? titleView.getText().toString() : "");
            }
        });
        if (adView == null) {
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        itemView.setVisibility(View.VISIBLE);
        new ADXLogManager().addExposureLog(activity, ADXLogManager.TYPE_FEED, UNIT_ID);
    }

    private void onLoadFailed(Throwable throwable) {
        adContainer.removeAllViews();
        itemView.setVisibility(View.GONE);
    }
}
