/*
 * Runs the signed-in user's own profile page inside a bottom-page host. With no session it shows a
 * login prompt. Otherwise it fetches the user from the server and fills the header (name, intro,
 * keywords, photo, counts, level), then rebuilds a tabbed ViewPager. Data flows requestUserInfo →
 * onUserInfoLoaded → loadingMyInformation → completeInitialization. The flags shouldRefresh,
 * refreshTabInfo, prevTabPosition and tabType carry decisions between onResume, that chain and the
 * pager. App bar collapse toggles pull-to-refresh and posts ScrollingEvent values on the shared
 * event bus.
 */
package ralbezo.newpiki.module.component.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.adapter.SimpleOnTabSelectedListener;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.component.profile.tab.CommunityListFragment;
import ralbezo.newpiki.module.component.profile.tab.GridFragment;
import ralbezo.newpiki.module.component.profile.widget.EditorLevelView;
import ralbezo.newpiki.module.component.profile.widget.EditorLevelView_;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.component.subscribe.SubcribingActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.module.component.support.EditorSupporterActivity_;
import ralbezo.newpiki.module.component.support.MySupporterActivity_;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.TabUtil;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.PointAmountEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.module.util.rx.event.SwipeRefreshing;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.AppBarStateChangeListener;
import ralbezo.newpiki.view.CollapsedTextView;

public class NewMyProfileFragment extends BaseBottomPageFragment {

	public static final String TAG = NewMyProfileFragment.class.getSimpleName();

	/**
	 * Log tag is fixed to "MyProfileFragment" rather than the class name held in TAG.
	 */
	private final Logger logger = LoggerFactory.getLogger("MyProfileFragment", getClass());

	public RelativeLayout myProfileWrapper;

	public View loginLayout;

	public TabLayout tabLayout;

	public ViewPager profileViewPager;

	public CollapsingToolbarLayout collapsingToolbarLayout;

	public AppBarLayout appBarLayout;

	public AppCompatTextView tvKeyWord;

	public PikiSwipeRefreshLayout swipeRefreshLayout;

	public Toolbar toolbar;

	public SimpleDraweeView myProfileImage;

	public TextView myProfileName;

	public CollapsedTextView myProfileIntroMessage;

	public LinearLayoutCompat supporterCountWrapper;

	public AppCompatTextView tvSubcribing;

	public SimpleDraweeView ivLevel;

	public AppCompatTextView tvLevel;

	public AppCompatTextView subscriberCount;

	public AppCompatTextView supporterCount;

	public UserProfileProgressIndicator progressIndicator;

	public TextView tvTitle;

	public TextView toolbarTitle;
	public LinearLayoutCompat subcribingWrapper;

	public LinearLayout profileCountWrapper;

	public UserService userService;

	public DialogManager dialogManager;

	public RxEventBus<RxEvent> eventBus;

	public HistoryLogTransporter historyLogTransporter;

	public MemoryRepository repository;

	/**
	 * Set by refreshProfile, onChangedSessionActivityResult and onResume when user data changed.
	 * While true it forces a session re-check in onResume, can send completeInitialization back to
	 * the first tab and suppresses sendGALog.
	 */
	private boolean shouldRefresh;
	/**
	 * True from afterInject until the next onResume, which consumes it and skips its refresh work
	 * so the first resume does not re-request what afterViews already requested.
	 */
	private boolean initializing;
	/**
	 * Cleared only by onResume's header-only path so the next loadingMyInformation keeps the
	 * existing pages. loadingMyInformation sets it back to true after every pass, so the skip
	 * lasts exactly one load.
	 */
	private boolean refreshTabInfo = true;

	private UserViewPagerAdapter profileViewPagerAdapter;
	/**
	 * Bound once as a method reference so initAppBar installs the same listener instance each
	 * time.
	 */
	private Toolbar.OnMenuItemClickListener menuItemClickListener = this::onToolbarMenuItemClick;
	private AppBarStateChangeListener onOffsetChangedListener;
	private TabLayout.OnTabSelectedListener onTabSelectedListener;

	private User mUser;
	/**
	 * Page index restored after the pager is rebuilt. Saved in onPause and refreshProfile, and set
	 * to 0 when the account changes or the user signs out.
	 */
	public int prevTabPosition;
	/**
	 * Pending tab to jump to. It is kept until an adapter containing that type exists, then
	 * cleared; it is also dropped when nobody is logged in.
	 */
	public String tabType;


