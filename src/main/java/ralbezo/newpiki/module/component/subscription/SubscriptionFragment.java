/*
 * Shows a logged-in user a horizontal strip of subscribed creators above a vertical feed of their
 * posts, or a login prompt when logged out. loadSubscriptionPage clears both adapters and, when
 * logged in, asks requestData for the combined first page, which fills both lists. Tapping a
 * creator switches to a single-creator mode (isDetailModel), in which refresh and paging go
 * through requestCreatorFeedData instead. Paging passes the current adapter item count as the
 * offset and asks for LOAD_MORE_COUNT items; any page shorter than that turns load-more off.
 * Follow and login events only set needReload, and onResume then rebuilds the page.
 */
package ralbezo.newpiki.module.component.subscription;

import android.os.Build;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.view.RxView;

import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.util.ScreenUtils;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.component.profile.ReplyCommunityActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.subscription.adapter.CreatorAdapter;
import ralbezo.newpiki.module.component.subscription.adapter.SubscriptionContentsAdapter;
import ralbezo.newpiki.module.component.subscription.widget.CreatorProgLoadMoreView;
import ralbezo.newpiki.module.component.subscription.widget.FeedActionSheetDialog;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.module.model.LightSubscriber;
import ralbezo.newpiki.module.model.Subscription;
import ralbezo.newpiki.module.model.SubscriptionContents;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.LoginStatusEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.utils.share.ShareManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.view.decorator.SpaceItemDecoration;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.share.ShareCallbacks;
import ralbezo.newpiki.view.share.ShareRecyclerViewAdapter;

@EFragment
public class SubscriptionFragment extends BaseBottomPageFragment {
	/**
	 * Page size for both the creator and the feed requests, and also the load-more threshold: a
	 * page with exactly this many items means more may follow.
	 */
	public static final int LOAD_MORE_COUNT = 20;

    @Bean
    public UserService userService;

    @Bean
    public
    ScrollUtils scrollUtils;

    /**
     * initEventBus returns early and subscribes to nothing while this is null.
     */
    public RxEventBus<RxEvent> eventBus;

    @ViewById(R.id.root_container)
    public FrameLayout rootContainer;

    @ViewById(R.id.btnNotification)
    public AppCompatImageButton btnNotification;

	@ViewById(R.id.btnSearch)
	public AppCompatImageButton btnSearch;

    @ViewById(R.id.btnBack)
    public AppCompatImageButton btnBack;

    @ViewById(R.id.ivMore)
    public AppCompatImageView ivMore;

    @ViewById(R.id.tvCreatorName)
    public AppCompatTextView tvCreatorName;

    @ViewById(R.id.rlTitleGroup)
    public RelativeLayout rlTitleGroup;

    @ViewById(R.id.rlSubTitleGroup)
    public RelativeLayout rlSubTitleGroup;

    @ViewById(R.id.header_container_layout)
    public RelativeLayout headerContainerLayout;

