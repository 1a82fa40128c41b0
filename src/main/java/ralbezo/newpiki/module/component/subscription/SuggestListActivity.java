/*
 * Shows a paged, vertical list of suggested users and lets the viewer follow or unfollow them.
 * Requests go through a SubscribePresenter: requestData asks it for the page at an offset, and the
 * SubscribeView callbacks updateItems, updateSubscribe and error refresh the adapter and end the
 * progress or load-more state. afterViews must run after toolbar and rvList are assigned, since
 * initViews configures them and creates the adapter before the first request. Follow changes
 * require login, unfollowing needs confirmation, and results are posted on the event bus when one
 * is set.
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
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribePresenter;
import ralbezo.newpiki.module.component.subscribe.SubscribeView;
import ralbezo.newpiki.module.component.subscription.adapter.SuggestListAdapter;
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
import ralbezo.newpiki.view.decorator.SpaceItemDecoration;

public class SuggestListActivity extends BaseActivity implements SubscribeView {

    public final Logger logger = LoggerFactory.getLogger(getClass());

    public Toolbar toolbar;

    public RecyclerView rvList;

    public RxEventBus<RxEvent> eventBus;

    private SuggestListAdapter suggestListAdapter;

    /**
     * Compared with the size of each returned page to decide whether another page may exist.
     */
    private final static Integer LOAD_MORE_COUNT = 20;

    public Presenter presenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingProgress() {
        showProgressDialog();
    }

    @Override
    public void hideLoadingProgress() {
        hideProgressDialog();
    }

    public void afterViews() {
        initViews();

        // The presenter is created after initViews because its callbacks use suggestListAdapter;
        // offset 0 loads the first page behind the progress dialog.
        presenter = new SubscribePresenter(this);
        requestData(0);
    }

    @Override
    public void error(String message) {
        hideProgressDialog();
        // If a load-more page failed, the adapter's loading footer switches to its failed state; a
        // first-page failure only hides the dialog and shows any message.
        if (suggestListAdapter.isLoading()) {
            suggestListAdapter.loadMoreFail();
        }
        if (!TextUtils.isEmpty(message)) {
            PikiToast.show(message);
        }
    }

    @Override
    public void updateItems(List<User> users, boolean init) {
        hideProgressDialog();
        // When Utils.isEmpty reports the list empty, a fresh empty list replaces it, so the
        // adapter calls and the size check below work on a list this method created.
        if (Utils.isEmpty(users)) {
            users = new ArrayList<>();
        }

        // 처음부터 새롭게 가져왔을 경우 아이템 교체
        // 그 외엔 아이템 추가
        if (!init) {
            // With init false the adapter's data is replaced; with init true the users are
            // appended and the load-more footer is marked complete.
            suggestListAdapter.setNewData(users);
        } else {
            suggestListAdapter.addData(users);
            suggestListAdapter.loadMoreComplete();
        }

        // 불러오는 총 개수와 리턴받은 개수를 체크하여서 다음 페이징이 있는지 판단
        boolean hasNextPage = (users.size() == LOAD_MORE_COUNT);
        suggestListAdapter.setEnableLoadMore(hasNextPage);
    }

    public void initViews() {
        // On Lollipop and later the toolbar is made taller and padded at the top by the status bar
        // height, so its content starts below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }

        toolbar.setNavigationOnClickListener(this::goBack);

        // 10 dp converted to pixels for the current screen density, passed as the first argument
        // of the item decoration.
        final int space = ScreenUtils.dp2PxInt(SuggestListActivity.this, 10.0F);
        rvList.addItemDecoration(new SpaceItemDecoration(space, 1, false, 0, false, 0, -1));

        rvList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false
        ));

        suggestListAdapter = new SuggestListAdapter();
        suggestListAdapter.bindToRecyclerView(rvList);
        // Runs after bindToRecyclerView because it checks the bound RecyclerView to see whether
        // the first page fills the screen.
        suggestListAdapter.disableLoadMoreIfNotFullPage();

        suggestListAdapter.setOnItemChildClickListener(this::onItemChildClick);

        // Load-more is watched on rvList and fetches the next page through loadMore.
        suggestListAdapter.setOnLoadMoreListener(this::loadMore, rvList);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked row's user is read by adapter position; the follow button toggles following,
        // and the profile image opens that user's profile with both the object and its uid.
        User user = suggestListAdapter.getItem(position);
        if (view.getId() == R.id.btn_follow) {
            followOrUnFollowUUser(user, position);
        } else if (view.getId() == R.id.iv_profile) {
            UserProfileActivity_.intent(this).user(user).userId(user
                    .getUid()).start();
        }


    }

    private void loadMore() {
        // The offset is the number of users already shown, for example after two full pages of 20
        // the request uses offset 40.
        requestData(suggestListAdapter.getData().size());
    }

    private void goBack(View view) {
        onBackPressed();
    }

    private void followOrUnFollowUUser(final User user, final int position) {
        // Logged-out viewers get the login prompt instead; a followed user is unfollowed only
        // after the confirmation dialog, while a follow request is sent at once.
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


    private void requestData(int offset) {
        // Only the first page shows the blocking progress dialog; later pages rely on the
        // adapter's load-more state, which updateItems or error ends.
        if (offset == 0) {
            showProgressDialog();
        }
        presenter.getSuggestList(offset);
    }


    @Override
    public String getFromKey() {
        return null;
    }

    @Override
    public void updateFollower(List<User> users, boolean init, String code) {
    }

    @Override
    public void updateSubscribe(int position, boolean isFollow) {
        hideLoadingProgress();

        // position is the index the follow request was made for; the user at that index is updated
        // in place and only that row is redrawn.
        suggestListAdapter.getData().get(position).setFollowUser(isFollow);
        suggestListAdapter.notifyItemChanged(position);
        // eventBus is set by the subclass's init_; when it is null the change is applied to the
        // list but not broadcast.
        if (eventBus != null) {
            eventBus.post(new FollowEvent(suggestListAdapter.getData().get(position).getUid(), isFollow));
        }
    }


    /**
     * 로그인되지 않은 경우 다이얼로그로 로그인 유도
     */
    private void showCustomFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Back presses and outside taps do not close the dialog, so it ends only through one of
        // its two buttons.
        builder.cancelable(false);
        builder.content(R.string.PROFILE_FOLLOW_LOGIN_MSG);

        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN).onPositive(this::onLoginClick);

        builder.show();
    }

    /**
     * 로그인 팝업 처리
     */
    private void onLoginClick(MaterialDialog dialog, DialogAction which) {
        // Opens the login screen only with a network connection; otherwise a toast explains and
        // nothing else happens.
        if (NetworkUtil.isNetworkAvailable(this)) {
            ContentsActivityDispatcher.showLoginActivity(this);
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * 언팔로우 처리 전 확인 다이얼로그
     */
    private void showUnFollowDialog(final int position,
                                    final User user) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        // The user's name fills the format placeholder in the confirmation text.
        builder.content(String.format(getString(R.string.unfollower_dialog_msg), user.getName()));
        builder.negativeText(R.string.COMMON_RETURN).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_UNFOLLOW).onPositive((dialog, which) ->
                onUnfollowClick(position, user, dialog, which));
        builder.show();
    }

    /**
     * 언팔로우 다이얼로그에서 언팔로우 버튼 클릭 시 처리
     */
    private void onUnfollowClick(int position, User user, MaterialDialog dialog, DialogAction which) {
        // The unfollow request is sent only when a network is available; otherwise a toast is
        // shown and the list stays unchanged.
        if (NetworkUtil.isNetworkAvailable(this)) {
            presenter.deleteFollow(position, user.getUid());
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }


}