	private RxPermissions mRxPermission;
	/**
	 * 파일 선택을 위한 리퀘스트 코드
	 */
	public static final int REQUEST_SELECT_FILE_CODE = 100;
	private static final int REQUEST_FILE_CHOOSER_CODE = 101;
	private ValueCallback<Uri> mUploadMsg;
	private ValueCallback<Uri[]> mUploadMsgs;

	/**
	 * Marks the first resume to be skipped and caches the persisted user so fields that read mUser
	 * have a value before any server response.
	 */
	public void afterInject() {
		initializing = true;

		if (userService.isLogin()) {
			mUser = userService.getPersistUser();
		}
	}

	/**
	 * RxPermissions needs the host activity, so getActivity() must be non-null here. Views are
	 * wired before the login state decides between fetching the profile and showing the login
	 * prompt.
	 */
	public void afterViews() {
		logger.d("afterViews called!");
		mRxPermission = new RxPermissions(getActivity());
		initViews();

		if (userService.isLogin()) {
			hideLoginLayout();
			requestUserInfo();
		} else {
			showLoginLayout();
		}
	}

	/**
	 * 현재 로그인 상태를 나타내는 View 와 USER SESSION 변경 되지 않았는지 검사하여 세션 갱신 필요 여부를
	 * 판단한다..
	 */
	private boolean checkShouldRefreshSession() {
		// Example: the login layout is still visible but userService now reports a login (signed
		// in from another screen), so isUserSignedIn is true and the whole page is rebuilt.
		return shouldRefresh || isUserSignedIn() || isUserSignedOut() || isUserSignedAnotherAccount();
	}

	private void clearViewPagerItems() {

		// The adapter is cleared and detached from the pager before tabs and child views are
		// removed. The tab and view removal still runs when no adapter was ever set.
		if (profileViewPagerAdapter != null) {
			profileViewPagerAdapter.clear();
			profileViewPagerAdapter = null;
			profileViewPager.setAdapter(null);
		}

		tabLayout.removeAllTabs();
		profileViewPager.removeAllViews();
	}

	private void completeInitialization() {
		// The first tab is forced only when a refresh was requested without an active
		// pull-to-refresh. A pull started from the swipe listener keeps the tab that
		// refreshProfile saved.
		if (shouldRefresh && !swipeRefreshLayout.isRefreshing()) {
			prevTabPosition = 0;

			resetScrollPositionOnEveryTab();
		}

		profileViewPager.setCurrentItem(prevTabPosition);

		swipeRefreshLayout.setRefreshing(false);

		shouldRefresh = false;

		hideProgressIndicator();

		// Runs last so a pending tabType wins over the restored prevTabPosition.
		movePagerByTabType();
	}

	private void openSubscribingList(Void v) {

		// Reads mUser, so it must only fire while a user is loaded. Clicks reach it through the
		// one-second throttle set in initAppBarLayout.
		SubcribingActivity_.intent(getActivity()).isMyPage(true).isEditor(mUser.isEditorLevel()).userId(mUser.getUid()).start();
	}

	private void doEditComment() {
		// Looks at each page and starts the community editor in create mode from every
		// CommunityListFragment found. The adapter must be non-null here, since getCount is called
		// before any check.
		for (int i = 0; i < profileViewPagerAdapter.getCount(); i++) {

			if (profileViewPager == null) {
				continue;
			}

			Object instantiateItem = profileViewPagerAdapter.instantiateItem(profileViewPager, i);
			if (instantiateItem instanceof CommunityListFragment) {
				CommunityListFragment fragment = (CommunityListFragment) instantiateItem;
				EditCommunityActivity_.intent(fragment).isCreate(true).start();
			}
		}
	}

	/**
	 * Does nothing once the fragment is not available. Otherwise it saves the current page so the
	 * rebuilt pager returns to it, and marks shouldRefresh so the response path treats this as a
	 * refresh.
	 */
	private void refreshProfile() {
		if (isAvailable()) {
			eventBus.post(new SwipeRefreshing(true));
			shouldRefresh = true;

			prevTabPosition = profileViewPager.getCurrentItem();

			requestUserInfo();
		}
	}

