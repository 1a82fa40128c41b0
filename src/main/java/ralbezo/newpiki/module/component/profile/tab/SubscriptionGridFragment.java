/*
 * A three-column grid tab showing the user list the server returns for type FOLLOW, 20 per page.
 * afterViews subscribes to FollowEvent and then restores the saved list or requests page 0; each
 * follow event clears modelForSaved and reloads page 0 when isAvailable allows. When myPage is
 * set, a flag user is appended to a non-empty first page, the adapter keeps it last as pages
 * arrive, and page numbers after the first are reduced by one.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SubscriptionGridFragment extends GridFragment<User> {
    /**
     * Lives until onDestroy, so it outlasts view recreation; initEventBus does not subscribe again
     * while it is active.
     */
    private Subscription followSubscription;

    public void afterViews() {
        initEventBus();

        if (modelForSaved.getUsers() == null) {
            requestData(0);
        } else {
            bindData(modelForSaved.getUsers());
        }
    }

    @Override
    public RecyclerView.Adapter createGridAdapter(List<User> items) {
        if (isEmptyData(items)) {
            return new EmptyGridAdapter();
        } else {
            return setThenReturnGridAdapter(new SubscriptionGridAdapter(items));
        }
    }

    @Override
    public void sendGALog() {
        // myPage takes precedence over editorLevel; with both false the user-profile event is
        // sent.
        if (myPage) {
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_profile_following");
        } else if (editorLevel) {
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_following");
        } else {
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_userprofile");
        }
    }

    @Override
    public void requestData(final int startPage) {
        boolean firstLoad = isFirstLoad(startPage);

        // 내 페이지가 활성화되어 있는 나/타인의 구독 목록은 초기 1회 로딩 시
        // 내 계정 정보를 미리 갖고 있어서 페이징 값에서 -1을 해준다.
        int pageNum = startPage;
        // Example: with myPage, a request for startPage 3 asks the server for page 2, while page 0
        // is sent unchanged.
        if (myPage && !firstLoad) pageNum--;

        if (firstLoad && !refreshing) {
            showProgressIndicator();
        }

        // map runs before the DESTROY_VIEW binding, so a result that arrives after the view is
        // destroyed is dropped.
        // retry(2) allows up to three attempts.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getEditorFollowOrFollower(uid, "FOLLOW", 20, pageNum)
                .retry(2)
                .map(pageResult -> pageResult.getUserList())
                .compose(this.<List<User>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onUsersLoaded(firstLoad, list),
                        throwable -> onUsersLoadError(throwable));

    }

    @Override
    public ViewGroup getEmptyItemViewGroup() {
        return EmptyItemViewGroup_.build(this.getContext(), R.string.PROFILE_SUBSCRIPTION_EMPTY_MSG);
    }

    @Override
    public ViewGroup getItemViewGroup() {
        return SubscriptionItemViewGroup_.build(this.getContext());
    }

    @Override
    public int getRowHeightIncludeTopPadding() {
        return (int) DisplayUtil.dpToPx(getContext(), 120);
    }

    @Override
    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.PROFILE_SUBSCRIPTION_TAB_MY_TITLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribed only here, matching the fragment-long lifetime of followSubscription.
        if (followSubscription != null) followSubscription.unsubscribe();
    }

    @Override
    public int getGridCount() {
        return 3;
    }

    private void onFollowEvent(FollowEvent followEvent) {
        // The saved list is cleared even when the fragment is not available to reload now.
        modelForSaved.clear();

        if (isAvailable()) {
            requestData(0);
        }
    }

    private void initEventBus() {
        if (eventBus == null) return;

        if (followSubscription == null || followSubscription.isUnsubscribed()) {
            followSubscription = eventBus.observeEvent(FollowEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(followEvent -> onFollowEvent(followEvent), Throwable::printStackTrace);
        }
    }

    private void onUsersLoaded(boolean firstLoad, List<User> users) {
        hideProgressIndicator();

        if (firstLoad) {
            // The flag item is added only to a non-empty first page, so an empty result still gets
            // the empty adapter.
            if (myPage && !isEmptyData(users)) {
                users.add(User.getLastFlagItem());
            }
            bindData(users);
            modelForSaved.setUsers(users);
        } else {
            addExtraData(users);
        }
    }

    private void onUsersLoadError(Throwable throwable) {
        logger.d(throwable);

        hideProgressIndicator();
    }

    public class SubscriptionGridAdapter extends GridFragment<User>.BaseGridAdapter {

        public SubscriptionGridAdapter(List<User> items) {
            super(items);
        }

        // On my page, moves the current last item behind the newly loaded page.
        @Override
        public void addExtraData(List<User> extraData) {
            if (myPage) {
                // The flag item is taken off the end and put back after the new page, e.g. [A, B,
                // flag] plus [C, D] becomes [A, B, C, D, flag]; extraData itself is modified.
                User flagUser = data.remove(getItemCount() - 1);
                extraData.add(flagUser);
            }

            super.addExtraData(extraData);
        }
    }
}
