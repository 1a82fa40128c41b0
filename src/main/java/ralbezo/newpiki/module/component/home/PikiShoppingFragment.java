/*
 * Shopping tab that shows either a login prompt or a web page loaded with the user's token. The
 * subclass PikiShoppingFragment_ injects the services, binds the view fields and calls afterViews,
 * which sets up the toolbar menu. onResume and onSelect call checkStatus, which switches between
 * the login layout and the shopping layout and rebuilds the web view only when the token differs
 * from lastToken. getShoppingUrl records the token it uses in lastToken, and onDestroyView resets
 * it so a new view hierarchy reloads the page.
 */
package ralbezo.newpiki.module.component.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import rx.Subscription;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.module.component.BaseBottomPageFragment;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.util.ScrollUtils;
import ralbezo.newpiki.module.util.log.CommonLogTransporter;
import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.module.util.rx.event.ScrollingEvent;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.view.webview.CustomWebView;

public class PikiShoppingFragment
        extends BaseBottomPageFragment {

    private Subscription subscription;

    public Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * View fields are assigned by PikiShoppingFragment_ after the view is created and nulled when
     * it is destroyed, so they are only usable between those two points.
     */
    public Toolbar toolbar;

    public ImageView logoImage;

    public FrameLayout shoppingMainLayout;

    public View loginLayout;

    /**
     * userService, eventBus and scrollUtils are set by PikiShoppingFragment_ in init_, before this
     * class's onCreate runs.
     */
    public UserService userService;

    public RxEventBus<RxEvent> eventBus;

    public ScrollUtils scrollUtils;

    /**
     * Created in code rather than inflated, so it is not nulled by the subclass; onDestroyView and
     * initWebView release it here.
     */
    public CustomWebView shoppingWebView;
    /**
     * Token the current page was loaded with; an empty value means no page is loaded. Example:
     * token "a" already loaded and still current means checkStatus skips the reload, while a new
     * token "b" triggers one.
     */
    private String lastToken = "";
    
    /**
     * Click handler for the login button inside the layout, wired up by PikiShoppingFragment_.
     */
    public void loginButton() {
		showLoginActivity();
    }

    public void afterViews() {
        initToolbar();
        eventBus.post(new ScrollingEvent(-1));
    }
    
    @Override
    public void onSelect() {
    	// The toolbar menu is only touched while the fragment is visible, and the page is only
    	// checked when the base class reports it available.
    	if (isVisible()) {
    		setSignInVisible();
    	}
    	if (isAvailable()) {
    		checkStatus();
    	}
    }
    
    @Override
    public void onReselect() {
    }

    private void clickFeedMenu(boolean focusIfAlreadySelected, int billboardType) {
    }
    
	private void initEventBus() {
	}
    

    private void initToolbar() {
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_theme_light));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_b_24));
        // The menu must be inflated before setSignInVisible, which finds items by id and would get
        // null otherwise.
        toolbar.inflateMenu(R.menu.pikishopping);
        setSignInVisible();
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        setToolbarTitleColorFilter();
    }

    private void setToolbarTitleColorFilter() {
        // Tints the logo fully opaque black, replacing its own colours where it is drawn.
        logoImage.setColorFilter(Color.argb(255, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = item -> onMenuItemSelected(item);

    /**
     * Returns true for the four handled ids and false otherwise, letting the toolbar treat unknown
     * items as unhandled.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.loginButton:
                showLoginActivity();
                break;
            case R.id.searchButton:
                showSearchActivity();
                break;
            case R.id.refreshButton:
            	// Refresh rebuilds the web view from scratch, which also re-reads the current
            	// token.
            	if(isAvailable()){
					initWebView();
            	}
            	break;
            case R.id.settingButton:
            	showSettingActivity();
                break;
            default:
                return false;
        }
        return true;
    }

    private void setSignInVisible() {
        // Login and refresh are mutually exclusive: login shows only when logged out, refresh only
        // when logged in.
        toolbar.getMenu()
                .findItem(R.id.loginButton)
                .setVisible(!userService.isLogin());
        toolbar.getMenu()
                .findItem(R.id.refreshButton)
                .setVisible(userService.isLogin());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (shoppingWebView != null) {
            shoppingWebView.destroyView();
            shoppingWebView = null;
        }
        // The new view hierarchy has no page yet, so the next checkStatus must load it.
        lastToken = "";
    }

    private void showSearchActivity() {
        // The "shop" key tells the search screen which tab opened it.
        SearchActivity_.intent(getContext())
                .fromKey("shop")
                .start();
    }
    
    private void showSettingActivity() {
    	// These flags bring an existing settings screen to the front instead of stacking a new
    	// one.
    	SettingActivity_.intent(this)
        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        .start();
    }

    private void showLoginActivity() {
        CommonLogTransporter.sendLogin(getContext());
        LoginActivity.startActivity(getActivity(), true);
    }

    @Override
    public void onResume() {
        // Status is re-checked on every resume, so returning from the login screen switches the
        // tab to the shopping page.
        super.onResume();
        initEventBus();
        checkStatus();
        setSignInVisible();
        
        GATrackerService.getInstance(getContext()).sendEventAppIn2GA("AOS_home_shopping_main");
    }
    
    private void checkStatus() {
        // Loading needs both login checks to pass, a non-empty token, and a token different from
        // lastToken; with an empty token the shopping layout is shown but nothing is loaded.
        if (userService.isLogin()) {
            hideLoginLayout();
            
            String token = MainApplication.getFentanoToken();
            
            if(MainApplication.isLogin() && !TextUtils.isEmpty(token) && !lastToken.equals(token)){
            	initWebView();
            }
        } else {
            showLoginLayout();
        }
    }

    private void hideLoginLayout() {
        // The login layout change is posted to run after the current layout pass, while the
        // shopping layout's visibility changes at once.
        loginLayout.post(() -> hideLoginLayoutView());

        shoppingMainLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoginLayoutView() {
        loginLayout.requestLayout();

        loginLayout.setVisibility(View.GONE);
    }

    private void showLoginLayout() {
        // Same split as hideLoginLayout, in reverse.
        loginLayout.post(() -> showLoginLayoutView());

        shoppingMainLayout.setVisibility(View.GONE);
    }

    private void showLoginLayoutView() {
        loginLayout.requestLayout();

        loginLayout.setVisibility(View.VISIBLE);
    }

    @NonNull
    private String getShoppingUrl() {
		// Side effect: whatever token goes into the URL becomes lastToken, marking it as loaded.
		lastToken = MainApplication.getFentanoToken();
		String shoppingUrl = String.format("https://dev-shop.example?token=%s&chnl=ANDROID", lastToken);
		
        return shoppingUrl;
    }
    

    private void initWebView() {
    	// Clears the container and releases the old web view before a new one is created, so only
    	// one page lives at a time.
    	shoppingMainLayout.removeAllViews();
    	
    	if (shoppingWebView != null) {
        	shoppingWebView.clearView();
        	shoppingWebView.destroyView();
		}
    	
        shoppingWebView = new CustomWebView(getContext());
        // Full width, height following content.
        shoppingWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        shoppingWebView.createDirectView("SHOP");
        // The URL is built here, so lastToken is updated before the view is added to the layout.
        shoppingWebView.startLoadingUrl(getShoppingUrl());
        shoppingMainLayout.addView(shoppingWebView);
        
        setBottomPaddingForBottomNav(shoppingWebView);
        // Both the page and the login prompt get bottom padding so the bottom navigation does not
        // cover them.
        setBottomPaddingForBottomNav(loginLayout);

        shoppingMainLayout.requestLayout();
        shoppingWebView.requestLayout();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribes and clears the field so a later pause does nothing twice.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
