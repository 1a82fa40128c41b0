/*
 * Shows a scrolling list of users in one of three modes: recommended editors, a user's followers,
 * or searched editors handed in ready-made. afterViews sets up the toolbar and list, creates the
 * presenter, and then either shows the given users or asks the presenter for the first page. The
 * presenter answers through the SubscribeView callbacks, which feed the inner adapter and clear
 * the isLoading flag and progress indicators. Scrolling near the end, pull-to-refresh and the
 * follow button all go back through the presenter. Follower lists are fetched in two phases,
 * editors first and then normal users, tracked by editorLoadCompleted and loadedEditorCount.
 */
package ralbezo.newpiki.module.component.subscribe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.common.widget.SimpleAdapter;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SubscribeActivity extends BaseRxAppCompatActivity implements SubscribeView {

    /**
     * Selects the data source, toolbar title, empty text, log keys, and whether follow buttons and
     * paging are offered; RECOMMEND_EDITOR is the default.
     */
    public enum Type {
        RECOMMEND_EDITOR, SUBSCRIBER, SEARCHED_EDITOR
    }

    public CommonTitleBar toolbar;
    public TextView toolbarTitle;

    public AppCompatTextView tvEmpty;

    public PikiSwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    public SubscribeAdapter adapter;

    /**
     * In SUBSCRIBER mode, the user whose followers are requested from the presenter.
     */
    public int userId;
    /**
     * Used only for the recommend click log, which is skipped when this is empty.
     */
    public String fromKey;

    /**
     * Sent with every recommend-editor page request.
     */
    public String categoryId;
    /**
     * The ready list shown in SEARCHED_EDITOR mode in place of a request.
     */
    public ArrayList<User> users;
    public String categoryName;

    public Type type = Type.RECOMMEND_EDITOR;

    public SubscribeView.Presenter presenter;
    public RxEventBus<RxEvent> eventBus;
    public UserService userService;

    public Activity activity = this;

    public int totalItemCount;
    public int lastVisibleItem;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    public int visibleThreshold = 2;
    /**
     * Set while a page request is in flight so scroll events do not start duplicates; each
     * response or error resets it.
     */
    public boolean isLoading;

    /**
     * Follower paging phase: false while editor followers are fetched, and true once a short
     * editor page has arrived and normal followers come next.
     */
    public boolean editorLoadCompleted = false;
    /**
     * Number of editor rows present when the editor phase ended; subtracting it from the list size
     * makes the normal-follower offset start at 0.
     */
    public int loadedEditorCount = 0;

    /**
     * The presenter must exist before loadData runs, so it is created after the views but before
     * the first request. Searched editors are shown from the users field with level NORMAL, so the
     * editor-phase branch in updateFollower never runs for them.
     */
    public void afterViews() {
        initToolbar();
        initView();
        presenter = new SubscribePresenter(this);

        showProgressDialog();

        if(type == Type.SEARCHED_EDITOR) {
            updateFollower(users, false, "NORMAL");
        } else {
            loadData(0);
        }

        sendClickEditorRecommendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, so coming back to this screen logs again.
        sendGALog();
    }

    public void sendGALog(){
        if(type == Type.RECOMMEND_EDITOR) {
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_profile_recommend");
        }else{
            GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_comp_editorprofile_follower");
        }
    }

    private void sendClickEditorRecommendLog() {
        if (type != Type.RECOMMEND_EDITOR || TextUtils.isEmpty(fromKey)) {
            return;
        }

        CommonLogTransporter.sendClickEditorRecommendLog(getContext(), fromKey);
    }

    private void initView() {
        // RecyclerView
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // item divider 설정
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).color(ContextCompat.getColor(activity, R.color.alpha_32_black)).sizeResId(R.dimen.divider_height_1px).build());

        // adapter 연결
        adapter = new SubscribeAdapter();
        recyclerView.setAdapter(adapter);

        // Requests more once the last visible row is within visibleThreshold of the end. With 22
        // items and the last visible row at 20, 22 <= 20 + 2 triggers a load. An empty list has 0
        // items and never triggers.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
                super.onScrolled(recyclerView, xOffset, yOffset);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (adapter.isMoreLoadable() && !isLoading && totalItemCount > 0 && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    // The argument is a row offset, not a page number. With loadedEditorCount 25
                    // and 20 normal followers loaded, the list holds 45 rows and the request asks
                    // from 45 - 25 = 20. Outside the follower phase, loadedEditorCount stays 0, so
                    // the offset is just the list size.
                    loadData(adapter.getUserList().size() - loadedEditorCount);
                    isLoading = true;
                }
            }
        });

        setNavigationBarPadding(recyclerView);

        // 이벤트 리스너
        adapter.setOnItemClickListener(this::onUserItemClick);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    // 화면을 refresh 했을 때 적용
    private void refreshData() {
        // Skipped when isAvailable fails, so nothing is cleared or refetched in that case.
        if(isAvailable()) {
            // Resetting the phase fields before loading makes follower lists restart from the
            // editor phase at offset 0.
            initData();
            swipeRefreshLayout.setRefreshing(true);
            loadData(0);
        }
    }

    private void initData() {
        editorLoadCompleted = false;
        loadedEditorCount = 0;

        adapter.clearData();
    }

    // 데이터 불러오기
    private void loadData(int page) {
        // SEARCHED_EDITOR has no case, so loading in that mode sends no request.
        switch (type) {
            case RECOMMEND_EDITOR:
                presenter.updateItem(page, categoryId);
                break;
            case SUBSCRIBER:
                // editorLoadCompleted picks the phase: editor followers first, then normal ones.
                String level = editorLoadCompleted ? "NORMAL" : "EDITOR";
                presenter.getFollowerList(userId, page, level);
                break;
        }
    }

    /**
     * Opens the tapped user's profile only when a network is available; otherwise it shows a
     * toast.
     */
    private void onUserItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            UserProfileActivity_.intent(activity).userId(adapter.getUser(position).getUid()).start();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    @Override
    public void updateItems(List<User> users, boolean attachedReady) {
        // A page of exactly 20 means more may follow, while any shorter page, such as 13, ends
        // paging.
        adapter.setIsMoreLoadable(users.size() == 20);
        adapter.setUserList(users, attachedReady);
        isLoading = false;
        hideLoadingProgress();
    }

    private void initToolbar() {
        toolbarTitle = toolbar.getCenterTextView();

        switch(type) {
            case RECOMMEND_EDITOR:
            case SUBSCRIBER:
                toolbarTitle.setText(getString(R.string.PROFILE_SUBSCRIPTION_TIP));
                break;
            case SEARCHED_EDITOR:
                toolbarTitle.setText(getString(R.string.search_editor_result));
                break;
            default:
                break;
        }

        toolbar.getLeftImageButton().setOnClickListener(this::onBackButtonClick);

        ViewGroup.LayoutParams lp = toolbar.getLeftImageButton().getLayoutParams();
        // Makes the back button 22dp square, converted to pixels for the screen density.
        lp.height = ScreenUtils.dip2px(this, 22);
        lp.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(lp);
    }

    /**
     * Picks the empty message by mode and shows it only when the list has no users.
     */
    private void setEmptyVisibility(boolean userListIsEmpty) {
        switch(type) {
            case RECOMMEND_EDITOR:
            case SEARCHED_EDITOR:
                tvEmpty.setText(R.string.text_recommend_etitor_empty);
                break;
            case SUBSCRIBER:
            default:
                tvEmpty.setText(R.string.text_subcribe_empty);
                break;
        }
        tvEmpty.setVisibility( userListIsEmpty ? View.VISIBLE : View.GONE );
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public void updateSubscribe(int position, boolean isFollowUser) {
        adapter.getUser(position).setFollowUser(isFollowUser);
        adapter.notifyDataSetChanged();
        hideLoadingProgress();

        if(eventBus != null) {
            eventBus.post(new FollowEvent(adapter.getUser(position).getUid(), isFollowUser));
        }
    }

    @Override
    public void updateFollower(List<User> users, boolean attachedReady, String level) {
        // Searched results never page, even when 20 rows arrive.
        boolean pageFull = users.size() == 20 && type != Type.SEARCHED_EDITOR;
        boolean moreLoadable = pageFull;
        // A short editor page ends the editor phase but keeps paging on, so the next scroll
        // fetches normal followers. For example, 20 editors already shown and 5 returned gives
        // loadedEditorCount 25.
        if(!pageFull && level.equals("EDITOR")) {
            editorLoadCompleted = true;
            // Counted before setUserList appends this page, which is why both sizes are added.
            loadedEditorCount = adapter.getUserList().size() + users.size();
            moreLoadable = true;
        }

        adapter.setIsMoreLoadable(moreLoadable);
        adapter.setUserList(users, attachedReady);
        isLoading = false;
        hideLoadingProgress();

        // With no editors shown there is no row to scroll to, so NORMAL followers load at once.
        if(level.equals("EDITOR") && editorLoadCompleted && adapter.getUserList().isEmpty()) {
            isLoading = true;
            loadData(0);
        }
    }

    @Override
    public void hideLoadingProgress() {
        // When isAvailable fails, the spinner and dialog are left untouched.
        if(!isAvailable())
            return;

        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        hideProgressDialog();
    }

    @Override
    public void showLoadingProgress() { }

    @Override
    public void error(String message) {
        if(!TextUtils.isEmpty(message)) {
            PikiToast.show(message);
        }
        isLoading = false;
        hideLoadingProgress();
    }

    /**
     * A non-cancelable prompt shown when a signed-out user taps follow; confirming opens login
     * only if a network is available.
     */
    private void showCustomFollowDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.content(R.string.PROFILE_FOLLOW_LOGIN_MSG);
        builder.negativeText(R.string.COMMON_CANCEL).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_LOGIN).onPositive((dialog, which) -> onLoginDialogConfirm(dialog, which));
        builder.show();
    }

    @Override
    public String getFromKey() {
        switch (type){
            case RECOMMEND_EDITOR:
                return "rcmd";
            case SUBSCRIBER:
                return "followers";
            default:
                return "-1";
        }
    }

    private void onLoginDialogConfirm(MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            ContentsActivityDispatcher.showLoginActivity(activity);
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * Asks for confirmation before unfollowing, with the user's name filled into the message. Only
     * the confirm button, and only with a network, calls deleteFollow with the row position, which
     * updateSubscribe later uses to find the row.
     */
    private void showUnFollowDialog(int position, User user) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);
        builder.content(String.format(activity.getString(R.string.unfollower_dialog_msg), user.getName()));
        builder.negativeText(R.string.COMMON_RETURN).onNegative((dialog, which) -> dialog.dismiss());
        builder.positiveText(R.string.COMMON_UNFOLLOW).onPositive((dialog, which) -> onUnfollowDialogConfirm(position, user, dialog, which));
        builder.show();
    }

    private void onUnfollowDialogConfirm(int position, User user, MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            presenter.deleteFollow(position, user.getUid());
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Holds the user rows and, while more pages may come, a loading footer at the end;
     * follow-button taps are handled by the enclosing activity.
     */
    public class SubscribeAdapter extends SimpleAdapter {

        public List<User> userList = new ArrayList<>();

        /**
         * Empties the list in place and redraws; the empty message is not updated here.
         */
        public void clearData() {
            userList.clear();
            notifyDataSetChanged();
        }

        /**
         * attachedReady appends a further page. Otherwise the caller's list object itself replaces
         * the current one, so later appends go into that list.
         */
        public void setUserList(List<User> userList, boolean attachedReady) {
            if(attachedReady) {
                this.userList.addAll(userList);
            } else {
                this.userList = userList;
            }
            notifyDataSetChanged();

            // The empty message is recomputed after every change, including when the list is null.
            setEmptyVisibility(this.userList == null || this.userList.isEmpty());
        }

        public List<User> getUserList() {
            return userList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 101: loading footer
            if(viewType == 101) {
                return getLoadingViewHolder(parent);
            }

            // Every other view type is a user row inflated from the recommend-editor layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_editor, parent, false);
            return new SubscribeHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer holders are skipped; only user rows are bound.
            if (holder instanceof SubscribeHolder) {
                SubscribeHolder subscribeViewHolder = (SubscribeHolder) holder;
                final User user = userList.get(position);
                subscribeViewHolder.name.setText(user.getName());
                subscribeViewHolder.profileImg.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto())));
                // Rows are recycled, so each branch sets visibility both ways to clear whatever a
                // previous user left behind.
                if(user.hasBadge()) {
                    subscribeViewHolder.editorBadge.setVisibility(View.VISIBLE);
                    subscribeViewHolder.editorBadge.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getBadgeUrl())));
                } else {
                    subscribeViewHolder.editorBadge.setVisibility(View.GONE);
                }

                if(user.hasIntroMessage()) {
                    subscribeViewHolder.introMessage.setVisibility(View.VISIBLE);
                    subscribeViewHolder.introMessage.setText(user.getIntroMessage());
                } else {
                    subscribeViewHolder.introMessage.setVisibility(View.GONE);
                }

                // Searched results never show follow controls, whatever the user.
                if(type != Type.SEARCHED_EDITOR && (user.hasStory() || user.isEditorLevel()) && !userService.isSignedUser(user.getUid())) {
                    // 1개 이상 작성된 스토리가 있거나 editor인 경우 follower카운트 표시, 나 자신이면 X

                    subscribeViewHolder.subscribeBtn.setVisibility(View.VISIBLE);

                    // A new user gets a bold label in the "new" color, and others get the follower
                    // count in the normal font. Both branches set typeface and color so recycled
                    // rows don't keep the other style.
                    if(user.isNew()) {
                        subscribeViewHolder.subcribeCount.setVisibility(View.VISIBLE);
                        subscribeViewHolder.subcribeCount.setText(getContext().getString(R.string.follower_new));
                        subscribeViewHolder.subcribeCount.setTypeface(Typeface.DEFAULT_BOLD);
                        subscribeViewHolder.subcribeCount.setTextColor(ContextCompat.getColor(getContext(), R.color.subscriber_new));
                    } else {
                        if(user.hasFollower()) {
                            subscribeViewHolder.subcribeCount.setVisibility(View.VISIBLE);
                            subscribeViewHolder.subcribeCount.setText(Utils.formatIntNumber(user.getFollowerCount(), getContext()) + getContext().getString(R.string.follower_count_txt));
                            subscribeViewHolder.subcribeCount.setTextColor(ContextCompat.getColor(getContext(), R.color.common_font_black_40));
                            subscribeViewHolder.subcribeCount.setTypeface(Typeface.DEFAULT);
                        } else {
                            subscribeViewHolder.subcribeCount.setVisibility(View.GONE);
                        }
                    }

                    // Selected state, label and color follow the user's follow flag, which
                    // updateSubscribe changes before redrawing.
                    subscribeViewHolder.subscribeBtn.setSelected(user.getFollowUser());
                    if(user.getFollowUser()) {
                        subscribeViewHolder.subscribeBtn.setText(R.string.PROFILE_FOLLOWING);
                        subscribeViewHolder.subscribeBtn.setTextColor(ContextCompat.getColor(activity, R.color.comm_white));
                    } else {
                        subscribeViewHolder.subscribeBtn.setText(R.string.PROFILE_FOLLOW);
                        subscribeViewHolder.subscribeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29ACFB));
                    }
                    // The listener captures this bind's user and position and is replaced on each
                    // rebind.
                    subscribeViewHolder.subscribeBtn.setOnClickListener(v -> onSubscribeButtonClick(user, position, v));
                } else {
                    subscribeViewHolder.subcribeCount.setVisibility(View.GONE);
                    subscribeViewHolder.subscribeBtn.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty list reports 0 items, so no footer appears without rows; otherwise the
            // loading row count is added after the users.
            return userList.isEmpty() ? 0 : userList.size() + getLoadingViewCount();
        }

        @Override
        public int getItemViewType(int position) {
            // 101: loading footer, 100: user item
            if (isMoreLoadable() && position == getItemCount() - 1) {
                // For example, with 20 users and one loading row there are 21 items, so position
                // 20 is the footer while more pages may load.
                return 101;
            } else {
                return 100;
            }
        }

        public User getUser(int position) {
            // Returns null only for an empty list; otherwise the position indexes the list
            // directly.
            if(userList.isEmpty()) {
                return null;
            }
            return userList.get(position);
        }

        /**
         * Signed-in users follow at once but must confirm an unfollow; signed-out users get the
         * login prompt.
         */
        private void onSubscribeButtonClick(User user, int position, View view) {
            if (UserService.getInstance(activity).isLogin()) {
                if( user.getFollowUser() ) {
                    showUnFollowDialog(position, user);
                } else {
                    presenter.addFollow(position, user.getUid());
                }
            } else {
                showCustomFollowDialog();
            }
        }

        public class SubscribeHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.editorImage)
            public SimpleDraweeView profileImg;

            @BindView(R.id.editorName)
            public TextView name;

            @BindView(R.id.editorBadge)
            public SimpleDraweeView editorBadge;

            @BindView(R.id.editorIntroMessage)
            public TextView introMessage;

            @BindView(R.id.subcribeCount)
            public TextView subcribeCount;

            @BindView(R.id.subscribeBtn)
            public Button subscribeBtn;

            public SubscribeHolder(View itemView) {
                super(itemView);
                // Fills the six annotated view fields before the holder is used.
                ButterKnife.bind(this, itemView);

                // Row taps are passed to the adapter's onItemHolderClick with this holder.
                itemView.setOnClickListener(v -> onHolderClick(v));
            }

            private void onHolderClick(View view) {
                onItemHolderClick(this);
            }
        }
    }
}
