/*
 * Shows a native ad in a row, driven by the row's unit id alone; the item passed to bindData is
 * never read. Each bind cancels the row's pending load, asks the ADX manager for an ad of that
 * unit, and handles the result on the main thread. On success the factory builds the ad view,
 * which replaces the container's children; the row is shown and an exposure is logged, and a click
 * on the ad logs its title. On failure the container is emptied and the row hidden.
 */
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

/**
 * A row filled by an ADX native ad of one unit. The row stays empty (and collapsed) until an ad
 * arrives; the ad's view replaces whatever the row held before.
 */
public abstract class DaADXNativeViewHolder<T> extends ContentsViewHolder<T> {

    private final String unitId;
    private final ViewGroup adContainer;
    /**
     * Latest load of this row, kept so a rebind of a recycled row drops the earlier request and an
     * older ad cannot land after a newer one was asked for.
     */
    private Subscription loadSubscription;

    protected DaADXNativeViewHolder(Activity activity, View view, String unitId) {
        super(activity, view);
        this.unitId = unitId;
        // The root view itself is the ad container, so the layout's root must be a ViewGroup or
        // this cast throws ClassCastException.
        adContainer = (ViewGroup) view;
    }

    @Override
    public void bindData(T item, int position) {
        // Null only before the first bind.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Results arrive on the main thread because they change views.
        loadSubscription = ADXNativeManager.getInstance().loadAd(unitId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAd, this::onLoadFailed);
    }

    private void showAd(NativeAd nativeAd) {
        // If the activity is gone, the ad is dropped and the row keeps its earlier state and
        // visibility.
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        View adView = NativeAdFactory.getNativeAdView(activity, unitId, adContainer, new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                // The ad layout may lack this view; the log then gets an empty title.
                TextView titleView = view.findViewById(R.id.adx_feed_title);
                new ADXLogManager().addClickRefLog(activityWeakReference.get(), ADXLogManager.TYPE_FEED, unitId,
                        titleView != null ? titleView.getText().toString() : "");
            }
        });
        // No view built: the row is left unchanged and no exposure is logged.
        if (adView == null) {
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        itemView.setVisibility(View.VISIBLE);
        // Logged only after the view is in place, once per shown ad.
        new ADXLogManager().addExposureLog(activity, ADXLogManager.TYPE_FEED, unitId);
    }

    private void onLoadFailed(Throwable throwable) {
        adContainer.removeAllViews();
        itemView.setVisibility(View.GONE);
    }
}
