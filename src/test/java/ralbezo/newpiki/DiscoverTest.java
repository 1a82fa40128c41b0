/*
 * Drives the discover screens under Robolectric against the replacement server's Store. setUp
 * takes the store, and the helpers add fresh accounts to it and log them in through the app. Each
 * test builds an activity or fragment, waits with TestSupport.waitFor until the asynchronous loads
 * land, then checks both what the screen holds and what the store recorded. Writes to the store,
 * and reads of data that the app's server calls also change, are done while holding the store's
 * own lock. Tests that follow creators use a new account, so follows made elsewhere do not show
 * up.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbezo.newpiki.TestSupport.rows;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.curationcard.CurationActivity_;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.module.component.discover.detail.SnapsActivity;
import ralbezo.newpiki.module.component.discover.widget.WidgetPagerFragment;
import ralbezo.newpiki.module.component.pikitoon.NewPikitoonFragment;
import ralbezo.newpiki.module.component.pikitoon.NewPikitoonFragment_;
import ralbezo.newpiki.module.component.pikitoon.PikitoonListFragment;
import ralbezo.newpiki.module.component.subscription.SubscribingListActivity_;
import ralbezo.newpiki.module.component.subscription.SubscriptionFragment;
import ralbezo.newpiki.module.component.subscription.SuggestListActivity_;
import ralbezo.newpiki.module.model.LightSubscriber;
import ralbezo.newpiki.module.model.SubscriptionContents;
import ralbezo.newpiki.module.model.retrofit.WidgetModel;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.WidgetLiveRemoveEvent;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Today's snaps, the webtoon list, the subscriptions feed and the suggested creators, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * The server's data, taken again before each test; tests read seed contents from it and check
     * what the app's calls wrote into it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.store();
    }

    /** A new reader on the server, logged in through the app (so follows start empty whatever ran before). */
    static User newReader() throws InterruptedException {
        return newUser("NORMAL");
    }

    /** A new account of the given level on the server, logged in through the app's own UserService. */
    static User newUser(String level) throws InterruptedException {
        // ContentTest.login signs in with the email that newAccount returns, and the User it gives
        // back is what the tests use as the reader's uid key in the store.
        return ContentTest.login(newAccount(level));
    }

    /** A new account of the given level on the server, with the seed users' password; gives its email. */
    static String newAccount(String level) {
        Store store = BackendServer.store();
        // Locked on the store so the id, the user row and its password go in together while the
        // app's server calls may be reading the same maps.
        synchronized (store) {
            int uid = store.nextId();
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("email", "reader" + uid + "@example.com");
            u.addProperty("name", "reader" + uid);
            u.addProperty("level", level);
            u.addProperty("status", "NORMAL");
            store.users.put(uid, u);
            store.passwords.put(uid, ContentTest.SEED_HASH);
            return "reader" + uid + "@example.com";
        }
    }

    /**
     * Starts SnapsActivity through its own start helper from a plain host, then builds the intent
     * that was recorded. The class assertion comes first, so a change in where start goes fails
     * here rather than as a wrong cast later.
     */
    private static SnapsActivity openSnaps(long channelId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SnapsActivity.start(from, channelId, "test");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SnapsActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the pager lays out and can make its first page
        // fragment.
        return Robolectric.buildActivity(SnapsActivity.class, next).setup().visible().get();
    }

    @Test
    public void todaysSnapsOpenOnTheirFirstPage() throws Exception {
        // The seed's public contents for channel 1. The first item's id and view count are read
        // before the screen opens, because opening it is expected to raise the count.
        List<JsonObject> channel = store.publicContents("1");
        int first = Store.i(channel.get(0), "contentsId");
        int views = Store.i(channel.get(0), "viewCount");
        SnapsActivity screen = openSnaps(1);
        // Waits for both the loaded list and the pager adapter's count, so the pages have been
        // built and not only fetched.
        TestSupport.waitFor("the channel's snaps", () -> screen.mSnapDatas.size() == channel.size()
                && screen.mViewPager.getAdapter().getCount() == channel.size());
        assertEquals(first, screen.mSnapDatas.get(0).getSnapId());
        // The stored count must be exactly one above the value read earlier (for example, 4
        // becomes 5), so a view that is counted twice also ends in a timeout.
        TestSupport.waitFor("the first page selected and counted", () -> screen.mSnapPageAdapter.getFragment(0) != null
                && Store.i(store.contents.get(first), "viewCount") == views + 1);
    }

    @Test
    public void unknownSnapChannelShowsNoContentAndCloses() throws Exception {
        // Channel 999 has no contents in the seed, so the screen gets an empty answer.
        SnapsActivity screen = openSnaps(999);
        // The error alert only appears once the empty result comes back, so the test waits for a
        // showing AlertDialog rather than reading it at once.
        TestSupport.waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the slide-down before finishing
        TestSupport.waitFor("closed", screen::isFinishing);
    }

    @Test
    public void webtoonListShowsTheSeriesWithTheirEpisodes() throws Exception {
        // A bare HomeActivity_ hosts the webtoon fragment, which commitNow adds synchronously into
        // the activity's fragment container.
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        NewPikitoonFragment toons = NewPikitoonFragment_.builder().build();
        home.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, toons).commitNow();
        // Headlines arriving shows that the fragment's own data call has returned before the
        // pager's list page is looked up.
        TestSupport.waitFor("the headlines", () -> toons.headlineAdapter.getHeadlineCount() > 0);

        // The pager's adapter keeps its fragments, so the current page's list can be fetched
        // directly. It may still be null until the pager has made it, which is why the wait below
        // checks for null.
        PikitoonListFragment list = (PikitoonListFragment)
                ((ralbezo.newpiki.module.common.adapter.AccessibleFragmentStatePagerAdapter<?>) toons.pikitoonListViewPager.getAdapter())
                        .getFragment(toons.pikitoonListViewPager.getCurrentItem());
        TestSupport.waitFor("the day's webtoons", () -> list != null && list.pikitoonList != null && !list.pikitoonList.isEmpty());
        Contents series = null;
        // 105 is the seed series and 106 its first episode; the loop keeps the last match it
        // finds.
        for (Contents c : list.pikitoonList) if (Integer.valueOf(105).equals(c.getContentsId())) series = c;
        assertNotNull("the seed series listed", series);
        assertEquals("Week of tiny plants", series.getTitle());
        assertEquals(Integer.valueOf(106), series.getChildContentsList().get(0).getContentsId());

        // its view made again once the last page is in: each series still listed once
        list.loadData();  // the next page, as the end of the list asks for: none
        // endReached reads the fragment's private flag, since the list's size alone cannot tell a
        // last page from a slow one.
        TestSupport.waitFor("the last page", () -> endReached(list));
        int listed = list.pikitoonList.size();
        FragmentManager fm = list.getParentFragmentManager();
        // Detaching and then attaching destroys and remakes the fragment's view while the fragment
        // and its pikitoonList stay. The size must not change, so remaking the view must not
        // append the loaded series a second time.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        // Lets any load that the recreated view posted run before the list is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(listed, list.pikitoonList.size());
    }

    /** Whether the webtoon list has had the empty page after its last. */
    private static boolean endReached(PikitoonListFragment list) {
        try {
            // endItemLoaded is private, so it is read by reflection; if the field is renamed, this
            // throws an AssertionError instead of quietly reading false.
            Field end = PikitoonListFragment.class.getDeclaredField("endItemLoaded");
            end.setAccessible(true);
            return end.getBoolean(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The widget pager, its view destroyed and made again while the fragment stays, still drops a live widget whose content is gone. */
    @Test
    public void widgetPagerDropsARemovedLiveWidgetAfterItsViewIsRecreated() {
        // A plain FragmentActivity host keeps the home screen's own loading out of this test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        List<WidgetModel> widgets = new ArrayList<>();
        // Two LIVE widgets whose values are JSON naming contents 101 and 102.
        for (int id : new int[]{101, 102}) {
            WidgetModel widget = new WidgetModel();
            widget.type = "LIVE";
            widget.value = "{\"contentsId\":" + id + "}";
            widgets.add(widget);
        }
        WidgetPagerFragment pager = WidgetPagerFragment.newInstance(widgets);
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, pager).commitNow();
        // Detach followed by attach recreates the pager's view but not the fragment. This is the
        // case under test: the removal event must still reach the fragment afterwards.
        fm.beginTransaction().detach(pager).commitNow();
        fm.beginTransaction().attach(pager).commitNow();

        // The event names contents 101 as a long; only the widget carrying that contentsId should
        // go, which leaves 102.
        RxEventBus_.getInstance_(host).post(new WidgetLiveRemoveEvent(101L));
        // Runs whatever the event posted to the main looper before the data is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.mDatas.size());
        assertEquals("{\"contentsId\":102}", pager.mDatas.get(0).getValue());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void subscriptionsFeedShowsTheFollowedCreatorsAndTheirStories() throws Exception {
        // A fresh reader, so its follow set holds only what this test adds.
        User me = newReader();
        JsonObject post = new JsonObject();
        synchronized (store) {  // a creator whose only story is a community post, and Joon Lee with his contents
            int creator = store.nextId();
            JsonObject u = new JsonObject();
            u.addProperty("uid", creator);
            u.addProperty("name", "Basil grower");
            store.users.put(creator, u);
            // The post takes its id from the same counter, so it cannot clash with any id the
            // store has already handed out.
            post.addProperty("communityId", store.nextId());
            post.addProperty("uid", creator);
            post.addProperty("editorUid", creator);
            post.addProperty("text", "Basil is up");
            post.addProperty("cdate", Store.now());
            store.communities.put(Store.i(post, "communityId"), post);
            // The follows are written straight into the store (user 2 and the new creator), so the
            // app sees them on its first feed load without making any follow call.
            Store.setOf(store.follows, me.getUid()).addAll(Arrays.asList(2, creator));
        }
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        // Picks the tab by asking the activity for the index of the subscription page type, so the
        // test does not depend on tab order.
        home.setCurrentTab(home.getFragmentIndexByPageType(NavigationPage.HomePageType.SUBSCRIPTION), 0);
        // The tab's fragment appears asynchronously; subscriptions returns null until a visible
        // SubscriptionFragment exists.
        TestSupport.waitFor("the subscriptions page", () -> subscriptions(home) != null);
        SubscriptionFragment shown = subscriptions(home);
        // rows gives the list's bound items, so a non-empty feed means the server's answer has
        // been bound.
        TestSupport.waitFor("the feed", () -> !rows(shown.rvFeed).isEmpty());
        List<String> creators = new ArrayList<>();
        for (Object o : rows(shown.rvCreator)) creators.add(((LightSubscriber) o).getName());
        assertTrue(creators.toString(), creators.containsAll(Arrays.asList("Joon Lee", "Basil grower")));
        // -1 means not found; each matching index overwrites it, so the last matching row wins.
        int contentsRow = -1, communityRow = -1;
        for (int i = 0; i < rows(shown.rvFeed).size(); i++) {
            SubscriptionContents item = (SubscriptionContents) rows(shown.rvFeed).get(i);
            if ("CONTENTS".equals(item.getType()) && item.getId() == 102) contentsRow = i;
            if ("COMMUNITY".equals(item.getType()) && item.getId() == Store.i(post, "communityId")) communityRow = i;
        }
        assertTrue("Joon Lee's curation not in the feed", contentsRow >= 0);
        assertTrue("the community post not in the feed", communityRow >= 0);

        // a contents row, as drawn, opens its content
        int c = contentsRow;
        // c is an effectively final copy of the index, for use in the lambdas. Scrolling first
        // makes the row's holder exist, and a height above zero shows the row has been laid out,
        // not only bound.
        shown.rvFeed.scrollToPosition(c);
        TestSupport.waitFor("the contents row drawn", () -> shown.rvFeed.findViewHolderForAdapterPosition(c).itemView.getHeight() > 0);
        View row = shown.rvFeed.findViewHolderForAdapterPosition(c).itemView;
        assertTrue(TestSupport.texts(row).contains("Three films for a rainy day"));
        while (shadowOf(home).getNextStartedActivity() != null) ;  // what the home screen opened by itself
        // The loop above drains earlier starts, so the next started intent is the one this click
        // caused.
        row.performClick();
        Intent opened = TestSupport.nextStarted(home);
        assertEquals(CurationActivity_.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the whole Contents as a serializable extra, and its id is
        // checked.
        assertEquals(Integer.valueOf(102), ((Contents) opened.getSerializableExtra(CurationActivity_.CONTENTS_EXTRA)).getContentsId());

        // a community row, as drawn: its like goes to the server and its count rises
        int p = communityRow;
        shown.rvFeed.scrollToPosition(p);
        TestSupport.waitFor("the community row drawn", () -> shown.rvFeed.findViewHolderForAdapterPosition(p).itemView.getHeight() > 0);
        assertTrue(TestSupport.texts(shown.rvFeed.findViewHolderForAdapterPosition(p).itemView).contains("Basil is up"));
        // The like group is the view that takes the click, not the count text inside it.
        View like = shown.rvFeed.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.ll_like_group);
        // The new post has no likes yet, so the count starts at 0.
        assertEquals("0", ((TextView) like.findViewById(R.id.tv_like_count)).getText().toString());
        like.performClick();
        // Read under the store lock, because the like call from the app writes communityLikes on
        // the server side.
        TestSupport.waitFor("the like on the server", () -> {
            synchronized (store) {
                return Store.setOf(store.communityLikes, me.getUid()).contains(Store.i(post, "communityId"));
            }
        });
        // The holder is looked up again on every poll, since the row may be rebound after the
        // like.
        TestSupport.waitFor("the count risen", () -> "1".equals(((TextView) shown.rvFeed.findViewHolderForAdapterPosition(p)
                .itemView.findViewById(R.id.tv_like_count)).getText().toString()));
    }

    /**
     * Looks among the activity's top-level fragments for a visible SubscriptionFragment. One that
     * is added but not visible does not count, and null means the page is not shown yet.
     */
    private static SubscriptionFragment subscriptions(HomeActivity_ home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscriptionFragment && f.isVisible()) return (SubscriptionFragment) f;
        }
        return null;
    }

    @Test
    public void followASuggestedCreatorThenSeeItInTheSubscribingList() throws Exception {
        // A fresh reader, so its follow list starts empty and the subscribing list later holds
        // exactly one creator.
        User me = newReader();
        SuggestListActivity_ suggest = Robolectric.buildActivity(SuggestListActivity_.class).setup().visible().get();
        TestSupport.waitFor("the suggested creators", () -> rows(suggest.rvList).size() >= 2);
        int row = -1;
        for (int i = 0; i < rows(suggest.rvList).size(); i++) {
            // Finds the row for user 1 by uid rather than assuming its position in the list.
            if (Integer.valueOf(1).equals(((User) rows(suggest.rvList).get(i)).getUid())) row = i;
        }
        assertTrue("editor 1 suggested", row >= 0);
        int pos = row;
        suggest.rvList.scrollToPosition(pos);
        // scrollToPosition only lays the row out later, so the test waits for its holder before
        // tapping the follow button.
        TestSupport.waitFor("the row shown", () -> suggest.rvList.findViewHolderForAdapterPosition(pos) != null);
        suggest.rvList.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.btn_follow).performClick();
        TestSupport.waitFor("followed on the server", () -> Store.setOf(store.follows, me.getUid()).contains(1));
        // The same row's User is then expected to carry the followed flag.
        TestSupport.waitFor("the row shows it", () -> ((User) rows(suggest.rvList).get(pos)).getFollowUser());

        SubscribingListActivity_ subscribing = Robolectric.buildActivity(SubscribingListActivity_.class).setup().visible().get();
        // A new activity fetches the subscribing list from the server, so exactly one row shows
        // that the follow went through and nothing else was followed.
        TestSupport.waitFor("the subscribing list", () -> rows(subscribing.rvList).size() == 1);
        assertEquals(Integer.valueOf(1), ((User) rows(subscribing.rvList).get(0)).getUid());
    }
}
