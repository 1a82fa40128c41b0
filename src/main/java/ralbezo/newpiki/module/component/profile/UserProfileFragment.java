/*
 * Shows a user's profile page: afterViews sets up the views and the block-state subscription, then
 * fetches the user by userId. The result goes into the user field, which most other methods read.
 * A user whose status is "DEL" gets an alert that closes the host activity. Any other loaded user
 * fills, in order, the tabs, header, follow/block buttons and the selected page. Follow, unfollow
 * and block changes update that same user object, refresh the buttons and counts, and post
 * FollowEvent on the shared event bus. Network calls are bound to the fragment's PAUSE event.
 */
package ralbezo.newpiki.module.component.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.FragmentEvent;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.ReportActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.util.ShareUtils;
import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.adapter.SimpleOnTabSelectedListener;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.block.BlockActionSheetDialog;
import ralbezo.newpiki.module.component.block.BlockManager;
import ralbezo.newpiki.module.component.profile.tab.CommunityListFragment;
import ralbezo.newpiki.module.component.profile.tab.GridFragment;
import ralbezo.newpiki.module.component.profile.widget.EditorLevelView;
import ralbezo.newpiki.module.component.profile.widget.EditorLevelView_;
import ralbezo.newpiki.module.component.profile.widget.UserProfileProgressIndicator;
import ralbezo.newpiki.module.component.subscribe.SubcribingActivity_;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.module.component.support.EditorSupporterActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.util.MemoryRepository;
import ralbezo.newpiki.module.util.TabUtil;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.log.HistoryLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.FollowEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.SwipeRefreshing;
import ralbezo.newpiki.module.util.rx.event.sync.BlockStateEvent;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.AppBarStateChangeListener;
import ralbezo.newpiki.view.CollapsedTextView;

/**
 * Overrides the base page's selection callbacks (onSelect, onDeselect, onReselect) and its
 * progress-indicator methods, which here delegate to progressIndicator.
 */
public class UserProfileFragment extends BaseBottomPageFragment {
    public static final String TAG = UserProfileFragment.class.getSimpleName();
    /**
     * Used only in onUserInfoError, to record failed profile loads.
     */
    private final Logger logger = LoggerFactory.getLogger("myboxtest", getClass());

    public Toolbar toolbar;

    public CollapsingToolbarLayout collapsingToolbarLayout;

    public AppBarLayout appBarLayout;

    public RxEventBus<RxEvent> eventBus;

    public AppCompatImageButton btnShare;

    public BlockManager blockManager;

    public UserProfileProgressIndicator progressIndicator;

    public AppCompatImageButton btnReport;

    public View tabLine;

    public SimpleDraweeView myProfileImage, ivLevel;

    public TextView tvTitle, profileName;

    public AppCompatTextView tvKeyWord;

    public ViewPager profileViewPager;

    public AppCompatTextView subscriberCount, supporterCount, tvSubcribing, tvLevel;

    public CollapsedTextView profileIntroMessage;

    public AppCompatButton ivProfileSubscribe, btnUnBlock, btnProfileSupport;

    public TabLayout tabLayout;

    public LinearLayoutCompat subcribingWrapper;

    public LinearLayout profileCountWrapper;

    public LinearLayoutCompat supporterCountWrapper;

    public PikiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Server id of the profile to show; requestUserInfo fetches it and loadingTab passes it to the
     * pager adapter.
     */
    public int userId;

    /**
     * Tab requested from outside. It stays set until movePagerByTabType finds it in the adapter,
     * then is cleared to null.
     */
    public String tabType;

    /**
     * Passed unchanged to ProfileSupportActivity; it may be null.
     */
    public Integer contentsId;

    public DialogManager dialogManager;

    /**
     * Null until the first successful load. Click handlers, dialogs and the collapsed-toolbar
     * title read it without checking, so they rely on that load having finished.
     */
    private User user;

    public UserService userService;

    public MemoryRepository repository;

    public HistoryLogTransporter historyLogTransporter;