	/**
	 * Order defines page indices. A non-editor gets two tabs (myinfo, stories) and an editor four,
	 * with product at 2 and community at 3. mUser must be non-null.
	 */
	private List<String> getMyTabTypes() {
		List<String> myTabTypes = new ArrayList<>();

		myTabTypes.add("myinfo");
		myTabTypes.add("stories");

		if (mUser.isEditorLevel()) {
			myTabTypes.add("product");
			myTabTypes.add("community");
		}

		return myTabTypes;
	}

	@NonNull
	private AppBarStateChangeListener getOnOffsetChangedListener() {
		if (onOffsetChangedListener == null) {
			// Created lazily and cached so repeated initAppBar calls register the same instance.
			// Expanded enables pull-to-refresh and posts ScrollingEvent(-1). Collapsed disables
			// it, shows the user's name as title and posts ScrollingEvent(1), which requires mUser
			// to be set. Any in-between state just clears the title.
			onOffsetChangedListener = new AppBarStateChangeListener() {
				@Override
				public void onStateChanged(AppBarLayout appBarLayout, State state) {
					if (state == State.EXPANDED) {
						swipeRefreshLayout.setEnabled(true);
						eventBus.post(new ScrollingEvent(-1));
						tvTitle.setText("");
					} else if (state == State.COLLAPSED) {
						swipeRefreshLayout.setEnabled(false);
						tvTitle.setText(NewMyProfileFragment.this.mUser.getName());
						eventBus.post(new ScrollingEvent(1));
					} else {
						tvTitle.setText("");
					}
				}
			};
		}

		return onOffsetChangedListener;
	}