    @ViewById(R.id.swipe_refresh_layout)
    public PikiSwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.ll_empty_container)
    public LinearLayout emptyContainer;

    @ViewById(R.id.ll_login_container)
    public LinearLayout loginLayout;

    @ViewById(R.id.rvCreator)
    public RecyclerView rvCreator;

    @ViewById(R.id.contentsContainer)
    public LinearLayoutCompat contentsContainer;

    @ViewById(R.id.rvFeed)
    public RecyclerView rvFeed;

    @ViewById(R.id.btnLogin)
    public Button loginButton;

    @ViewById(R.id.btn_go_follow)
    public AppCompatButton btnGoFollow;

    private CreatorAdapter creatorAdapter;
    private SubscriptionContentsAdapter feedAdapter;
    /**
     * Set by the follow and login event handlers and cleared by clearData; onResume reloads the
     * whole page only while it is true.
     */
    private boolean needReload;

    /**
     * True while the feed shows one creator's posts; onRefresh and loadMoreFeed use it to choose
     * requestCreatorFeedData or requestData.
     */
    private boolean isDetailModel;

    /**
     * -1 while no creator is selected; it is only read while isDetailModel is true.
     */
    private Integer selectedCreatorId = -1;
    /**
     * Re-read from userService on every resume; replayCommunity passes its uid as the editor id.
     */
    private User user;

    /**
     * Holds both event-bus subscriptions as one composite, so the single unsubscribe in onDestroy
     * releases both.
     */
    private rx.Subscription subscription;

    @AfterViews
    public void afterViews() {
        // initViews must run first, because loadSubscriptionPage calls clearData, which uses the
        // adapters that initViews creates.
        initViews();
        user = userService.getPersistUser();
        loadSubscriptionPage();
        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when eventBus was null in afterViews, so this guard is required.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        user = userService.getPersistUser();

        // The persisted user is read before the reload so a login or logout is reflected in the
        // rebuilt page.
        if(needReload) {
            loadSubscriptionPage();
        }
    }

    private void initEventBus() {

        if(eventBus == null) {
            return;
        }

        // An active composite is kept, so a second call cannot double-subscribe and handle each
        // event twice.
        if(subscription != null && !subscription.isUnsubscribed()) {
            return;
        }

        // Both handlers run on the main thread because needReload is read from onResume there; an
        // error is printed and ends only that event stream.
        subscription = Subscriptions.from(
                eventBus
                        .observeEvent(FollowEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onChangeFollowState, Throwable::printStackTrace),

                eventBus
                        .observeEvent(LoginStatusEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onChangeLoginState, Throwable::printStackTrace)
        );
    }

    private void initViews() {
        // Pads the refresh layout's top by the status-bar height that DisplayUtil reports, so the
        // list begins below the status bar.
        int statusBarHeight = (int) DisplayUtil.getStatusBarHeight(getActivity(), Build.VERSION_CODES.LOLLIPOP);

        swipeRefreshLayout.setPadding(0, statusBarHeight, 0, 0);

        // Bottom padding is the 56dp bottom bar plus the system navigation bar; at density 3 with
        // a 144px navigation bar that is 168 + 144 = 312px.
        int bottomNavigationBarHeight = ScreenUtils.dp2PxInt(getContext(), 56);
        int marginBottom = (int) (bottomNavigationBarHeight + DisplayUtil.getNavigationBarHeight(getContext()));
        rootContainer.setPadding(0, 0, 0, marginBottom);

        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap cannot start the same screen twice.
        RxView.clicks(btnSearch)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(this::onSearchClicked, Throwable::printStackTrace);

        RxView.clicks(btnNotification)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNotificationClicked, Throwable::printStackTrace);

        RxView.clicks(btnBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackButtonClicked, Throwable::printStackTrace);

        RxView.clicks(ivMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onFollowListClicked, Throwable::printStackTrace);

        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginClicked, Throwable::printStackTrace);

        RxView.clicks(btnGoFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onGoFollowClicked, Throwable::printStackTrace);

        // Adds 12dp of spacing between creator items in the horizontal strip.
        rvCreator.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2PxInt(getContext(), 12), 0, false, 0, false, 0, -1));
        rvCreator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        creatorAdapter = new CreatorAdapter();
        creatorAdapter.bindToRecyclerView(rvCreator);
        // BaseQuickAdapter will not offer load-more while the items do not fill the visible area.
        creatorAdapter.disableLoadMoreIfNotFullPage();
        creatorAdapter.setLoadMoreView(new CreatorProgLoadMoreView());
        creatorAdapter.setOnItemClickListener(this::onCreatorItemClicked);

		rvFeed.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// Starts empty; clearData swaps in a mutable ArrayList before any later addData call
		// appends to it.
		feedAdapter = new SubscriptionContentsAdapter(Collections.emptyList());
        rvFeed.setAdapter(feedAdapter);
        // loadMoreFeed fires when rvFeed scrolls to its end, but only while loadContentsFeed has
        // left load-more enabled.
        feedAdapter.setOnLoadMoreListener(this::loadMoreFeed, rvFeed);
        feedAdapter.setOnItemClickListener(this::onFeedRowClicked);
        feedAdapter.setOnItemChildClickListener(this::onFeedChildClicked);
        scrollUtils.setScrolling(rvFeed, 0);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void onRefresh() {

        // Does nothing while the base class reports the fragment unavailable, so no request starts
        // whose result could not be shown.
        if (!isAvailable()) {
            return;
        }

        // A refresh reloads page zero of whichever mode is active; in the main mode that also
        // reloads the creator strip.
        if(isDetailModel) requestCreatorFeedData(selectedCreatorId, 0);
        else requestData(0);
    }

    private void onChangeFollowState(FollowEvent event) {
        Integer followerId = event.first();

        // A follow event with no follower id is ignored and leaves needReload unchanged.
        if(followerId == null) {
            return;
        }

        needReload = true;
    }

    private void onChangeLoginState(LoginStatusEvent event) {
        needReload = true;
    }

    private void onSearchClicked(Void aVoid) {
        showSearchActivity();
    }

    private void showSearchActivity() {
		SearchActivity_.intent(getContext())
				.fromKey("toon")
				.start();
    }

    private void onNotificationClicked(Void aVoid) {
        showNotificationActivity();
    }

    private void showNotificationActivity() {
        NotificationActivity_.intent(this).start();
    }

    private void onLoginClicked(Void aVoid) {
        ContentsActivityDispatcher.showLoginActivity(getActivity());
    }

    private void onBackButtonClicked(Void aVoid) {
        onBackClicked();
    }

    private void onGoFollowClicked(Void aVoid) { SuggestListActivity_.intent(this).start(); }

    private void onFollowListClicked(Void aVoid) {
        onShowFollowList();
    }

    /**
     * The back button leaves creator mode by rebuilding the whole page: both lists are cleared and
     * page zero is requested again.
     */
    private void onBackClicked() {
        loadSubscriptionPage();
    }

    private void onShowFollowList() {
        SubscribingListActivity_.intent(this).start();
    }

    private void onCreatorItemClicked(BaseQuickAdapter  baseQuickAdapter, View view, int position) {
        // Items here are LightSubscriber, including the trailing entry that loadCreator adds
        // without a uid.
        LightSubscriber subscriber = (LightSubscriber)baseQuickAdapter.getItem(position);
        onCreatorClicked(subscriber, position);
    }

    private void onFeedRowClicked(BaseQuickAdapter  baseQuickAdapter, View view, int position) {
        SubscriptionContents uflowItem = (SubscriptionContents)baseQuickAdapter.getItem(position);
        onFeedItemClicked(uflowItem);
    }

    private void onFeedChildClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A position that resolves to no item does nothing.
        SubscriptionContents uflowItem = (SubscriptionContents)baseQuickAdapter.getItem(position);

        if(uflowItem == null) {
            return;
        }

        // Only these four child ids are handled; a click on any other child view is ignored.
        switch (view.getId()) {
            case R.id.iv_profile:
                showUserProfile(uflowItem, "stories");
                break;
            case R.id.iv_menu:
                showMenu(uflowItem);
                break;
            case R.id.ll_like_group:
                likeCommunity(uflowItem, position);
                break;
            case R.id.ll_comment_group:
                replayCommunity(uflowItem);
                break;
        }
    }

    private void replayCommunity(SubscriptionContents subscriptionContents) {
        // Copies the feed item into a Community so the reply screen can show the post; the author
        // uid fills both uid and editorUid.
        Community community = new Community();

        community.communityId = subscriptionContents.getId();
        community.uid = subscriptionContents.getUid();
        community.editorUid = subscriptionContents.getUid();
        community.photo = subscriptionContents.getCreatorPhoto();
        community.name = subscriptionContents.getCreatorName();
        community.text = subscriptionContents.getText();
        community.communityPhoto = subscriptionContents.getPhoto();
        community.mentionedUsers = subscriptionContents.getMentionedUsers();
        community.likeCount = subscriptionContents.getLikeCount();
        community.childCommunityCount = subscriptionContents.getCommentCount();
        community.liked = subscriptionContents.getLiked();

        //editorId는 나-자신의 UID 값이 들어가면 됨.
        ReplyCommunityActivity_.intent(getActivity()).editorId(user.getUid()).community(community).start();
    }

    private void likeCommunity(SubscriptionContents subscriptionContents, int position) {
        // Toggles the like: an unliked post is liked and a liked post is unliked. The local flag
        // and count change only in the success callback, so a failed call leaves the row as it
        // was.
        if(!subscriptionContents.getLiked()) {
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).addCommunityLike(subscriptionContents.getId(), new Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                    subscriptionContents.setLiked(true);
                    subscriptionContents.increaseLikeCount();
                    // Redraws only the row at the position captured when the tap happened.
                    feedAdapter.notifyItemChanged(position);
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        } else {
            RetrofitManager.getRestAdapter().create(PikiServerApi.class).notCommunityLike(subscriptionContents.getId(), new Callback<Success>() {
                @Override
                public void success(Success success, Response response) {
                    subscriptionContents.setLiked(false);
                    subscriptionContents.reduceLikeCount();
                    feedAdapter.notifyItemChanged(position);
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }
    }

    /**
     * Opens the post's action sheet; choosing share leads to showAppShareDialog.
     */
    private void showMenu(final SubscriptionContents uflowItem) {
        FeedActionSheetDialog
                .Builder dialog = new FeedActionSheetDialog
                .Builder(getActivity());
        dialog.setContents(uflowItem)
        .setCallbacks(new FeedActionSheetDialog.ActionCallbacks() {
            @Override
            public void onShareClicked(SubscriptionContents contents) {
                showAppShareDialog(contents);
            }

            @Override
            public void onReportClicked(SubscriptionContents contents) {
            }
        })
        .create().show();
    }

	private void showAppShareDialog(final SubscriptionContents uflowItem) {
		// Builds a Contents object and extra info from the feed item's id, title and photo,
		// because ShareProvider works with those types.
		final Contents mContents = new Contents();
		mContents.setContentsId(uflowItem.getId());
		mContents.setTitle(uflowItem.getTitle());
		mContents.setThumbnailUrl(uflowItem.getPhoto());

		final ContentsCommonExtraInfo commonExtraInfo = new ContentsCommonExtraInfo();
		commonExtraInfo.setContentsId(uflowItem.getId());

		// The share targets listed come from ShareManager's app list for the current activity.
		ShareRecyclerViewAdapter shareRecyclerViewAdapter = new ShareRecyclerViewAdapter(ShareManager.init(getActivity()).getShareApps());
		AppShareBottomSheetDialog.Builder builder =
				new AppShareBottomSheetDialog.Builder(getActivity())
						.setShareItemClicked(new ShareCallbacks() {
							// One ShareProvider is made per dialog, when the callbacks object is
							// built, and it serves both copy-link and external-app sharing.
							public ShareProvider shareProvider = new ShareProvider(getContext(), mContents, commonExtraInfo);

							@Override
							public void onSaveMyBox() {
							}

							@Override
							public void onCopyContentLink() {
								shareProvider.copyContentLink();
							}

				  			@Override
				  			public void onShareExternalApp(AppInfo appInfo) {
								shareProvider.appShareContentsInfomation(appInfo);
					  		}
						})
						.setMarked(false)
						.setContainMyBox(false)
						.setShareRecyclerViewAdapter(shareRecyclerViewAdapter);

		builder.create().show();
	}

    private void showUserProfile(SubscriptionContents uflowItem, String tabType) {
        // A User carrying only a uid is passed; tabType picks the opening tab, "stories" from the
        // avatar and "community" from community rows.
        User user = new User();

        user.setUid(uflowItem.getUid());

        UserProfileActivity_.intent(getContext())
                .user(user)
                .userId(user.getUid())
                .tabType(tabType)
                .start();
    }

    /* Data Interface */
    private void loadSubscriptionPage() {
        // Clearing runs first, whether or not the user is logged in, so stale lists and the reload
        // flag never outlive a reload.
        clearData();

        // Logged out, only the login layout is shown and no request is made.
        if(userService.isLogin()) {
            showMainFeedLayout();
            showContentsLayout();
            requestData(0);
        } else {
            showLoginLayout();
        }
    }

    private void showMainFeedLayout() {
        rlSubTitleGroup.setVisibility(View.GONE);
        rlTitleGroup.setVisibility(View.VISIBLE);

        // Empties the creator strip, clears any selection through changeSelectedStatus(null) and
        // scrolls the strip back to its start.
        creatorAdapter.setNewData(new ArrayList<>());
        creatorAdapter.changeSelectedStatus(null);
        creatorAdapter.notifyDataSetChanged();
        rvCreator.smoothScrollToPosition(0);

        // Leaving creator mode before requestData means a later refresh or load-more takes the
        // main path again.
        isDetailModel = false;
        selectedCreatorId = -1;

        feedAdapter.setNewData(new ArrayList<>());
    }

    private void onCreatorClicked(LightSubscriber subscriber, int position) {
        // A null uid marks the trailing entry that loadCreator appends, which opens the suggestion
        // list.
        if(subscriber.getUid() == null) {
            SuggestListActivity_.intent(this).start();
        } else {
            // An ON_AIR creator starts playback instead of switching modes; the progress indicator
            // stays until onCreatorLivePlayFinished runs.
            if ("ON_AIR".equalsIgnoreCase(subscriber.getStatus())) {
                showProgressIndicator();
                LiveKit.getInstance().playLiveOrVod(getActivity(), subscriber.getSprintId(), this::onCreatorLivePlayFinished);

            } else {
                // An empty name is written as "" so the previous creator's name is not left in the
                // title.
                if (!TextUtils.isEmpty(subscriber.getName())) {
                    tvCreatorName.setText(subscriber.getName());
                } else {
                    tvCreatorName.setText("");
                }

                selectedCreatorId = subscriber.getUid();

                rlSubTitleGroup.setVisibility(View.VISIBLE);
                rlTitleGroup.setVisibility(View.GONE);

                // All items are first marked unselected and then the tapped one selected;
                // notifyDataSetChanged redraws the whole strip so the old highlight goes.
                creatorAdapter.changeSelectedStatus(Boolean.FALSE);
                creatorAdapter.getItem(position).setSelected(true);
                creatorAdapter.notifyDataSetChanged();

                rvCreator.smoothScrollToPosition(position);

                // Detail mode is set, and the feed emptied, before the request, so a refresh or
                // load-more started in the meantime already uses this creator's path.
                isDetailModel = true;
                feedAdapter.setNewData(new ArrayList<>());

                requestCreatorFeedData(selectedCreatorId, 0);
            }
        }
    }

    private void onFeedItemClicked(SubscriptionContents uflowItem) {
        if (uflowItem == null) {
            return;
        }

        // The type is matched ignoring case: CONTENTS fetches metadata and then dispatches, VOD
        // starts playback, COMMUNITY opens the profile's community tab, and any other type does
        // nothing.
        if ("CONTENTS".equalsIgnoreCase(uflowItem.getType())) {
            RetrofitManager.getRestAdapter()
                    .create(PikiServerApi.class)
                    .getContentsMeta(uflowItem.getId(), new Callback<Contents>() {
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // A failed metadata fetch shows a toast; a successful but null body is
                            // ignored.
                            PikiToast.show(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG);
                        }

                        @Override
                        public void success(Contents contents, Response response) {
                            if (contents != null) {
                                ContentsActivityDispatcher.dispatch(getActivity(), contents);
                            }
                        }
                    });
        } else if ("VOD".equalsIgnoreCase(uflowItem.getType())) {
            showProgressIndicator();
            LiveKit.getInstance().playLiveOrVod(getActivity(), uflowItem.getId(), this::onFeedVodPlayFinished);
        } else if ("COMMUNITY".equalsIgnoreCase(uflowItem.getType())) {
            showUserProfile(uflowItem, "community");
        }
    }

    private void loadMoreCreators() {
        // The offset is the number of creator items held; after one full page of 20 the next
        // request starts at 20. The placeholder is added only once load-more is off, so it never
        // inflates this count.
        requestCreator(creatorAdapter.getData().size());
    }

	/**
	 * Returning null detaches the listener, so a short first page offers no load-more at all.
	 */
	private BaseQuickAdapter.RequestLoadMoreListener getCreatorLoadMoreListener(boolean isEnableLoadMore) {
		if(isEnableLoadMore) {
			return this::loadMoreCreators;
		}

		return null;
	}

    private void loadMoreFeed() {
        // The offset is the current feed size; with 40 items loaded the next page starts at item
        // 40 in either mode.
        if(isDetailModel) requestCreatorFeedData(selectedCreatorId, feedAdapter.getData().size());
        else requestData(feedAdapter.getData().size());
    }

    private void clearData() {
        contentsContainer.setVisibility(View.GONE);
        creatorAdapter.setNewData(new ArrayList<>());
        feedAdapter.setNewData(new ArrayList<>());
        // Reset here so an event that arrived before this reload does not trigger another one on
        // the next resume.
        needReload = false;
    }

    private void requestCreator(final int offset) {
        // retry(2) resubscribes up to twice, three attempts in total. bindUntilEvent(PAUSE) drops
        // the result if the fragment pauses first, while requestData waits until DESTROY.
        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getSubscriptionCreator(offset, LOAD_MORE_COUNT)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onCreatorsLoaded(offset, list),
                        throwable -> onCreatorLoadFailed(throwable));
    }

    private void requestCreatorFeedData(Integer creatorId, final int offset) {
        // Only a first page shows the progress indicator; later pages rely on the adapter's
        // load-more footer.
        if(offset == 0) {
            showProgressIndicator();
        }

        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getSubscriptionContents(creatorId, offset, LOAD_MORE_COUNT)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onFeedLoaded(offset, list),
                        throwable -> onFeedLoadFailed(throwable));
    }

    private void requestData(final int offset) {
        if(offset == 0) {
            showProgressIndicator();
        }

        RetrofitManager
                .getRestAdapter()
                .create(PikiServerApi.class)
                .getSubscription(offset, LOAD_MORE_COUNT)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscription -> onSubscriptionLoaded(offset, subscription),
                        throwable -> onSubscriptionLoadFailed(throwable));
    }

    private void onCreatorsLoaded(int offset, List<LightSubscriber> list) {
        // A null list leaves the strip unchanged; offset zero replaces the data and any other
        // offset appends to it.
        if(list != null) {
            loadCreator(offset == 0, list);
        }
    }

    private void onFeedLoaded(int offset, List<SubscriptionContents> list) {
        // The availability check comes before any view is touched, since the response can arrive
        // after the fragment has gone.
        if (!isAvailable()) {
            return;
        }

        hideProgressIndicator();

        // The refresh spinner is stopped whether this load came from a pull-to-refresh or not.
        swipeRefreshLayout.setRefreshing(false);

        if(list != null) {
            loadContentsFeed(offset == 0, list);
        }
    }

    private void onSubscriptionLoaded(int offset, Subscription subscription) {
        if (!isAvailable()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);

        hideProgressIndicator();

        if(subscription != null) {
            // Creators are taken only from page zero, where an empty creator list also shows the
            // empty layout; later pages only append feed items.
            if(offset == 0) {
                loadCreator(true, subscription.getCreators());

                changeEmptyLayoutStatus(Utils.isEmpty(subscription.getCreators()));
            }

            loadContentsFeed(offset == 0, subscription.getContentsList());
        }
    }

    private void onCreatorLoadFailed(Throwable t) {
        // A failed creator page is only logged; the strip keeps its current items.
        logger.d(t);
    }

    private void onFeedLoadFailed(Throwable t) {
        if (!isAvailable()) {
            return;
        }

        hideProgressIndicator();

        swipeRefreshLayout.setRefreshing(false);

        logger.d(t);
    }

    private void onSubscriptionLoadFailed(Throwable t) {
        if (!isAvailable()) {
            return;
        }

        hideProgressIndicator();

        swipeRefreshLayout.setRefreshing(false);

        logger.d(t);
    }

    /**
     * Playback callbacks only hide the progress indicator; the result value is not used.
     */
    private void onFeedVodPlayFinished(Boolean result) throws Exception {
        hideProgressIndicator();
    }

    private void onCreatorLivePlayFinished(Boolean result) throws Exception {
        hideProgressIndicator();
    }

    private void changeEmptyLayoutStatus(boolean isEmpty) {
        // The empty layout changes only in the main mode; in creator mode it keeps whatever state
        // it had.
        if(!isDetailModel) {
            emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private void loadContentsFeed(boolean isFirstPage, List<SubscriptionContents> itemList) {
        // An empty result is replaced with a new list, so setNewData and addData always receive a
        // mutable list.
        if (Utils.isEmpty(itemList)) {
            itemList = new ArrayList<>();
        }

        // Copied into a list of MultiItemEntity, the element type that feedAdapter's data methods
        // take.
        List<com.chad.library.adapter.base.entity.MultiItemEntity> newList = new ArrayList<>(itemList);

        if(isFirstPage) {
            feedAdapter.setNewData(newList);
        } else {
            feedAdapter.addData(newList);
            // loadMoreComplete resets the footer so the next scroll to the end can request again.
            feedAdapter.loadMoreComplete();
        }

        // A full page keeps load-more on: 20 items enable it and 13 disable it. When exactly 40
        // exist, the third request returns 0 and turns it off.
        boolean isEnableLoadMore = newList.size() == LOAD_MORE_COUNT;
        feedAdapter.setEnableLoadMore(isEnableLoadMore);
    }

    private void loadCreator(boolean isFirstPage, List<LightSubscriber> itemList) {
        if (Utils.isEmpty(itemList)) {
            itemList = new ArrayList<>();
        }

        // The creator strip uses the same full-page rule to decide whether more creators may
        // exist.
        boolean isEnableLoadMore = itemList.size() == LOAD_MORE_COUNT;

        if(isFirstPage) {
			// The more-arrow appears only when page zero has more than four creators: five show
			// it, four hide it.
			if ( itemList.size() > 4 ) {
				ivMore.setVisibility(View.VISIBLE);
			} else {
				ivMore.setVisibility(View.GONE);
			}
			// The listener is attached only on page zero and is null for a short first page, which
			// rules out load-more for that strip.
			creatorAdapter.setOnLoadMoreListener(getCreatorLoadMoreListener(isEnableLoadMore), rvCreator);
			creatorAdapter.setNewData(itemList);
			if ( itemList.size() > 0 ) {
				rvCreator.smoothScrollToPosition(0);
			}
        } else {
            creatorAdapter.addData(itemList);
			creatorAdapter.loadMoreComplete();
        }

        // Called on every page, so a short later page switches load-more off as well.
        creatorAdapter.setEnableLoadMore(isEnableLoadMore);

        // A placeholder entry without uid opens the creator suggestion list.
        if (!isEnableLoadMore) {
            // The placeholder is added only after the last page, so it always ends up at the end
            // of the strip.
            LightSubscriber subscriber = new LightSubscriber();
            subscriber.setName("추가하기");
            creatorAdapter.addData(subscriber);
        }
    }

    private void showContentsLayout() {
        // Enabling the swipe layout again lets pull-to-refresh reach onRefresh.
        contentsContainer.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(true);
    }

    private void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);

        rlSubTitleGroup.setVisibility(View.GONE);
        rlTitleGroup.setVisibility(View.VISIBLE);

        contentsContainer.setVisibility(View.GONE);
        // Swiping is disabled while logged out, so pulling down cannot start onRefresh requests.
        swipeRefreshLayout.setEnabled(false);
    }
}
