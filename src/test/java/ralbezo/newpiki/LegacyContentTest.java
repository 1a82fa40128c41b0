/*
 * Checks the legacy content screens under Robolectric against the stub backend's Store. setUp
 * seeds three JSON contents into the shared store and tearDown removes ids 301 to 303 again. Every
 * change to the store happens inside synchronized (store). Each test either builds a screen from
 * an intent and uses TestSupport.waitFor to poll until the asynchronous load shows, or triggers a
 * call from the plain activity `from` and reads its shadow for the intent that call started.
 * Assertions then compare views, adapters or started intents with what the store holds.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralbezo.newpiki.activity.AnotherSeriesActivity;
import ralbezo.newpiki.activity.ContentActivity;
import ralbezo.newpiki.activity.EpisodeActivity_;
import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.activity.OutSideActivity;
import ralbezo.newpiki.activity.PackDetailActivity_;
import ralbezo.newpiki.activity.RecommendActivity;
import ralbezo.newpiki.activity.RecommendActivity_;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.adapter.EpisodeAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.VtoonCard;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.home.viewholder.BBC1PackViewHolder;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.network.DataScienceService;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerview.SimpleRecyclerViewAdapter;
import ralbezo.newpiki.webview.LandingUtils;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The legacy content screens: card news, a series, a webtoon episode, packs, recommendations, the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class LegacyContentTest {

    /** A card-news series (PAST) with one episode (STRY), and a webtoon episode (VTOON); removed after each test. */
    private static final String[] LEGACY = {
        "{'contentsId': 301, 'uid': 2, 'categoryId': '3', 'contentsType': 'PAST', 'title': 'Old town letters',"
            + " 'description': 'Letters from the old town', 'thumbnailUrl': '{base}/images/seed/c301.png',"
            + " 'seriesTitle': 'Old town letters', 'seriesType': 'LIST', 'cardList': []}",
        "{'contentsId': 302, 'uid': 2, 'categoryId': '3', 'contentsType': 'STRY', 'parentContentsId': 301,"
            + " 'title': 'Old town letters 1: the post office', 'description': 'Where the letters start',"
            + " 'thumbnailUrl': '{base}/images/seed/c302.png', 'seriesOrderingTitle': '1', 'cardList': ["
            + " {'url': '{base}/images/seed/c302-1.png', 'description': 'The red door', 'width': 720, 'height': 720},"
            + " {'cardType': 'TEXT', 'description': 'Open since 1921', 'width': 720, 'height': 720}]}",
        "{'contentsId': 303, 'uid': 1, 'categoryId': '2', 'contentsType': 'VTOON', 'title': 'Windowsill, episode 1',"
            + " 'description': 'A small webtoon', 'thumbnailUrl': '{base}/images/seed/c303.png', 'cardList': ["
            + " {'url': '{base}/images/seed/c303-1.png', 'width': 720, 'height': 1280},"
            + " {'url': '{base}/images/seed/c303-2.png', 'width': 720, 'height': 1280}]}",
    };

    /**
     * The backend's shared store, taken from BackendServer in setUp; every write to it here holds
     * its own lock.
     */
    private Store store;
    /**
     * A bare Activity used as the launching context; shadowOf(from).getNextStartedActivity() shows
     * what a helper such as AnotherSeriesActivity.startActivity or LandingUtils.goOutSideActivity
     * started.
     */
    private Activity from;

    @Before
    public void setUp() {
        store = BackendServer.store();
        synchronized (store) {
            for (String json : LEGACY) {
                // Image URLs are written relative to {base}, so '{base}/images/seed/c301.png'
                // becomes store.baseUrl + '/images/seed/c301.png' and points at the running stub
                // server.
                JsonObject c = JsonParser.parseString(json.replace("{base}", store.baseUrl)).getAsJsonObject();
                // The object is passed through store.fillContents before it is stored under its
                // contentsId, so lookups of 301, 302 and 303 find the filled-in version.
                store.fillContents(c);
                store.contents.put(c.get("contentsId").getAsInt(), c);
            }
        }
        // Built after seeding, so anything this activity starts already sees the three contents.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        synchronized (store) {
            // The range 301 to 303 must match the ids in LEGACY; a new entry with another id would
            // otherwise stay in the store for later tests.
            for (int id = 301; id <= 303; id++) store.contents.remove(id);
        }
    }

    /**
     * Returns 0 while no adapter is set, so waitFor predicates can poll a list before its data
     * arrives without throwing.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The title a grid of contents shows on its first item row (row 0 is the wrapper's header). */
    private static String firstRowTitle(RecyclerView list) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until that row is laid out, so this waits
        // before reading row 1's titleText.
        TestSupport.waitFor("the first row laid out", () -> list.findViewHolderForAdapterPosition(1) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleText)).getText().toString();
    }

    @Test
    public void cardNewsShowsItsCards() throws Exception {
        // ContentTest.dispatch routes contents 302 (type STRY) from "MAIN", and the test expects
        // the route to land on ContentActivity.
        Intent intent = ContentTest.dispatch(ContentTest.contents(302), "MAIN", ContentActivity.class);
        ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, intent).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.content_viewpager);
        // the cover, both cards and the last page
        TestSupport.waitFor("the cards", () -> screen.isFinishing() || pager.getAdapter() != null && pager.getAdapter().getCount() >= 4);
        assertFalse("closed: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Paging to index 1 should attach the first card's page, tagged "item1".
        TestSupport.waitFor("the first card", () -> pager.findViewWithTag("item1") != null);
    }

    @Test
    public void missingCardNewsSaysSoAndCloses() throws Exception {
        // The Contents is read while 302 still exists, then removed, so the intent carries an item
        // the server no longer has.
        Contents gone = ContentTest.contents(302);
        synchronized (store) {
            store.contents.remove(302);
        }
        Intent intent = new Intent(from, ContentActivity.class).putExtra("contents", gone);
        ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, intent).setup().visible().get();
        TestSupport.waitFor("the screen to close", screen::isFinishing);
        assertEquals(screen.getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ageRestrictedCardNewsAsksAGuestToLogIn() throws Exception {
        // Makes the user a guest, so the age check has no logged-in user to pass.
        UserService.getInstance(from).logoutWithoutSession();
        Contents restricted = ContentTest.contents(302);
        // The type STRY.A marks the item as age-restricted, and the test expects a login prompt
        // instead of the cards.
        restricted.setContentsType("STRY.A");
        Intent intent = new Intent(from, ContentActivity.class).putExtra("contents", restricted);
        ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, intent).setup().visible().get();
        // The dialog is expected to show during setup, without any waiting.
        MaterialDialog ask = ContentTest.latestMaterialDialog();
        assertEquals(screen.getString(R.string.REQUIRE_LOGIN_MSG), ask.getContentView().getText().toString());
        ViewPager pager = screen.findViewById(R.id.content_viewpager);
        // A null pager adapter shows the contents were not loaded before the age check.
        assertNull("loaded without an age check", pager.getAdapter());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the dialog should start LoginActivity and close this screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void seriesListsItsEpisodes() throws Exception {
        Intent intent = ContentTest.dispatch(ContentTest.contents(301), "MAIN", SeriesListingActivity_.class);
        SeriesListingActivity_ screen = Robolectric.buildActivity(SeriesListingActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the episodes", () -> count(screen.seriesListView) > 0);
        assertEquals("Old town letters", screen.contentsWithSeries.getTitle());
        View home = screen.findViewById(R.id.topbarHome);
        // getGlobalVisibleRect is true only if some of the view is on screen, which needs the
        // activity made visible(); a click on a hidden button would prove nothing.
        assertTrue("home not on the screen", home.getGlobalVisibleRect(new Rect()));
        home.performClick();
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editorsOtherSeriesOpenTheTappedOne() throws Exception {
        // Editor uid 2 has one series (301, type PAST); 302 is an episode of it and is not
        // expected as a row.
        AnotherSeriesActivity.startActivity(from, 2);
        Activity list = Robolectric.buildActivity(AnotherSeriesActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.anotherSeriesList);
        TestSupport.waitFor("the editor's series", () -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Old town letters", ((TextView) row.findViewById(R.id.another_series_title)).getText().toString());
        View tapped = row.findViewById(R.id.another_series_container);
        assertTrue("the row's tap area not on the screen", tapped.getGlobalVisibleRect(new Rect()));
        tapped.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SeriesListingActivity_.class.getName(), next.getComponent().getClassName());
        // The series to open travels as the serializable extra "parentContentsId", here the tapped
        // row's 301.
        assertEquals(301, next.getSerializableExtra("parentContentsId"));
    }

    @Test
    public void editorsOtherSeriesPageOnWithoutASkip() throws Exception {
        // The expected order is 301 first, then 311 to 354 in id order.
        List<String> titles = new ArrayList<>(Arrays.asList("Old town letters"));
        // 44 added ids plus 301 make 45 series, paged as 20, 20 and 5.
        synchronized (store) { // 45 series of the editor: pages of 20, 20 and 5
            for (int id = 311; id <= 354; id++) {
                JsonObject c = JsonParser.parseString("{'contentsId': " + id + ", 'uid': 2, 'categoryId': '3', 'contentsType': 'PAST',"
                        + " 'title': 'Harbour diary " + id + "', 'thumbnailUrl': '" + store.baseUrl + "/images/seed/c301.png'}").getAsJsonObject();
                store.fillContents(c);
                store.contents.put(id, c);
                titles.add("Harbour diary " + id);
            }
        }
        // The finally block removes the 44 extra series even when an assertion fails, so later
        // tests see only LEGACY.
        try {
            AnotherSeriesActivity.startActivity(from, 2);
            Activity list = Robolectric.buildActivity(AnotherSeriesActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            RecyclerView rows = list.findViewById(R.id.anotherSeriesList);
            TestSupport.scrollToTheEnd(rows);
            List<String> shown = new ArrayList<>();
            for (Object c : TestSupport.rows(rows)) shown.add(((Contents) c).getTitle());
            // An exact list match fails if any row at a page boundary is skipped, repeated or out
            // of order.
            assertEquals(titles, shown);
        } finally {
            synchronized (store) {
                for (int id = 311; id <= 354; id++) store.contents.remove(id);
            }
        }
    }

    @Test
    public void webtoonEpisodeShowsItsStrips() throws Exception {
        Intent intent = ContentTest.dispatch(ContentTest.contents(303), "MAIN", EpisodeActivity_.class);
        EpisodeActivity_ screen = Robolectric.buildActivity(EpisodeActivity_.class, intent).setup().visible().get();
        // The adapter holds rows of several types, and only TYPE_1 rows carry a strip image.
        TestSupport.waitFor("the episode", () -> screen.episodeAdapter.getData().size() > 0);
        List<String> strips = new ArrayList<>();
        for (VtoonCard row : screen.episodeAdapter.getData()) {
            if (row.getItemType() == EpisodeAdapter.TYPE_1) strips.add(row.getCard().getUrl());
        }
        // Both cards of 303 are expected in their card-list order.
        assertEquals(Arrays.asList(store.baseUrl + "/images/seed/c303-1.png", store.baseUrl + "/images/seed/c303-2.png"), strips);
    }

    @Test
    public void packShowsTheEditorsContents() throws Exception {
        Pack pack = new Pack();
        // The pack id is set to 1, and the store contents with uid 1 are what the pack should
        // list.
        pack.setPackId(1);  // the server makes one pack per editor: Mina's
        pack.setTitle("Mina Park");
        Intent intent = PackDetailActivity_.intent(RuntimeEnvironment.getApplication()).pack(pack).get();
        PackDetailActivity_ screen = Robolectric.buildActivity(PackDetailActivity_.class, intent).setup().visible().get();
        assertEquals("Mina Park", screen.toolbarTitle.getText().toString());
        // TestSupport.texts over the toolbar must give the title exactly once, so a second title
        // view showing the same text fails.
        assertEquals("the title, once", Arrays.asList("Mina Park"), TestSupport.texts(screen.toolbar));
        List<JsonObject> minas = new ArrayList<>();
        synchronized (store) {
            // The expected list is read under the store's lock from publicContents(null), filtered
            // to uid 1, in the order the store returns.
            for (JsonObject c : store.publicContents(null)) if (Store.i(c, "uid") == 1) minas.add(c);
        }
        TestSupport.waitFor("the pack's contents", () -> screen.recyclerView.getAdapter() != null);
        // getBaseItemCount is compared because the wrapping adapter adds a header at row 0, which
        // firstRowTitle skips.
        assertEquals(minas.size(), ((SimpleRecyclerViewAdapter) screen.recyclerView.getAdapter()).getBaseItemCount());
        assertEquals(Store.s(minas.get(0), "title"), firstRowTitle(screen.recyclerView));
    }

    @Test
    public void recommendationListsThePacksContents() throws Exception {
        // Fetches the recommendation pack straight from the data-science service, blocking for its
        // first emission, to have the expected values.
        Pack served = RetrofitManager.getDataScienceServerRestAdapter().create(DataScienceService.class)
                .getRecommandData().toBlocking().first();
        List<Contents> items = new ArrayList<>(served.getPackItems());
        assertFalse(items.isEmpty());
        View strip = LayoutInflater.from(from).inflate(R.layout.item_pack_layout_bbc, null);
        // Binds the pack to the home strip's view holder, so the moreText tap runs the same code
        // path the home screen uses.
        new BBC1PackViewHolder(strip, from, null).bindData(served, 0);
        strip.findViewById(R.id.moreText).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RecommendActivity_.class.getName(), intent.getComponent().getClassName());
        RecommendActivity_ screen = Robolectric.buildActivity(RecommendActivity_.class, intent).setup().visible().get();
        assertEquals(served.getTitle(), screen.toolbarTitle.getText().toString());
        // Asserted without waiting, so the screen must have its adapter filled from the passed
        // pack by the end of setup.
        assertEquals(items.size(), ((SimpleRecyclerViewAdapter) screen.recyclerView.getAdapter()).getBaseItemCount());
        assertEquals(items.get(0).getTitle(), firstRowTitle(screen.recyclerView));

        View older = LayoutInflater.from(from).inflate(R.layout.item_pack_layout_bbc, null);
        // The older view holder in the viewholder package is checked too; its moreText tap is
        // expected to open RecommendActivity, not the generated RecommendActivity_.
        new ralbezo.newpiki.viewholder.BBC1PackViewHolder(older, from).setData(served, 0);
        older.findViewById(R.id.moreText).performClick();
        assertEquals(RecommendActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outboundLinkOpensTheInAppBrowser() throws Exception {
        // Any URL on the stub server will do; the test only checks that the in-app browser's
        // WebView was asked to load this exact URL.
        String url = store.baseUrl + "/images/seed/c101.png";
        LandingUtils.goOutSideActivity(from, url, null, null, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(OutSideActivity.class.getName(), next.getComponent().getClassName());
        OutSideActivity browser = Robolectric.buildActivity(OutSideActivity.class, next).setup().visible().get();
        WebView web = browser.findViewById(R.id.wv_main);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
