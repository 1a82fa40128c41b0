package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.adapter.AbstractRecyclerViewAdapter;
import ralbezo.newpiki.module.component.notification.NotificationActivity_;
import ralbezo.newpiki.module.component.notification.NotificationFragment;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.module.search.view.SearchInitFragment;
import ralbezo.newpiki.module.search.view.SearchResultFragment;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Search (SearchActivity_ and its presenters) and the notifications list and badge, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndNotificationsTest {

    @Test
    public void blankQueryIsNotSentAndRealQueryShowsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity_ activity = Robolectric.buildActivity(SearchActivity_.class, new Intent(app, SearchActivity_.class))
                .setup().get();

        activity.searchInput.setText("   ");
        activity.searchInputEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(activity.isSearchResultView());
        assertEquals("", activity.searchInput.getText().toString());
        assertTrue(currentFragment(activity) instanceof SearchInitFragment);

        activity.searchInput.setText("habit");
        activity.searchInputEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.isSearchResultView());
        SearchResultFragment results = (SearchResultFragment) currentFragment(activity);
        TestSupport.waitFor("search results", () -> resultItems(results) != null && !resultItems(results).isEmpty());
        assertEquals("Five small morning habits", resultItems(results).get(0).getTitle());
    }

    @Test
    public void notificationsListShowsTheUsersNotificationsAndResetsTheBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store st = BackendServer.store();
        int uid = DiscoverTest.newReader().getUid();
        synchronized (st) {
            st.notify(uid, "CONTENT_NEW", "Mina posted a dinner", st.contentsView(st.contents(103), uid, false), null);
            st.notify(uid, "CONTENT_NEW", "Mina posted her habits", st.contentsView(st.contents(101), uid, false), null);
        }
        NotificationManager.getNotificationBadgeCount(app);
        TestSupport.waitFor("the badge count", () -> NotificationManager.getPushCount(app) == 2);

        NotificationActivity_ activity = Robolectric.buildActivity(NotificationActivity_.class,
                NotificationActivity_.intent(app).get()).setup().get();
        TestSupport.waitFor("the server's badge reset", () -> {
            synchronized (st) {
                return st.badges.get(uid) == 0;
            }
        });
        TestSupport.waitFor("the local badge reset", () -> NotificationManager.getPushCount(app) == 0);

        NotificationFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFragment) fragment = (NotificationFragment) f;
        }
        NotificationFragment.NotificationAdapter adapter = fragment.adapter;
        TestSupport.waitFor("the notifications", () -> adapter.getItemCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(fragment.recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            shown.add(((NotificationFragment.NotificationAdapter.NotificationViewHolder) row).notificationView.message.getText().toString());
        }
        assertEquals(Arrays.asList("Mina posted her habits", "Mina posted a dinner"), shown);
    }

    private static Fragment currentFragment(SearchActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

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
