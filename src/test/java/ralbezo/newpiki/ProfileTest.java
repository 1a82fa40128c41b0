/*
 * Robolectric tests for the profile screens, the community tab's post and reply, keyword picking
 * and the pik history, run against the stub server's Store. Each case first signs a seeded user in
 * with ContentTest.login or DiscoverTest.newReader and then builds the generated activities with
 * their intent builders. Network results arrive later, so each step polls with TestSupport.waitFor
 * until the views or the Store show the change. Reads and writes of the Store's maps are done
 * under its lock; the case that adds posts removes them in finally so the other cases see only the
 * seed's data.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbezo.newpiki.TestSupport.rows;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ralbezo.newpiki.activity.LoginActivity;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.model.PikTransaction;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.profile.KeyWordListActivity_;
import ralbezo.newpiki.module.component.profile.NewMyProfileFragment;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.component.profile.EditCommunityActivity_;
import ralbezo.newpiki.module.component.profile.PikHistoryActivity_;
import ralbezo.newpiki.module.component.profile.PikHistoryListFragment;
import ralbezo.newpiki.module.component.profile.ReplyCommunityActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileFragment;
import ralbezo.newpiki.module.component.profile.tab.CommunityListFragment;
import ralbezo.newpiki.module.component.profile.tab.StoryGridFragment;
import ralbezo.newpiki.module.model.Community;
import stubs.server.BackendServer;
import stubs.server.Store;

/** A user's profile with its tabs, the community tab's post and reply, and the pik history, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Store store;

    @Before
    public void setUp() {
        // Fetched again before each case.
        store = BackendServer.store();
    }

    /**
     * Builds the profile activity with the user id and an optional tab type, finds its fragment by
     * TAG, and treats a pager with at least one page as a loaded profile; a null tab type leaves
     * the screen on its default tab.
     */
    private static UserProfileFragment openProfile(int uid, String tabType) throws InterruptedException {
        Intent intent = UserProfileActivity_.intent(RuntimeEnvironment.getApplication()).userId(uid).tabType(tabType).get();
        UserProfileActivity_ screen = Robolectric.buildActivity(UserProfileActivity_.class, intent).setup().visible().get();
        UserProfileFragment profile = (UserProfileFragment) screen.getSupportFragmentManager().findFragmentByTag(UserProfileFragment.TAG);
        assertNotNull(profile);
        TestSupport.waitFor("the profile", () -> profile.profileViewPager.getAdapter().getCount() > 0);
        return profile;
    }

    @Test
    public void editorsProfileShowsItsTabsAndStories() throws Exception {
        ContentTest.login("sora@example.com");
        UserProfileFragment profile = openProfile(1, null);
        // User 1 is the seeded editor.
        assertEquals("Mina Park", profile.profileName.getText().toString());
        assertEquals(3, profile.tabLayout.getTabCount());  // stories, product, community

        StoryGridFragment stories = (StoryGridFragment) ((androidx.fragment.app.FragmentStatePagerAdapter)
                profile.profileViewPager.getAdapter()).getItem(profile.profileViewPager.getCurrentItem());
        TestSupport.waitFor("the editor's stories", () -> stories.storyGridAdapter.getData().size() > 0);
        // Every story on the first tab must belong to user 1, the profile shown.
        for (Object c : stories.storyGridAdapter.getData()) {
            assertEquals(Integer.valueOf(1), ((ralbezo.newpiki.model.Contents) c).getUid());
        }
    }

    @Test
    public void editorPostsToTheCommunityTabAndAReaderReplies() throws Exception {
        ContentTest.login("mina@example.com");
        EditCommunityActivity_ edit = Robolectric.buildActivity(EditCommunityActivity_.class,
                EditCommunityActivity_.intent(RuntimeEnvironment.getApplication()).isCreate(true).get()).setup().visible().get();
        TextView save = edit.toolbar.getRightTextView();
        // Before any text is typed, the save button in the toolbar must be disabled.
        assertFalse("an empty post can't be saved", save.isEnabled());
        String text = "Basil is up " + System.nanoTime();
        edit.richEditor.setText(text);
        TestSupport.waitFor("save enabled", save::isEnabled);
        save.performClick();
        TestSupport.waitFor("the post on the server", () -> post(text) != null);
        // The screen closes only after the save, so both the server record and isFinishing are
        // awaited.
        TestSupport.waitFor("the editor screen closed", edit::isFinishing);

        // Switching to the reader whose reply is checked below; the post must now show on the
        // editor's tab.
        ContentTest.login("sora@example.com");
        UserProfileFragment profile = openProfile(1, "community");
        CommunityListFragment tab = (CommunityListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter)
                profile.profileViewPager.getAdapter()).getItem(profile.profileViewPager.getCurrentItem());
        // The new post is expected in row 0, the place of the latest post.
        TestSupport.waitFor("the post on the community tab", () -> rows(tab.recyclerView).size() > 0
                && text.equals(((Community) rows(tab.recyclerView).get(0)).text));

        Community shown = (Community) rows(tab.recyclerView).get(0);
        ReplyCommunityActivity_ reply = Robolectric.buildActivity(ReplyCommunityActivity_.class,
                ReplyCommunityActivity_.intent(RuntimeEnvironment.getApplication()).editorId(1).community(shown).get())
                .setup().visible().get();
        // The reply screen gets the editor id and the Community row as shown, and its send button
        // starts disabled like the editor's save.
        assertFalse("an empty reply can't be sent", reply.sendCommentButton.isEnabled());
        reply.commentEdit.setText("Mine too!");
        TestSupport.waitFor("send enabled", reply.sendCommentButton::isEnabled);
        reply.sendCommentButton.performClick();
        TestSupport.waitFor("the reply listed", () -> rows(reply.commentRecyclerView).size() == 1);
        // The reply is the record whose parentCommunityId is the shown post's id; if more than one
        // matched, the last one found would be checked; uid 3 is the reader signed in above.
        synchronized (store) {
            JsonObject child = null;
            for (JsonObject c : store.communities.values()) {
                if (Store.i(c, "parentCommunityId") == shown.communityId) child = c;
            }
            assertNotNull("the reply on the server", child);
            assertEquals("Mine too!", Store.s(child, "text"));
            assertEquals(3, Store.i(child, "uid"));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")  // a phone's screen: the tab gets a height to scroll
    public void communityTabScrolledToTheEndShowsEachPostOnce() throws Exception {
        ContentTest.login("sora@example.com");
        // Adds 25 posts by user 1 so the list runs past one screen and the tab must load more as
        // it scrolls.
        List<Integer> added = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; i < 25; i++) {
                JsonObject post = new JsonObject();
                // nextId gives each post its own id, which is also its key in communities.
                post.addProperty("communityId", store.nextId());
                post.addProperty("uid", 1);
                post.addProperty("editorUid", 1);
                post.addProperty("name", "Mina Park");
                post.addProperty("type", "COMMUNITY");
                post.addProperty("status", "NORMAL");
                post.addProperty("text", "Watering day " + i);
                post.addProperty("cdate", Store.now());
                store.communities.put(Store.i(post, "communityId"), post);
                added.add(Store.i(post, "communityId"));
            }
        }
        try {
            UserProfileFragment profile = openProfile(1, "community");
            CommunityListFragment tab = (CommunityListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter)
                    profile.profileViewPager.getAdapter()).getItem(profile.profileViewPager.getCurrentItem());
            TestSupport.waitFor("the community tab's first page", () -> rows(tab.recyclerView).size() > 0);
            TestSupport.scrollToTheEnd(tab.recyclerView);

            List<?> shown = rows(tab.recyclerView);
            // Row 0 is the latest post, shown again in its own place, so only the rows after it
            // are checked for repeats.
            assertTrue("the latest post first", ((Community) shown.get(0)).isLatest);
            List<Integer> ids = new ArrayList<>();
            for (Object c : shown.subList(1, shown.size())) ids.add(((Community) c).communityId);
            // A post loaded twice would put its id in the list twice and make the set smaller: 26
            // ids with one repeat give a set of 25.
            assertEquals("each post once: " + ids, new HashSet<>(ids).size(), ids.size());
            assertTrue("all the editor's posts: " + ids, ids.containsAll(added));
        } finally {
            synchronized (store) {  // the other cases see the seed's posts only
                for (int id : added) store.communities.remove(id);
            }
        }
    }

    /**
     * Finds a top-level post, with no parentCommunityId, by editor 1 and this text; null lets
     * waitFor keep polling.
     */
    private JsonObject post(String text) {
        synchronized (store) {
            for (JsonObject c : store.communities.values()) {
                if (text.equals(Store.s(c, "text")) && Store.i(c, "editorUid") == 1 && !c.has("parentCommunityId")) return c;
            }
        }
        return null;
    }

    @Test
    public void myProfileLoggedOutOffersTheLoginScreen() throws Exception {
        // Unlike the other cases, this one calls no login, so the profile tab must show the
        // signed-out page.
        new AccountTest().freshProcess();
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        // The tab index comes from the page type, so this does not rely on where the profile tab
        // sits in the navigation.
        home.setCurrentTab(home.getFragmentIndexByPageType(NavigationPage.HomePageType.PROFILE), 0);
        // Both the page's class and a shown login button are awaited, as the tab may show another
        // page first.
        TestSupport.waitFor("My profile's login button", () -> HomeTest.shownPage(home) instanceof NewMyProfileFragment
                && HomeTest.shownPage(home).getView().findViewById(R.id.loginButton).isShown());
        TestSupport.tapOnScreen(HomeTest.shownPage(home).getView().findViewById(R.id.loginButton));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(home).getComponent().getClassName());
    }

    /** The keyword chip that reads the word, in the keyword screen's groups. */
    private static View tag(View v, String word) {
        if (v.getId() == R.id.tv_tag && word.equals(((TextView) v).getText().toString())) return v;
        // The loop condition checks for a ViewGroup on each pass, so a leaf view ends the search
        // at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tag(((ViewGroup) v).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pickAKeywordFromEditProfile() throws Exception {
        User me = DiscoverTest.newReader();
        ModifyProfileActivity_ edit = Robolectric.buildActivity(ModifyProfileActivity_.class).setup().visible().get();
        // Tapping the keyword row starts the keyword screen; its intent is kept so the result can
        // be fed back to the edit screen below.
        RichAndSettingsTest.scrollAndTap(edit.findViewById(R.id.keywordLayout));
        Intent toKeywords = shadowOf(edit).getNextStartedActivity();
        KeyWordListActivity_ screen = Robolectric.buildActivity(KeyWordListActivity_.class, toKeywords).setup().visible().get();
        // The keywords must appear in the seed's order, with group headers and chips read
        // together.
        TestSupport.waitFor("the seed's keywords", () -> TestSupport.texts(screen.llContainer)
                .equals(Arrays.asList("Life", "recipe", "habit", "Culture", "film", "walk")));

        TestSupport.tapOnScreen(tag(screen.llContainer, "film"));
        screen.toolbar.getRightTextView().performClick();  // done
        TestSupport.waitFor("the screen closed", screen::isFinishing);
        // The server stores the picked keyword ids as a comma-terminated list, here only "21," for
        // "film".
        assertEquals("21,", store.userKeywords.get(me.getUid()));
        List<?> picked = (List<?>) shadowOf(screen).getResultIntent().getSerializableExtra("key");
        assertEquals("film", ((KeyParent.KeywordListBean) picked.get(0)).keyword);

        // Hands the keyword screen's result back to the edit screen, as the system would on
        // return.
        shadowOf(edit).receiveResult(toKeywords, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(edit.tvKeyword.getText().toString().startsWith("film"));
        // The pick must also reach the user saved on the device, not only the label.
        assertTrue(UserService.getInstance(edit).getUser().getKeywords().startsWith("film"));
    }

    @Test
    public void twoPickedKeywordsShowSeparatedOnTheReopenedEditProfile() throws Exception {
        DiscoverTest.newReader();
        ModifyProfileActivity_ edit = Robolectric.buildActivity(ModifyProfileActivity_.class).setup().visible().get();
        RichAndSettingsTest.scrollAndTap(edit.findViewById(R.id.keywordLayout));
        Intent toKeywords = shadowOf(edit).getNextStartedActivity();
        KeyWordListActivity_ screen = Robolectric.buildActivity(KeyWordListActivity_.class, toKeywords).setup().visible().get();
        TestSupport.waitFor("the seed's keywords", () -> TestSupport.texts(screen.llContainer).contains("walk"));

        TestSupport.tapOnScreen(tag(screen.llContainer, "film"));
        TestSupport.tapOnScreen(tag(screen.llContainer, "walk"));
        screen.toolbar.getRightTextView().performClick();  // done
        TestSupport.waitFor("the screen closed", screen::isFinishing);
        shadowOf(edit).receiveResult(toKeywords, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // A second edit screen, built from scratch, must read both words from the saved user and
        // join them with " · ".
        ModifyProfileActivity_ again = Robolectric.buildActivity(ModifyProfileActivity_.class).setup().visible().get();
        assertEquals("film · walk", again.tvKeyword.getText().toString());
    }

    @Test
    public void pikHistoryListsTheUsersPikMoves() throws Exception {
        User me = ContentTest.login("sora@example.com");
        synchronized (store) {
            // Gives the user a balance of 40, then records a move of -7 piks for content 101 with
            // a unique description.
            store.piks.put(me.getUid(), 40);
            store.addPik(me.getUid(), -7, "SUPPORT", "support " + System.nanoTime(), 101);
        }
        // Entry 0 of the user's pik history is taken as the latest move, which must also be row 0
        // on the screen.
        String latest = Store.s(store.pikHistory.get(me.getUid()).get(0), "description");

        PikHistoryActivity_ screen = Robolectric.buildActivity(PikHistoryActivity_.class).setup().visible().get();
        assertEquals(1, screen.data.size());  // a reader has one tab, of piks spent
        PikHistoryListFragment tab = screen.data.get(0);
        // The adapter is null until the list loads, so it is checked before the rows are read.
        TestSupport.waitFor("the pik moves", () -> tab.rvPikHistory.getAdapter() != null && rows(tab.rvPikHistory).size() > 0);
        PikTransaction first = (PikTransaction) rows(tab.rvPikHistory).get(0);
        assertEquals(latest, first.getDescription());
        assertEquals(Integer.valueOf(-7), first.getPik());
    }
}
