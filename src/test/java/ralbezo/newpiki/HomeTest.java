/*
 * Exercises the home shell and the screens reached from it under Robolectric, against the
 * replacement server's Store, with Launcher.PlayServices shadowed. setUp saves three Setting flags
 * and signs out; restore puts the flags back and signs out again, so each test starts signed out
 * and leaves the settings as it found them. Tests build activities or host fragments, wait for
 * asynchronous loads with TestSupport.waitFor, and check the views, the started intents and the
 * records the server stored. The helpers open home the way the boot screen does, find the feed's
 * rows and the shown page, and space taps past the tab bar's minimum gap.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import ralbezo.newpiki.adapter.ThumbListAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.home.HomeContainerFragment;
import ralbezo.newpiki.module.component.home.PikiLiveFragment;
import ralbezo.newpiki.module.component.home.PikiShoppingFragment;
import ralbezo.newpiki.module.component.home.PikiShoppingFragment_;
import ralbezo.newpiki.module.component.home.PopularMoreListActivity_;
import ralbezo.newpiki.module.component.home.PushAgreementActivity;
import ralbezo.newpiki.module.component.home.ShoppingBoxFragment;
import ralbezo.newpiki.module.component.home.ShoppingBoxPagerFragment;
import ralbezo.newpiki.module.component.home.ShoppingBoxPagerFragment_;
import ralbezo.newpiki.module.component.home.SuggestContentsMoreActivity_;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxResponse;
import ralbezo.newpiki.module.component.profile.NewMyProfileFragment;
import ralbezo.newpiki.module.component.shopping.PikiWebShopFragment;
import ralbezo.newpiki.module.component.shopping.ShopActivity_;
import ralbezo.newpiki.module.component.subscription.SubscriptionFragment;
import ralbezo.newpiki.module.util.rx.event.UpdateEvent;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.ShopUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.HeadLineView;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The home shell's tabs, the popular and suggested lists, the push agreement and the shop, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.PlayServices.class)
public class HomeTest {

    /**
     * The application context that Setting and UserService read and write in every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private Store store;
    /**
     * The ad dialog flag and the two push flags as they were before the test; tests change them,
     * so restore puts these values back.
     */
    private boolean adDialog;
    private boolean push;
    private boolean adPush;

    @Before
    public void setUp() {
        store = BackendServer.store();
        adDialog = Setting.getAdDialog(app);
        push = Setting.getPush(app, "PUSH");
        adPush = Setting.getPush(app, "PUSH_AD");
        UserService.getInstance(app).deleteLocalDataForLogout();  // signed out, whatever ran before
    }

    @After
    public void restore() {
        Setting.setAdDialog(app, adDialog);
        Setting.setPush(app, "PUSH", push);
        Setting.setPush(app, "PUSH_AD", adPush);
        // Signed out again, so a login made here does not carry into the next test.
        UserService.getInstance(app).deleteLocalDataForLogout();
    }

    @Test
    public void moreListsShowThePopularAndSuggestedStories() throws Exception {
        // The count of public stories is read under the lock, since both lists are expected to
        // show all of them.
        int stories;
        synchronized (store) {
            stories = store.publicContents(null).size();
        }
        // Built without visible(); the adapter's data is read directly rather than what is drawn.
        PopularMoreListActivity_ popular = Robolectric.buildActivity(PopularMoreListActivity_.class).setup().get();
        ThumbListAdapter popularList = (ThumbListAdapter) popular.recyclerView.getAdapter();
        TestSupport.waitFor("the popular stories", () -> popularList.getData().size() == stories);
        SuggestContentsMoreActivity_ suggest = Robolectric.buildActivity(SuggestContentsMoreActivity_.class).setup().get();
        ThumbListAdapter suggestList = (ThumbListAdapter) suggest.recyclerView.getAdapter();
        TestSupport.waitFor("the suggested stories", () -> suggestList.getData().size() == stories);

        List<Integer> likes = new ArrayList<>();
        for (Contents c : popularList.getData()) {
            assertEquals(2, c.getItemType());  // shown as popular rows
            // The server's like count for each shown story, in display order, so the order can be
            // checked below.
            likes.add(store.likeCount(c.getContentsId()));
        }
        for (Contents c : suggestList.getData()) assertEquals(3, c.getItemType());  // shown as grid cells
        // Each neighbouring pair must not rise; for example, likes 5, 3, 3, 1 pass and 3, 5 fails.
        for (int i = 1; i < likes.size(); i++) assertTrue("most liked first: " + likes, likes.get(i - 1) >= likes.get(i));
        // a page shorter than the page size ends the paging
        assertFalse(popularList.isLoadMoreEnable());
        assertFalse(suggestList.isLoadMoreEnable());
    }

    /** A headline's video is let go when its page leaves the pager, and plays again when the page is shown again. */
    @Test
    public void headlineVideoIsReleasedWhenItsPageLeavesAndPlaysWhenItIsBack() {
        // A visible plain Activity, so the headline view can attach to a window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Contents contents = new Contents();
        contents.setHeadlineVideoUrl("https://example.com/headline/master.m3u8");
        HeadLineView headline = new HeadLineView(host, contents, 0, false);
        // The listener always reports index 0, the same index later passed to startView.
        headline.setGetViewPagerIndexListener(() -> 0);
        // A bare FrameLayout plays the pager's part: adding and removing the view is what attaches
        // and detaches it.
        FrameLayout pager = new FrameLayout(host);
        host.setContentView(pager);
        // Two rounds, so the second shows that a released view can be attached and played again.
        for (int shown = 0; shown < 2; shown++) {
            pager.addView(headline);
            headline.startView(0);
            // Runs what startView posted to the main looper before isPlaying is checked.
            ShadowLooper.idleMainLooper();
            EMVideoView player = headline.findViewById(R.id.adsVideoView);
            assertTrue("the headline video is not playing", player.isPlaying());
            pager.removeView(headline);
            // A null video uri after removal shows that detaching released the player.
            assertNull("the player was kept after its page left", player.getVideoUri());
        }
    }

    @Test
    public void popularListScrolledPastItsFirstPageShowsEachStoryOnce() throws Exception {
        List<Integer> added = new ArrayList<>();
        List<Integer> stories = new ArrayList<>();
        synchronized (store) {  // more than a page of 50
            // Sixty new stories by user 2 in category 3, each with a fresh id and the seed
            // thumbnail, completed by fillContents before they are stored.
            for (int i = 0; i < 60; i++) {
                int id = store.nextId();
                JsonObject c = com.google.gson.JsonParser.parseString("{'contentsId': " + id + ", 'uid': 2, 'categoryId': '3',"
                        + " 'title': 'Window garden " + i + "', 'thumbnailUrl': '" + store.baseUrl + "/images/seed/c301.png'}").getAsJsonObject();
                store.fillContents(c);
                store.contents.put(id, c);
                added.add(id);
            }
            // The full public list after the additions, which the popular screen must end up
            // showing.
            for (JsonObject c : store.publicContents(null)) stories.add(Store.i(c, "contentsId"));
        }
        // The added stories are removed in finally, so other tests see the seed's counts even if
        // this one fails.
        try {
            PopularMoreListActivity_ popular = Robolectric.buildActivity(PopularMoreListActivity_.class).setup().visible().get();
            TestSupport.waitFor("the first page", () -> !TestSupport.rows(popular.recyclerView).isEmpty());
            // Scrolling to the end makes the list ask for its following pages.
            TestSupport.scrollToTheEnd(popular.recyclerView);
            List<Integer> shown = new ArrayList<>();
            for (Object c : TestSupport.rows(popular.recyclerView)) shown.add(((Contents) c).getContentsId());
            // Both lists are sorted because only the set of ids matters; a page loaded twice would
            // still fail on size.
            java.util.Collections.sort(stories);
            java.util.Collections.sort(shown);
            assertEquals(stories, shown);
        } finally {
            synchronized (store) {
                for (int id : added) store.contents.remove(id);
            }
        }
    }

    @Test
    public void bottomTabsShowEachTabsPageAndAddOpensTheMenu() throws Exception {
        ContentTest.login("mina@example.com");  // an editor: the add tab is there
        // With the ad dialog flag true, home does not start the push agreement screen;
        // pushAgreementIsAskedOnceSentAndStored shows the ask when the flag is false.
        Setting.setAdDialog(app, true);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        ViewGroup tabs = (ViewGroup) home.bottomNavigation.getChildAt(0);
        // A signed-in editor gets five tabs.
        assertEquals(5, tabs.getChildCount());
        // Pages in tab order; the add tab at index 2 has no page of its own, so its entry is null.
        Class<?>[] pages = {HomeContainerFragment.class, PikiLiveFragment.class, null, SubscriptionFragment.class, NewMyProfileFragment.class};
        // The order 1, 3, 4, 0 shows each page after a different one and ends back on home.
        for (int tab : new int[]{1, 3, 4, 0}) {
            tap(tabs.getChildAt(tab));
            assertEquals(tab, home.currentPosition);
            assertTrue(pages[tab].getSimpleName() + " not shown", pages[tab].isInstance(shownPage(home)));
        }
        tabs.getChildAt(1).performClick();  // a second tap within the bar's gap is ignored
        ShadowLooper.idleMainLooper();
        assertEquals(0, home.currentPosition);
        tap(tabs.getChildAt(2));
        assertEquals(0, home.currentPosition);  // the page stays, the menu opens over it
        // The add menu is a TDialog fragment found by the tag TDialog.
        TDialog menu = (TDialog) home.getSupportFragmentManager().findFragmentByTag("TDialog");
        assertNotNull("no menu", menu);
        // Its upload entry shows the menu's own layout is the one that opened.
        assertNotNull(menu.getDialog().findViewById(R.id.tv_upload_contents));
    }

    @Test
    public void addTabComesWithAnEditorsLoginAndGoesAtLogoutKeepingThePageShown() throws Exception {
        Setting.setAdDialog(app, true);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        ViewGroup tabs = (ViewGroup) home.bottomNavigation.getChildAt(0);
        assertEquals(4, tabs.getChildCount());  // signed out: no add tab
        // Signed out, index 3 is the profile tab; its page is kept to check it stays shown through
        // the tab changes.
        tap(tabs.getChildAt(3));
        Fragment profile = shownPage(home);

        home.eventBus.post(new UpdateEvent(true));  // as LoginActivity does for an editor
        ShadowLooper.idleMainLooper();
        assertEquals(5, tabs.getChildCount());
        // The add tab goes in at index 2, so profile moves from 3 to 4 and the same fragment stays
        // shown.
        assertEquals(4, home.currentPosition);
        assertEquals(profile, shownPage(home));

        home.eventBus.post(new UpdateEvent(false));  // as SettingActivity does at logout
        ShadowLooper.idleMainLooper();
        assertEquals(4, tabs.getChildCount());
        // Removing the add tab moves profile back from 4 to 3.
        assertEquals(3, home.currentPosition);
        // Tapping live afterwards shows the tabs still lead to the right pages.
        tap(tabs.getChildAt(1));
        assertTrue(shownPage(home) instanceof PikiLiveFragment);
    }

    @Test
    public void pushAgreementIsAskedOnceSentAndStored() throws Exception {
        // A signed-in user with the ad dialog flag false is asked for push agreement as soon as
        // home starts.
        User me = ContentTest.login("sora@example.com");
        Setting.setAdDialog(app, false);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // The ask is a start for result, so its request code can be checked and later answered.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PushAgreementActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(HomeActivity.REQUEST_PUSH_AGREEMENT, ask.requestCode);

        // Ads agreed, contents not.
        PushAgreementActivity screen = agree(ask.intent, true, false);
        assertTrue(Setting.getPush(app, "PUSH_AD"));
        assertFalse(Setting.getPush(app, "PUSH"));
        assertTrue(Setting.getAdDialog(app));  // not asked again
        // The agreement reached the server under this user's uid, with both choices stored.
        synchronized (store) {
            JsonObject stored = store.adPushAgreements.get(me.getUid());
            assertTrue(stored.get("adPushYn").getAsBoolean());
            assertFalse(stored.get("contentPushYn").getAsBoolean());
        }
        // home shows what was agreed
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(told.isShowing());
        assertTrue(((TextView) told.findViewById(R.id.tvAdAgreementTitle)).getText().toString().contains(app.getString(R.string.dialog_ad_agree)));

        // signed out, content pushes stay on whatever the box says
        UserService.getInstance(app).deleteLocalDataForLogout();
        // Started straight from the app context with both boxes off.
        agree(new Intent(app, PushAgreementActivity.class), false, false);
        assertTrue(Setting.getPush(app, "PUSH"));
        assertFalse(Setting.getPush(app, "PUSH_AD"));
    }

    @Test
    public void shopActivityOpensTheShopPageSignedIn() throws Exception {
        ContentTest.login("sora@example.com");
        // The POINT recharge link, whose query carries the session token as checked below.
        String url = ShopUtils.getRechargeShopLinkUrl("POINT");
        ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class, ShopActivity_.intent(app).url(url).get()).setup().get();
        // The shop page fragment sits in R.id.pikContainer; the shadow of its WebView records the
        // last load.
        PikiWebShopFragment page = (PikiWebShopFragment) shop.getSupportFragmentManager().findFragmentById(R.id.pikContainer);
        ShadowWebView web = shadowOf(page.webView.getWebView());
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(url, url.startsWith(store.baseUrl + "/shopping/recharge?type=POINT&token=" + MainApplication.getFentanoToken()));
        // The same token also goes with the load as the x-fentano-token header.
        assertEquals(MainApplication.getFentanoToken(), web.getLastAdditionalHttpHeaders().get("x-fentano-token"));

        shop.onBackPressed();  // the caller is told to refresh what is paid
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("refreshPaidStatus", false));
    }

    @Test
    public void aStoreLinkInTheShopPageOnADeviceWithoutAStoreLeavesTheShopUp() throws Exception {
        ContentTest.login("sora@example.com");
        ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class, ShopActivity_.intent(app).url(ShopUtils.getRechargeShopLinkUrl("POINT")).get()).setup().get();
        WebView web = ((PikiWebShopFragment) shop.getSupportFragmentManager().findFragmentById(R.id.pikContainer)).webView.getWebView();
        // A main-frame GET request with a gesture, for a market: link, as a tap inside the page
        // would produce.
        WebResourceRequest tap = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("market://details?id=com.example.tea"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf((android.app.Application) app).checkActivities(true);  // nothing on this device opens market: links
        // checkActivities is turned off again in finally, so later tests can start activities that
        // nothing resolves.
        try {
            // true means the client handled the link itself instead of letting the WebView load
            // it; the shop must stay open afterwards.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap));
        } finally {
            shadowOf((android.app.Application) app).checkActivities(false);
        }
        assertFalse(shop.isFinishing());
    }

    @Test
    public void shoppingTabAsksToSignInThenShowsTheShop() throws Exception {
        // The controller is kept so the host can be paused and resumed after signing in.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        PikiShoppingFragment shopping = PikiShoppingFragment_.builder().build();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shopping).commitNow();
        ShadowLooper.idleMainLooper();
        // Signed out, the fragment shows its sign-in layout and hides the shop.
        assertEquals(View.VISIBLE, shopping.loginLayout.getVisibility());
        assertEquals(View.GONE, shopping.shoppingMainLayout.getVisibility());

        ContentTest.login("sora@example.com");
        // The fragment sees the new login only after a pause and resume.
        host.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, shopping.loginLayout.getVisibility());
        assertEquals(View.VISIBLE, shopping.shoppingMainLayout.getVisibility());
        String shown = shadowOf(shopping.shoppingWebView.getWebView()).getLastLoadedUrl();
        // The shop's web view loads a URL that carries the session token.
        assertTrue(shown, shown.contains("token=" + MainApplication.getFentanoToken()));
    }

    @Test
    public void shoppingBoxesPageThroughTheDealsAndLogWhatIsShownAndTapped() throws Exception {
        // Fetched straight from the deals API through RetrofitManager's adapter, blocking until
        // the answer arrives, so the pager gets a ready response.
        ShoppingBoxResponse boxes = RetrofitManager.getCoochaRestAdapter().create(PikiServerApi.class)
                .getShoppingBoxes("20260101000000", new HashMap<>()).toBlocking().first();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ShoppingBoxPagerFragment pager = ShoppingBoxPagerFragment_.builder().mShoppingBoxResponse(boxes).build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        // The response holds two boxes, one page each.
        assertEquals(2, pager.mViewPager.getAdapter().getCount());

        // Log entries already stored are skipped, so only those made from here on count.
        int from = store.logs.size();
        pager.mViewPager.setCurrentItem(1);
        // Showing page 1 is expected to log a view of box2.
        waitForLog(from, "shopping box view", "shopboxkey=box2");
        ShoppingBoxFragment page = null;
        // Finds box2's page among the pager's child fragments by its key.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if ("box2".equals(((ShoppingBoxFragment) f).mShoppingBox.getShopboxkey())) page = (ShoppingBoxFragment) f;
        }
        RecyclerView grid = page.mGridView;
        TestSupport.waitFor("the box's deals", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // The first deal in box2's grid is Rain boots; tapping it should log a click for slot3 and
        // open its deal link.
        ShoppingBoxFragment.ShoppingItemAdapter.ItemHolder deal = (ShoppingBoxFragment.ShoppingItemAdapter.ItemHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("Rain boots", deal.name.getText().toString());
        deal.itemView.performClick();
        waitForLog(from, "shopping box click", "slotkey=slot3");
        // The deal opens as an intent whose data is the deal's address on the server.
        assertEquals(store.baseUrl + "/deals/3", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachHomeFeedRowOpensItsScreen() throws Exception {
        // Home is reached through the boot screen, so the feed uses what boot stored.
        HomeActivity_ home = homeFromTheStart();
        RecyclerView feed = homeFeed(home);
        List<Object> rows = feedRows(feed);
        java.util.Map<String, String> opened = new java.util.TreeMap<>();
        // Only Contents rows open a screen; other row kinds are skipped.
        for (int i = 0; i < rows.size(); i++) {
            if (!(rows.get(i) instanceof Contents)) continue;
            // Reset before each tap, so the previous row's open does not affect this one.
            ralbezo.newpiki.utils.ContentsActivityDispatcher.prevCallingTime = 0;
            feedRow(feed, i).performClick();
            String screen = TestSupport.nextStarted(home).getComponent().getClassName();
            // Keyed by contents type, with the short class name as the value. The TreeMap sorts
            // the keys so the expected string is stable, and a later row of the same type
            // overwrites an earlier one.
            opened.put(((Contents) rows.get(i)).getContentsType(), screen.substring(screen.lastIndexOf('.') + 1));
        }
        assertEquals("{CMMTCARD=UgcCardActivity_, CURATION=CurationActivity_, LIVE=LiveContentActivity, PAST=SeriesListingActivity_,"
                + " RICH=RichContentsActivity_, SINGLEVIDEO=SingleVideoActivity_, STRY=ContentActivity, VTOON=EpisodeActivity_}", opened.toString());
    }

    @Test
    public void homeFeedScrollsPastItsLiveRowWhoseTapOpensTheLiveTab() throws Exception {
        HomeActivity_ home = homeFromTheStart();
        RecyclerView feed = homeFeed(home);
        List<Object> rows = feedRows(feed);
        // Drawing the last row first scrolls the feed past the live row before that row is looked
        // for.
        feedRow(feed, rows.size() - 1);
        int live = 0;
        while (!(rows.get(live) instanceof ralbezo.newpiki.model.HomeLiveItem)) live++;
        // The live row's inner list is found inside the row once it has been scrolled back into
        // view and drawn.
        RecyclerView sprints = feedRow(feed, live).findViewById(R.id.recyclerView);
        TestSupport.waitFor("the featured sprints", () -> sprints.getChildCount() > 0);
        assertTrue(TestSupport.texts(sprints).contains("Evening quiz"));
        // Tapping a featured sprint switches home to the live tab rather than opening a new
        // screen.
        tap(sprints.getChildAt(0));
        assertTrue(shownPage(home) instanceof PikiLiveFragment);
    }

    @Test
    public void homeFeedSuggestedEditorsPictureOpensTheirProfile() throws Exception {
        HomeActivity_ home = homeFromTheStart();
        RecyclerView feed = homeFeed(home);
        List<Object> rows = feedRows(feed);
        int row = 0;
        while (!(rows.get(row) instanceof ralbezo.newpiki.model.HomeSuggestCreator)) row++;
        RecyclerView editors = feedRow(feed, row).findViewById(R.id.recyclerView);
        TestSupport.waitFor("the suggested editors", () -> editors.getChildCount() > 0);
        // The first suggested editor in the row's data; the profile intent must carry this uid.
        User editor = ((ralbezo.newpiki.model.HomeSuggestCreator) rows.get(row)).getSuggestCreatorList().get(0);
        // tapOnScreen sends a touch to the picture itself rather than a click on the whole row.
        TestSupport.tapOnScreen(editors.getChildAt(0).findViewById(R.id.editorImage));
        Intent profile = TestSupport.nextStarted(home);
        assertEquals(ralbezo.newpiki.module.component.profile.UserProfileActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals((int) editor.getUid(), profile.getIntExtra(ralbezo.newpiki.module.component.profile.UserProfileActivity_.USER_ID_EXTRA, 0));
    }

    /** Home as the start opens it: its feed's pages are the categories that the start's hello stored. */
    private HomeActivity_ homeFromTheStart() throws InterruptedException {
        // The flags and storage permissions are set so that the screen boot starts next is home,
        // with no prompt in between.
        Setting.setAdDialog(app, true);
        ralbezo.newpiki.livekit.util.MMKVUtils.getInstance().putBoolean("firsrload", true);
        Setting.setShowPermissionInfo(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intent boot started is replayed into HomeActivity_, so home gets whatever extras
        // boot put there.
        Intent next = TestSupport.nextStarted(Robolectric.buildActivity(ralbezo.newpiki.activity.BootActivity.class).setup().get());
        return Robolectric.buildActivity(HomeActivity_.class, next).setup().visible().get();
    }

    private static RecyclerView homeFeed(HomeActivity home) throws InterruptedException {
        // Waits until the feed view exists, has an adapter and its base list is filled.
        TestSupport.waitFor("the home feed", () -> home.findViewById(R.id.feedView) != null
                && ((RecyclerView) home.findViewById(R.id.feedView)).getAdapter() != null && !feedRows(home.findViewById(R.id.feedView)).isEmpty());
        return home.findViewById(R.id.feedView);
    }

    /** The feed's rows (the list adapter's, under the wrapper that adds a header). */
    private static List<Object> feedRows(RecyclerView feed) {
        return ((ralbezo.newpiki.module.component.home.HomeListAdapter)
                ((ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter) feed.getAdapter()).getBaseAdapter()).dataList;
    }

    /** The feed's row at an index of its rows, scrolled to and drawn. */
    private static View feedRow(RecyclerView feed, int index) throws InterruptedException {
        // Adapter positions include the wrapper's header rows, so data index i sits at the header
        // count plus i; for example, one header puts row 0 at position 1.
        int position = ((ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter) feed.getAdapter()).getHeaderCount() + index;
        feed.scrollToPosition(position);
        // The row is only bound after the scroll, so its holder is awaited before use.
        TestSupport.waitFor("row " + index, () -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeFeedListRowsMoreOpensTheirWholeList() throws Exception {
        HomeActivity_ home = homeFromTheStart();
        RecyclerView feed = homeFeed(home);
        List<Object> rows = feedRows(feed);
        java.util.Map<String, String> opened = new java.util.TreeMap<>();
        for (int i = 0; i < rows.size(); i++) {
            String row = rows.get(i).getClass().getSimpleName();
            // Only the three list row kinds have a more button; the pattern picks them by class
            // name.
            if (!row.matches("Home(Horizontal|Vertical|KeyList)Item")) continue;
            feedRow(feed, i).findViewById(R.id.btn_more).performClick();
            // Each more button starts its list screen directly, and started intents are read back
            // in order.
            String screen = shadowOf(home).getNextStartedActivity().getComponent().getClassName();
            opened.put(row, screen.substring(screen.lastIndexOf('.') + 1));
        }
        assertEquals("{HomeHorizontalItem=SuggestContentsMoreActivity_, HomeKeyListItem=KeyWordListActivity_,"
                + " HomeVerticalItem=PopularMoreListActivity_}", opened.toString());
    }

    private static PushAgreementActivity agree(Intent intent, boolean ads, boolean contents) throws InterruptedException {
        // Builds the agreement screen on the given intent, sets both boxes and confirms; the
        // screen finishes once the agreement has been sent.
        PushAgreementActivity screen = Robolectric.buildActivity(PushAgreementActivity.class, intent).setup().get();
        screen.mCdAdAgree.setChecked(ads);
        screen.mCbContentsAgree.setChecked(contents);
        screen.mBtnOk.performClick();
        TestSupport.waitFor("the agreement sent", screen::isFinishing);
        return screen;
    }

    private void waitForLog(int from, String kind, String part) throws InterruptedException {
        TestSupport.waitFor(kind, () -> {
            synchronized (store) {
                // Searches only the log lines from the given index on, under the store lock, for a
                // line of that kind containing the part.
                for (String l : store.logs.subList(from, store.logs.size())) if (l.startsWith(kind) && l.contains(part)) return true;
                return false;
            }
        });
    }

    /** A tap as a finger makes it, after the bar's minimum gap between taps. */
    private static void tap(View tab) {
        // 400 ms of main-looper time passes before the click; the idle afterwards lets the page
        // change it posted run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        tab.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The one visible fragment in the fragment container. It fails if two are visible and returns
     * null if none is.
     */
    static Fragment shownPage(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && f.isVisible()) {
                assertTrue("two pages shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }
}