	@NonNull
	private TabLayout.OnTabSelectedListener getOnTabSelectedListener() {
		if (onTabSelectedListener == null) {
			onTabSelectedListener = new SimpleOnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// With a single tab the selection is not logged; loadMyTabInfo makes that lone
					// tab inert.
					if (tabLayout.getTabCount() > 1) {
						sendGALog(tab.getPosition());
					}
				}
			};
		}

		return onTabSelectedListener;
	}

	private boolean hasTabType(String tabType) {
		// Returns false before any adapter is built, which leaves tabType pending in
		// movePagerByTabType.
		return profileViewPagerAdapter != null && profileViewPagerAdapter.hasTabType(tabType);
	}

	private void hideLoginLayout() {
		// Acts only when the login prompt is currently visible. It expands the app bar without
		// animation and posts ScrollingEvent(0) before swapping the prompt for the profile views.
		if (loginLayout.getVisibility() == View.VISIBLE) {
			appBarLayout.setExpanded(true, false);
			eventBus.post(new ScrollingEvent(0));
			tabLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			myProfileWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returning false for unknown ids leaves the click to other handlers; true marks it consumed.
	 */
	private boolean onToolbarMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.settingButton:
				showSettingActivity();
				break;

			case R.id.btnNotification:
				NotificationActivity_.intent(this).start();
				break;

			default:
				return false;
		}

		return true;
	}

	private void initAppBar() {
		// The menu-size guard keeps repeated calls from inflating the menu items a second time.
		if (toolbar.getMenu().size() == 0) {
			toolbar.inflateMenu(R.menu.my_profile);
			toolbar.setOnMenuItemClickListener(this.menuItemClickListener);
		}

		appBarLayout.addOnOffsetChangedListener(getOnOffsetChangedListener());
	}

	private void initAppBarLayout() {
		// A fresh Behavior whose drag callback always allows dragging, so the app bar can be
		// dragged directly and not only by scrolling content.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams();
		AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();

		behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
			@Override
			public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
				return true;
			}
		});

		layoutParams.setBehavior(behavior);
		appBarLayout.setLayoutParams(layoutParams);

		// throttleFirst lets only the first click in each one-second window through, so a double
		// tap opens one list screen.
		RxView.clicks(subcribingWrapper)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(v -> openSubscribingList(v));

	}

	private void initEventBus() {
		// 유저 포인트 증감 처리
		eventBus.observeEvent(PointAmountEvent.class)
				.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY_VIEW))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(event -> onChangePointState(event), Throwable::printStackTrace);
	}

	private void initSwipeRefreshLayout() {
		// Listener and the 64dp spinner end offset are only set when no refresh is in progress.
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setOnRefreshListener(() -> refreshProfile());
			swipeRefreshLayout.setProgressViewOffset(false, 0, (int) DisplayUtil.dpToPx(getContext(), 64));
		}
	}

	private void initViews() {
		// Turns web URLs in the intro message into tappable links.
		Linkify.addLinks(myProfileIntroMessage, Linkify.WEB_URLS);

		initAppBar();
		initSwipeRefreshLayout();
		initAppBarLayout();

		tabLayout.addOnTabSelectedListener(getOnTabSelectedListener());

		initEventBus();
	}

	/**
	 * With no cached user there is nothing to compare, so this reports false.
	 */
	private boolean isUserSignedAnotherAccount() {
		if (mUser == null) {
			return false;
		}

		return !userService.isSignedUser(mUser);
	}

	/**
	 * Prompt still visible while a session exists means the user logged in since the page was
	 * drawn.
	 */
	private boolean isUserSignedIn() {
		return loginLayout.getVisibility() == View.VISIBLE && userService.isLogin();
	}

	/**
	 * Profile shown (prompt gone) while no session exists means the user logged out since the page
	 * was drawn.
	 */
	private boolean isUserSignedOut() {
		return loginLayout.getVisibility() == View.GONE && !userService.isLogin();
	}

	/**
	 * The user may be null. It is still handed to userService, and completeInitialization still
	 * runs even though loadingMyInformation returns early on null.
	 */
	private void onUserInfoLoaded(User user) {
		hideProgressIndicator();

		if (user != null) {
			user.checkIntroMessage();
		}
		userService.updateUser(user);

		mUser = user;

		loadingMyInformation();

		completeInitialization();

	}

	private void loadMyLevelInfo() {
		// Editor 인 경우에만 Supporters 를 노출시킨다.
		if (mUser.isEditorLevel()) {
			supporterCountWrapper.setVisibility(View.VISIBLE);
			tvLevel.setVisibility(View.VISIBLE);
		} else {
			supporterCountWrapper.setVisibility(View.GONE);
			tvLevel.setVisibility(View.GONE);
		}

		setLevelData();
	}

	private void loadMyPersonInfo() {
		myProfileName.setText(mUser.getName());

		if (mUser.hasIntroMessage()) {
			this.myProfileIntroMessage.setVisibility(View.VISIBLE);
			this.myProfileIntroMessage.setText(mUser.getIntroMessage());
		} else {
			this.myProfileIntroMessage.setVisibility(View.GONE);
		}

		// Keywords are comma-separated; "cafe,travel" is shown as "cafe · travel". Empty keywords
		// hide the view.
		tvKeyWord.setText(TextUtils.isEmpty(mUser.getKeywords()) ? "" : mUser.getKeywords().replaceAll(",", " · "));
		tvKeyWord.setVisibility(TextUtils.isEmpty(mUser.getKeywords()) ? View.GONE : View.VISIBLE);

		// ProfileImage
		if (!TextUtils.isEmpty(mUser.getPhoto())) {
			// A freshly cropped local image, when present, is shown from a file URI. Its stored
			// path is cleared once the final image is set, so later loads fall back to the server
			// URL.
			if (repository.isExistsLocalCroppedProfileImagePath()) {
				this.myProfileImage.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
						.setImageRequest(ImageRequestBuilder.newBuilderWithSource(new Uri.Builder()
								.scheme(ContentResolver.SCHEME_FILE)
								.path(repository.getLocalCroppedProfileImagePath())
								.build()).build())
						.setOldController(myProfileImage.getController())
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
								super.onFinalImageSet(id, imageInfo, animatable);

								repository.setLocalCroppedProfileImagePath(null);
							}
						})
						.build());
			} else {
				// The URL is evicted and the memory caches cleared before loading, so a photo
				// replaced under the same URL is fetched again rather than served stale.
				Uri profileImageUri = Uri.parse(ImageBaseService.getInstance()
						.getFullUserPhotoUrl(mUser.getPhoto()));

				com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromMemoryCache(profileImageUri);
				com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
				this.myProfileImage.setImageURI(profileImageUri);
			}
		}
	}

	private void loadMyTabInfo() {
		// Pages are always rebuilt from scratch: the old adapter is cleared, then a new one is
		// built from getMyTabTypes and attached before the saved page is restored.
		clearViewPagerItems();

		profileViewPagerAdapter = new UserViewPagerAdapter(getChildFragmentManager(), this.profileViewPager);

		List<String> myTabTypes = getMyTabTypes();
		profileViewPagerAdapter.setItems(true, this.mUser.getUid(), mUser, this.mUser.isEditorLevel(), myTabTypes);

		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		profileViewPager.setAdapter(profileViewPagerAdapter);
		tabLayout.setupWithViewPager(profileViewPager);
		profileViewPager.setCurrentItem(prevTabPosition);
		TabUtil.setTabWidth(this.tabLayout);

		// A lone tab is drawn with the same grey for selected and normal text and an indicator
		// colour of 0. Its view consumes every touch, so it cannot be tapped.
		if (tabLayout.getTabCount() == 1) {
			tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.common_font_black_20), ContextCompat.getColor(getContext(), R.color.common_font_black_20));
			tabLayout.setSelectedTabIndicatorColor(0);
			// The TabLayout's first child is cast as the strip holding the tab views; index 0 in
			// it is the first tab.
			final LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
			linearLayout.getChildAt(0).setOnTouchListener((v, event) -> true);
		}
	}

	private void loadingMyInformation() {

		// Without a user there is nothing to draw. refreshTabInfo is then left untouched for the
		// next pass.
		if (mUser == null) {
			return;
		}


		loadMyLevelInfo();
		loadMyPersonInfo();

		if (refreshTabInfo) {
			loadMyTabInfo();
		}
		refreshTabInfo = true;
	}

	/**
	 * Stops both the pull spinner and the progress indicator so the page is not left loading. The
	 * data already on screen stays.
	 */
	private void onUserInfoError(Throwable throwable) {
		logger.d(throwable);

		resetSwipeRefreshLayout();
		hideProgressIndicator();
	}

	/**
	 * When logged in, tabType stays pending until the adapter has that type, then moves there and
	 * clears it. Example: "product" on a non-editor never matches, so it stays set. When logged
	 * out it is discarded.
	 */
	private void movePagerByTabType() {
		if (userService.isLogin()) {
			if (!TextUtils.isEmpty(tabType)) {
				if (hasTabType(tabType)) {
					int index = profileViewPagerAdapter.indexOf(tabType);
					profileViewPager.setCurrentItem(index);
					tabType = null;
				}
			}
		} else {
			tabType = null;
		}
	}

	private void requestUserInfo() {
		// The overlay progress indicator is skipped during pull-to-refresh so two spinners are not
		// shown.
		if (!swipeRefreshLayout.isRefreshing()) {
			showProgressIndicator();
		}

		if (userService.isLogin()) {
			mUser = userService.getPersistUser();
		}

		// Returns with the progress indicator still shown when no user is cached.
		if (mUser == null) {
			return;
		}
		// retry(2) allows up to three attempts in total. The request is dropped on PAUSE, so a
		// response arriving after the fragment pauses is never applied. Results and errors are
		// handled on the main thread.
		RetrofitManager.getRestAdapter()
				.create(PikiServerApi.class)
				.getUserInfo(mUser.getUid())
				.retry(2L)
				.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.PAUSE))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(user -> {
					onUserInfoLoaded(user);
				}, throwable -> {
					onUserInfoError(throwable);
				});
	}


	private void resetSwipeRefreshLayout() {
		if (isAvailable()) {

			if (swipeRefreshLayout == null) {
				return;
			}

			if (swipeRefreshLayout.isRefreshing()) {
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * A position of -1 means the current page. Nothing is logged while a refresh is pending.
	 * Logged-out users send one unsigned event, and otherwise only GridFragment pages report.
	 */
	private void sendGALog(int position) {
		if (shouldRefresh) {
			return;
		}

		if (!userService.isLogin()) {
			GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_profile_unsigned");
			return;
		}

		if (profileViewPagerAdapter == null || profileViewPagerAdapter.getCount() <= 0) {
			return;
		}

		final Object page = profileViewPagerAdapter.instantiateItem(this.profileViewPager, position == -1 ? profileViewPager.getCurrentItem() : position);
		if (page instanceof GridFragment) {
			GridFragment fragment = (GridFragment) page;
			fragment.sendGALog();
		}
	}

	private void setLevelData() {
		// Counts go through Utils.formatIntNumber. The badge image is only replaced when hasBadge
		// is true, so otherwise the previous image stays.
		this.subscriberCount.setText(Utils.formatIntNumber(mUser.getFollowerCount(), getContext()));                // 구독자
		this.supporterCount.setText(Utils.formatIntNumber(mUser.getSupportCount(), getContext()));                    // 서포터
		tvSubcribing.setText(Utils.formatIntNumber(mUser.getFollowCount(), getContext()));
		tvLevel.setText(getContext().getString(R.string.profile_level_info, mUser.getUserLevel()));
		if (mUser.hasBadge()) {
			ivLevel.setImageURI(ImageBaseService.getInstance().getFullImageUrl(mUser.getBadgeUrl()));
		}
	}

	/**
	 * The first argument to loadingData is true when the profile shown is not the signed-in
	 * user's. The "cancel" and "support" actions both just dismiss the dialog.
	 */
	private void showLevelInfoDialog() {
		if (getContext() == null) {
			return;
		}
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
		builder.cancelable(true);
		EditorLevelView view = EditorLevelView_.build(getContext());
		EditorLevel levelModel = mUser.getEditorLevelModel();
		if (levelModel != null) {
			levelModel.setName(mUser.getName());
		}


		view.loadingData(!userService.isSignedUser(mUser.getUid()), levelModel);
		builder.customView(view, false);
		MaterialDialog dialog = builder.build();
		view.addCallBack(action -> {
			if ("cancel".equals(action)) {
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if ("support".equals(action)) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}


	/**
	 * Uses REQUEST_SELECT_FILE_CODE as the login request code; the same code is used for settings
	 * and profile editing.
	 */
	private void showLoginActivity() {
		// Log.
		CommonLogTransporter.sendLogin(getContext());

		LoginActivity.startActivityForResult(this, REQUEST_SELECT_FILE_CODE, true);
	}

	/**
	 * Disables pull-to-refresh and sends ScrollingEvent(0) before hiding the profile. It pads the
	 * prompt by the navigation bar height, then drops all pages and the cached user.
	 */
	private void showLoginLayout() {
		swipeRefreshLayout.setEnabled(false);

		eventBus.post(new ScrollingEvent(0));
		tabLayout.setVisibility(View.GONE);
		loginLayout.setPadding(0, 0, 0, (int) DisplayUtil.getNavigationBarHeight(getContext(), 21));

		myProfileWrapper.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);

		clear();


		this.mUser = null;
	}

	private void showSearchActivity() {
		SearchActivity_.intent(getContext()).fromKey("mypage").start();
	}

	private void showSettingActivity() {
		// SINGLE_TOP and REORDER_TO_FRONT bring an existing settings screen forward instead of
		// stacking a new one.
		SettingActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).startForResult(REQUEST_SELECT_FILE_CODE);
	}

	public void loginButton() {
		showLoginActivity();
	}

	public void myProfileImage() {
		ModifyProfileActivity_.intent(this).altModifyProfileTitle(getString(R.string.ACCOUNT_EDIT_TITLE)).startForResult(REQUEST_SELECT_FILE_CODE);
	}

	/**
	 * Does nothing unless the app reports a login and a user is cached.
	 */
	public void mySupporterWrapper() {
		if (!MainApplication.isLogin() || mUser == null) {
			return;
		}

		MySupporterActivity_.intent(getContext()).editorUid(mUser.getUid()).start();
	}

	/**
	 * Only records that a reload is needed. The actual reload happens in the next onResume through
	 * checkShouldRefreshSession.
	 */
	public void onChangedSessionActivityResult(int resultCode, boolean changedSession) {
		logger.d("onChangedSessionActivityResult called! >> changedSession: %s", String.valueOf(changedSession));

		if (resultCode == Activity.RESULT_OK) {
			if (changedSession) {
				shouldRefresh = true;
			}
		}
	}

	@Override
	public void onDeselect() {
		hideProgressIndicator();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Remembered so the pager can return to this page after a rebuild.
		this.prevTabPosition = this.profileViewPager.getCurrentItem();
	}

	@Override
	public void onReselect() {
		// Scrolls the current page to the top when the bottom tab is tapped again, only if that
		// page is a GridFragment.
		if (this.profileViewPagerAdapter == null) {
			return;
		}

		final Object instantiateItem = this.profileViewPagerAdapter.instantiateItem(this.profileViewPager, this.profileViewPager.getCurrentItem());
		if (instantiateItem instanceof GridFragment) {
			GridFragment fragment = (GridFragment) instantiateItem;
			fragment.scrollToTop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		logger.d("onResume called! shouldRefresh: %s", String.valueOf(shouldRefresh));

		// Skips only the first resume after afterInject.
		if (initializing) {
			initializing = false;

			return;
		}

		// The changed-data flag is consumed here so it triggers only one refresh.
		if (this.userService.isChangedUserData()) {
			userService.setChangedUserData(false);

			shouldRefresh = true;
		}

		logger.d("onResume called! shouldRefresh: %s", Boolean.valueOf(shouldRefresh));
		logger.d("onResume called! isUserSignedIn: %s", Boolean.valueOf(isUserSignedIn()));
		logger.d("onResume called! isUserSignedOut: %s", Boolean.valueOf(isUserSignedOut()));
		logger.d("onResume called! isUserSignedAnotherAccount: %s", Boolean.valueOf(isUserSignedAnotherAccount()));

		// Session changed: a login rebuilds everything and goes to tab 0 for a new or different
		// account, while a logout shows the prompt. Otherwise a logged-in user gets a header-only
		// reload.
		if (checkShouldRefreshSession()) {
			if (userService.isLogin()) {
				hideLoginLayout();

				clear();

				if (isUserSignedAnotherAccount() || isUserSignedIn()) {
					prevTabPosition = 0;
				}

				requestUserInfo();
			} else {
				prevTabPosition = 0;

				showLoginLayout();
			}
		} else {
			if (MainApplication.isLogin()) {
				// Keeps the existing pages and refreshes only the header data.
				refreshTabInfo = false;
				requestUserInfo();
			}
		}

		// Cleared before sendGALog so the resume event is still logged. The async response may
		// arrive after this reset.
		shouldRefresh = false;
		sendGALog(-1);
	}

	@Override
	public void onSelect() {
		// Scrolls every grid page immediately, then posts a second reset on the app bar so it runs
		// after the pending layout pass.
		if (profileViewPagerAdapter != null) {
			for (int i = 0; i < profileViewPagerAdapter.getCount(); i++) {

				if (profileViewPager == null) {
					continue;
				}

				Object instantiateItem = profileViewPagerAdapter.instantiateItem(profileViewPager, i);
				if (instantiateItem instanceof GridFragment) {
					GridFragment fragment = (GridFragment) instantiateItem;
					fragment.scrollToTopNow();
				}
			}
		}

		if (appBarLayout != null) {
			appBarLayout.post(() -> resetScrollPositionOnEveryTab());
		}
	}

	/**
	 * Asks each GridFragment page to scroll to top once it is ready; it is a no-op while no
	 * adapter exists.
	 */
	public void resetScrollPositionOnEveryTab() {
		if (profileViewPagerAdapter == null) {
			return;
		}

		for (int i = 0; i < profileViewPagerAdapter.getCount(); i++) {
			Object instantiateItem = profileViewPagerAdapter.instantiateItem(profileViewPager, i);
			if (instantiateItem instanceof GridFragment) {
				GridFragment fragment = (GridFragment) instantiateItem;
				fragment.scrollToTopWhenReady();
			}
		}
	}

	/**
	 * Drops the pending refresh, the cached user and all pages. Callers must load or show the
	 * login layout afterwards.
	 */
	public void clear() {
		this.shouldRefresh = false;
		this.mUser = null;
		clearViewPagerItems();
	}

	/**
	 * Applied at once if the adapter already has this type; otherwise completeInitialization
	 * applies it after the next load.
	 */
	public void setTabType(String tabType) {
		this.tabType = tabType;

		movePagerByTabType();
	}

	@Override
	public void showProgressIndicator() {
		if (progressIndicator != null) {
			progressIndicator.show(getContext());
		}
	}

	@Override
	public void showProgressIndicator(float progress) {
		progressIndicator.show(getContext(), progress);
	}

	@Override
	public void hideProgressIndicator() {
		if (progressIndicator != null) {
			progressIndicator.hide();
		}
	}

	/**
	 * Opens the subscriber list for the cached user, so mUser must be non-null.
	 */
	public void subscriberCountWrapper() {

		SubscribeActivity_.intent(this).type(SubscribeActivity.Type.SUBSCRIBER).userId(mUser.getUid()).start();
	}

	/**
	 * Opens the supporter list flagged as coming from the level area, for the cached user.
	 */
	public void supporterCountWrapper() {

		EditorSupporterActivity_.intent(this).editorUid(mUser.getUid()).fromLevel(true).start();
	}

	private void onChangePointState(PointAmountEvent event) {
	}


	/**
	 * Opens the level dialog, which reads mUser without a null check.
	 */
	public void levelWrapper() {

		showLevelInfoDialog();
	}

}
