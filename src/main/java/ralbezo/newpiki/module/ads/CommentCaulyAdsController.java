/*
 * Prefetches one Cauly custom ad item and hands it to a registered callback.
 * prefetchCommentCaulyData requests ads through caulyCustomAdUtil, merges the three responses,
 * drops html items and keeps the first item left. The callback receives that item when the request
 * finishes, or from registerCallback if it is registered later. The request is bound to the
 * activity and ends at its STOP event. caulyCustomAdUtil is set by the subclass's init_.
 */
package ralbezo.newpiki.module.ads;

import android.content.Context;

import com.fsn.cauly.CaulyCustomAd;
import com.google.gson.Gson;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.module.component.home.cauly.CaulyAdItem;
import ralbezo.newpiki.module.component.home.cauly.CaulyAdList;
import ralbezo.newpiki.module.component.home.cauly.CaulyCustomAdUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.callback.PikiCallback1;

public class CommentCaulyAdsController {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private static final String CAULY_APP_CODE = "YOUR_CAULY_APP_CODE";
    private static final String CAULY_APP_CODE2 = "YOUR_CAULY_APP_CODE2";
    /**
     * Passed to requestPIKIData as the count.
     */
    private final int MAX_COUNT = 1;
    public CaulyCustomAdUtil caulyCustomAdUtil;

    private Gson gson = new Gson();
    private PikiCallback1<CaulyAdItem> callback;
    private CaulyAdItem caulyAdItem;
    private Subscription subscription;

    /**
     * Removes the first item from the list. With a null or empty list, caulyAdItem stays as
     * caulyDataClear left it, null, so the callback gets null.
     */
    private void handlePrefetchedList(CaulyAdList caulyAdList) {
        logger.d("prefetchCommentCaulyData subscribe on");
        if (caulyAdList != null && caulyAdList.getCaulyAdItems() != null && caulyAdList.getCaulyAdItems().size() > 0) {
            this.caulyAdItem = caulyAdList.getCaulyAdItems().remove(0);
            logger.d("prefetchCommentCaulyData subscribe return data = " + caulyAdItem);
        }
        if (this.callback != null) {
            logger.d("prefetchCommentCaulyData -> return caulyAdItem");
            this.callback.call(this.caulyAdItem);
        }
    }

    /**
     * Parses the response JSON with Gson and attaches the response to each item. Items whose
     * image_content_type is "html" are dropped through the iterator, so the loop avoids a
     * concurrent change. A null response or an empty list adds nothing.
     */
    private void addCaulyAdItems(CaulyAdList caulyAdList, CaulyCustomAd response) {
        if (response != null) {
            CaulyAdList templist = gson.fromJson(response.getJsonString(), CaulyAdList.class);
            if (templist != null && templist.getCaulyAdItems() != null && templist.getCaulyAdItems().size() > 0) {
                for (Iterator<CaulyAdItem> iterator = templist.getCaulyAdItems().iterator(); iterator.hasNext(); ) {
                    CaulyAdItem tmpCaulyAdItem = iterator.next();
                    tmpCaulyAdItem.setCaulyCustomAd(response);
                    if ("html".equals(tmpCaulyAdItem.getImage_content_type())) {
                        iterator.remove();
                    }
                }
                caulyAdList.addCaulyAdItems(templist.getCaulyAdItems());
            }
        }
    }

    private void handlePrefetchError(Throwable throwable) {
        logger.d("prefetchCommentCaulyData fail");
        throwable.printStackTrace();
        if (this.callback != null) {
            this.callback.call(null);
        }
    }

    /**
     * This also drops the callback, so a callback registered before prefetchCommentCaulyData is
     * lost and must be registered again afterwards.
     */
    private void caulyDataClear() {
        cancelSubscription();
        callback = null;
        caulyAdItem = null;
        subscription = null;
    }

    /**
     * Emits exactly one merged list and completes once requestPIKIData calls back. Only the
     * application context reaches the request.
     */
    private Observable<CaulyAdList> getCaulyAdvertisements(Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<CaulyAdList>() {
            @Override
            public void call(Subscriber<? super CaulyAdList> subscriber) {
                caulyCustomAdUtil.requestPIKIData(CAULY_APP_CODE, CAULY_APP_CODE2, appContext, MAX_COUNT,
                    (response1, response2, response3) -> emitMergedList(subscriber, response1, response2, response3));
            }

            private void emitMergedList(Subscriber<? super CaulyAdList> subscriber, CaulyCustomAd response1, CaulyCustomAd response2, CaulyCustomAd response3) {
                subscriber.onNext(mergeCaulyAdList(response1, response2, response3));
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only called after prefetchCommentCaulyData has checked the type, so the cast holds.
     */
    private ActivityLifecycleProvider getLifecycleProvider(Context context) {
        return ((ActivityLifecycleProvider) context);
    }

    /**
     * Items are appended in response order 1, 2, 3, so the first kept item comes from the earliest
     * response that has one.
     */
    private CaulyAdList mergeCaulyAdList(CaulyCustomAd response1, CaulyCustomAd response2, CaulyCustomAd response3) {
        CaulyAdList caulyAdList = new CaulyAdList();
        addCaulyAdItems(caulyAdList, response1);
        addCaulyAdItems(caulyAdList, response2);
        addCaulyAdItems(caulyAdList, response3);
        return caulyAdList;
    }

    public void cancelSubscription() {
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * A context that is not an ActivityLifecycleProvider does nothing and leaves the earlier state
     * in place.
     */
    public void prefetchCommentCaulyData(Context context) {
        if(context instanceof ActivityLifecycleProvider) {
            caulyDataClear();
            logger.d("prefetchCommentCaulyData called!");
            subscription = getCaulyAdvertisements(context)
                    .compose(getLifecycleProvider(context).bindUntilEvent(ActivityEvent.STOP))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(caulyAdList -> handlePrefetchedList(caulyAdList), throwable -> handlePrefetchError(throwable));
        }
    }

    /**
     * An item already fetched is delivered at once. Otherwise delivery waits for
     * handlePrefetchedList or handlePrefetchError.
     */
    public void registerCallback(PikiCallback1<CaulyAdItem> callback) {
        logger.d("registerCallback called!");
        this.callback = callback;
        if (caulyAdItem != null) {
            logger.d("registerCallback -> return caulyAdItem");
            this.callback.call(caulyAdItem);
        }
    }
}
