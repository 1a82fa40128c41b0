/*
 * Hosts a side drawer and one swappable content fragment: the home feed (plain or filtered by a
 * category), the best list, the toon pages or the shopping page. afterViews starts the services,
 * counts app entries, binds the views, builds the drawer, loads the drawer's categories and then
 * shows the plain home feed. Drawer selections and new intents either call one of the go*Fragment
 * methods, each of which shows a non-cancelable dialog instead when offline, or start another
 * activity. drawerOpenState mirrors the drawer and isHomeFragmentShow marks the plain feed;
 * onBackPressed reads both. Fragments report ad events through addAdsLog and addAdsClickLog, and
 * onPause sends the collected logs.
 */
package ralbezo.newpiki.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.fragment.BestFragment;
import ralbezo.newpiki.fragment.HomeFragment;
import ralbezo.newpiki.model.ExtraCategories;
import ralbezo.newpiki.model.Follow;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.model.AdsInfo;
import ralbezo.newpiki.module.ads.model.AdsLog;
import ralbezo.newpiki.module.ads.model.AdsLogRequest;
import ralbezo.newpiki.module.component.home.PikiShoppingFragment_;
import ralbezo.newpiki.module.component.pikitoon.NewPikitoonFragment;
import ralbezo.newpiki.module.component.pikitoon.NewPikitoonFragment_;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.search.view.SearchPageActivity;
import ralbezo.newpiki.persistence.SimplePreferences;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.NotificationService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.BackPressCloseHandler;
import ralbezo.newpiki.utils.BundleBuilder;
import ralbezo.newpiki.utils.Const;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.DialogManager;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.NewHomeService;
import ralbezo.newpiki.utils.network.NewUserService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.NavigationDrawerView;
import ralbezo.newpiki.view.NavigationDrawerView.MenuItem;
import ralbezo.newpiki.view.OnIntervalClickListener;

/**
 * Activity behind the drawer UI; afterViews must run before the lifecycle callbacks below, because
 * they use the services and views it sets up.
 */
@Deprecated
public class HomeFragmentActivity extends BaseFragmentActivity implements Const.HomeStatus {

    /**
     * Every fragment replace uses this tag, so findFragmentByTag(CURRENT_FRAGMENT) returns
     * whichever content fragment is showing now; the logo click listener depends on that.
     */
    private final String CURRENT_FRAGMENT = "CURRENT_FRAGMENT";
    /**
     * afterViews raises the stored entry count only while it is below this cap, so the count goes
     * 0, 1, 2, 3 over the first launches and then stays at 3.
     */
    private final int SHOW_IDENTIFICATION_MAX_ENTER_COUNT = 3;

    /**
     * Created in addSlidingMenu and placed inside drawerView; the category, follow and
     * notification loaders below push their results into it.
     */
    public NavigationDrawerView navigationDrawerView;

    // View
    private DrawerLayout drawer;
    private FrameLayout mainContainer;
    private FrameLayout drawerView;
    private Toolbar toolBar;
    private View logoImage;
    private TextView logoTitle;


    /**
     * Kept by hand instead of asking DrawerLayout: the drawer listener, clickMenu, onBackPressed
     * and onNewIntent all update it, and clickMenu and onBackPressed decide what to do from it.
     */
    boolean drawerOpenState = false;
    private SimplePreferences persist;
    private BackPressCloseHandler backPressCloseHandler;
    /**
     * Boxed, so it stays null until the first onNewIntent with extras; the null check there covers
     * that.
     */
    Boolean hideMenu;
    /**
     * This and the next fields are copied from the latest intent extras in onNewIntent and acted
     * on within that call.
     */
    boolean isProfileImageOk;
    boolean isPikiToon;
    boolean isShopping;
    boolean reset;
    int tabIndex;
    String pikitoonType;

    // service
    private UserService userService;
    private GATrackerService gaService;
    private NotificationService notificationService;
    private AdsLogController adsLogController;

