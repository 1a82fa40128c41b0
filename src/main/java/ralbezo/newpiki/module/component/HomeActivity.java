/*
 * Runs the main screen: a bottom navigation bar whose items mirror fragmentsList, where each
 * NavigationPage supplies a fragment that is hidden or shown inside fragment_container.
 * currentPosition is the shared index into both fragmentsList and the bar items, so every path
 * that inserts or removes a page adjusts it and then rebuilds the bar. initViews builds the pages
 * and then the bar, and next shows either the push-agreement screen or the welcome dialog, while
 * afterInject subscribes to event-bus updates that move the badge and the add tab. onResume
 * registers the broadcast receivers, refreshes notification state and checks the login bonus, and
 * onPause undoes the push registration and flushes ad logs. Back presses go either to the close
 * helper or to an interstitial image ad, depending on whether ad info was loaded.
 */
package ralbezo.newpiki.module.component;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.PostRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.livekit.widget.LivePlayBackControlView;
import ralbezo.newpiki.model.InstallReferrer;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.model.Pik;
import ralbezo.newpiki.module.ads.AdsEventDispatcher;
import ralbezo.newpiki.module.ads.AdsHeadlineVideoLogController_;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.AdsSingleMediaPlayer_;
import ralbezo.newpiki.module.ads.CommentCaulyAdsController;
import ralbezo.newpiki.module.ads.CommentNitmusAdsController;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.AdsType;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;
import ralbezo.newpiki.module.common.widget.LoginBonusView;
import ralbezo.newpiki.module.common.widget.LoginBonusView_;
import ralbezo.newpiki.module.component.home.HomeContainerFragment;
import ralbezo.newpiki.module.component.home.HomeContainerFragment_;
import ralbezo.newpiki.module.component.home.PikiLiveFragment;
import ralbezo.newpiki.module.component.home.PikiLiveFragment_;
import ralbezo.newpiki.module.component.home.PushAgreementActivity;
import ralbezo.newpiki.module.component.notification.NotificationFragment;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.component.profile.EditCommunityActivity_;
import ralbezo.newpiki.module.component.profile.NewMyProfileFragment;
import ralbezo.newpiki.module.component.profile.NewMyProfileFragment_;
import ralbezo.newpiki.module.component.rich.PublishActivity_;
import ralbezo.newpiki.module.component.setting.push.NewPushDetailActivity_;
import ralbezo.newpiki.module.component.subscription.SubscriptionFragment_;
import ralbezo.newpiki.module.util.log.HomeLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.module.util.rx.event.OnOffClickEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.RxEventParam1;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.module.util.rx.event.UpdateEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.AndroidIdUtil;
import ralbezo.newpiki.utils.BackPressCloseHelper;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.deeplink.DeeplinkDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.bottomnavigation.BadgeItem;
import ralbezo.newpiki.view.bottomnavigation.BottomNavigationBar;
import ralbezo.newpiki.view.bottomnavigation.BottomNavigationItem;

public class HomeActivity extends BaseRxAppCompatActivity {

