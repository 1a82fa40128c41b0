/*
 * Issues follow, unfollow and user-list requests to the server through RxJava and passes the
 * outcomes to the SubscribeView it holds. Each request builds a PikiServerApi from
 * RetrofitManager's rest adapter and is bound to the view's lifecycle until its STOP event, so a
 * callback that arrives after the screen stops is dropped. Results are observed on the Android
 * main thread, where the view is updated. Failures take one path each time: a FailureException's
 * own message, else a generic error string when the network is up, else a no-connection string.
 * The follower list requested as type EDITOR falls back to NORMAL when its first page is empty.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.text.TextUtils;

import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;

import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.ProfileSearchResult;
import ralbezo.newpiki.model.RecommendResult;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.utils.DialogManager_;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SubscribePresenter implements SubscribeView.Presenter{

    /**
     * Receives every result and error, and supplies the Context and lifecycle each request depends
     * on.
     */
    public SubscribeView view;

    public SubscribePresenter(SubscribeView view) {
        this.view = view;
    }

    @Override
    public void addFollow(int idx, final int targetUserId) {
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Chain for addFollow: the call runs on the io scheduler, results return on the main
        // thread, and the subscription ends at the view's STOP event.
        apiService.addFollow(targetUserId)
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        success -> onFollowSuccess(idx, targetUserId, success),
                        throwable -> onAddFollowError(throwable));
    }

    /**
     * idx is passed through unchanged, so the view updates the row that started the request.
     */
    private void onFollowSuccess(int idx, int targetUserId, Success result){
        view.updateSubscribe(idx, true);
        // true marks a follow; the log also carries the view's fromKey.
        CommonLogTransporter.sendFollowLog(view.getContext(), targetUserId, true, null, view.getFromKey());
    }

    private void onAddFollowError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            FailureException fe = (FailureException) e;
            // Error code "ES0014" shows an alert built from a fixed string resource instead of
            // going through view.error.
            if (TextUtils.equals("ES0014", fe.getErrorCode())) {
                DialogManager_.getInstance_(view.getContext()).showAlert(view.getContext(), R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS);
            } else {
                view.error(((FailureException) e).getErrorMessage());
            }
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }

    @Override
    public void deleteFollow(int idx, final int targetUserId) {
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        apiService.deleteFollow(targetUserId)
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        success -> onDeleteFollowSuccess(idx, targetUserId, success),
                        throwable -> onDeleteFollowError(throwable));
    }

    private void onDeleteFollowSuccess(int idx, int targetUserId, Success result){
        view.updateSubscribe(idx, false);
        // false marks an unfollow, the mirror of onFollowSuccess.
        CommonLogTransporter.sendFollowLog(view.getContext(), targetUserId, false, null, view.getFromKey());
    }

    private void onDeleteFollowError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            view.error(((FailureException) e).getErrorMessage());
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }

    @Override
    public void getFollowerList(int userId, final int page, String type) {
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Always requests the "FOLLOWER" direction, with the caller's type as a separate argument
        // and USER_LIMIT users per page.
        apiService.getEditorFollowOrFollower(userId, type, "FOLLOWER", SubscribeView.USER_LIMIT, page)
                .map(result -> result.getUserList())
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        userList -> onFollowerListLoaded(page, type, userId, userList),
                        throwable -> onFollowerListError(throwable));
    }

    /**
     * Example: page 0 of EDITOR with no users re-requests page 0 as NORMAL; that page reaches the
     * view with true for its second flag, while a first EDITOR page with 3 users passes false, and
     * any page above 0 passes true. An empty first NORMAL page is passed on with no further
     * fallback.
     */
    private void onFollowerListLoaded(int page, String type, int userId, List<User> userList ){
        if (page == 0 && type.equals("EDITOR") && userList.isEmpty()) {
            getFollowerList(userId, 0, "NORMAL");
        } else {
            if (type.equals("NORMAL") && page == 0) {
                view.updateFollower(userList, true, type);
            } else
                view.updateFollower(userList, page != 0, type);
        }
    }

    private void onFollowerListError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            view.error(((FailureException) e).getErrorMessage());
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }
    @Override
    public void getFollowingList(int userId, final int page) {
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // retry(2) resubscribes after up to two failures, so the error handler runs only if all
        // three attempts fail.
        apiService.getEditorFollowOrFollower(userId, "FOLLOW", SubscribeView.USER_LIMIT, page)
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        profileSearchResult -> onFollowingListLoaded(page, profileSearchResult),
                        throwable -> onFollowingListError(throwable));
    }

    /**
     * page 0 passes false to updateItems and every later page passes true, as in the suggest and
     * recommend callbacks.
     */
    private void onFollowingListLoaded(int page, ProfileSearchResult profileSearchResult) {
        view.updateItems(profileSearchResult.getUserList(), page != 0);
    }

    private void onFollowingListError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            view.error(((FailureException) e).getErrorMessage());
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }

    @Override
    public void getSuggestList(final int page) {
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Same retry rule as the following list: up to three attempts before onSuggestListError
        // runs.
        apiService.getSuggestCreator(page, SubscribeView.USER_LIMIT)
                .retry(2)
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        userList -> onSuggestListLoaded(page, userList),
                        throwable -> onSuggestListError(throwable));
    }

    private void onSuggestListLoaded(int page, List<User> userList) {
        view.updateItems(userList, page != 0);
    }

    private void onSuggestListError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            view.error(((FailureException) e).getErrorMessage());
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }

    @Override
    public void updateItem(final int page, String data){
        PikiServerApi apiService = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        // Only page and USER_LIMIT are sent to the server.
        apiService.getNewRecommendEditors(page, SubscribeView.USER_LIMIT)
                .compose(RxLifecycle.bindUntilEvent(view.lifecycle(), com.trello.rxlifecycle.ActivityEvent.STOP))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(recommendResult -> onRecommendLoaded(page, recommendResult),
                        throwable -> onRecommendError(throwable));
    }

    /**
     * Hands the result's editors to the view, not a user list.
     */
    private void onRecommendLoaded(int page, RecommendResult recommendResult) {
        view.updateItems(recommendResult.getEditors(), page != 0);
    }

    private void onRecommendError(Throwable e) {
        e.printStackTrace();
        if (e instanceof FailureException) {
            view.error(((FailureException) e).getErrorMessage());
        } else if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.error(view.getContext().getString(R.string.WALK_ERROR_TITLE));
        } else {
            view.error(view.getContext().getString(R.string.NETWORK_NO_CONNECTION));
        }
    }
}
