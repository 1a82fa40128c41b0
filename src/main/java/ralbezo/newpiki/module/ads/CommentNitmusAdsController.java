/*
 * Fetches comment-ad info from the ad server, caches the last non-null result and hands it to a
 * single registered callback. A prefetch first clears the callback, the cache and any pending
 * request. A callback registered before prefetchCommetNitmusAdsInfo is therefore dropped, and
 * registerCallback must come after it to be notified. The request runs until the Activity stops
 * and its result is delivered on the main thread. Errors reach the callback as null.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.utils.callback.PikiCallback1;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

/**
 * 이 class에서 NitmusAdsInfo 를 로딩하며 Callback을 통해 return한다.
 */
public class CommentNitmusAdsController {
    private Subscription subscription;
    private PikiCallback1<NitmusAdsInfo> callback;

    /**
     * Holds the latest non-null response; only nitmusAdsInfoClear resets it to null.
     */
    private NitmusAdsInfo commentNitmusAdsInfo;

    private void notifyAdsInfo(NitmusAdsInfo nitmusAdsInfo) {
        // A null response keeps the cached value, and the callback then receives whatever is
        // cached, which is null right after a prefetch.
        if(nitmusAdsInfo != null) {
            commentNitmusAdsInfo = nitmusAdsInfo;
        }

        if(callback != null) {
            callback.call(commentNitmusAdsInfo);
        }
    }

    /**
     * The cache is left untouched on error, but the callback still receives null rather than any
     * earlier value.
     */
    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        if(callback != null) {
            callback.call(null);
        }
    }

    /**
     * Only reached after prefetch has checked the instanceof; any other caller passing a plain
     * Context would get a ClassCastException.
     */
    private ActivityLifecycleProvider getLifecycleProvider(Context context) {
        return (ActivityLifecycleProvider) context;
    }

    /**
     * Resets everything so the new request starts from empty, and an earlier callback is no longer
     * called.
     */
    private void nitmusAdsInfoClear() {
        callback = null;
        commentNitmusAdsInfo = null;
        cancelSubscription();
        subscription = null;
    }

    public void cancelSubscription() {
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * A context that is not an ActivityLifecycleProvider returns without clearing the previous
     * state or request.
     */
    public void prefetchCommetNitmusAdsInfo(final Context context) {
        if(!(context instanceof ActivityLifecycleProvider)) {
            return;
        }

        nitmusAdsInfoClear();

        // bindUntilEvent(STOP) ends the stream when the Activity stops, so neither the success nor
        // the error handler runs after that.
        subscription = RetrofitManager.getAdServerRestAdapter().create(PikiServerApi.class)
                .getAdsComment(new AdsBaseRequest(context, 0, 0))
                .compose(getLifecycleProvider(context).bindUntilEvent(ActivityEvent.STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((adsInfo) -> notifyAdsInfo(adsInfo), (throwable) -> handleError(throwable));
    }

    /**
     * If data is already cached, the new callback is called at once. Otherwise it waits for the
     * pending request.
     */
    public void registerCallback(PikiCallback1<NitmusAdsInfo> callback) {
        this.callback = callback;

        if(commentNitmusAdsInfo != null) {
            this.callback.call(commentNitmusAdsInfo);
        }
    }
}
