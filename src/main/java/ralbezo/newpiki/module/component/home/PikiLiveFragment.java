/*
 * Shows a list of live channels and routes the user either to watching a live stream or to
 * starting a broadcast. onResume, pull-to-refresh and a successful follow call connectLiveQuiz,
 * which gets an auth token from LiveKit and connects through the view model; success stores the
 * user info and chat token in LiveKit, while failure clears them, and both reload the list.
 * Requests from outside (open the live menu, play a given live) are kept in flags while not
 * connected and carried out in onQuizConnected. Broadcasting asks the server whether the user is
 * already live, then pushes at once, asks to start, or offers a choice of live type, with camera,
 * storage and audio permissions requested before the stream screen opens. afterViews must run
 * before any connection, because it creates the view model.
 */
package ralbezo.newpiki.module.component.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zhouyou.http.exception.ApiException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.FragmentEvent;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.adapter.ChannelAdapter;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.CommonParam;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.LiveItem;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.SprintCategories;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.chat.Token;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.stream.EditLiveInfoActivity;
import ralbezo.newpiki.livekit.stream.LiveMoreActivity;
import ralbezo.newpiki.livekit.stream.LiveStreamActivity;
import ralbezo.newpiki.livekit.util.DialogUtils;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.livekit.widget.dialog.LiveChooseDialog;
import ralbezo.newpiki.livekit.widget.dialog.LiveStartDialog;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PikiLiveFragment extends BaseBottomPageFragment {
    private static final String TAG = PikiLiveFragment.class.getSimpleName();

    public Context context;
    /**
     * Counts consecutive connect failures with code 11; a successful connection resets it to 0.
     */
    private int reConnectCount = 0;
    private Token chatToken;
    /**
     * Decides whether the outside requests act at once or wait for the next successful connection.
     */
    private boolean connected = false;
    /**
     * Pending live-menu request, kept until onQuizConnected or startLiveMenuFromOutSide carries it
     * out.
     */
    private boolean showLiveMenu = false;
    /**
     * Pending auto-play request together with mAutoPlayLiveId; playLive clears both.
     */
    private boolean autoPlayLive = false;
    private String mAutoPlayLiveId = "";
    /**
     * Push URL followed by stream key; its emptiness decides whether btnMore is shown.
     */
    private String pushSource;
    private LiveUserInfo mUserInfo;
    public RecyclerView listView;
    public SwipeRefreshLayout swipeLayout;
    public AppCompatImageView btnMore;
    private ChannelAdapter channelAdapter;
    public LinearLayoutCompat rootView;
    private RecyclerView.OnScrollListener mScrollListener;
    private LiveViewModel viewModel;
    private LiveChooseDialog chooseDialog;
    private LiveStartDialog liveStartDialog;
    private RxPermissions rxPermissions;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created at attach because it needs the activity; pushLive uses it for runtime
        // permissions.
        rxPermissions = new RxPermissions(activity);
    }

    public void afterViews() {
        // The list, connect, live-info, live-check and start-live calls all go through this view
        // model.
        viewModel = new LiveViewModel(getActivity());
        initViews();
    }

    /**
     * 체널타입 별로 어레이리스트를 불러온다
     */
    private void getLiveList() {
        viewModel.getLiveHomeList(sprintCategories ->
                onLiveHomeListLoaded(sprintCategories));
    }

    private void onLiveHomeListLoaded(SprintCategories sprintCategories) throws Exception {
        // The callback may arrive after the activity has gone, so nothing is touched then.
        if (isFinishing()) return;

        refreshEnd();
        // Before initViews, or with no categories, the adapter keeps its current data.
        if (channelAdapter != null && sprintCategories != null) {
            channelAdapter.setData(sprintCategories);
        }
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        // Top padding clears the status bar; bottom padding clears the navigation bar plus 56dp.
        rootView.setPadding(
                0,
                (int) DisplayUtil.getStatusBarHeight(getActivity(), 21),
                0,
                (int) (DisplayUtil.getNavigationBarHeight(getContext()) + ScreenUtils.dp2PxInt(getContext(), 56)));
        // throttleFirst passes the first tap and ignores further taps for one second.
        RxView.clicks(btnMore)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(c -> onBtnMoreClick(c));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only at the very top: with the first child's top at
                // -40 it is off, and an empty list gives 0 and cannot scroll up, so it is on.
                int topRowVerticalPosition =
                        recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0 && !recyclerView.canScrollVertically(-1));
            }
        });

        // A grid with one column lays the channels out as a vertical list.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        channelAdapter = new ChannelAdapter(new ArrayList<>());
        channelAdapter.setUpFetchEnable(false);
        // The adapter gets the user id only for a logged-in user; guests never set it.
        if (UserService.getInstance(getActivity()).isLogin()) {
            channelAdapter.setMyUid(UserService.getInstance(getActivity()).getUser().getUid());
        }
        channelAdapter.setOnLiveClickListener(new ChannelAdapter.OnLiveClickListener() {
            @Override
            public void onClick(SprintInfo sprintInfo) {
                // The live is played 300 ms after the click, not at once.
                listView.postDelayed(() -> playLiveFromClick(sprintInfo), 300);
            }

            @Override
            public void onMoreLiveListClick(LiveItem item) {
                Intent intent = new Intent(getActivity(), LiveListActivity.class);
                intent.putExtra("categoryId", item.getCateId());
                intent.putExtra("categoryName", item.getCateName());
                intent.putExtra("spanCount", item.getSpanCount());
                getActivity().startActivity(intent);
            }

            @Override
            public void onSubCribeClick(SprintInfo sprintInfo) {
                // A guest gets the login dialog and no request is sent.
                if (!UserService.getInstance(getActivity()).isLogin()) {
                    DialogUtils.showLoginDialog(getActivity());
                    return;
                }

                //유저가 이미 팔로우를 하면 해지하시겠습니까 이렇게 다이얼로그 pop
                if (!sprintInfo.isFollowed()) {
                    requestFollow(sprintInfo.getBoUserId());
                } else {
                    //이미 팔로드한 사람일경우
                    showSubcribeDialog(sprintInfo.getBoUserId());
                }
            }
        });
        listView.setAdapter(channelAdapter);

        swipeLayout.setColorSchemeResources(R.color.lq_colorPrimary);
        swipeLayout.setProgressViewEndTarget(false, ScreenUtils.dp2PxInt(getContext(), 64));
        // A refresh reconnects, and both the success and the failure path of the connection reload
        // the list and end the spinner.
        swipeLayout.setOnRefreshListener(this::connectLiveQuiz);

        // The outside listener is added after the built-in one and only if it was set before this
        // point; setting it later does not attach it.
        if (mScrollListener != null) listView.addOnScrollListener(mScrollListener);
    }

    private void openUserProfile(Integer boUserId, MaterialDialog dialog, DialogAction which) {
        UserProfileActivity_.intent(this).userId(boUserId).start();
    }

    private void playLiveFromClick(SprintInfo sprintInfo) {
        String sprintId = sprintInfo.getSprintId().toString();
        playLive(sprintId);
    }

    private void refreshEnd() {
        swipeLayout.setRefreshing(false);
    }

    public boolean isFinishing() {
        // A missing activity counts as finishing, which guards every callback that checks this.
        return this.getActivity() == null || this.getActivity().isFinishing();
    }

    private void onBtnMoreClick(Object c) throws Exception {
        Intent intent = new Intent(getActivity(), LiveMoreActivity.class);
        intent.putExtra("userchannelinfo", mUserInfo);
        intent.putExtra("chattoken", chatToken);
        startActivity(intent);
    }

    public void connectLiveQuiz() {
        // The token that LiveKit provides is passed on to connectQuizWithToken and later stored on
        // the user info.
        LiveKit.getInstance()
                .getQuizAuthInfoProvider()
                .getQuizAuthInfoProvider(provider ->
                        connectQuizWithToken(provider));
    }

    private void connectQuizWithToken(String provider) {
        viewModel.liveQuizConnect(provider, userInfo -> onQuizConnected(provider, userInfo), c -> onQuizConnectFailed(c));
    }

    private void onQuizConnectFailed(Integer c) throws Exception {
        if (isFinishing()) return;

        // Clears the user info shared through LiveKit so later screens see no user that is no
        // longer valid.
        mUserInfo = null;
        LiveKit.getInstance().setUserInfo(mUserInfo);
        connected = false;
        refreshEnd();
        // Only code 11 counts: the first two consecutive failures call onTokenInvalid, the third
        // and later do not; other codes leave the counter as it is.
        if (c != null && (c.equals(11))) {
            reConnectCount += 1;
            if (reConnectCount <= 2) {
                LiveKit.getInstance().getLiveStatusObserver().onTokenInvalid(this);
            }
        }
        // The list is still loaded when the connection fails, so guests see channels.
        btnMore.setVisibility(View.GONE);
        getLiveList();
    }

    private void onQuizConnected(String provider, LiveUserInfo userInfo) throws Exception {
        if (isFinishing()) return;

        connected = true;
        reConnectCount = 0;
        mUserInfo = userInfo;
        if (userInfo != null && userInfo.getUserId() != null) {
            // Setting the analytics user id must not break the connect flow, so errors are only
            // recorded.
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                firebaseAnalytics.setUserId(userInfo.getUserId());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Carries out a live-menu request that arrived while not connected; this runs even when
        // userInfo is null.
        if (showLiveMenu) {
            checkPushLive(false);
            showLiveMenu = false;
        }

        // A success without user info is handled like a guest: the button is hidden, LiveKit holds
        // no user and the list is loaded.
        if (mUserInfo == null) {
            btnMore.setVisibility(View.GONE);
            LiveKit.getInstance().setUserInfo(null);
            getLiveList();
            return;
        }

        if (mUserInfo.getUserChannelInfo() != null) {
            // A null part becomes empty: push URL "a" with stream key "b" gives "ab"; both null
            // give "", which hides btnMore.
            pushSource = (mUserInfo.getUserChannelInfo().getPushUrl() != null ? mUserInfo.getUserChannelInfo().getPushUrl() : "")
                    + (mUserInfo.getUserChannelInfo().getStreamKey() != null ? mUserInfo.getUserChannelInfo().getStreamKey() : "");
            btnMore.setVisibility(TextUtils.isEmpty(pushSource) ? View.GONE : View.VISIBLE);
        } else {
            btnMore.setVisibility(View.GONE);
        }
        mUserInfo.checkPhoto();

        // playLive later reads this token into CommonParam, so it must be set before a live is
        // played.
        mUserInfo.setPikiToken(provider);
        LiveKit.getInstance().setUserInfo(mUserInfo);
        // A missing chat token becomes an empty string so the Token is always built.
        chatToken = new Token(mUserInfo.getUserId(), mUserInfo.getChatToken() != null ? mUserInfo.getChatToken() : "");
        LiveKit.getInstance().setChatToken(chatToken);
        getLiveList();

        // Carries out an auto-play request that arrived while not connected.
        if (autoPlayLive) playLive(mAutoPlayLiveId);
    }

    private void playLive(String sprintId) {
        // The pending request is cleared first, so an empty id or a missing user still uses it up
        // and it is not retried.
        autoPlayLive = false;
        mAutoPlayLiveId = "";
        if (TextUtils.isEmpty(sprintId)) return;
        if (mUserInfo == null) return;
        CommonParam commonParam = new CommonParam(
                "ANDROID",
                mUserInfo.getPikiToken());

        viewModel.getLiveInfo(sprintId, commonParam, channel -> onChannelLoaded(channel), e -> onPlayLiveError(e));
    }

    private void onPlayLiveError(ApiException e) throws Exception {
        if (isFinishing()) return;

        LiveKit.getInstance().handlingException(getActivity(), e, b -> onLiveErrorHandled(b));
    }

    private void onLiveErrorHandled(Integer b) throws Exception {
        // When LiveKit's handler reports 25, checkPushLive(true) runs, which only goes on to push
        // if the user is already live.
        if (b.equals(25)) {
            checkPushLive(true);
        }
    }

    private void onChannelLoaded(Channel channel) throws Exception {
        if (!isFinishing()) {
            LiveKit.getInstance().liveClicked(getActivity(), channel);
        }
    }

    public void checkPushLive(boolean skip) {
        // skip is passed through to onLiveStatusChecked unchanged.
        viewModel.checkIsLiving(info -> onLiveStatusChecked(skip, info), e -> onCheckLiveError(e));
    }

    private void onCheckLiveError(ApiException e) throws Exception {
        if (isFinishing()) return;

        // Code 23 shows the same-account dialog. Other errors show their message.
        if (e.getCode() == 23) {
            new MaterialDialog.Builder(getActivity())
                    .content(R.string.lq_same_account_live)
                    .positiveText(R.string.lq_dialog_ok)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            new MaterialDialog.Builder(getActivity())
                    .content(String.valueOf(e.getMessage()))
                    .positiveText(R.string.lq_dialog_ok)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    //라이브 상태 체크 후 방송 시작 뷰
    private void onLiveStatusChecked(boolean skip, EnterInfo info) throws Exception {
        if (isFinishing()) return;

        // With both channel and sprint info, status 1 pushes directly; otherwise skip ends here, a
        // ready sprint asks to start, and anything else offers the choice. With either part
        // missing, the choice is shown even when skip is true.
        if (info.getUserChannelInfo() != null && info.getSprintInfo() != null) {
            if (info.getSprintInfo().getStatus() == 1) {
                pushLive(info);
            } else {
                if (skip) return;
                if (info.getSprintInfo().isReady()) {
                    //방송준비가 되여있음 시작할껀지 물어본다
                    showStartDialog(info);
                } else {
                    showChooseDialog();
                }
            }
            return;
        }

        showChooseDialog();
    }

    private void showStartDialog(EnterInfo info) {
        Dialog dialog = liveStartDialog;
        // The old dialog is dismissed before the field is replaced, so this field never leaves a
        // second one showing.
        if (dialog != null && dialog.isShowing()) {
            liveStartDialog.dismiss();
        }
        liveStartDialog = new LiveStartDialog.Builder(getContext())
                .setUserInfo(mUserInfo)
                .setStartConsumer(b -> onStartLiveConfirmed(info, b))
                .create();
        liveStartDialog.show();
    }

    private void onStartLiveConfirmed(EnterInfo info, String s) throws Exception {
        startPushLive(info);
    }

    private void startPushLive(EnterInfo info) {
        // The start result is handed to pushLive; no error consumer is passed.
        if (info == null) return;
        viewModel.doStartLive(
                info.getUserChannelInfo().getChannelId(),
                info.getSprintInfo(),
                b -> this.pushLive(b),
                null);
    }

    private void pushLive(EnterInfo info) {
        // Playback is stopped before broadcasting starts.
        LivePlayManager.stopService(getActivity());
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(b -> onPushPermissionResult(info, b));
    }

    private void onPushPermissionResult(EnterInfo info, Boolean b) throws Exception {
        // RxPermissions emits true only when all three permissions are granted; otherwise nothing
        // opens.
        if (b) {
            Intent intent = new Intent(getActivity(), LiveStreamActivity.class);
            intent.putExtra("userInfo", mUserInfo);
            intent.putExtra("enterInfo", info);
            // chatToken is null until a connection has succeeded, so the extra is then left out.
            if (chatToken != null) {
                intent.putExtra("chatToken", chatToken);
            }
            startActivity(intent);
        }
    }

    private void showChooseDialog() {
        if (isFinishing()) return;

        Dialog dialog = chooseDialog;
        // Same single-dialog rule as showStartDialog.
        if (dialog != null && dialog.isShowing()) {
            chooseDialog.dismiss();
        }
        chooseDialog = new LiveChooseDialog.Builder(getContext())
                .setUserInfo(mUserInfo)
                .setVideoConsumer(b -> onChooseLive1(b))
                .setAudioConsumer(b -> onChooseLive2(b))
                .setCommerceConsumer(b -> onChooseLive3(b))
                .create();
        chooseDialog.show();
    }

    /**
     * Live type 3 comes from the commerce choice.
     */
    private void onChooseLive3(String s) throws Exception {
        goLive(3);
    }

    /**
     * Live type 2 comes from the audio choice.
     */
    private void onChooseLive2(String s) throws Exception {
        goLive(2);
    }

    /**
     * Live type 1 comes from the video choice.
     */
    private void onChooseLive1(String s) throws Exception {
        goLive(1);
    }

    private void goLive(int liveType) {
        Intent intent = new Intent(getContext(), EditLiveInfoActivity.class);
        // Needs mUserInfo set, since its channel info is read here.
        intent.putExtra("userchannelinfo", mUserInfo.getUserChannelInfo());
        intent.putExtra("liveuserinfo", mUserInfo);
        if (chatToken != null) {
            intent.putExtra("chattoken", chatToken);
        }
        intent.putExtra("livetype", liveType);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reconnects, refreshing the user info, the chat token and the list.
        if (isFinishing()) return;

        connectLiveQuiz();
    }

    public void startLiveMenuFromOutSide() {
        // The flag is set before the isAdded check, so a request made while detached is kept and
        // handled after the next connection.
        showLiveMenu = true;

        if (!isAdded()) return;

        if (!connected) {
            connectLiveQuiz();
        } else {
            checkPushLive(false);
            showLiveMenu = false;
        }
    }

    public void startLiveFromOutSide(String sprintId) {
        // An empty id clears any pending auto-play; the id is kept even when not added, for
        // onQuizConnected to play later.
        autoPlayLive = !TextUtils.isEmpty(sprintId);
        mAutoPlayLiveId = sprintId;
        if (!isAdded()) return;
        if (!autoPlayLive) return;

        if (!connected) {
            connectLiveQuiz();
        } else {
            playLive(mAutoPlayLiveId);
        }
    }

    @SuppressLint("CheckResult")
    private void requestFollow(Integer boUserId) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .addFollow(boUserId)
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((resp) -> {
                    // Reconnecting reloads the list so it shows the new follow state.
                    onFollowSuccess(resp);
                }, Throwable::printStackTrace);
    }

    private void onFollowSuccess(Success resp) {
        connectLiveQuiz();
    }

    private void showSubcribeDialog(Integer boUserId) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lq_subcribe_title)
                .contentColor(ContextCompat.getColor(getActivity(), R.color.black_de))
                .content(getString(R.string.lq_subcribe_content))
                .contentGravity(GravityEnum.START)
                .negativeColor(ContextCompat.getColor(getActivity(), R.color.color_009688))
                .negativeText(R.string.lq_next_time_msg)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveColor(ContextCompat.getColor(getActivity(), R.color.color_009688))
                .positiveText(R.string.lq_subcribe_cancel)
                .onPositive((materialDialog, dialogAction) -> openUserProfile(boUserId, materialDialog, dialogAction))
                .build()
                .show();
    }

    /**
     * Takes effect only when called before initViews, which is where the listener gets attached.
     */
    public void setOnScrollListener(@Nullable RecyclerView.OnScrollListener onScrollListener) {
        mScrollListener = onScrollListener;
    }
}
