/*
 * Robolectric tests drive the search screen, the notifications list and badge, a push-count reset
 * call and a posted push notification against an in-process backend whose Store holds users,
 * contents, passwords, badges and notifications. Tests that read or change the Store do so inside
 * synchronized (st), so the server's threads and the test see one consistent state. Work that
 * finishes asynchronously is awaited with TestSupport.waitFor on a condition instead of being
 * assumed done when a call returns. Two private helpers reach into the search activity: one looks
 * up the fragment in its container, the other reads the result fragment's private adapter by
 * reflection.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.thoughtworks.xstream.security.ExplicitTypePermission;
import fentano.notifications.api_clients.ApiClient;
import fentano.notifications.api_results.reset_push_count.ResetPushCountResult;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.oxm.xstream.XStreamMarshaller;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.common.widget.notification.NotificationItemView;
import ralbezo.newpiki.module.component.curationcard.CurationActivity_;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.search.view.SearchHorizontalEditorsViewGroup;
import ralbezo.newpiki.module.search.view.SearchInitAdapter;
import ralbezo.newpiki.module.search.view.SearchInitFragment;
import ralbezo.newpiki.module.search.view.SearchResultFragment;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.notifications.FentanoNotificationHelper;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import rx.Subscription;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Search (SearchActivity_ and its presenters), the notifications list and badge, against the replacement server, and the push notifications. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNotificationsTest {

    @Test
    public void blankQueryIsNotSentAndRealQueryShowsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class, new Intent(app, SearchActivity_.class))
                .setup().get();

        // A whitespace-only query must not switch to results: the input is expected to be cleared
        // to an empty string and the initial fragment to stay in the container.
        activity.searchInput.setText("   ");
        activity.searchInputEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(activity.isSearchResultView());
        assertEquals("", activity.searchInput.getText().toString());
        assertTrue(currentFragment(activity) instanceof SearchInitFragment);

        activity.searchInput.setText("habit");
        activity.searchInputEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isSearchResultView());
        SearchResultFragment results = (SearchResultFragment) currentFragment(activity);
        // Results arrive asynchronously, so the wait is on a non-null, non-empty item list;
        // resultItems gives null until the fragment has its adapter.
        TestSupport.waitFor("search results", () -> resultItems(results) != null && !resultItems(results).isEmpty());
        assertEquals("Five small morning habits", resultItems(results).get(0).getTitle());
    }

    @Test
    public void notificationsListShowsTheUsersNotificationsAndResetsTheBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store st = BackendServer.store();
        String email = DiscoverTest.newAccount("NORMAL");
        int uid = ContentTest.login(email).getUid();
        synchronized (st) {
            // Seeds one content notification for the new account, built from content 101 as that
            // user sees it.
            st.notify(uid, "CONTENT_NEW", "Mina posted her habits", st.contentsView(st.contents(101), uid, false), null);
        }
        int follower = DiscoverTest.newReader().getUid();
        synchronized (st) {
            // Gives the follower a photo so the follow row can show a profile image, which is
            // checked as visible below.
            st.users.get(follower).addProperty("photo", "A00/default_avatar.png");
        }
        // Following uid is expected to add a follow notification, making two notifications for the
        // account and so a badge of 2.
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).addFollow(uid).toBlocking().first();
        // Logs back in as the account so the badge count and the list are fetched for it.
        ContentTest.login(email);
        List<Integer> badges = new ArrayList<>(); // subscribed as HomeActivity subscribes for its badge
        RxEventBus_<RxEvent> bus = RxEventBus_.getInstance_(app);
        // Subscribing before the fetch is triggered keeps the badge event from being posted before
        // anyone listens.
        Subscription s = bus.observeEvent(NotificationBadgeEvent.class).subscribe(e -> badges.add(e.value()));
        NotificationManager.getNotificationBadgeCount(app);
        TestSupport.waitFor("the badge count", () -> NotificationManager.getPushCount(app) == 2);
        s.unsubscribe();
        // A one-element list proves exactly one badge event, carrying 2, was posted while
        // subscribed; unsubscribing first keeps later events out.
        assertEquals(Arrays.asList(2), badges);

        NotificationActivity_ activity = Robolectric.buildActivity(NotificationActivity_.class,
                NotificationActivity_.intent(app).get()).setup().get();
        // Opening the notifications screen is expected to reset the badge both on the server and
        // locally, so both are polled.
        TestSupport.waitFor("the server's badge reset", () -> {
            synchronized (st) {
                return st.badges.get(uid) == 0;
            }
        });
        TestSupport.waitFor("the local badge reset", () -> NotificationManager.getPushCount(app) == 0);

        RecyclerView list = activity.findViewById(R.id.recycler);
        TestSupport.waitFor("the first row", () -> list.getChildCount() > 0);
        // The follow, added last, is expected as the first row, ahead of the earlier content
        // notification.
        NotificationItemView followRow = list.getChildAt(0).findViewById(R.id.notificationView);
        assertEquals("reader" + follower + " follows you", followRow.message.getText().toString());
        assertEquals(View.VISIBLE, followRow.profileImage.getVisibility());
        followRow.findViewById(R.id.profileImageClick).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(follower, profile.getIntExtra(UserProfileActivity_.USER_ID_EXTRA, 0));
        // Row 1 may not be laid out yet, so the list is scrolled and its holder awaited before it
        // is read.
        list.scrollToPosition(1);
        TestSupport.waitFor("the second row", () -> list.findViewHolderForAdapterPosition(1) != null);
        NotificationItemView contentRow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notificationView);
        assertEquals("Mina posted her habits", contentRow.message.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Zeroing the dispatcher's static last calling time keeps an earlier dispatch in the same
        // run from affecting this click.
        ContentsActivityDispatcher.prevCallingTime = 0;
        ((View) contentRow.message.getParent()).performClick();
        assertEquals(CurationActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushCountResetAnswersTheResultClassAndKeepsTheCount() throws Exception {
        Store st = BackendServer.store();
        int uid = DiscoverTest.newReader().getUid();
        // The marshaller is limited to ResetPushCountResult, both by annotation and by an explicit
        // type permission, so the response can unmarshal only into that class.
        XStreamMarshaller marshaller = new XStreamMarshaller();
        marshaller.setAnnotatedClasses(ResetPushCountResult.class);
        marshaller.setTypePermissions(new ExplicitTypePermission(new Class[]{ResetPushCountResult.class}));
        // Asks the server to set the reader's push count to 5; the assertion message prints
        // whatever came back if it is not the expected class.
        Object result = new ApiClient(st.baseUrl, marshaller).resetPushCountResult(uid, 5);
        assertTrue(String.valueOf(result), result instanceof ResetPushCountResult);
        synchronized (st) {
            // The reset call stores the count it was given rather than zeroing it.
            assertEquals(Integer.valueOf(5), st.badges.get(uid));
        }
    }

    @Test
    public void recommendedEditorsPictureOpensTheirProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class, new Intent(app, SearchActivity_.class))
                .setup().get();
        // Recommended editors load asynchronously, so the test waits until a profile image view
        // exists.
        TestSupport.waitFor("the recommended editors", () -> activity.findViewById(R.id.editorProfileImage) != null);
        ((View) activity.findViewById(R.id.editorProfileImage).getParent()).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity_.class.getName(), profile.getComponent().getClassName());
        // The first recommended editor is expected to be the seeded creator, passed to the profile
        // screen as a serialized User extra.
        assertEquals("Mina Park", ((User) profile.getSerializableExtra(UserProfileActivity_.USER_EXTRA)).getName());
    }

    @Test
    public void searchPageAdapterShowsTheEditorsAboveTheKeywords() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchInitAdapter adapter = new SearchInitAdapter(activity);
        // With one editor and two keywords, position 0 is the editors header and position 1 is the
        // first keyword row.
        adapter.setSearchInitPageData(Arrays.asList(new User()), Arrays.asList("habit", "tea"));
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder header = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        // The header's inner list is expected to hold exactly the one editor given.
        assertEquals(1, ((SearchHorizontalEditorsViewGroup) header.itemView).searchEditorRecyclerView.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("habit", ((SearchInitAdapter.RecentHolder) row).searchKeyword.getText().toString());
    }

    @Test
    public void pushNotificationOpensThroughAnImmutablePendingIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification id 7 is what the shadow notification manager is queried with below.
        new FentanoNotificationHelper(7, app.getResources()).normalNotification(app, "Mina Park", "Mina posted her habits",
                R.drawable.ic_stat_notify, new Intent(app, NotificationActivity_.class));
        android.app.Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(7);
        // Android 12 and later refuse, for this app's target SDK, a PendingIntent that is neither immutable nor mutable
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }

    /**
     * Returns whichever fragment currently fills the activity's fragment container.
     */
    private static Fragment currentFragment(SearchActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Reads the private searchResultAdapter field; a reflection failure is rethrown as
     * AssertionError so the test fails instead of silently passing.
     */
    @SuppressWarnings("unchecked")
    private static List<Contents> resultItems(SearchResultFragment fragment) {
        try {
            Field f = SearchResultFragment.class.getDeclaredField("searchResultAdapter");
            f.setAccessible(true);
            AbstractRecyclerViewAdapter<Contents> adapter = (AbstractRecyclerViewAdapter<Contents>) f.get(fragment);
            return adapter == null ? null : adapter.items;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
