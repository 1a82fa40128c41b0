/*
 * Drives a channel's snap list screen: it fetches pages of snaps from the server, hands them to
 * the view, and keeps the loaded list so it can be saved in and restored from a Bundle.
 * updateSnaps loads the first page and replaces the list, and loadNextSnaps then appends further
 * pages, using mSnapDatas.size() plus a duplicate correction as the request offset. Server
 * failures go through handleError, which maps error codes to a token refresh, an authorization
 * page, a login prompt, an exit or a reload. Each non-empty loaded page is also reported through
 * the common load log.
 */
package ralbezo.newpiki.module.component.discover.detail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.AuthPageInfo;
import ralbezo.newpiki.module.model.retrofit.ChannelModel;
import ralbezo.newpiki.module.model.retrofit.SnapModel;
import ralbezo.newpiki.module.util.log.CommonLoadData;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SnapsPresenter implements SnapsContract.Presenter {
    public static final String TAG = SnapsPresenter.class.getSimpleName();
    private static final String KEY_STATE_CHANNEL = "STATE_CHANNEL";
    private static final String KEY_STATE_SNAPS = "STATE_SNAPS";
    /**
     * Page size sent with every request. A page shorter than this marks the end of the list, and
     * processDup compares against this many trailing items.
     */
    private static final int LOAD_ITEM_LIMIT = 30;
    
    public Context mContext;
    public SnapsContract.View mView;
    public Observable<ActivityEvent> mLifecycle;
    public ChannelModel mChannelData;
    public PikiServerApi mTodayService;
    /**
     * Loaded snaps in view order. It is null until the first page arrives or a state restore sets
     * it, and loadNextSnaps and increaseViewCount read it without a null check, so one of those
     * must come first.
     */
    public List<SnapModel> mSnapDatas;
    
    /**
     * Number of fetched snaps dropped as duplicates since the last refresh; it is added to the
     * list size to form the next request offset.
     */
    private int offset;
    /**
     * Set once a page comes back shorter than LOAD_ITEM_LIMIT; only updateSnaps clears it.
     */
    private boolean mIsImpossibleLoad;
    /**
     * Prevents overlapping page requests; it is cleared when a page is appended or an error is
     * handled.
     */
    private boolean mIsLoading;
    /**
     * Kept so updateSnaps can cancel a page request that is still in flight.
     */
    private Subscription mNextSubscription;

    public SnapsPresenter(Context context, SnapsContract.View view, ChannelModel channel,
            Observable<ActivityEvent> lifecycle) {
        mContext = context;
        mView = view;
        mLifecycle = lifecycle;
        mChannelData = channel;
        
        mTodayService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
    }

    // region: View attach & update interfaces

    @Override
    public void onDestroyed() {
        // Requests bound to the DESTROY event stop delivering results after this.
        mView = null;
        mContext = null;
    }

    /**
     * Restore datas from a saved state
     * @param savedData saved state
     */
    @Override
    public void onRestoreState(@Nullable Bundle savedData) {
        if (savedData == null) return;
        mChannelData = savedData.getParcelable(KEY_STATE_CHANNEL);

        // The view is only repopulated when a list was saved, and onSaveState saves one only when
        // it is non-null.
        mSnapDatas = savedData.getParcelableArrayList(KEY_STATE_SNAPS);
        if (mSnapDatas != null) mView.updateSnaps(mSnapDatas);
    }

    /**
     * Save datas into a bundle
     * @return container for recover datas
     */
    @Override
    @Nullable
    public Bundle onSaveState() {
        Bundle saveData = new Bundle();
        saveData.putParcelable(KEY_STATE_CHANNEL, mChannelData);
        // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList, while
        // mSnapDatas is typed as any List.
        if (mSnapDatas != null) saveData.putParcelableArrayList(KEY_STATE_SNAPS, new ArrayList<>(mSnapDatas));
        return saveData;
    }

    /**
     * Calls when data fetch is needed
     */
    @Override
    public void updateSnaps() {
        // reset checker
        if (mNextSubscription != null) mNextSubscription.unsubscribe();
        // Cancelling the pending page first keeps a stale next page from being appended onto the
        // fresh list. The flags and the duplicate offset then start over.
        mIsImpossibleLoad = false;
        mIsLoading = false;
        offset = 0;

        mView.showLoadingProgress();
        // The first page always starts at 0 and goes straight to replaceSnaps without duplicate
        // filtering.
        mTodayService.getSnaps(mChannelData.getChannelId(), LOAD_ITEM_LIMIT, 0)
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::replaceSnaps, this::handleError);
    }

    @Override
    public void updateSnapsWithNewToken() {
        // Reloads the first page only after the session refresh completes; a failed refresh closes
        // the screen.
        MainApplication.refreshSessionIfAlreadyLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSnaps, e -> exitOnError(e));
    }

    /**
     * The next data load
     */
    @Override
    public void loadNextSnaps() {
        if (mIsImpossibleLoad || mIsLoading)
            return;

        mIsLoading = true;
        if (offset > 0) Log.i(TAG, String.format("loadNextSnaps: offset(%d) corrections.", offset));

        // Offset example: with 60 snaps loaded and 2 duplicates dropped so far, the request asks
        // for 30 items starting at 62. Filtering runs on the computation thread and the result is
        // appended on the main thread.
        mNextSubscription = mTodayService.getSnaps(mChannelData.getChannelId(), LOAD_ITEM_LIMIT, mSnapDatas.size() + offset)
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .observeOn(Schedulers.computation())
                .map(this::processDup)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::appendLoadedSnaps, this::handleError);
    }

    @Override
    public void increaseViewCount(int position) {
        // position indexes mSnapDatas, so it must match the order the view shows.
        SnapModel model = mSnapDatas.get(position);
        Observable<Response> call = mTodayService.increaseViewCount(mChannelData.getChannelId(),
                model.getSnapId(), "");
        // retry(2) allows up to three attempts in total. The response is discarded, and a final
        // failure is only printed.
        call.retry(2).subscribe(r -> { }, Throwable::printStackTrace);
    }
    // endregion

    // region: Error handling
    public void handleError(Throwable throwable) {
        // Every error first clears the loading flag so that loadNextSnaps can run again.
        mIsLoading = false;
        mView.hideLoadingProgress();
        // Codes not listed here only reset the loading state above.
        if (throwable instanceof FailureException) {
            FailureException except = (FailureException) throwable;
            switch (except.getErrorCode()) {
                case "EC0401": // invalid token
                    if (MainApplication.isLogin()) {
                        // Once the session refresh completes, the authorization page for this
                        // channel is fetched.
                        MainApplication.refreshSessionIfAlreadyLogin()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::getAuthInfo, Throwable::printStackTrace);
                    }
                    break;
                case "EC7000": // no available snap
                    mView.showAlert(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG, () -> exitOnNoContent());
                    break;
                case "EC7001": // require authorization
                    if (MainApplication.isLogin())
                        getAuthInfo();
                    else
                        signInOrExit();
                    break;
                // Triggers a full reload from offset 0, dispatched to an overriding updateSnaps
                // where one exists.
                case "EC7002":
                    updateSnaps();
                    break;
            }
        }
        else {
            // Errors that are not FailureException are only printed, and the view keeps what it
            // already shows.
            throwable.printStackTrace();
        }
    }

    public void getAuthInfo() {
        mView.showLoadingProgress();
        // The result goes to showAuthorizationPrompt, and a failure comes back through
        // handleError.
        mTodayService.getAuthPageInfo(mChannelData.getChannelId())
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAuthorizationPrompt, this::handleError);
    }

    public void signInOrExit() {
        // Passes two actions to the alert: one opens the login screen and the other closes the
        // screen.
        mView.showAlert(R.string.REQUIRE_LOGIN_MSG, () -> showLogin(), () -> exitWithoutLogin());
    }
    // endregion

    // region: Duplicate filtering
    private List<SnapModel> processDup(List<SnapModel> fetchedSnaps) {
        // Duplicates are only checked once at least a full page is loaded, and only against the
        // last LOAD_ITEM_LIMIT snaps, matched through contains and SnapModel.equals. For example,
        // with 60 snaps loaded, any fetched item equal to one of items 30 to 59 is removed, and
        // each removal adds one to offset, which shifts later requests forward.
        if (mSnapDatas.size() >= LOAD_ITEM_LIMIT) {
            List<SnapModel> lastList =
                    mSnapDatas.subList(mSnapDatas.size() - LOAD_ITEM_LIMIT, mSnapDatas.size());
            Iterator<SnapModel> iterator = fetchedSnaps.iterator();
            while (iterator.hasNext()) {
                if (lastList.contains(iterator.next())) {
                    offset++;
                    iterator.remove();
                }
            }
        }
        return fetchedSnaps;
    }
    // endregion

    // region: Snap refreshers
    private void appendLoadedSnaps(List<SnapModel> datas) {
        // The size checked here is taken after processDup, so removed duplicates count toward a
        // short page.
        if (datas.size() < LOAD_ITEM_LIMIT) mIsImpossibleLoad = true;

        mSnapDatas.addAll(datas);
        mView.addSnaps(datas);
        mIsLoading = false;
        // Logged after the view update; empty pages send nothing.
        sendLoadingLog(datas);
    }

    private void replaceSnaps(List<SnapModel> datas) {
        // The server's list becomes the owned list directly, and later pages are added to it in
        // place.
        mSnapDatas = datas;
        mView.updateSnaps(datas);
        mView.hideLoadingProgress();
        sendLoadingLog(datas);
    }

    private void showLogin() {
        mView.showLoginActivity();
    }

    private void showAuthorizationPrompt(AuthPageInfo authInfo) {
        mView.hideLoadingProgress();
        mView.showAuthorizationActivity(authInfo);
    }

    private void exitOnError(Throwable throwable) {
        throwable.printStackTrace();
        mView.exitActivity();
    }

    private void exitWithoutLogin() {
        mView.exitActivity();
    }

    private void exitOnNoContent() {
        mView.exitActivity();
    }
    // endregion

    // region: Common log tracker
    public void sendLoadingLog(List<SnapModel> datas) {
        if (!datas.isEmpty()) {
            List<Long> snapIds = new ArrayList<>();
            for (SnapModel element : datas)
                snapIds.add(element.getSnapId());
            List<CommonLoadData> loadDataList = new ArrayList<>();
            // The channel label is "ch_" followed by the channel id, so channel 12 gives "ch_12".
            loadDataList.add(new CommonLoadData(String.format("ch_%d", mChannelData.getChannelId()), snapIds));
            CommonLogTransporter.sendCommonLoadLog(mContext, "dscv", "snap", loadDataList);
        }
    }
    // endregion
}