    /**
     * Counts failed category requests; checkRetrieveCategory resets it to 0 after the third
     * failure.
     */
    int initialiCheckCount = 0;
    /**
     * True only while the unfiltered home feed is shown; a category-filtered feed, best, toon and
     * shopping all set it false, and onBackPressed returns to the plain feed while it is false.
     */
    boolean isHomeFragmentShow = false;

    /**
     * Order matters: addSlidingMenu must create navigationDrawerView before
     * getDrawerMenuCategoryList fills it, and goHomeFragment needs the views from init and the
     * drawer from addSlidingMenu.
     */
    void afterViews() {
        // Created before anything else, so addAdsLog calls from fragments and the flush in onPause
        // have a controller to use.
        adsLogController = new AdsLogController(this);
        adsLogController.initAdsLog(0,0);

        userService = UserService.getInstance(this);
        notificationService = NotificationService.getInstance(this);
        gaService = GATrackerService.getInstance(this);

        backPressCloseHandler = new BackPressCloseHandler(this);
        persist = new SimplePreferences(this, "PREFERENCES_HOME_NAME");

        // Reads the stored entry count, 0 on first run, and saves it incremented and capped by
        // SHOW_IDENTIFICATION_MAX_ENTER_COUNT.
        int enterCount = persist.getInt("PREFERENCES_ENTER_COUNT", 0);
        if (enterCount < SHOW_IDENTIFICATION_MAX_ENTER_COUNT) {
            persist.putInt("PREFERENCES_ENTER_COUNT", ++enterCount, true);
        }


        // The unread notification count is requested only for a logged-in user, with the debug
        // flag off and a network available.
        if (userService.isLogin() && !Logs.isDebug && NetworkUtil.isNetworkAvailable(this)) {
            notificationService.checkNotificationCount(userService.getPersistUser().getUid());
        }
        init();
        addSlidingMenu();
        getDrawerMenuCategoryList();
        // All-null arguments select the unfiltered home feed with the logo in the toolbar.
        goHomeFragment(null, null, null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The application-wide reset flag, when set, reloads the categories, the home feed and the
        // badge, then is cleared so the reload runs once per request.
        if(((MainApplication) getApplication()).getNeedHomeReset()) {
            getDrawerMenuCategoryList();
            goHomeFragment(null, null, null);
            initNotiCountBadge();
            ((MainApplication) getApplication()).setNeedHomeReset(false);
        }
        // Registered here and removed in onStop, so the badge follows count changes only while the
        // activity is visible.
        notificationService.setNotificationListener(new NotificationService.NotificationCountListener() {
            @Override
            public void onNotificationCountChanged() {
                initNotiCountBadge();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the drawer's user area on every resume; the follow list is reloaded only when
        // the drawer is open.
        navigationDrawerView.initViews();
        if (navigationDrawerView != null && drawerOpenState) {
            getDrawerMenuFollowEditorList();
        }

        // Paired with deactivateApp in onPause so the app events logger sees each foreground
        // session.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);

        // Sends the collected ad logs each time the activity leaves the foreground.
        if(adsLogController != null)
            adsLogController.sendAdsLog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        notificationService.setNotificationListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still open, such as one from checkEmailAuth whose callback
        // has not returned yet.
        hideProgressDialog();
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras, only the follow list refresh at the end runs.
        if (bundle != null) {
            hideMenu = bundle.getBoolean("hideMenu");
            // Defaults to true, so an intent without this extra never opens the profile image
            // error dialog.
            isProfileImageOk = bundle.getBoolean("isProfileImageOk", true);

            if (!isProfileImageOk) {
                showProfileError();
            }

            if (hideMenu != null && hideMenu && getDrawerOepnState()) {
                drawer.closeDrawers();
                setDrawerOpenState(false);
            }

            reset = bundle.getBoolean("reset", false);

            // A reset posts the plain home feed first; if isToon or isShopping is also set, that
            // replace is posted after it, and since posted commits run in order, the later one is
            // what stays visible.
            if (reset) {
                goHomeFragment(null, null, null);
            }

            isPikiToon = bundle.getBoolean("isToon", false);
            isShopping = bundle.getBoolean("isShopping", false);
            // isToon wins when both isToon and isShopping are set.
            if(isPikiToon){
                // Without a tabIndex extra the tab is DateUtils.getDayOfWeek() minus one, so a day
                // value of 3 opens tab 2.
                tabIndex = bundle.getInt("tabIndex", DateUtils.getDayOfWeek() - 1);
                pikitoonType = bundle.getString("pikitoonType", null);
                goPikitoonFragment(tabIndex, pikitoonType);
            }
            else if (isShopping) {
                goPikiShoppingFragment();
            }
        }

        // The follow list is reloaded on every new intent, whether or not the drawer is open.
        getDrawerMenuFollowEditorList();
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back handling in priority order: close an open drawer, otherwise return from any other
        // content to the plain home feed, otherwise hand over to BackPressCloseHandler.
        boolean isOpen = this.getDrawerOepnState();
        if (isOpen) {
            drawer.closeDrawers();
            setDrawerOpenState(!isOpen);
        } else if (!isHomeFragmentShow) {
            goHomeFragment(null, null, null);
        } else {
            backPressCloseHandler.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Reacting only to ACTION_DOWN makes one menu key press toggle the drawer once rather than
        // on both down and up; the event is still passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    clickMenu();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void init() {
        // Views are bound before the screen height is measured so the rest of setup can use them.
        initViews();
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Height of the window's visible frame; for example with MainApplication.screenHeight 1920
        // a frame of 1000 is under 1440, so the height becomes 1920 minus the status bar height.
        int screenHeight = rect.bottom - rect.top;
        // A visible frame under three quarters of the screen is treated as unreliable
        if (screenHeight < MainApplication.screenHeight * 3 / 4) {
            screenHeight = MainApplication.screenHeight - ralbezo.newpiki.utils.ScreenUtils.getStatusBarHeight(this);
        }

        // The chosen height is stored both in Setting and in MainApplication.actualScreenHeight
        // for other screens to read.
        Setting.setScreenHeight(this, screenHeight);
        MainApplication.actualScreenHeight = screenHeight;
    }

    private void initViews() {
        drawer = (DrawerLayout) findViewById(R.id.activity_home_drawer);
        mainContainer = (FrameLayout) findViewById(R.id.activity_home_main_container);
        drawerView = (FrameLayout) findViewById(R.id.activity_home_drawer_view);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        logoImage = findViewById(R.id.toolbar_logo);
        logoTitle = (TextView) findViewById(R.id.toolbar_title);

        OnIntervalClickListener intervalClickListener = new OnIntervalClickListener() {
            @Override
            public void onIntervalClick(View v) {
                // A logo or title click refreshes the recommendations only when the current
                // fragment is a HomeFragment and isBlock() is false; on any other content it does
                // nothing.
                final Fragment fragment = getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT);
                if (fragment != null && fragment instanceof HomeFragment) {
                    if (!((HomeFragment) fragment).isBlock()) {
                        ((HomeFragment) fragment).refreshRecommendData(true);
                    }
                }
            }
        };

        logoImage.setOnClickListener(intervalClickListener);
        logoTitle.setOnClickListener(intervalClickListener);
        // Also attaches the refresh listener to the toolbar's own logo view.
        setLogoOnClickListener(toolBar, intervalClickListener);

        toolBar.setNavigationIcon(R.drawable.btn_common_menu);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMenu();
            }
        });

        findViewById(R.id.toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens only when online; otherwise a no-connection toast is shown.
                if (NetworkUtil.isNetworkAvailable(HomeFragmentActivity.this)) {
                    showSearchActivity();

                } else {
                    PikiToast.show(R.string.NETWORK_NO_CONNECTION);
                }
            }
        });
    }

    // Toolbar does not expose its logo view, so it is reached through reflection
    private void setLogoOnClickListener(Toolbar toolBar, View.OnClickListener onClickListener) {
        try {
            // mLogoView is a private field of the androidx Toolbar; if it is missing or not
            // readable, the exception is printed and only that view goes without a listener.
            Field f = Toolbar.class.getDeclaredField("mLogoView");
            f.setAccessible(true);
            ImageView logoView = (ImageView) f.get(toolBar);
            // The field stays null until the toolbar has a logo set, so a null view is skipped.
            if (logoView != null) {
                logoView.setOnClickListener(onClickListener);
            }
        } catch (NoSuchFieldException | NoClassDefFoundError | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void addSlidingMenu() {
        navigationDrawerView = new NavigationDrawerView(this);
        navigationDrawerView.setOnMenuSelectedListener(new NavigationDrawerView.OnMenuSelectedListener() {
            @Override
            public void onMenuSelectedListener(NavigationDrawerView.MenuItem selectedItem) {

                Intent intent;
                String url;

                switch (selectedItem) {
                    case MENU_PROFILE:
                        showAccountActivity(userService.getPersistUser(), null);
                        break;
                    case MENU_MYBOX:
                        checkEmailAuth();
                        break;
                    case MENU_HISTORY:
                        showHistoryActivity();
                        break;
                    case MENU_NOTI:
                        showNotificationActivity();
                        break;
                    case MENU_HOME:
                        goHomeFragment(null, null, null);
                        drawer.closeDrawers();
                        break;
                    case MENU_BEST:
                        goBestFragment();
                        drawer.closeDrawers();
                        break;
                    case MENU_PIKITOON:
                        goPikitoonFragment();
                        drawer.closeDrawers();
                        break;
                    case MENU_PIKISHOPPING:
                        goPikiShoppingFragment();
                        drawer.closeDrawers();
                        break;
                    // The category group only closes the drawer; a picked category arrives through
                    // onReplaceCategoryListener.
                    case MENU_CATEGORY:
                        drawer.closeDrawers();
                        break;
                    case MENU_SUBSCRIPTION_EDITOR:
                        // For a logged-out user this item does nothing.
                        if (userService.isLogin()) {
                            showAccountActivity(userService.getPersistUser(), ProfileActivity.ProfileTabType.FOLLOWING);
                        }
                        break;
                    case MENU_SETTING:
                        showSettingActivity();
                        break;
                    case MENU_COPYRIGHT:
                        showCopyRightActivity();
                        drawer.closeDrawers();
                        break;
                    case MENU_LOGIN:
                        showLoginActivity();
                        drawer.closeDrawers();
                        break;

                    case MENU_AD:
                    case MENU_PARTNER:
                        sendToEmail(selectedItem);
                        break;

                    case MENU_PERSONAL_INFORMATION_POLICY:
                    case MENU_ACCESS_TERMS:
                        showBrowser(selectedItem);
                        break;

                    case MENU_CUSTOMER_CENTER:
                        sendToEmail(selectedItem);
                        break;

                    case MENU_NOTICE:
                        // The debug flag picks which notice page host the browser opens.
                        if (Logs.isDebug) {
                            url = "https://dev-m.service.example/notice/";
                        } else {
                            url = "https://m.service.example/notice/";
                        }

                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onReplaceCategoryListener(Integer categoryId, String categoryName, Integer categoryIndex) {
                // A picked category shows the home feed filtered to it, with its name as the
                // toolbar title.
                goHomeFragment(categoryId, categoryName, categoryIndex);
                drawer.closeDrawers();
            }

            @Override
            public void onShowFollowProfileListener(User user) {
                showAccountActivity(user, null);
            }
        });
        // The home group starts highlighted, matching the plain feed afterViews shows first.
        navigationDrawerView.changeGroupTitleColor(NavigationDrawerView.MenuItem.MENU_HOME);

        ViewGroup.LayoutParams layoutParams = drawerView.getLayoutParams();
        layoutParams.width = Utils.getCalculatePx(606, 720);
        drawerView.setLayoutParams(layoutParams);
        // The drawer width is set on drawerView before the drawer content is added to it.
        drawerView.addView(navigationDrawerView);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each opening marks the state open and reloads the follow list so it reflects
                // recent changes.
                setDrawerOpenState(true);
                if (navigationDrawerView != null) {
                    getDrawerMenuFollowEditorList();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setDrawerOpenState(false);
                // Scrolling back to the top on close makes the next opening start at the top of
                // the menu.
                navigationDrawerView.setScrollTop();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void checkEmailAuth() {
        final User user = userService.getPersistUser();

        // Only users needing email verification trigger a server check; others go straight to the
        // bookmark screen.
        if (user.needEmailVerification()) {
            showProgressDialog();

            RetrofitManager.getRestAdapter().create(NewUserService.class).checkStatus(new retrofit.Callback<Boolean>() {
                @Override
                public void success(Boolean certEmailStatus, Response response) {
                    hideProgressDialog();

                    // A confirmed address marks the stored user as EAUTH and saves it, so later
                    // calls skip the server check; an unconfirmed one gets the certification alert
                    // with the user's email.
                    if (certEmailStatus) {
                        User persistUser = userService.getPersistUser();
                        persistUser.setStatus("EAUTH");
                        userService.setUser(persistUser);
                        showBookmarkActivity();

                    } else {
                        DialogManager dialogManager = new DialogManager();
                        dialogManager.showEmailCertAlert(HomeFragmentActivity.this, user.getEmail());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    // Any request failure only hides the progress dialog and shows a generic error
                    // toast.
                    PikiToast.show(R.string.UNKNOWN_ERROR);
                }
            });

        } else {
            showBookmarkActivity();
        }
    }

    private void replaceFragment(final Fragment fragment) {
        if (fragment != null) {
            // Posting to a Handler defers the transaction to a later pass of the main loop; calls
            // run in posting order, so the last requested fragment ends up shown, and a null
            // fragment is ignored.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        // replace removes whatever the container held and tags the new fragment
                        // with CURRENT_FRAGMENT.
                        transaction.replace(R.id.activity_home_main_container, fragment, CURRENT_FRAGMENT);
                        transaction.commit();
                    } catch (Exception e) {
                        // Failures such as committing after the activity state has been saved are
                        // caught and printed, leaving the old fragment in place.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Title and logo are shown one at a time; this shows the text title and hides the logo.
     */
    private void showToolBarTitle(String title) {
        logoImage.setVisibility(View.GONE);
        logoTitle.setText(title);
        logoTitle.setVisibility(View.VISIBLE);
    }

    private void showToolBarLogo() {
        logoImage.setVisibility(View.VISIBLE);
        logoTitle.setVisibility(View.GONE);
    }


    void getDrawerMenuCategoryList() {
        NewHomeService newHomeService = RetrofitManager.getRestAdapter().create(NewHomeService.class);
        // Success passes the category list to the drawer; failure increments initialiCheckCount
        // and lets checkRetrieveCategory decide whether to ask again.
        newHomeService.getCategoryList(new retrofit.Callback<ExtraCategories>() {
            @Override
            public void success(ExtraCategories categoryFullList, Response response) {
                navigationDrawerView.setCategoryData(categoryFullList.getCategories());
            }

            @Override
            public void failure(RetrofitError error) {
                initialiCheckCount++;
                checkRetrieveCategory();
            }
        });
    }

    // Retries the category request until three failures, then shows an empty list
    void checkRetrieveCategory() {
        // Tracing the counter: the first and second failures make it 1 and 2 and re-request, the
        // third makes it 3, which resets it to 0 and stops retrying.
        if (initialiCheckCount != 3) {
            getDrawerMenuCategoryList();
        } else {
            initialiCheckCount = 0;
            navigationDrawerView.setCategoryData(null);
        }
    }

    void getDrawerMenuFollowEditorList() {
        // Logged-out users get an empty follow section and no request is made.
        if (!userService.isLogin()) {
            navigationDrawerView.setFollowData(null, 0);

        } else {
            NewHomeService newHomeService = RetrofitManager.getRestAdapter().create(NewHomeService.class);
            newHomeService.getFollowEditorList(new retrofit.Callback<Follow>() {

                @Override
                public void success(Follow follow, Response response) {
                    // The drawer is updated only while isAvailable() holds, since the response can
                    // arrive at any later time.
                    if (isAvailable()) {
                        navigationDrawerView.setFollowData(follow.getSubscriptionList(), follow.getFollowCount());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (isAvailable()) {
                        navigationDrawerView.setFollowData(null, 0);
                    }
                }
            });
        }
    }

    private void clickMenu() {
        // Toggles from the stored state rather than asking DrawerLayout, opening from the left
        // side.
        boolean isOpen = HomeFragmentActivity.this.getDrawerOepnState();
        if (isOpen) {
            drawer.closeDrawers();
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }

        // The state is flipped at once; the drawer listener sets it again when opening or closing
        // finishes.
        setDrawerOpenState(!isOpen);
    }

    private void initNotiCountBadge() {
        if (userService.isLogin() && navigationDrawerView != null) {
            // The badge shows the count the notification service holds for the logged-in user's
            // uid.
            Integer notiCount = notificationService.getNotificationCount(userService.getPersistUser().getUid());
            navigationDrawerView.setNotiCount(notiCount);

        } else {
            navigationDrawerView.setNotiCount(0);
        }

    }

    void setDrawerOpenState(boolean open) {
        this.drawerOpenState = open;
    }

    boolean getDrawerOepnState() {
        return drawerOpenState;
    }

    /**
     * Shown after a failed profile image upload; the positive button opens profile editing and
     * cancel only closes the dialog.
     */
    private void showProfileError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.SIGNUP_PROFILE_IMAGE_FAILED));
        builder.setPositiveButton(getString(R.string.GO_PROFILE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goModifiedProfileActivlty();
            }
        });

        builder.setNegativeButton(getString(R.string.COMMON_CANCEL), null);
        builder.show();
    }

    private void goModifiedProfileActivlty() {
        startActivity(new Intent(HomeFragmentActivity.this, ModifyProfileActivity.class));
    }

    private void showSettingActivity() {
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing settings screen forward instead of
        // stacking another; the other screens opened below use the same pair.
        SettingActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).start();
    }

    private void showBookmarkActivity() {
        Intent intent = new Intent(HomeFragmentActivity.this, MyboxActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void showAccountActivity(User user, ProfileActivity.ProfileTabType profileTabType) {
        Intent intent = new Intent(HomeFragmentActivity.this, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("user", user);
        // profileTabType is passed as given, null included, from the profile and follow menu
        // items.
        intent.putExtra("profileTabType", profileTabType);
        startActivity(intent);
    }

    void showSearchActivity() {
        SearchPageActivity.showSearchActivity(this, "m");
    }

    void showCopyRightActivity() {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("inflowPath", "MAIN");
        startActivity(intent);
    }

    void showLoginActivity() {
        Intent intent = new Intent(HomeFragmentActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    void showNotificationActivity() {
        // The click is queued on the logging thread before the notification screen starts, and the
        // badge is cleared locally without waiting for a server update.
        LogModel logModel = new LogModel(getApplicationContext());
        logModel.setCategoryType("COMMON");
        logModel.setEventType("CLICK_NOTI");
        logModel.setEventTime(Utils.getCurrentTimeStamp());

        LoggingThread.getLoggingThread().addLog(logModel);

        Intent intent = new Intent(HomeFragmentActivity.this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        navigationDrawerView.setNotiCount(0);
    }


    public void goHomeFragment(Integer categoryId, String categoryName, Integer categoryIndex) {
        // Offline, only the no-connection dialog appears and the current content stays.
        if (!NetworkUtil.isNetworkAvailable(HomeFragmentActivity.this)) {
            showExitDialog();

        } else {
            HomeFragment homeFragment = HomeFragment.newInstance();

            // A category id selects a filtered feed: the title shows the category name, a content
            // view event is logged, and id, index and name go to the fragment as arguments.
            if (categoryId != null) {
                if (categoryName != null) {
                    showToolBarTitle(categoryName);
                }

                // facebook logger. category view event
                Bundle params = new Bundle();
                params.putString("fb_content_type", categoryName + "_OPEN");
                AppEventsLogger.newLogger(this).logEvent("fb_mobile_content_view", params);

                Bundle args = new Bundle();
                args.putInt("categoryId", categoryId);
                // categoryIndex is unboxed here, so it is expected whenever categoryId is given,
                // as onReplaceCategoryListener passes both.
                args.putInt("categoryIndex", categoryIndex);
                args.putString("categoryName", categoryName);
                homeFragment.setArguments(args);
                isHomeFragmentShow = false;
            } else {
                // Without a category the logo returns and the drawer's highlight moves back to the
                // home group.
                showToolBarLogo();
                setChangedSelectHomeCategory();
                isHomeFragmentShow = true;
            }

            replaceFragment(homeFragment);
        }
    }

    public void goPikitoonFragment(Integer tabIndex, String pikitoonType) {
        if (!NetworkUtil.isNetworkAvailable(HomeFragmentActivity.this)) {
            showExitDialog();

        } else {
            navigationDrawerView.changeGroupTitleColor(MenuItem.MENU_PIKITOON);
            NewPikitoonFragment pikiToonFragment = NewPikitoonFragment_.builder().build();
            // Argument cases: tab index with type passes both, tab index alone passes just the
            // index, and a type without an index or no values at all leaves the fragment without
            // arguments.
            if (pikitoonType != null && tabIndex != null) {
                Bundle args = new BundleBuilder()
                        .putInt("tabIndex", tabIndex)
                        .putString("pikitoonType", pikitoonType)
                        .build();
                pikiToonFragment.setArguments(args);
            } else if (tabIndex != null) {
                Bundle args = new BundleBuilder()
                        .putInt("tabIndex", tabIndex)
                        .build();
                pikiToonFragment.setArguments(args);
            }
            replaceFragment(pikiToonFragment);
            // The title is set right after the replace is posted, so it changes before the
            // fragment itself appears.
            showToolBarTitle(getResources().getString(R.string.MENU_GROUP_PIKITOON));
            isHomeFragmentShow = false;
        }
    }

    public void goPikitoonFragment(Integer tabIndex) {
        // Opens the given tab with no toon type.
        goPikitoonFragment(tabIndex, null);
    }

    public void goPikitoonFragment() {
        // Opens the toon page with no arguments, leaving the tab choice to the fragment.
        goPikitoonFragment(null, null);
    }

    public void goPikiShoppingFragment() {
        if (!NetworkUtil.isNetworkAvailable(HomeFragmentActivity.this)) {
            showExitDialog();

        } else {
            // Highlights the shopping group, posts the replace, sets the title and then queues a
            // shopping click log.
            navigationDrawerView.changeGroupTitleColor(MenuItem.MENU_PIKISHOPPING);
            replaceFragment(PikiShoppingFragment_.builder().build());
            showToolBarTitle(getResources().getString(R.string.MENU_GROUP_PIKISHOPPING));
            isHomeFragmentShow = false;

            LogModel logModel = new LogModel(getApplicationContext());
            logModel.setCategoryType("COMMON");
            logModel.setEventType("CLICK_SHOPPING");
            logModel.setEventTime(Utils.getCurrentTimeStamp());
            LoggingThread.getLoggingThread().addLog(logModel);
        }
    }

    public void goBestFragment() {
        // Unlike the other pages, the best page leaves the toolbar's title or logo as it was.
        if (!NetworkUtil.isNetworkAvailable(HomeFragmentActivity.this)) {
            showExitDialog();

        } else {
            navigationDrawerView.changeGroupTitleColor(MenuItem.MENU_BEST);
            replaceFragment(BestFragment.newInstance());
            isHomeFragmentShow = false;
        }
    }

    void showHistoryActivity() {
        Intent intent = new Intent(HomeFragmentActivity.this, HistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    void setChangedSelectHomeCategory() {
        // Clears any child category highlight before marking the home group, so only one entry
        // stays highlighted.
        navigationDrawerView.resetChildCategoryTitleColor();
        navigationDrawerView.changeGroupTitleColor(MenuItem.MENU_HOME);
    }

    public void changeCategory(int categoryID) {
        // Lets fragments move the drawer's category highlight to the given id.
        navigationDrawerView.changeCategory(categoryID);
    }

    void sendToEmail(MenuItem selectedItem) {
        String to = "";
        String subject = "";
        String body = "";

        // Ad and partner items get their own address, a bracketed subject and a body text; any
        // other item, including customer center, gets only an address with empty subject and body.
        if (selectedItem.equals(MenuItem.MENU_AD)) {
            to = "sales@mail.example";
            subject = "[" + getString(R.string.SETTING_CONTACT_AD) + "] ";
            body = getString(R.string.MENU_AD_CONTENT_TEXT);

        } else if (selectedItem.equals(MenuItem.MENU_PARTNER)) {
            to = "partner@mail.example";
            subject = "[" + getString(R.string.SETTING_CONTACT_PARTNER) + "] ";
            body = getString(R.string.MENU_PARTNER_CONTENT_TEXT);
        } else {
            to = "cs@mail.example";
        }

        // Uri.encode percent-encodes subject and body so spaces and brackets stay valid inside the
        // mailto query.
        String uriText = "mailto:" + to +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);

        Uri uri = Uri.parse(uriText);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
        startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }

    void showBrowser(MenuItem selectedItem) {
        // Each policy item opens its own anchor on the policy page; other items do nothing.
        if (selectedItem.equals(MenuItem.MENU_PERSONAL_INFORMATION_POLICY)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.service.example/policy/#user"));
            startActivity(intent);

        } else if (selectedItem.equals(MenuItem.MENU_ACCESS_TERMS)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.service.example/policy/#service"));
            startActivity(intent);
        }
    }

    private void showExitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside touch; its only button closes it and
        // the activity stays open.
        builder.cancelable(false);
        builder.title(R.string.app_name);
        builder.content(R.string.NETWORK_NO_CONNECTION);
        builder.positiveText(R.string.stop)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Called by other screens after the user changes; it redraws the drawer's user area and
     * reloads the follow list only when the drawer is open.
     */
    public void resetUserInfo() {
        logger.d("resetUserInfo called!");

        if (navigationDrawerView != null) {
            navigationDrawerView.initViews();

            if (navigationDrawerView != null && drawerOpenState) {
                getDrawerMenuFollowEditorList();
            }
        }
    }

    /**
     * Adds an ad event through the controller's method that allows repeated entries; without a
     * controller the event is dropped.
     */
    public void addAdsLog(AdsLog adsLog, AdsLogRequest.EventLogType eventLogType, int adposition) {
        logger.d("HomeFragmentActivity add log save start");
        if(adsLogController != null)
            adsLogController.addAdsLogAllowRepetition(adsLog, eventLogType, adposition);
    }

    /**
     * Passes the ad's tracking log and its button click log to the controller, so adsInfo and its
     * click data must be present.
     */
    public void addAdsClickLog(AdsInfo adsInfo){
        if(adsLogController != null)
            adsLogController.addAdsClickLog(adsInfo.getTracking_log(), adsInfo.getClick().getButton_click_log());

    }



}
