/*
 * FrameLayout that loads one native ad through ADXNativeManager, builds its view with
 * NativeAdFactory, and tracks horizontal swipes over it. loadAD subscribes to a load; showAd swaps
 * the old ad for the new one on the main thread and logs an exposure, and a click logs a click
 * with the ad's title. destroyADX cancels any load and frees the ad. Touch events pass through
 * trackSwipe, which decides when the card takes a gesture over from the ad's children.
 */
package ralbezo.newpiki.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.adxcorp.nativead.NativeAdFactory;
import com.mopub.nativeads.NativeAd;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.ContentsDetailInfo;
import ralbezo.newpiki.module.ads.ADXLogManager;
import ralbezo.newpiki.module.ads.ADXNativeManager;
import ralbezo.newpiki.utils.Logger;

/**
 * A content page that shows one ADX native ad on the card layout. The page type picks the unit:
 * adx_cover, adx_middle and adx_action use the three card units (6, 7, 8). Exposures and clicks are
 * logged with the content and card ids given to loadAD. A horizontal swipe released on the card is
 * handed to the OnAdCardListener as 0.5 plus the swiped fraction of the width (over 0.5 = swiped
 * left, towards the next card).
 */
public class ADXCardView extends FrameLayout {

    private final Logger logger = new Logger(this.getClass().getSimpleName());
    /**
     * Held weakly so a pending load does not keep a finished activity alive; showAd gives up once
     * the activity is gone.
     */
    private final WeakReference<Activity> activityWeakRef;
    private final String unitId;
    private final String logType;

    private Subscription loadSubscription;
    private NativeAd nativeAd;
    private View adView;
    private OnAdCardListener onAdCardListener;

    /**
     * Distance in pixels a finger must move sideways before a gesture counts as a swipe.
     */
    private final int touchSlop;
    private float downX;
    private boolean swiping;

    public ADXCardView(Activity activity, ContentsDetailInfo detailInfo) {
        super(activity);
        activityWeakRef = new WeakReference<>(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // A null or unknown type, adx_middle included, falls through to the last branch.
        String type = detailInfo.getType();
        if ("adx_cover".equals(type)) {
            unitId = "YOUR_ADX_AD_UNIT_ID_6";
            logType = ADXLogManager.TYPE_COVER;
        } else if ("adx_action".equals(type)) {
            unitId = "YOUR_ADX_AD_UNIT_ID_8";
            logType = ADXLogManager.TYPE_ACTION;
        } else {
            unitId = "YOUR_ADX_AD_UNIT_ID_7";
            logType = ADXLogManager.TYPE_CARD;
        }
    }

    public interface OnAdCardListener {
        void onSwipeReleased(float angle);
    }

    public void setOnAdCardListener(OnAdCardListener onAdCardListener) {
        this.onAdCardListener = onAdCardListener;
    }

    public void loadAD(String contentsId, String cardId) {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // A new load cancels the previous subscription, so only the latest result reaches showAd.
        // Results are observed on the main thread because showAd adds views. A failure is only
        // logged and leaves the current ad in place.
        loadSubscription = ADXNativeManager.getInstance().loadAd(unitId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ad -> showAd(ad, contentsId, cardId), err -> logger.d("adx card load fail " + err.getMessage()));
    }

    public boolean isLoaded() {
        // True only after showAd has added a view; clearAd and destroyADX make it false again.
        return nativeAd != null && adView != null;
    }

    private void showAd(NativeAd ad, String contentsId, String cardId) {
        Activity activity = activityWeakRef.get();
        if (activity == null) {
            return;
        }
        // The previous ad is destroyed and its view removed before the new view is built.
        clearAd();
        View view = NativeAdFactory.getNativeAdView(activity, unitId, this, new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                logger.d("adx card onImpression");
            }

            @Override
            public void onClick(View view) {
                // The title is read from the shown view at click time; if there is no view or no
                // title view, the log gets an empty title.
                TextView titleView = adView == null ? null : adView.findViewById(R.id.adx_card_title);
                String title = titleView != null ? titleView.getText().toString() : "";
                new ADXLogManager().addClickRefLog(activityWeakRef.get(), logType, unitId, title, contentsId, cardId);
            }
        });
        // When no view can be made, the new ad is destroyed at once and the card stays empty,
        // because clearAd has already removed the old ad.
        if (view == null) {
            ad.destroy();
            return;
        }
        nativeAd = ad;
        adView = view;
        addView(adView);
        // One exposure log is written per shown ad, when its view is added; the SDK's impression
        // callback above is only logged.
        new ADXLogManager().addExposureLog(activity, logType, unitId, contentsId, cardId);
    }

    private void clearAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adView != null) {
            removeView(adView);
            adView = null;
        }
    }

    /**
     * Call this when the card goes away; loadAD can still be called afterwards to show a new ad.
     */
    public void destroyADX() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        clearAd();
    }

    /**
     * Pauses a video the ad plays in its view.
     */
    public void pausePlayer() {
        pauseVideos(adView);
    }

    /**
     * Walks the view tree depth-first and pauses every VideoView in it; a null or plain view does
     * nothing.
     */
    private static void pauseVideos(View view) {
        if (view instanceof VideoView) {
            ((VideoView) view).pause();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                pauseVideos(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackSwipe(ev);
        // Returning true once swiping starts takes the rest of the gesture from the ad's children,
        // which get ACTION_CANCEL; before that, taps still reach the ad.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackSwipe(ev);
        // Consuming every event keeps MOVE and UP events coming here when no child takes the
        // touch.
        return true;
    }

    private void trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement counts. With a slop of 16 px, for example, a finger 20
                // px sideways from its down point starts a swipe.
                if (!swiping && Math.abs(ev.getX() - downX) > touchSlop) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping && onAdCardListener != null && getWidth() > 0) {
                    // On a card 1000 px wide, down at 800 and up at 300 gives 0.5 + 500/1000 =
                    // 1.0, while down at 300 and up at 800 gives 0.0. The width check avoids
                    // dividing by zero before layout.
                    onAdCardListener.onSwipeReleased(0.5f + (downX - ev.getX()) / getWidth());
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports nothing to the listener.
                swiping = false;
                break;
        }
    }
}
