/*
 * Shows a user's community posts in a paged list, with like, comment, edit and delete actions on
 * each post and a dialog for writing a new one. afterViews sets up the adapter and its callbacks
 * and asks for the first page; after that every refresh goes through requestData. requestData(0)
 * runs after a swipe-refresh event, a RefreshEvent, a delete or a new post, and replaces the list,
 * while a non-zero offset appends a page. recyclerView, uid and myPage must be set before
 * afterViews runs, and eventBus may be null, in which case swipe refreshes are not observed.
 */
package ralbezo.newpiki.module.component.profile.tab;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.event.RefreshEvent;
import ralbezo.newpiki.fragment.BaseFragment;
import ralbezo.newpiki.livekit.widget.ActionSheetDialog;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.EditCommunityActivity_;
import ralbezo.newpiki.module.component.profile.ReplyCommunityActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.adapter.CommunityAdapter;
import ralbezo.newpiki.module.component.profile.widget.EditCommunityView;
import ralbezo.newpiki.module.component.profile.widget.EditCommunityView_;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.retrofit.CommentBody;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.SwipeRefreshing;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class CommunityListFragment extends BaseFragment{

    private static final int REQUEST_RESULT = 22;
    /**
     * Page size sent to the server; it also sets the threshold for enabling load-more.
     */
    private static final Integer DEFAULT_LOAD_COUNT = 20;
    private CommunityAdapter adapter;

    public boolean myPage;
    public User user;
    public Integer uid;

    /**
     * Optional; when null, _initEventBus returns without subscribing, so swipe refreshes do not
     * reach this list.
     */
    public RxEventBus<RxEvent> eventBus;
    /**
     * Kept so _initEventBus does not add a second subscription while one is still active.
     */
    private Subscription subscription;

    public RecyclerView recyclerView;

    public  void afterViews() {
        _initEventBus();
        // Starts with an empty list; the first response replaces it through setNewData.
        adapter = new CommunityAdapter(Collections.emptyList());
        adapter.setMe(myPage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The load-more listener computes its own offset from the posts already shown.
        adapter.setOnLoadMoreListener(()->loadMoreCommunities(), recyclerView);
        requestData(0);
        adapter.setEventCallBack(new CommunityAdapter.EventCallBack() {
            @Override
            public void comment(Community community, int position) {
                ReplyCommunityActivity_.intent(getActivity()).editorId(uid).community(community).start();
            }

            @Override
            public void like(Community community, int position) {
                if (MainApplication.isLogin()) {
                    addOrDeleteCommunity(community.communityId, community, position);
                } else {
                    Utils.showLoginDialog(getActivity());
                }
            }

            @Override
            public void more(Community community, int position) {
                showModalBottomSheet(community);
            }

            @Override
            public void atUserClick(User user) {
                UserProfileActivity_.intent(getActivity()).user(user).userId(user.getUid()).start();
            }
        });
    }
    /**
     * Subscribes only when there is no subscription or the previous one has ended, so calling this
     * repeatedly does not deliver each event more than once.
     */
    public void _initEventBus() {
        if(eventBus == null)
            return;
        if(this.subscription == null || this.subscription.isUnsubscribed()) {
            this.subscription = eventBus.observeEvent(SwipeRefreshing.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSwipeRefreshing, Throwable::printStackTrace);
        }
    }

    /**
     * Only a true value reloads; false is ignored.
     */
    private void onSwipeRefreshing(SwipeRefreshing event) {
        if(event.value()) {
            requestData(0);
        }
    }
    // 좋아요 혹은 취소
    private void addOrDeleteCommunity(Integer communityId, Community community, int position) {
        // The current liked flag chooses between adding and removing the like. Local state changes
        // only after the server succeeds, and only the row at position is redrawn, so that
        // position must still point at this post.
        if(!community.liked) {
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .addCommunityLike(communityId, new Callback<Success>() {
                        @Override
                        public void success(Success success, Response response) {
                            // liked 셋팅과 카운트 올려주고
                            community.liked = true;
                            community.likeCount++;
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        } else {
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .notCommunityLike(communityId, new Callback<Success>() {
                        @Override
                        public void success(Success success, Response response) {
                            community.liked = false;
                            community.likeCount--;
                            adapter.notifyItemChanged(position);
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }

    /**
     * Starts the next page after the posts already loaded, not counting the editor's latest post.
     * With no loaded posts the offset is 0, which replaces the list instead of appending.
     */
    private void loadMoreCommunities() {
        int offset = 0;
        for (Object item : adapter.getData()) {
            if (!((Community) item).isLatest) offset++;
        }
        requestData(offset);
    }

    private void copyCommentText(@NonNull String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
        PikiToast.makeToast(R.string.COPY_COMMENT_TXT).show();
    }


    /**
     * A successful delete reloads the first page instead of removing the row locally; a failure
     * changes nothing.
     */
    private void deleteCommunity(Integer communityId) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .deleteCommunity(communityId, new Callback<Success>() {
                    @Override
                    public void success(Success success, Response response) {
                        requestData(0);
                    }
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * The sheet item's position argument is passed along but is not used by either handler.
     */
    private void showModalBottomSheet(@NonNull Community community) {
        new ActionSheetDialog(getActivity()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.PROFILE_EDIT_SHORT),
                        ActionSheetDialog.SheetItemColor.Blue,
                        position -> onEditCommunity(community, position))
                .addSheetItem(getString(R.string.COMMON_DELETE),
                        ActionSheetDialog.SheetItemColor.Red,
                        position -> onDeleteCommunity(community, position))
                .show();
    }

    private void onEditCommunity(@NonNull Community community, int position) {
        EditCommunityActivity_.intent(this).community(community).start();
    }

    private void onDeleteCommunity(@NonNull Community community, int position) {
        deleteCommunity(community.communityId);
    }

    /**
     * Fetches DEFAULT_LOAD_COUNT posts from offset for uid, retrying up to twice after errors. The
     * request is dropped when the fragment's view is destroyed, and results arrive on the main
     * thread.
     */
    public void requestData(int offset) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getCommunityList(DEFAULT_LOAD_COUNT, offset, uid)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(community -> handleCommunityList(offset, community),
                        e -> handleCommunityListError(e));
    }

    /**
     * Builds the list in order: the editor's latest post, marked isLatest, first, then the regular
     * posts. On offset 0 both replace the adapter data. On later pages only the regular posts are
     * appended, so the latest post is never duplicated.
     */
    private void handleCommunityList(int offset, Community responseCommunity) {
        hideProgressDialog();
        List<Community> newCommunities = new ArrayList<>();

        final int VIEW_TYPE_LATEST_ITEM = 2;
        Community latestCommunity = responseCommunity.editorLatestCommunity;
        if(latestCommunity != null) {
            latestCommunity.itemType = VIEW_TYPE_LATEST_ITEM;
            latestCommunity.isLatest = true;
            newCommunities.add(latestCommunity);
        }
        List<Community> otherCommunities = new ArrayList<>();
        if(responseCommunity.communityModelList != null && !responseCommunity.communityModelList.isEmpty()) {
            for (Community oldPost : responseCommunity.communityModelList) {
                oldPost.itemType = VIEW_TYPE_LATEST_ITEM;
                otherCommunities.add(oldPost);
            }
        }

        if (offset == 0) {
            List<Community> data = new ArrayList<>();
            data.addAll(newCommunities);
            data.addAll(otherCommunities);
            adapter.setNewData(new ArrayList<>(data));
        } else {
            ArrayList<Community> ary = new ArrayList<>(otherCommunities);
            adapter.addData(ary);
        }
        adapter.loadMoreComplete();
        // Load-more stays on while a page is nearly full: with 20 per page, 19 or 20 posts keep it
        // enabled, and 18 or fewer turn it off.
        adapter.setEnableLoadMore(otherCommunities.size() >= DEFAULT_LOAD_COUNT -1);
    }

    private void handleCommunityListError(Throwable e) {
        logger.d(e);
        hideProgressDialog();
    }


    /**
     * Posted once under editor uid with a null parent id. The request is dropped when the view is
     * destroyed.
     */
    private void sendCommunityContent(String content) {
        showProgressDialog();

        CommentBody communityBody = new CommentBody();
        communityBody.editorUid = uid;
        communityBody.parentCommunityId = null;
        communityBody.text = content;

        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .postCommunityContent(communityBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((comment) -> onCommunitySent(comment),
                        (e) -> handleSendCommunityError(e));

    }
    /**
     * The returned post is not inserted; the first page is reloaded so the new post shows in
     * server order.
     */
    private void onCommunitySent(Community communityResp) {
        hideProgressDialog();
        requestData(0);
    }
    private void handleSendCommunityError(Throwable e) {
        logger.d(e);
        hideProgressDialog();
    }

    /**
     * The EventBus registration from onStart lasts until onDestroy, so RefreshEvents are still
     * received while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Guards against registering twice, because onStart can run several times before
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread, and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        requestData(0);
    }

    public String getTabTitle() {
        return MainApplication.getContext().getString(R.string.profile_community_title);
    }


    public void showEditCommunityDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.cancelable(true);

        EditCommunityView modifyContentView = EditCommunityView_.build(getContext());
        builder.customView(modifyContentView, false);
        final MaterialDialog dialog = builder.build();
        // Clears the flag that keeps the dialog window from taking the soft keyboard, so the text
        // field can bring up the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_white_sliod));
        // Fixes the dialog size through Utils.setDialogWidthAndHeight with 280 by 340.
        Utils.setDialogWidthAndHeight(dialog, 280, 340);
        modifyContentView.setActionCallBack(new EditCommunityView.ActionCallBack() {
            @Override
            public void close() {
                dialog.dismiss();
            }

            @Override
            public void send(String content) {
                // Empty text keeps the dialog open and sends nothing; other text closes the dialog
                // and posts it.
                if (!TextUtils.isEmpty(content)) {
                    dialog.dismiss();
                    sendCommunityContent(content);
                }
            }

        });


        // Focuses the text field once the dialog is visible. The keyboard is then asked for 100 ms
        // later through postDelayed, after the window has had time to take focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                modifyContentView.getEtContent().setFocusable(true);
                modifyContentView.getEtContent().setFocusableInTouchMode(true);
                modifyContentView.getEtContent().requestFocus();
                modifyContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager)
                                modifyContentView.getEtContent().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(modifyContentView.getEtContent(), 0);
                    }
                }, 100);

            }
        });
        dialog.show();
    }
}
