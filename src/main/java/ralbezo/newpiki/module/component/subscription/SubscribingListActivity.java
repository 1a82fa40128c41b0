/*
 * Shows, in a paged vertical list, the users returned by the presenter's following-list query for
 * the user held by the user service, and lets each row be followed, unfollowed or opened as a
 * profile. Setup runs through afterViews, which needs toolbar, rvList and userService to be
 * assigned first; it builds the adapter, then the presenter, then requests the first page. The
 * presenter answers through the SubscribeView callbacks, which feed pages into the adapter, change
 * a row's follow state and hide the progress dialog. Follow changes are also posted as a
 * FollowEvent when an event bus is present.
 */
package ralbezo.newpiki.module.component.subscription;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribePresenter;
import ralbezo.newpiki.module.component.subscribe.SubscribeView;
import ralbezo.newpiki.module.component.subscription.adapter.SubscribingListAdapter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;

public class SubscribingListActivity extends BaseActivity implements SubscribeView {
    public final Logger logger = LoggerFactory.getLogger(getClass());

    public Toolbar toolbar;

    public RecyclerView rvList;

    public RxEventBus<RxEvent> eventBus;
    public User user;
    public UserService userService;

    /**
     * Page size used to detect the last page: a page shorter than this stops further loading.
     */
    private static final Integer LOAD_MORE_COUNT = 20;

    public Presenter presenter;
    private SubscribingListAdapter adapter;

    /**
     * Order matters here: user must be read before requestData uses its uid, and initViews must
     * create the adapter before the first page reaches updateItems.
     */
    public void afterViews() {
        user = userService.getUser();
        initViews();
        presenter = new SubscribePresenter(this);
        requestData(0);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    public void initViews() {
        // On Lollipop and later the toolbar is made taller and padded at the top by the status bar
        // height, so its contents sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SubscribingListAdapter();
        rvList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // The adapter calls loadMoreData when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this::loadMoreData, rvList);
    }

    /**
     * Only the follow button and the profile image of a row react; taps on other child views are
     * ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        User user = (User) adapter.getItem(position);
        if (view.getId() == R.id.btn_follow) {
            followOrUnFollowUUser(user, position);
        } else if (view.getId() == R.id.iv_profile) {
            UserProfileActivity_.intent(this)
                    .user(user)
                    .userId(user.getUid())
                    .start();
        }
    }

    private void followOrUnFollowUUser(User user, int position) {
        // Logged-out users get a login prompt instead; unfollowing needs confirmation in a dialog,
        // while following is sent at once.
        if (UserService.getInstance(this).isLogin()) {
            if (user.getFollowUser()) {
                showUnFollowDialog(position, user);
            } else {
                presenter.addFollow(position, user.getUid());
            }
        } else {
            showCustomFollowDialog();
        }
    }

    private void loadMoreData() {
        // The number of rows already shown is the offset of the next page: with 40 rows loaded,
        // requestData(40) asks for the next page and shows no progress dialog.
        requestData(adapter.getData().size());
    }

    private void onLoginConfirm(MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(SubscribingListActivity.this)) {
            ContentsActivityDispatcher.showLoginActivity(SubscribingListActivity.this);
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void onUnfollowConfirm(int position, User user, MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(SubscribingListActivity.this)) {
            presenter.deleteFollow(position, user.getUid());
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    private void requestData(int loadPosition) {
        // Only the first page, at offset 0, shows the blocking progress dialog; later pages show
        // none.
        if (loadPosition == 0) {
            showProgressDialog();
        }
        presenter.getFollowingList(user.getUid(), loadPosition);
    }

    private void showCustomFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SubscribingListActivity.this);
        // Back presses and outside touches can't close this dialog, so the user must pick cancel
        // or login.
        builder.cancelable(false);
        builder.content(R.string.PROFILE_FOLLOW_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> {
            dialog.dismiss();
        });
        builder.positiveText(R.string.COMMON_LOGIN).onPositive(this::onLoginConfirm);
        builder.show();
    }

    private void showUnFollowDialog(int position, User u) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SubscribingListActivity.this);
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        // The message resource is a format string whose placeholder receives the user's name.
        builder.content(String.format(getString(R.string.unfollower_dialog_msg), u.getName()));
        builder.negativeText(R.string.COMMON_RETURN).onNegative((dialog, which) -> {
            dialog.dismiss();
        });
        builder.positiveText(R.string.COMMON_UNFOLLOW).onPositive((dialog, which) -> onUnfollowConfirm(position, u, dialog, which));
        builder.show();
    }

    @Override
    public void showLoadingProgress() {
        showProgressDialog();
    }

    @Override
    public void hideLoadingProgress() {
        hideProgressDialog();
    }

    @Override
    public void updateFollower(List<User> items, boolean isRefresh, String userId) {
        // Subscribing List 에서는 불필요한 함수
    }

    @Override
    public void updateSubscribe(int position, boolean subscribed) {
        // The position is the row index that was passed to addFollow or deleteFollow, so the row's
        // follow flag is changed in place and only that row is redrawn; the new state is then
        // posted with the row's uid, skipped when no event bus was injected.
        hideLoadingProgress();
        adapter.getData().get(position).setFollowUser(subscribed);
        adapter.notifyItemChanged(position);
        if (eventBus != null) {
            eventBus.post(new FollowEvent(adapter.getData().get(position).getUid(), subscribed));
        }
    }

    @Override
    public void updateItems(List<User> items, boolean isRefresh) {
        hideProgressDialog();
        // A result that Utils.isEmpty rejects is replaced by an empty list before the size check
        // and the adapter calls.
        if(Utils.isEmpty(items)) items = new ArrayList<>();
        // A short page ends paging: 13 items mark loading as finished and disable further
        // load-more calls, while exactly 20 lets the next scroll to the end request another page.
        if (items.size() < LOAD_MORE_COUNT) {
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
        }
        if (!isRefresh) {
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void error(String errorMsg) {
        hideProgressDialog();
        // A failed next-page request marks the pending load-more as failed; a failed first load
        // only hides the dialog.
        if (adapter.isLoading()) {
            adapter.loadMoreFail();
        }
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            PikiToast.show(errorMsg);
        }
    }

    @Override
    public String getFromKey() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