    /**
     * Holds the BlockStateEvent subscription from initEventBus; releaseEventBus ends it in
     * onDestroy.
     */
    private Subscription subscription;

    private UserViewPagerAdapter profileViewPagerAdapter;

    private AppBarStateChangeListener onOffsetChangedListener;

    private TabLayout.OnTabSelectedListener onTabSelectedListener;

    /**
     * Written by onPause, onSwipeRefresh and completeInitialization, which sets it to the default
     * tab index after each load.
     */
    public int prevTabPosition;

    private void onLoginConfirmed(MaterialDialog dialog, DialogAction which) {
        showLoginActivity();
    }

    /**
     * Without a connection only a toast is shown and no unfollow request is sent.
     */
    private void onUnfollowConfirmed(MaterialDialog dialog, DialogAction which) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            requestUnfollow();
        } else {
            PikiToast.show(R.string.NETWORK_NO_CONNECTION);
        }
    }

    /**
     * The null callback means the shown code updates the button only when a BlockStateEvent for
     * this uid reaches updateBlock.
     */
    private void block() {
        blockManager.block(user.getUid(), null);
    }

    /**
     * The sheet is dismissed before any action runs. REPORT_USER passes the whole user object to
     * the report screen under the "reported" extra.
     */
    private void onBlockActionSelected(BottomSheetDialog dialog, BlockActionSheetDialog.DialogAction action) {
        dialog.dismiss();
        if (action == BlockActionSheetDialog.DialogAction.BLOCK) {
            block();
        } else if (action == BlockActionSheetDialog.DialogAction.UNBLOCK) {
            unBlock();
        } else if (action == BlockActionSheetDialog.DialogAction.REPORT_USER) {
            Intent intent = new Intent(getActivity(), ReportActivity.class);
            intent.putExtra("reported", user);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Status "DEL" marks a deleted account: the progress indicator is hidden, and the alert's OK
     * button finishes the host activity. Any other status, or a null user, goes to loadingData,
     * which returns at once for null.
     */
    private void checkValidUserThenInitLayout() {
        if (user != null && "DEL".equals(user.getStatus())) {
            hideProgressIndicator();
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.COMMON_DELETE_USER_ALERT)
                    .setPositiveButton(R.string.COMMON_OK, this::onDeletedUserConfirmed)
                    .create()
                    .show();
        } else {
            loadingData();
        }
    }

    /**
     * Runs last in loadingData. It first selects the adapter's default page for tabType, then
     * movePagerByTabType may jump to the requested tab and clear it. It also ends a running swipe
     * refresh, makes the app bar fully opaque and hides the progress indicator.
     */
    private void completeInitialization() {
        int defaultTabIndex = profileViewPagerAdapter.getDefaultTabIndex(tabType);
        prevTabPosition = defaultTabIndex;
        profileViewPager.setCurrentItem(defaultTabIndex);
        swipeRefreshLayout.setRefreshing(false);
        appBarLayout.setAlpha(1.0f);
        hideProgressIndicator();
        movePagerByTabType();
    }

    /**
     * instantiateItem returns the page fragment already attached for each position, or creates it.
     * Each CommunityListFragment among the pages is asked to open its edit dialog.
     */
    private void doEditComment() {
        FragmentStatePagerAdapter adapter = profileViewPagerAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            if(profileViewPager != null) {
                Object page = adapter.instantiateItem(profileViewPager, i);

                if (page instanceof CommunityListFragment) {
                    ((CommunityListFragment)page).showEditCommunityDialog();
                }
            }
        }
    }

    private void onDeletedUserConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        getActivity().finish();
    }

    public void levelWrapper() {
        showLevelInfoDialog();
    }

    private void onNavigationClicked(View view) {
        getActivity().finish();
    }

    /**
     * Only editor-level users get the three tab keys. For anyone else the list is empty, and
     * loadingTab then gives the tab strip a transparent background.
     */
    private List<String> getMyTabTypes() {
        List<String> tabTypes = new ArrayList<>();
        if(user.isEditorLevel()) {
            tabTypes.add("stories");
            tabTypes.add("product");
            tabTypes.add("community");
        }
        return tabTypes;
    }

    /**
     * Built once and cached, so initAppBar always registers the same instance. Collapsing disables
     * pull-to-refresh and shows the user's name in the toolbar title. Expanding re-enables refresh
     * and clears the title.
     */
    @NonNull
    private AppBarStateChangeListener getOnOffsetChangedListener() {
        if (onOffsetChangedListener == null) {
            onOffsetChangedListener = new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        swipeRefreshLayout.setEnabled(true);
                        tvTitle.setText("");
                    } else if (state == State.COLLAPSED) {
                        swipeRefreshLayout.setEnabled(false);
                        tvTitle.setText(user.getName());
                    } else {
                        tvTitle.setText("");
                    }
                }
            };
        }
        return onOffsetChangedListener;
    }

    /**
     * Cached like the offset listener. Each tab selection sends the analytics log of the page at
     * that position.
     */
    @NonNull
    private TabLayout.OnTabSelectedListener getOnTabSelectedListener() {
        if (onTabSelectedListener == null) {
            onTabSelectedListener = new SimpleOnTabSelectedListener() {

                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    sendGALog(tab.getPosition());
                }
            };
        }
        return onTabSelectedListener;
    }

    private boolean hasTabType(String tabType) {
        return profileViewPagerAdapter.hasTabType(tabType);
    }

    /**
     * Reached through the throttled click stream set up in initAppBarLayout. It opens the
     * followed-users list with isMyPage false and this user's editor flag and uid.
     */
    private void openSubscribingPage(Void v) {
        SubcribingActivity_.intent(getActivity())
                .isMyPage(false)
                .isEditor(user.isEditorLevel())
                .userId(user.getUid())
                .start();
    }

    /**
     * The close icon and the finish-on-click handler are installed only when the toolbar has no
     * menu items.
     */
    private void initAppBar() {
        if (toolbar.getMenu().size() == 0) {
            toolbar.setNavigationIcon(R.drawable.ic_close_b_24_normal);
            toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        }
        appBarLayout.addOnOffsetChangedListener(getOnOffsetChangedListener());
    }

    /**
     * Replaces the app bar's behaviour with one whose drag callback always returns true, so the
     * header can be dragged directly. The layout params must be set back on the view for the new
     * behaviour to take effect. throttleFirst drops further taps on the following wrapper within
     * one second of a handled tap.
     */
    private void initAppBarLayout() {
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
        appBarLayoutParams.setBehavior(behavior);
        appBarLayout.setLayoutParams(appBarLayoutParams);

        RxView.clicks(subcribingWrapper)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::openSubscribingPage);
    }

    /**
     * Subscribes only when no live subscription exists, so repeated calls do not stack handlers.
     * Events are moved to the main thread because updateBlock changes views. Errors are only
     * printed.
     */
    private void initEventBus() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Subscriptions.from(eventBus.observeEvent(BlockStateEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateBlock, Throwable::printStackTrace));
        }
    }

    /**
     * The refresh spinner appears between 0 and 64 dp from the top. Setup is skipped while a
     * refresh is already running.
     */
    private void initSwipeRefreshLayout() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) DisplayUtil.dpToPx(
                    getContext(), 64.0F));
        }
    }

    /**
     * Binds the tabs to the pager's adapter. TabUtil.setTabWidth runs again in loadingTab once the
     * real tab items exist.
     */
    private void initTabLayout() {
        tabLayout.setupWithViewPager(profileViewPager);
        TabUtil.setTabWidth(tabLayout);
        tabLayout.addOnTabSelectedListener(getOnTabSelectedListener());
    }

    /**
     * Uses the child fragment manager, so the tab pages are owned by this fragment.
     */
    private void initViewPager() {
        profileViewPagerAdapter = new UserViewPagerAdapter(getChildFragmentManager(), profileViewPager);
        profileViewPager.setAdapter(profileViewPagerAdapter);
    }

    /**
     * initViewPager must run before initTabLayout, because the tab layout binds to the pager's
     * adapter, and sendGALog from tab selection reads that adapter.
     */
    private void initViews() {
        RxView.clicks(btnShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onShareClicked);
        initAppBar();
        initViewPager();
        initTabLayout();
        initSwipeRefreshLayout();
        initAppBarLayout();
    }

    /**
     * Ignored when the fragment is not available. Otherwise it posts SwipeRefreshing(true),
     * remembers the current page and reloads the user. requestUserInfo then skips the progress
     * indicator because the refresh spinner is already showing.
     */
    private void onSwipeRefresh() {
        if(!isAvailable()) {
            return;
        }
        eventBus.post(new SwipeRefreshing(true));
        prevTabPosition = profileViewPager.getCurrentItem();
        requestUserInfo();
    }

    /**
     * Tabs are filled before completeInitialization selects a page, so the adapter already knows
     * the tab types it looks up.
     */
    private void loadingData() {
        if (user == null) {
            return;
        }
        loadingTab();
        loadingProfileInfo();
        updateSubscribeState();
        completeInitialization();
    }

    /**
     * Logged-out users get the login prompt. Logged-in users open the support screen for this
     * editor with contentsId.
     */
    public void btnProfileSupport() {
        if (!userService.isLogin()) {
            dialogManager.shouldLoginDialog(getActivity(), R.string.PROFILE_FOLLOW_LOGIN_MSG);
        } else {
            ProfileSupportActivity_.intent(getActivity())
                    .editorId(user.getUid())
                    .contentsId(contentsId)
                    .start();
        }
    }

    /**
     * Keywords arrive comma separated and are shown with middle dots: "travel,food" becomes
     * "travel · food". Empty keywords hide the view.
     */
    private void loadingProfileInfo() {
        profileName.setText(user.getName());
        profileIntroMessage.setText(user.getIntroMessage());

        if(user.hasBadge()) {
            ivLevel.setImageURI(ImageBaseService.getInstance().getFullImageUrl(user.getBadgeUrl()));
        }

        tvKeyWord.setText(TextUtils.isEmpty(user.getKeywords()) ? "" :
                user.getKeywords().replaceAll(",", " · "));
        tvKeyWord.setVisibility(TextUtils.isEmpty(user.getKeywords()) ? View.GONE : View.VISIBLE);
        // No photo value leaves the image view as it is.
        if (!TextUtils.isEmpty(user.getPhoto())) {
            // A locally cropped image, when the repository holds its path, is shown from a file
            // URI. The path is cleared once the final image is set, so only this display uses it.
            if(repository.isExistsLocalCroppedProfileImagePath()) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                                new Uri.Builder().scheme("file")
                                        .path(repository.getLocalCroppedProfileImagePath()).build()
                        ).build()).setOldController(myProfileImage.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                super.onFinalImageSet(id, imageInfo, anim);
                                repository.setLocalCroppedProfileImagePath(null);
                            }
                        })
                        .build();
                myProfileImage.setController(draweeController);
            }
            else {
                // For the remote photo, the URL is evicted and the memory caches are cleared, so
                // Fresco loads the image again instead of showing a cached copy.
                Uri uri = Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(user.getPhoto()));
                Fresco.getImagePipeline().evictFromMemoryCache(uri);
                Fresco.getImagePipeline().clearMemoryCaches();
                myProfileImage.setImageURI(uri);
            }
        }

        // Both branches call setLevelData. The non-editor branch also hides the support button and
        // shows the tab divider line.
        if (user.isEditorLevel()) {
            supporterCountWrapper.setVisibility(View.VISIBLE);
            btnReport.setVisibility(View.VISIBLE);
            setLevelData();
        } else {
            tabLine.setVisibility(View.VISIBLE);
            btnProfileSupport.setVisibility(View.GONE);
            supporterCountWrapper.setVisibility(View.GONE);
            supporterCountWrapper.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
            setLevelData();
        }
        // Runs after the editor branch, so the report button's final visibility depends only on
        // whether this uid is the signed-in user. Own profile: counts shown and report hidden.
        if (userService.isSignedUser(user.getUid())) {
            profileCountWrapper.setVisibility(View.VISIBLE);
            btnReport.setVisibility(View.GONE);
        } else {
            btnReport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current blocked state and the user's name. Only the report-user row is shown, not
     * report-contents. The chosen action is handled by onBlockActionSelected.
     */
    public void btnReport() {
        new BlockActionSheetDialog.Builder(getContext())
                .isBlocked(user.isBlocked())
                .setUserName(user.getName())
                .setReportContentsVisibility(View.GONE)
                .setReportUserVisibility(View.VISIBLE)
                .setActionCallbacks(this::onBlockActionSelected)
                .create()
                .show();
    }

    private void loadingTab() {
        // getMyTabTypes is empty for non-editors, and then the tab strip gets a transparent
        // background.
        if (CollectionUtils.isEmpty(getMyTabTypes())) {
            tabLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent));
        }

        profileViewPagerAdapter.setItems(false, userId, user, user.isEditorLevel(), getMyTabTypes());
        // Keeps every page alive. With 3 tabs the limit is 2; with 0 or 1 tab it stays at the
        // minimum of 1.
        profileViewPager.setOffscreenPageLimit(Math.max(profileViewPagerAdapter.getCount() - 1, 1));
        TabUtil.setTabWidth(tabLayout);
        // tab이 1개일 때 selector제거
        if (tabLayout.getTabCount() == 1) {
            // Same color for selected and unselected text, indicator color 0, and a touch listener
            // that consumes every event on the single tab view.
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.common_font_black_20),
                    ContextCompat.getColor(getContext(), R.color.common_font_black_20));
            tabLayout.setSelectedTabIndicatorColor(0);
            ((LinearLayout)tabLayout.getChildAt(0)).getChildAt(0).setOnTouchListener((view, motionEvent) -> true);
        }
    }

    /**
     * Shares the user by uid as a string, e.g. uid 42 becomes "42". Nothing happens before the
     * user is loaded.
     */
    private void onShareClicked(Void v) {
        if (user != null) {
            ShareUtils.shareUser(getActivity(), "", "" + user.getUid());
        }
    }

    @Override
    public void hideProgressIndicator() {
        progressIndicator.hide();
    }

    @Override
    public void onDeselect() {
        hideProgressIndicator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the block-state subscription. The request streams end on PAUSE through
        // bindUntilEvent instead.
        releaseEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // PAUSE also ends the follow, unfollow and user-info streams, so responses arriving after
        // this point are not delivered.
        prevTabPosition = profileViewPager.getCurrentItem();
    }

    @Override
    public void onReselect() {
        // The cast requires the current page to be a GridFragment.
        if(profileViewPagerAdapter != null && profileViewPagerAdapter.getCount() > 0) {
            GridFragment fragment = (GridFragment) profileViewPagerAdapter.instantiateItem(profileViewPager, profileViewPager.getCurrentItem());
            fragment.scrollToTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 tells sendGALog to use the pager's current page.
        sendGALog(-1);
    }

    @Override
    public void onSelect() {
        // Every page is cast to GridFragment and jumps to the top at once. A second pass,
        // scrollToTopWhenReady, is posted to the app bar's message queue, so it runs after the
        // pending layout work.
        if (profileViewPagerAdapter != null) {
            FragmentStatePagerAdapter adapter = profileViewPagerAdapter;
            for (int i = 0; i < adapter.getCount(); i++) {
                if(profileViewPager != null) {
                    Object fragment = adapter.instantiateItem(profileViewPager, i);
                    ((GridFragment)fragment).scrollToTopNow();
                }
            }
        }
        if(appBarLayout != null) {
            appBarLayout.post(this::resetScrollPositionOnEveryTab);
        }
    }

    public void resetScrollPositionOnEveryTab() {
        if(profileViewPagerAdapter != null && profileViewPagerAdapter.getCount() > 0) {
            for (int i = 0; i < profileViewPagerAdapter.getCount(); i++) {
                // Like onSelect, this requires every page to be a GridFragment.
                GridFragment fragment = (GridFragment) profileViewPagerAdapter.instantiateItem(profileViewPager, i);
                fragment.scrollToTopWhenReady();
            }
        }
    }

    /**
     * Requires initViewPager to have run, because movePagerByTabType reads the adapter. A tab the
     * adapter does not hold yet stays pending in tabType.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
        movePagerByTabType();
    }

    @Override
    public void showProgressIndicator() {
        progressIndicator.show(getContext());
    }

    @Override
    public void showProgressIndicator(float offset) {
        progressIndicator.show(getContext(), offset);
    }

    /**
     * Clearing tabType after the move means later reloads, such as a swipe refresh, fall back to
     * the adapter's default tab.
     */
    private void movePagerByTabType() {
        if(!TextUtils.isEmpty(tabType) && hasTabType(tabType)) {
            int index = profileViewPagerAdapter.indexOf(tabType);
            profileViewPager.setCurrentItem(index);
            tabType = null;
        }
    }

    // 팔로워 클릭
    public void subscriberCountWrapper() {
        // Opens the follower list (type SUBSCRIBER) for this user's uid.
        SubscribeActivity_.intent(this).type(SubscribeActivity.Type.SUBSCRIBER).userId(user.getUid()).start();
    }

    public void supporterCountWrapper() {
        // Opens this editor's supporter list with fromLevel true.
        EditorSupporterActivity_.intent(this).editorUid(user.getUid()).fromLevel(true).start();
    }

    /**
     * Entry point. blockManager and the event bus are ready before any view callback or load
     * result can use them. A missing tab request defaults to "stories", applied by
     * completeInitialization once the tabs are loaded.
     */
    public void afterViews() {
        blockManager.init(getActivity());
        initEventBus();
        initViews();
        requestUserInfo();

        if (TextUtils.isEmpty(tabType)) {
            setTabType("stories");
        }
    }

    public void btnUnBlock() {
        unBlock();
    }

    /**
     * Logged-out users get the login prompt. A user already followed goes through the unfollow
     * confirmation; otherwise the follow request is sent right away.
     */
    public void ivProfileSubscribe() {
        if (!userService.isLogin()) {
            dialogManager.shouldLoginDialog(getActivity(), R.string.PROFILE_FOLLOW_LOGIN_MSG);
        } else {
            if (user.getFollowUser()) {
                showUnFollowDialog();
            } else {
                requestFollow();
            }
        }
    }

    /**
     * Updates the local copy instead of reloading: 10 followers become 11. updateSubscribeState
     * posts a FollowEvent too.
     */
    private void onFollowSuccess(Success success) {
        user.setFollowUser(true);
        user.setFollowerCount(user.getFollowerCount() + 1);
        updateSubscribeState();

        sendFollowLog(true);

        if (eventBus != null) {
            eventBus.post(new FollowEvent(user.getUid(), true));
        }
    }

    /**
     * Only a FailureException with code "ES0014" shows an alert; every other error is dropped
     * without feedback.
     */
    private void onFollowError(Throwable error) {
        if (error instanceof FailureException) {
            FailureException exception = (FailureException) error;
            if (TextUtils.equals("ES0014", exception.getErrorCode())) {
                dialogManager.showAlert(getContext(), R.string.TRY_SUBSCRIBE_BUT_STORY_NOT_EXISTS);
            }
        }
    }

    private void onUnfollowSuccess(Success success) {
        user.setFollowUser(false);
        // A missing count is treated as 0 before the decrement. 5 followers become 4.
        int followerCount = user.getFollowerCount() != null ? user.getFollowerCount() : 0;
        user.setFollowerCount(--followerCount);
        updateSubscribeState();

        sendFollowLog(false);

        if (eventBus != null) {
            eventBus.post(new FollowEvent(user.getUid(), false));
        }
    }

    /**
     * Unsubscribes only a live subscription, so calling it twice is harmless.
     */
    private void releaseEventBus() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void requestFollow() {
        // The request runs on the io scheduler and is handled on the main thread. Pausing the
        // fragment ends the stream before the result arrives.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .addFollow(user.getUid())
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFollowSuccess, this::onFollowError);
    }

    private void requestUnfollow() {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .deleteFollow(user.getUid())
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnfollowSuccess, Throwable::printStackTrace);
    }

    private void requestUserInfo() {
        if (!swipeRefreshLayout.isRefreshing()) {
            showProgressIndicator();
        }

        // retry(2) allows up to three attempts before onUserInfoError runs. The result is handled
        // on the main thread.
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getUserInfo(userId)
                .retry(2)
                .compose(bindUntilEvent(FragmentEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
    }

    private void resetSwipeRefreshLayout() {
        // Checks that the fragment is still available before touching the refresh layout, since
        // this runs from an error callback.
        if(isAvailable()) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void sendFollowLog(boolean isFollowed) {
        // Records the follow or unfollow for this uid, with "cover" passed as the source argument.
        CommonLogTransporter.sendFollowLog(getContext(), user.getUid(), isFollowed, null, "cover");
    }

    private void sendGALog(int position) {
        // -1 selects the current page. Pages other than GridFragment send nothing.
        if(profileViewPagerAdapter != null && profileViewPagerAdapter.getCount() > 0) {
            FragmentStatePagerAdapter adapter = profileViewPagerAdapter;
            Object fragment = adapter.instantiateItem(profileViewPager,
                    position == -1 ? profileViewPager.getCurrentItem() : position);

            if (fragment instanceof GridFragment) {
                GridFragment gridFragment = (GridFragment) fragment;
                gridFragment.sendGALog();
            }
        }
    }

    private void setLevelData() {
        // Runs for editors and non-editors alike. The level text is always filled but shown only
        // for editors, and the badge is set again here when present.
        subscriberCount.setText(Utils.formatIntNumber(user.getFollowerCount(), getContext()));
        supporterCount.setText(Utils.formatIntNumber(user.getSupportCount(), getContext()));
        tvSubcribing.setText(Utils.formatIntNumber(user.getFollowCount(), getContext()));
        tvLevel.setText(getContext().getString(R.string.profile_level_info, user.getUserLevel()));
        tvLevel.setVisibility(user.isEditorLevel() ? View.VISIBLE : View.GONE);

        if(user.hasBadge()) {
            ivLevel.setImageURI(ImageBaseService.getInstance().getFullImageUrl(user.getBadgeUrl()));
        }
    }

    private void showLevelInfoDialog() {
        Context context = getContext();
        // Without a context (fragment detached) no dialog is built.
        if(context == null) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.cancelable(true);
        EditorLevelView editorLevelView = EditorLevelView_.build(context);

        EditorLevel vo = user.getEditorLevelModel();
        if(vo != null) {
            vo.setName(user.getName());
        }
        // The user's name is copied into the level model first. The boolean is true when this
        // profile is not the signed-in user.
        editorLevelView.loadingData(!userService.isSignedUser(user.getUid()), vo);
        builder.customView(editorLevelView, false);
        final MaterialDialog dialog = builder.build();
        editorLevelView.addCallBack(tag -> {
            onLevelDialogAction(dialog, tag);
        });
        dialog.show();
    }

    private void showLoginActivity() {
        CommonLogTransporter.sendLogin(getContext());
        // Starts login with request code 100.
        LoginActivity.startActivityForResult(this, 100, true);
    }

    private void showLoginDialog() {
        // Cannot be dismissed by tapping outside. Only Login, through onLoginConfirmed, opens the
        // login screen.
        new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .content(R.string.REQUIRE_LOGIN_MSG)
                .negativeText(R.string.COMMON_CANCEL)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.COMMON_LOGIN)
                .onPositive(this::onLoginConfirmed)
                .show();
    }

    private void showUnFollowDialog() {
        Context context = getContext();
        if(context == null) return;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.cancelable(false);
        builder.title(R.string.unfollower_dialog_title);

        String unfollowDialogFormat = context.getString(R.string.unfollower_dialog_msg);
        // The message format takes the user's name as its one argument.
        String contents = String.format(unfollowDialogFormat, user.getName());
        builder.content(contents);
        builder.negativeText(R.string.COMMON_RETURN).onNegative((dialog, which) -> {
            dialog.dismiss();
        });
        // Confirming goes through onUnfollowConfirmed, which checks the network before sending the
        // request.
        builder.positiveText(R.string.COMMON_UNFOLLOW).onPositive(this::onUnfollowConfirmed);
        builder.show();
    }

    private void supportEditor() {
        // Reached from the level dialog's "support" action. Login is checked here with
        // MainApplication.isLogin, not userService.
        if (MainApplication.isLogin()) {
            SupportActivity_.intent(getContext()).editorUid(user.getUid()).start();
        } else {
            showLoginDialog();
        }
    }

    private void unBlock() {
        // Like block(), the visible state changes only when a BlockStateEvent returns to
        // updateBlock.
        blockManager.unBlock(user.getUid(), null);
    }

    private void updateBlock(BlockStateEvent event) {
        // Handles only events whose first value equals this user's uid. Any block-state change for
        // a followed user also clears the follow flag and announces it on the bus.
        if (user != null && user.getUid().equals(event.first())) {
            user.setBlocked(event.second());
            if(user.getFollowUser()) {
                user.setFollowUser(false);
                eventBus.post(new FollowEvent(user.getUid(), user.getFollowUser()));
            }
            updateSubscribeState();
        }
    }

    /**
     * Requires a loaded user. Blocked users see only the unblock button; otherwise the follow
     * button text and color show the follow state. Every call posts the current follow state and
     * rewrites the three counts and the level text.
     */
    private void updateSubscribeState() {
        if (user.isBlocked()) {
            btnUnBlock.setVisibility(View.VISIBLE);
            ivProfileSubscribe.setVisibility(View.GONE);

            btnUnBlock.setSelected(true);
            btnUnBlock.setTextColor(ContextCompat.getColor(getContext(), R.color.color_606060));
        } else {
            btnUnBlock.setVisibility(View.GONE);
            ivProfileSubscribe.setVisibility(View.VISIBLE);

            if (user.getFollowUser()) {
                ivProfileSubscribe.setText(R.string.PROFILE_SUBCRIBE_TITLE);
                ivProfileSubscribe.setSelected(true);
                ivProfileSubscribe.setTextColor(ContextCompat.getColor(getContext(), R.color.color_606060));
            } else {
                ivProfileSubscribe.setText(R.string.PROFILE_UNSUBCRIBE);
                ivProfileSubscribe.setSelected(false);
                ivProfileSubscribe.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_white));
            }
        }

        eventBus.post(new FollowEvent(user.getUid(), user.getFollowUser()));
        subscriberCount.setText(Utils.formatIntNumber(user.getFollowerCount(), getContext()));
        supporterCount.setText(Utils.formatIntNumber(user.getSupportCount(), getContext()));
        tvSubcribing.setText(Utils.formatIntNumber(user.getFollowCount(), getContext()));
        tvLevel.setText(getContext().getString(R.string.profile_level_info, user.getUserLevel()));
    }

    private void onUserInfoLoaded(User user) {
        hideProgressIndicator();
        // A null result is still stored. checkValidUserThenInitLayout then goes to loadingData,
        // which returns without changing the views.
        if (user != null) {
            user.checkIntroMessage();
        }

        this.user = user;
        checkValidUserThenInitLayout();
    }

    private void onUserInfoError(Throwable error) {
        // The previous user and views are kept; only the refresh spinner and progress indicator
        // are stopped.
        logger.d(error);
        resetSwipeRefreshLayout();
        hideProgressIndicator();
    }

    private void onLevelDialogAction(final MaterialDialog dialog, String tag) {
        // Only the "cancel" and "support" tags are handled; "support" closes the dialog before
        // starting the support flow.
        if("cancel".equals(tag)) {
            if(dialog != null)
                dialog.dismiss();
        } else if("support".equals(tag)) {
            if(dialog != null)
                dialog.dismiss();
            supportEditor();
        }
    }
}