  /**
   * MMKV key that becomes true only after the server accepts the install referrer log with result
   * code 0; while it is false, initViews repeats the referrer lookup.
   */
  public static final String APP_INSTALL_LOG = "APP_INSTALL_LOG";
  /**
   * MMKV key read with a default of true, so the welcome dialog keeps appearing until the "no
   * look" button stores false.
   */
  public static final String APP_WELCOME_LOG = "APP_WELCOME_LOG";
  /**
   * True while an ADD page sits at index 2 of fragmentsList; onTabSelected uses it together with
   * position 2 to skip switching fragments. It is set in initViews from the user's editor level
   * and changed later by updateAddMenu.
   */
  public boolean isAdd;
  public View fragmentContainer;
  public BottomNavigationBar bottomNavigation;
  /**
   * Both animators are cancelled and cleared when the live playback mini view appears, and the
   * wrapper's translation is then reset to 0 so the bar is fully visible.
   */
  public ViewPropertyAnimator bottomNavUpAnimator;
  public ViewPropertyAnimator bottomNavDownAnimator;
  /**
   * List order defines the bar item positions: index i here is tab position i. initFragments fills
   * it as HOME, LIVE, optional ADD, SUBSCRIPTION, PROFILE.
   */
  public ArrayList<NavigationPage> fragmentsList = new ArrayList<>();
  public boolean isResume;
  /**
   * Index of the visible page; it stays -1 until initFragments sets it to
   * MainApplication.defaultMenu.
   */
  public int currentPosition = -1;
  /**
   * Sub-tab index of the home container; it is written by both setCurrentTab variants and by
   * onSaveInstanceState.
   */
  public int homeIndex = -1;
  public ColorStateList colorLight;
  public ColorStateList colorDark;
  public ProgressBar loadingProgressBar;
  public BackPressCloseHelper backPressCloseHelper;
  public RelativeLayout mainAdsInterstitialLayout;
  public RelativeLayout mainAdLayout;
  public View bottomNavWrapper;
  public ImageView mainAdsInterstitialImage;
  public View img_btn_close;
  public FrameLayout livePlaybackContainer;
  public TDialog welcomDialog;
  public HomeLogTransporter homeLogTransporter;
  public RxEventBus<RxEvent> eventBus;
  public UserService userService;
  public AdsEventDispatcher adsEventDispatcher;
  public CommentNitmusAdsController commentNitmusAdsController;
  public CommentCaulyAdsController commentCaulyAdsController;
  /**
   * Request code for PushAgreementActivity; onActivityResult handles it itself and never forwards
   * it to the page fragments.
   */
  public static final int REQUEST_PUSH_AGREEMENT = 1100;
  private AdsLogController adsLogController;
  /**
   * Interstitial ad for the back press; null means back presses go straight to
   * backPressCloseHelper.
   */
  private NitmusAdsInfo interstitialNitmusAdsInfo;
  private TDialog menuDialog;
  private LivePlayBackControlView livePlayBackControlView;
  private InstallReferrerClient mReferrerClient;
  /**
   * Tracks whether pushBroadcastReceiver is currently registered, so onPause unregisters it only
   * once per registration.
   */
  private boolean isRegisteredReceiver = false;
  private boolean isRegisteredLiveReceiver = false;
  /**
   * User id from the last login-bonus check, starting at 0; a different logged-in id forces a
   * fresh check.
   */
  private Integer currentUid = 0;
  /**
   * Time of the last bonus response, compared with DateUtils.isToday to reset gotBonus once the
   * day changes.
   */
  private long lastCheckMillis;
  /**
   * True once the server has answered the bonus check for currentUid today, which suppresses
   * further requests.
   */
  private boolean gotBonus;
  /**
   * Registered in every onResume and unregistered in onPause, so push broadcasts only update the
   * UI while the activity is in the foreground.
   */
  private BroadcastReceiver pushBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if (!TextUtils.isEmpty(action) && action.equals("ACTION_PUSH_MSG_RECEIVED")) {
        receivedNotification();
      }
    }
  };

  /**
   * Registered once (guarded by isRegisteredLiveReceiver) and unregistered only in onDestroy, so
   * background-play status still arrives while the activity is stopped.
   */
  private BroadcastReceiver liveBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      if ("live.background.play.status".equalsIgnoreCase(intent.getAction())) {

        // backgroundPlay true shows the mini player for the serialized channel; false removes it
        // and, when checkAlert is set, lets LiveKit show its message dialog.
        if (intent.getBooleanExtra("backgroundPlay", false)) {
          final Channel channel = (Channel) intent.getSerializableExtra("channel");
          showLivePlayBackControlView(channel);
        } else {
          hideLivePlayBackControlView();
          if (intent.getBooleanExtra("checkAlert", false)) {
            LiveKit.getInstance().showMessageDialog(HomeActivity.this);
          }
        }
      }
    }
  };

  /**
   * Wires the three controls of dialog_home_welcome; each handler dismisses welcomDialog itself.
   */
  private void bindWelcomeViews(BindViewHolder holder) {
    AppCompatButton btnClose = holder.getView(R.id.btn_close);
    AppCompatButton btnNoLook = holder.getView(R.id.btn_no_look);
    AppCompatTextView tvLink = holder.getView(R.id.tv_link);
    // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be turned
    // back on in the next step.
    tvLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tvLink.getPaint().setAntiAlias(true);
    tvLink.setOnClickListener(view -> onWelcomeLinkClick(view));
    btnClose.setOnClickListener(view -> onWelcomeConfirmClick(view));
    btnNoLook.setOnClickListener(view -> onNoLookClick(view));
  }

  /**
   * Stores false under APP_WELCOME_LOG, so showWelcomeDialog returns early from then on.
   */
  private void onNoLookClick(View v) {
    welcomDialog.dismiss();
    MMKVUtils.getInstance().putBoolean(APP_WELCOME_LOG, false);
  }

  private void onWelcomeConfirmClick(View v) {
    welcomDialog.dismiss();
  }

  /**
   * Opens the welcome content through the deeplink dispatcher before closing the dialog.
   */
  private void onWelcomeLinkClick(View v) {
    DeeplinkDispatcher.getInstance().startContentActivity(this, Const.Link.WELCOME_ID);
    welcomDialog.dismiss();
  }

  /**
   * Applies the tab type only when the visible page is the profile fragment; on any other page the
   * call does nothing.
   */
  public void changeUserProfileTab(String type) {
    if (fragmentsList.get(currentPosition).getPageFragment() instanceof NewMyProfileFragment) {
      ((NewMyProfileFragment) fragmentsList.get(currentPosition).getPageFragment()).setTabType(type);
    }
  }

  /**
   * Hides the current page, adds the target fragment the first time it is shown (only the default
   * page is added up front), shows it and commits with state loss allowed so it also works after
   * onSaveInstanceState. currentPosition is updated only after the commit line, so if an exception
   * occurs it keeps its old value and the error is only logged. Insets are then re-dispatched so
   * the newly visible page receives them.
   */
  private synchronized void changeFragment(int index) {
    try {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.hide(fragmentsList.get(currentPosition).getPageFragment());
      // Adding a fragment that is already added makes the transaction throw, so pages seen before
      // are only shown again.
      if (!fragmentsList.get(index).getPageFragment().isAdded()) {
        transaction.add(R.id.fragment_container, fragmentsList.get(index).getPageFragment());
      }
      transaction.show(fragmentsList.get(index).getPageFragment())
          .commitAllowingStateLoss();
      currentPosition = index;
      dispatchApplyWindowInsets();
    } catch (Exception e) {
      logger.e(e.getMessage());
    }
  }


  /**
   * Linear search by page type that returns the first match; when no page has the type, the result
   * is 0, so callers then address the first bar item.
   */
  public int getFragmentIndexByPageType(NavigationPage.HomePageType type) {
    int index = 0;
    for (int i = 0; i < fragmentsList.size(); i++) {
      NavigationPage tempPage = fragmentsList.get(i);
      if (type == tempPage.getHomePageType()) {
        index = i;
        break;
      }
    }
    return index;
  }

  /**
   * Requests the bonus only when isNeedCheckLoginBonus allows it; the network call runs on the io
   * scheduler and both outcomes are handled on the main thread.
   */
  private void checkLoginBonus() {
    if (isNeedCheckLoginBonus()) {
      PikiServerApi pikiServerApi = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
      pikiServerApi
          .checkLoginBonus()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onLoginBonusLoaded, this::onLoginBonusError);
    }
  }

  /**
   * Builds one bar item per page in list order, so item positions stay aligned with fragmentsList.
   * The ADD item is marked with setIsAdd and has no inactive icon or badge; every other item gets
   * an inactive icon, the common active color and a badge that hides on select.
   */
  private void initBottomNav() {
    for (NavigationPage page : fragmentsList) {
      BottomNavigationItem bottomItem;
      if (page.getHomePageType().equals(NavigationPage.HomePageType.ADD)) {
        bottomItem = new BottomNavigationItem(page.getmIconResource(), null).setIsAdd(true);
      } else {
        bottomItem = new BottomNavigationItem(page.getmIconResource(), null)
            .setInactiveIcon(ContextCompat.getDrawable(this, page.getmInactiveIconResource()))
            .setActiveColor(ContextCompat.getColor(this, R.color.bottom_nav_common_activate))
            .setBadgeItem(new BadgeItem()
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_bottom_new_noti_6))
                .setHideOnSelect(true));
      }

      bottomNavigation.addItem(bottomItem);
    }

    // Math.max keeps the first selection valid before a page is chosen: a currentPosition of -1
    // selects item 0.
    bottomNavigation.setFirstSelectedPosition(
        Math.max(currentPosition, 0))
        .initialise();
    bottomNavigation.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(int position) {
        // Only pages that extend BaseBottomPageFragment get the deselect callback; the ADD
        // placeholder is a plain Fragment and is skipped.
        Fragment fragment = fragmentsList.get(position).getPageFragment();
        if (fragment instanceof BaseBottomPageFragment) {
          ((BaseBottomPageFragment) fragment).onDeselect();
        }
      }

      @Override
      public void onTabSelected(int position) {
        // With the ADD page present, index 2 is that placeholder, so selection leaves the visible
        // fragment unchanged and the menu opens through onAddClick instead.
        if (isAdd && position == 2) {
          // 추가 탭은 화면 전환 없이 메뉴만 띄움 (onAddClick)
        } else {
          // The fragment is switched before onSelect, so the page is already shown when notified,
          // and the nav click log is sent last.
          changeFragment(position);
          setLightThemeBottomNav();
          Fragment fragment = fragmentsList.get(position).getPageFragment();
          if (fragment instanceof BaseBottomPageFragment) {
            ((BaseBottomPageFragment) fragment).onSelect();
          }
          sendNavClickLog(position);
        }
      }

      @Override
      public void onAddClick() {
        showMenuDialog();
      }

      @Override
      public void onTabReselected(int position) {
        Fragment fragment = fragmentsList.get(position).getPageFragment();
        if (fragment instanceof BaseBottomPageFragment) {
          ((BaseBottomPageFragment) fragment).onReselect();
        }
        sendNavClickLog(position);
      }
    });
  }

  /**
   * Keeps currentPosition on the same page while the ADD entry moves indices. For example, with
   * [HOME, LIVE, ADD, SUB, PROFILE] and PROFILE at 4, removing ADD at 2 gives PROFILE at 3; adding
   * ADD back when PROFILE is at 3 moves it to 4. The bar is then cleared and rebuilt so its items
   * match the new list.
   */
  private void updateAddMenu(Boolean isShow) {
    isAdd = isShow;
    if (!isShow) {
      for (int i = 0; i < fragmentsList.size(); i++) {
        NavigationPage page = fragmentsList.get(i);
        if (page.getHomePageType().equals(NavigationPage.HomePageType.ADD)) {
          fragmentsList.remove(i);
          if (currentPosition > i) {
            currentPosition--;
          }
          break;
        }
      }
    } else {
      // A plain placeholder Fragment, which is never switched to because selecting tab 2 is
      // skipped while isAdd is true.
      NavigationPage addPage = new NavigationPage(NavigationPage.HomePageType.ADD, new Fragment(),
          R.drawable.ic_add_menu, R.drawable.ic_add_menu, "", "");

      fragmentsList.add(2, addPage);

      // 추가 탭이 2번 위치에 들어가므로 그 뒤 위치만 한 칸 이동
      if (currentPosition >= 2) {
        currentPosition = currentPosition + 1;
      }

    }
    bottomNavigation.clearAll();
    initBottomNav();
  }

  /**
   * Installs the container's insets listener only when currentPosition points inside a non-empty
   * fragmentsList.
   */
  private void dispatchApplyWindowInsets() {

    if (fragmentsList.size() == 0 || (currentPosition > fragmentsList.size() - 1)) {
      return;
    }
    try {
      // The lambda reads currentPosition each time insets arrive, so they go to whichever page is
      // visible at that moment.
      ViewCompat.setOnApplyWindowInsetsListener(fragmentContainer, (v, insets) -> {
        return dispatchInsets(v, insets);
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * A type of 0 hides the notification badge and any other value shows it; the item is found by
   * the NOTIFICATION page-type lookup.
   */
  private void setNotifiBadgeStatus(int type) {
    if (type == 0) {
      bottomNavigation.getItems()
          .get(getFragmentIndexByPageType(NavigationPage.HomePageType.NOTIFICATION)).getBadgeItem()
          .hide();
    } else {
      bottomNavigation.getItems()
          .get(getFragmentIndexByPageType(NavigationPage.HomePageType.NOTIFICATION)).getBadgeItem()
          .show();
    }
  }


  /**
   * Returns false when logged out. Otherwise it clears gotBonus if the last check was not today or
   * the user id changed, records the id and asks for a check whenever gotBonus is false. For
   * example, user 7 who got the bonus yesterday gets a new request, while the same user later the
   * same day does not.
   */
  private boolean isNeedCheckLoginBonus() {
    boolean login = MainApplication.isLogin();
    if (login) {
      Integer userId = MainApplication.getLoginUserId();
      if (gotBonus && !DateUtils.isToday(lastCheckMillis)) {
        // 날이 바뀌었으면 다시 체크
        gotBonus = false;
      }
      if (gotBonus && !currentUid.equals(userId)) {
        // 이전과 다른 계정이면 다시 체크
        gotBonus = false;
      }

      currentUid = userId;
      return !gotBonus;
    } else {
      return false;
    }
  }

  /**
   * Lets the container apply the insets itself first and stops if that consumes them; otherwise
   * the insets are passed to the visible page's root view, which is skipped while that view is
   * still null.
   */
  private WindowInsetsCompat dispatchInsets(View v, WindowInsetsCompat insets) {
    WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
    if (defaultInsets.isConsumed()) {
      return defaultInsets;
    }
    View firstChild =
        fragmentsList.get(currentPosition).getPageFragment().getView();
    if (firstChild != null) {
      ViewCompat.dispatchApplyWindowInsets(firstChild, defaultInsets);
    }
    return defaultInsets.isConsumed() ? defaultInsets.consumeSystemWindowInsets() : defaultInsets;
  }

  /**
   * The result is ignored once isAvailable() is false; otherwise it marks today's bonus as
   * received before showing the dialog.
   */
  private void onLoginBonusLoaded(Pik pik) {
    if (isAvailable()) {
      gotBonus = true;
      lastCheckMillis = System.currentTimeMillis();
      showBonusDialog(pik);
    }
  }

  /**
   * For a FailureException, gotBonus becomes true only for the error code "ES0002", which stops
   * rechecks for that user and day; any other code leaves it false, so the next onResume asks
   * again. Other throwables leave the bonus state unchanged.
   */
  private void onLoginBonusError(Throwable t) {
    if (isAvailable()) {
      if (t instanceof FailureException) {
        gotBonus = "ES0002".equals(((FailureException) t).getErrorCode());
        lastCheckMillis = System.currentTimeMillis();
      }
      t.printStackTrace();
    }
  }

  /**
   * Casts the HOME page's fragment to HomeContainerFragment, which initFragments always builds for
   * that page type.
   */
  private int getCurrentSubTabIndex() {
    HomeContainerFragment fragment = (HomeContainerFragment) fragmentsList
        .get(getFragmentIndexByPageType(NavigationPage.HomePageType.HOME)).getPageFragment();
    return fragment.getCurrentIndex();
  }

  /**
   * Clears the container and drops the reference, so onOpenClicked cannot reach a removed view
   * through this field.
   */
  private void hideLivePlayBackControlView() {
    livePlaybackContainer.removeAllViews();
    livePlayBackControlView = null;
  }

  /**
   * Replaces any existing mini player, so the container holds at most one. Close removes it, stops
   * the background player and calls the exit API with the channel's sprint id as a string; open
   * reopens the live screen for the view's channel.
   */
  private void showLivePlayBackControlView(final Channel channel) {
    livePlaybackContainer.removeAllViews();
    livePlayBackControlView = new LivePlayBackControlView(this);
    livePlaybackContainer.addView(livePlayBackControlView);
    livePlayBackControlView.loadLiveInfo(channel);
    livePlayBackControlView.setOnPlayBackListener(new LivePlayBackControlView.OnPlayBackListener() {
      @Override
      public void onCloseClicked() {
        //라이브 플레이 화면 뷰 삭제
        hideLivePlayBackControlView();
        LiveKit.getInstance().stopBackgroundPlayer(HomeActivity.this);
        final LiveViewModel viewModel = new LiveViewModel(HomeActivity.this);
        //나가기 api 호출
        viewModel.exitSprint("" + channel.getSprintInfo().getSprintId());
      }

      @Override
      public void onOpenClicked() {
        LiveKit.getInstance().showLive(HomeActivity.this, livePlayBackControlView.getChannel());
      }
    });

    // Any running hide or show animation is cancelled so that the translation reset below is not
    // overwritten by it.
    if (bottomNavDownAnimator != null) {
      bottomNavDownAnimator.cancel();
      bottomNavDownAnimator = null;
    }
    if (bottomNavUpAnimator != null) {
      bottomNavUpAnimator.cancel();
      bottomNavUpAnimator = null;
    }
    bottomNavWrapper.setTranslationY(0);
  }

  private void prefetchAdsCommentData() {

  }

  /**
   * Connects to the Play install referrer service; only an OK response reads the details and sends
   * them, and the connection is ended after every handled response code. A RemoteException while
   * reading is only printed, so APP_INSTALL_LOG stays false and the lookup runs again on the next
   * initViews.
   */
  private void initInstallReferrer() {
    mReferrerClient = InstallReferrerClient.newBuilder(this).build();
    mReferrerClient.startConnection(new InstallReferrerStateListener() {
      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
          case InstallReferrerClient.InstallReferrerResponse.OK:
            // Connection established
            try {
              ReferrerDetails response = mReferrerClient.getInstallReferrer();
              if (response != null) {
                String referrerUrl = response.getInstallReferrer();
                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                long appInstallTime = response.getInstallBeginTimestampSeconds();
                boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                String mInstallVersion = response.getInstallVersion();
                InstallReferrer install = new InstallReferrer(referrerUrl,
                    referrerClickTime, appInstallTime, instantExperienceLaunched, mInstallVersion);
                sendInstallReferrerLog(install);
              }
            } catch (RemoteException e) {
              e.printStackTrace();
            }
            break;
          case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
            // API not available on the current Play Store app
            break;
          case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
            // Connection couldn't be established
            break;
        }
        mReferrerClient.endConnection();
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
      }
    });
  }

  /**
   * Adds the device id and the device type ANDROID, then posts the referrer as JSON. Only a parsed
   * result with code 0 stores APP_INSTALL_LOG, and an error stores nothing, so later launches
   * retry.
   */
  private void sendInstallReferrerLog(InstallReferrer referrer) {
    if (referrer != null) {

      referrer.setUdid(AndroidIdUtil.getAdnroidId(getApplicationContext()));
      referrer.setDeviceType("ANDROID");

      PostRequest request = EasyHttp.post(String.format("%s%s", "https://r.service.example", "/app/install/data"))
          .upJson(new Gson().toJson(referrer));
      request.execute(new SimpleCallBack<String>() {
        @Override
        public void onSuccess(String response) {
          ApiResult result = new Gson().fromJson(response, ApiResult.class);
          if (result != null && result.getCode() == 0) {

            MMKVUtils.getInstance().putBoolean(APP_INSTALL_LOG, true);

          }
        }

        @Override
        public void onError(ApiException e) {

        }
      });
    }
  }

  /**
   * On API 21+ with a navigation bar, the height is adjusted after the bar's first layout;
   * otherwise only the theme step runs. Both paths end in initBottomNavTheme.
   */
  private void setBottomNavigationHeight() {
    if (DisplayUtil.hasNavigationBar(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Utils.runAfterLaidOutOnce(bottomNavigation, () -> adjustBottomNavHeight());
    } else {
      initBottomNavTheme();
    }
  }

  /**
   * Grows the bar's layout height by the navigation bar height when that bar is showing, for
   * example 150 px plus 126 px gives 276 px. The addition repeats on every call.
   */
  private void adjustBottomNavHeight() {
    if (DisplayUtil.hasNavigationBar(this) && DisplayUtil.isNavigationBarShowing(this)) {
      ViewGroup.LayoutParams navLp = bottomNavigation.getLayoutParams();
      navLp.height += DisplayUtil.getNavigationBarHeight(this);
      bottomNavigation.requestLayout();
    }
    initBottomNavTheme();
  }


  /**
   * Position 1 is the LIVE page in the order built by initFragments.
   */
  private void initBottomNavTheme() {
    if (currentPosition == 1) {
      setLightThemeBottomNav();
    }
  }

  /**
   * Resets each bar item's inactive icon from its page and redraws the tabs; any exception, such
   * as an item count that differs from the list size, is only printed.
   */
  private void setLightThemeBottomNav() {
    try {

      for (int i = 0; i < fragmentsList.size(); i++) {
        bottomNavigation.getItems().get(i)
            .setInactiveIcon(ContextCompat.getDrawable(this, fragmentsList.get(i).getmInactiveIconResource()));
      }

      bottomNavigation.invalidateTabs();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds the page list from scratch, but only the page at MainApplication.defaultMenu is added
   * to the container now; changeFragment adds the others on first use. defaultMenu indexes the
   * list as built, so when the ADD page exists every index from 2 upward refers to the page one
   * place later.
   */
  private void initFragments() {

    this.fragmentsList.clear();

    NavigationPage page = new NavigationPage(NavigationPage.HomePageType.HOME,
        HomeContainerFragment_.builder().build(),
        R.drawable.ic_home_activated_24_02, R.drawable.ic_home_default_24_02, "", "z");
    fragmentsList.add(page);
    NavigationPage liveFragment = new NavigationPage(NavigationPage.HomePageType.LIVE, PikiLiveFragment_.builder().build(),
        R.drawable.ic_live_active, R.drawable.ic_live_inactive, "", "1D");
    fragmentsList.add(liveFragment);
    if (isAdd) {
      NavigationPage addPage = new NavigationPage(NavigationPage.HomePageType.ADD, new Fragment(),
          R.drawable.ic_add_menu, R.drawable.ic_add_menu, "", "");
      fragmentsList.add(addPage);
    }

    NavigationPage prefFragment = new NavigationPage(NavigationPage.HomePageType.SUBSCRIPTION,
        SubscriptionFragment_.builder().build(),
        R.drawable.ic_star_select, R.drawable.ic_star_normal, "", "1F");
    fragmentsList.add(prefFragment);

    DisplayUtil.dpToPx(this, 2F);
    NavigationPage profileFragment = new NavigationPage(NavigationPage.HomePageType.PROFILE,
        NewMyProfileFragment_.builder().build(),
        R.drawable.ic_user_activated_24_02, R.drawable.ic_user_default_b_24_02, "", "12");

    fragmentsList.add(profileFragment);

    getSupportFragmentManager().beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        .add(R.id.fragment_container,
            fragmentsList.get(MainApplication.defaultMenu).getPageFragment())
        .show(
            fragmentsList
                .get(MainApplication.defaultMenu)
                .getPageFragment())
        .commitAllowingStateLoss();
    currentPosition =
        MainApplication.defaultMenu;
  }

  /**
   * Order matters here: isAdd must be known before initFragments builds the list, and the list
   * must exist before initBottomNav creates the matching items. Without the ad dialog setting, the
   * push-agreement screen opens first, and the bar height and welcome dialog follow from
   * onActivityResult and the ad dialog's dismissal.
   */
  public void initViews() {

    adsLogController = new AdsLogController(this);
    adsLogController.initAdsLog(0, 0);
    // The ADD tab is offered only to a logged-in user whose account has editor level.
    isAdd = userService.isLogin() && userService.getUser().isEditorLevel();

    img_btn_close.setOnClickListener(v -> onInterstitialCloseClick(v));
    initInterstitialView();
    getInterstitialAdsInfo();

    initFragments();

    if (!Setting.getAdDialog(this)) {
      initBottomNav();
      startActivityForResult(new Intent(this, PushAgreementActivity.class),
          REQUEST_PUSH_AGREEMENT);
    } else {
      initBottomNav();
      setBottomNavigationHeight();
      showWelcomeDialog();
    }

    if (!MMKVUtils.getInstance().getBoolean(APP_INSTALL_LOG, false)) {
      initInstallReferrer();
    }

    // Dispatches any pending deeplink once on start; onNewIntent does the same for later intents.
    DeeplinkDispatcher.getInstance().dispatchOnce(this);
  }

  /**
   * Returns without showing anything once "no look" has stored false; the dialog is 345 dp wide
   * and cannot be closed by tapping outside it.
   */
  private void showWelcomeDialog() {
    if (!MMKVUtils.getInstance().getBoolean(APP_WELCOME_LOG, true)) {
      return;
    }
    welcomDialog = new TDialog.Builder(getSupportFragmentManager())
        .setLayoutRes(R.layout.dialog_home_welcome)
        .setWidth(ScreenUtils.dip2px(this, 345F))
        .setGravity(Gravity.CENTER)
        .setDimAmount(0.4f)
        .setCancelableOutside(false)
        .setOnBindViewListener(holder -> bindWelcomeViews(holder))
        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle_pop)
        .create()
        .show();
  }


  /**
   * Each menu action starts its screen and then dismisses menuDialog; the publish screen is
   * started for result with request code 403, which onActivityResult forwards to the visible page.
   */
  private void onUploadContentsClick(View v) {
    PublishActivity_.intent(HomeActivity.this).showDetail(true).startForResult(403);
    menuDialog.dismiss();
  }

  /**
   * Tab index 1 is the LIVE page, and showLiveMenu then asks the live fragment to open its menu.
   */
  private void onPikiLiveClick(View v) {
    setCurrentTab(1, 0);
    showLiveMenu();
    menuDialog.dismiss();
  }

  private void onUploadCommunityClick(View v) {
    EditCommunityActivity_.intent(this).isCreate(true).start();
    menuDialog.dismiss();
  }

  private void bindMenuViews(BindViewHolder holder) {
    holder.getView(R.id.tv_upload_contents).setOnClickListener(v -> onUploadContentsClick(v));
    holder.getView(R.id.tv_piki_live).setOnClickListener(v -> onPikiLiveClick(v));
    holder.getView(R.id.tv_upload_community).setOnClickListener(v -> onUploadCommunityClick(v));

  }

  /**
   * Forwards the click time to the bar and does nothing before the bar exists.
   */
  public void setPrevClickTime() {
    if (bottomNavigation != null) {
      bottomNavigation.setPrevClickTime();
    }
  }

  /**
   * Full-width bottom sheet that is 240 dp tall, plus the navigation bar height when that bar is
   * showing; at 3x density this gives 720 px plus, for example, 126 px, which is 846 px.
   */
  public void showMenuDialog() {
    menuDialog = new TDialog.Builder(getSupportFragmentManager())
        .setLayoutRes(R.layout.dialog_home_menu)
        .setWidth(ScreenUtils.getScreenWidth(this))
        .setHeight(DisplayUtil.hasNavigationBar(this) && DisplayUtil.isNavigationBarShowing(this) ?
            ((int) DisplayUtil.getNavigationBarHeight(this) + ScreenUtils.dip2px(this, 240.0F)) :
            ScreenUtils.dip2px(this, 240.0F))
        .setGravity(Gravity.BOTTOM)
        .setDimAmount(0.4f)
        .setDialogAnimationRes(R.style.LiveMyBottomDialogStyle)
        .setOnBindViewListener(holder -> bindMenuViews(holder))
        .create()
        .show();

  }


  private void sendGALog() {
    GATrackerService.getInstance(this).sendEventAppIn2GA("AOS_home_back_click");
  }

  /**
   * When the visible page is the notification fragment its list is refreshed; otherwise the badge
   * of the NOTIFICATION item is shown so the user sees the update later.
   */
  private void receivedNotification() {
    final int idx = currentPosition;
    Fragment fragment = fragmentsList.get(idx).getPageFragment();
    if (fragment instanceof NotificationFragment) {
      // 알림 탭이면서 현재 보여지고 있는 상태
      ((NotificationFragment) fragment).refreshNofiticationList();
    } else {
      // 알림 탭은 아니거나 다른 화면 보고 있음
      bottomNavigation.getItems()
          .get(getFragmentIndexByPageType(NavigationPage.HomePageType.NOTIFICATION))
          .getBadgeItem().show();
    }
  }

  /**
   * Clears the resume flag, unregisters the push receiver if it is registered, sends the pending
   * ad logs and saves the headline video logs for the next resume.
   */
  @Override
  public void onPause() {
    super.onPause();
    isResume = false;
    if (isRegisteredReceiver) {
      unregisterReceiver(pushBroadcastReceiver);
      isRegisteredReceiver = false;
    }
    if (adsLogController != null) {
      adsLogController.sendAdsLog();
    }
    AdsHeadlineVideoLogController_.getInstance_(this).saveAdsLog();
  }

  /**
   * The Fresco memory cache is cleared only when the activity comes back from a pause, which
   * includes the first resume because isResume starts false. Logged-in users then get any pending
   * push handled, the receivers are registered, the bonus is checked, saved video logs are
   * restored and insets are re-dispatched.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!isResume) {
      Fresco.getImagePipeline().clearMemoryCaches();
    }

    isResume = true;

    if (UserService.getInstance(this).isLogin()) {
      // 가장 첫 호출위해서 여기 둠
      // 그 이후는 push 받을 때만 수신
      if (NotificationManager.isIsPushReceived() || NotificationManager.hasPushCount(this)) {
        receivedNotification();
      }
    }

    // Registered on every resume because onPause always unregisters it; the flag below lets
    // onPause know it must undo this.
    registerReceiver(pushBroadcastReceiver, new IntentFilter("ACTION_PUSH_MSG_RECEIVED"));
    if (!isRegisteredLiveReceiver) {
      registerReceiver(liveBroadcastReceiver, new IntentFilter("live.background.play.status"));
      isRegisteredLiveReceiver = true;
    }
    isRegisteredReceiver = true;

    checkLoginBonus();

    AdsHeadlineVideoLogController_.getInstance_(this).loadSavedAdsLog();
    dispatchApplyWindowInsets();
  }

  /**
   * Pairs with the single live receiver registration, then sends the headline logs with an empty
   * completion callback and releases the shared media player.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(liveBroadcastReceiver);
    AdsHeadlineVideoLogController_.getInstance_(this).sendAdsLog(() -> {
    });
    AdsSingleMediaPlayer_.getInstance_(this).release();
  }

  /**
   * Nothing is shown while the login bonus setting is off; the mute button turns it off for later
   * bonuses, but onLoginBonusLoaded still marks today's bonus as received.
   */
  private void showBonusDialog(Pik pik) {
    // pik가 null일 수 있으므로 null 체크에 유의
    if (pik == null) {
      return;
    }

    if (Setting.getLoginBonusStatus(this)) {
      LoginBonusView view = LoginBonusView_.build(this);
      final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
      builder.customView(view, false);
      view.setBonusInfo(pik);
      final MaterialDialog dialog = builder.build();
      view.setBonusButtonCallback(new LoginBonusView.BonusButtonCallback() {
        @Override
        public void onCloseClick() {
          dialog.dismiss();
        }

        @Override
        public void onMuteClick() {
          Setting.setLoginBonusStatus(HomeActivity.this, false);
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  /**
   * Repeats the deeplink dispatch for intents delivered to the running activity.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    DeeplinkDispatcher.getInstance().dispatchOnce(this);
  }

  /**
   * Hides a visible interstitial when the activity stops, so it is no longer shown on return.
   */
  @Override
  public void onStop() {
    super.onStop();
    if (backPressCloseHelper.isShowAdsView()) {
      toggleInterstitialImage(false);
      backPressCloseHelper.setShowAdsView(false);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getDelegate().onSaveInstanceState(outState);

    // Records the home sub-tab index only when page 0 is the home container, which holds for the
    // order built by initFragments.
    if (fragmentsList.get(0).getPageFragment() instanceof HomeContainerFragment) {
      homeIndex = ((HomeContainerFragment) fragmentsList.get(0).getPageFragment())
          .getCurrentIndex();
    }
  }

  /**
   * The push-agreement result sets the bar height while the activity is available, shows the
   * ad-push dialog for RESULT_OK with data (a parse error is only printed) and returns. Every
   * other request goes to the visible page's fragment, and only while that fragment is added and
   * its activity is not finishing.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_PUSH_AGREEMENT) {
      if (isAvailable()) {
        setBottomNavigationHeight();
      }
      if (resultCode == RESULT_OK) {

        if (data != null) {

          try {
            showAdPushDialog(data);
          } catch (ParseException e) {
            e.printStackTrace();
          }

        }

      }
      return;
    }
    if (currentPosition >= 0 && currentPosition < fragmentsList.size()) {
      NavigationPage page = fragmentsList.get(currentPosition);
      if (page != null) {
        final Fragment fragment = page.getPageFragment();
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded()) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  /**
   * agree_yn defaults to true; agree_date is parsed as year-month-day, and an empty value uses the
   * current time. The date is reformatted with the Korean year, month and day pattern and inserted
   * with the agree or reject text into the title and subtitle. Either button dismisses the dialog,
   * and the dismiss listener then shows the welcome dialog.
   */
  private void showAdPushDialog(Intent data) throws ParseException {
    boolean isAgree = data.getBooleanExtra("agree_yn", true);
    String date = data.getStringExtra("agree_date");
    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date parseDate;
    if (TextUtils.isEmpty(date)) {
      parseDate = new Date(System.currentTimeMillis());
    } else {
      parseDate = originalFormat.parse(date);
    }

    if (parseDate != null) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault());
      String stringDate = dateFormat.format(parseDate);
      String agreeType;
      if (!isAgree) {
        agreeType = getString(R.string.dialog_ad_reject);
      } else {
        agreeType = getString(R.string.dialog_ad_agree);
      }

      View customView = View.inflate(this, R.layout.dialog_ad_agreement, null);

      TextView title = customView.findViewById(R.id.tvAdAgreementTitle);
      TextView subtitle = customView.findViewById(R.id.tvAdAgreement);
      title.setText(String.format(getString(R.string.dialog_ad_push_title_agree), agreeType));
      subtitle.setText(String.format(getString(R.string.dialog_ad_push_subtitle), stringDate, agreeType));

      new AlertDialog.Builder(this)
          .setView(customView)
          .setPositiveButton(R.string.dialog_push_ok, (dialog, which) -> dialog.dismiss())
          .setNegativeButton(R.string.dialog_push_setting, (dialog, which) -> onPushSettingClick(dialog, which))
          .setOnDismissListener(dialog -> this.onAdDialogDismissed(dialog)).show();
    }
  }

  /**
   * The settings button still triggers the dismiss listener, so the welcome dialog check also runs
   * on this path.
   */
  private void onPushSettingClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    NewPushDetailActivity_.intent(this).start();
  }

  private void onAdDialogDismissed(DialogInterface dialog) {
    showWelcomeDialog();
  }

  /**
   * Starts the stream only when the visible page is the live fragment; on any other page the URL
   * is ignored.
   */
  public void playLive(String url) {
    final Fragment fragment = fragmentsList.get(currentPosition).getPageFragment();
    if (fragment instanceof PikiLiveFragment) {
      ((PikiLiveFragment) fragment).startLiveFromOutSide(url);
    }
  }

  /**
   * Uses index 1 directly regardless of the visible page, and acts only when that fragment is a
   * PikiLiveFragment.
   */
  public void showLiveMenu() {
    final Fragment fragment = fragmentsList.get(1).getPageFragment();
    if (fragment instanceof PikiLiveFragment) {
      ((PikiLiveFragment) fragment).startLiveMenuFromOutSide();
    }
  }

  /**
   * Needs eventBus to be set before it runs. All three subscriptions are delivered on the main
   * thread and print errors: scroll deltas go to animateBottomNav, badge types to
   * setNotifiBadgeStatus, and add-menu visibility to updateAddMenu.
   */
  public void afterInject() {
    eventBus.observeEvent(ScrollingEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .map(RxEventParam1::value)
        .subscribe(this::animateBottomNav, Throwable::printStackTrace);
    // 알림 탭 뱃지 업데이트
    eventBus.observeEvent(NotificationBadgeEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .map(RxEventParam1::value)
        .subscribe(type -> setNotifiBadgeStatus(type.intValue()), Throwable::printStackTrace);
    // 추가 메뉴 표시 여부 업데이트
    eventBus.observeEvent(UpdateEvent.class)
        .observeOn(AndroidSchedulers.mainThread())
        .map(RxEventParam1::value)
        .subscribe(isShow -> updateAddMenu(isShow), Throwable::printStackTrace);
  }

  /**
   * Logs the event id stored on the page at that bar position.
   */
  private void sendNavClickLog(int index) {
    homeLogTransporter.sendClickBottomNavigationTab(fragmentsList.get(index).getEventId());
  }

  /**
   * Selects the tab through the bar only when it differs, which lets the bar listener switch
   * fragments. For the HOME page it posts an OnOffClickEvent when the sub-tab differs: for
   * example, (0, 2) while the home container shows sub-tab 0 posts an event for 2.
   */
  public void setCurrentTab(int newTabIndex, int newSelectedIndex) {
    homeIndex = newSelectedIndex;
    if (newTabIndex != currentPosition) {
      bottomNavigation.selectTab(newTabIndex);
    }
    if (newTabIndex == getFragmentIndexByPageType(NavigationPage.HomePageType.HOME)) {
      if (getCurrentSubTabIndex() != newSelectedIndex) {
        eventBus.post(new OnOffClickEvent(false, newSelectedIndex));
      }
    }
  }

  /**
   * Same tab switch as the two-argument variant, but currentId is not used and no sub-tab event is
   * posted.
   */
  public void setCurrentTab(int newTabIndex, int newSelectedIndex, String currentId) {
    homeIndex = newSelectedIndex;
    if (newTabIndex != currentPosition) {
      bottomNavigation.selectTab(newTabIndex);
    }
  }

  private void animateBottomNav(int scrollDeltaY) {
  }

  /**
   * Type 3 ads and the home-close interstitial use the creative click log, and all others use the
   * button click log; nothing is logged before adsLogController exists.
   */
  public void addAdsClickLog(NitmusAdsInfo nitmusAdsInfo) {
    if (adsLogController != null) {
      if (nitmusAdsInfo.getAdType() == 3 || nitmusAdsInfo.getAdsType() == AdsType.HOME_CLOSE_IMAGE_NITMUS) {
        adsLogController.addAdsClickLog(nitmusAdsInfo.getTracking_log(), nitmusAdsInfo.getClick().getCreative_click_log());
      } else {
        adsLogController.addAdsClickLog(nitmusAdsInfo.getTracking_log(), nitmusAdsInfo.getClick().getButton_click_log());
      }
    }
  }

  /**
   * Hides the interstitial only when the helper reports it is showing, and keeps the helper's flag
   * in step.
   */
  private void onInterstitialCloseClick(View v) {
    if (backPressCloseHelper.isShowAdsView()) {
      toggleInterstitialImage(false);
      backPressCloseHelper.setShowAdsView(false);
    }
  }

  /**
   * Hiding also drops the loaded image, so the next back press loads it again through Glide.
   */
  private void toggleInterstitialImage(boolean show) {
    if (show) {
      mainAdsInterstitialLayout.setVisibility(View.VISIBLE);
    } else {
      mainAdsInterstitialLayout.setVisibility(View.GONE);
      mainAdsInterstitialImage.setImageDrawable(null);
    }
  }

  /**
   * Keeps the ad image clear of the system bars: a bottom margin of the navigation bar height and
   * top padding of the status bar height.
   */
  private void initInterstitialView() {
    RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) mainAdsInterstitialImage.getLayoutParams();
    image_params.bottomMargin = (int) DisplayUtil.getNavigationBarHeight(this);
    mainAdsInterstitialImage.setLayoutParams(image_params);

    mainAdsInterstitialLayout.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
  }

  /**
   * Ignored once the activity is unavailable; the home-close type tagged here makes addAdsClickLog
   * choose the creative click log, and a null result keeps the previous value.
   */
  private void onInterstitialAdsLoaded(NitmusAdsInfo nitmusAdsInfo) {
    if (!isAvailable()) {
      return;
    }

    if (nitmusAdsInfo != null) {
      nitmusAdsInfo.setAdsType(AdsType.HOME_CLOSE_IMAGE_NITMUS);

      interstitialNitmusAdsInfo = nitmusAdsInfo;
    }
  }

  /**
   * Clearing the info on error makes back presses fall back to the plain close helper.
   */
  private void onInterstitialAdsError(Throwable throwable) {
    throwable.printStackTrace();
    interstitialNitmusAdsInfo = null;
  }

  /**
   * Logs the click only when the dispatcher reports it handled the click and the ad carries both
   * tracking and click data.
   */
  public void mainAdsInterstitialImage() {
    if (adsEventDispatcher.click(this, interstitialNitmusAdsInfo, "MAIN", null)) {
      if (interstitialNitmusAdsInfo != null && interstitialNitmusAdsInfo.getTracking_log() != null && interstitialNitmusAdsInfo.getClick() != null) {
        addAdsClickLog(interstitialNitmusAdsInfo);
      }
    }
  }

  /**
   * The request is bound until the DESTROY event, so its callbacks no longer run after the
   * activity is destroyed.
   */
  private void getInterstitialAdsInfo() {
    PikiServerApi pikiServerApi = RetrofitManager.getAdServerRestAdapter().create(PikiServerApi.class);
    pikiServerApi.getInterstitialAdsInfo(new AdsBaseRequest(this, 0, 0))
        .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onInterstitialAdsLoaded, this::onInterstitialAdsError);
  }

  /**
   * Forwards to the controller's repetition-allowing log; nothing is recorded before the
   * controller exists.
   */
  public void addAdsLog(NitmusTrackingLog ilog, AdsLogRequestContainer.EventLogType eventType, int commentId) {
    logger.d("HomeFragmentActivity add log save start");
    if (adsLogController != null) {
      adsLogController.addAdsLogAllowRepetition(ilog, eventType, commentId);
    }
  }

  /**
   * With no interstitial ad, the helper alone decides; otherwise, when checkAdsDurationBackPressed
   * returns false, the ad image is loaded and the interstitial layout is shown instead.
   */
  @Override
  public void onBackPressed() {
    if (interstitialNitmusAdsInfo == null) {
      backPressCloseHelper.onBackPressed(this);
    } else if (!backPressCloseHelper.checkAdsDurationBackPressed(this)) {
      Glide.with(this).load(interstitialNitmusAdsInfo.getImage_url()).into(mainAdsInterstitialImage);
      toggleInterstitialImage(true);
    }
  }

}
