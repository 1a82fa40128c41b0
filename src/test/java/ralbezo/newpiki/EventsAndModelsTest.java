package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import rx.Subscription;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The app-wide event bus and the server answer -> model path (RetrofitManager, RetrofitGsonConverter). */
@RunWith(RobolectricTestRunner.class)
public class EventsAndModelsTest {

    @Test
    public void badgeCountFromServerReachesBusSubscribers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store st = BackendServer.store();
        String token;
        synchronized (st) {
            token = st.openSession(1);
            st.badges.put(1, 4);
        }
        MainApplication.setFentanoToken(token);

        // subscribed as HomeActivity subscribes for its badge
        List<Integer> received = new ArrayList<>();
        RxEventBus_<RxEvent> bus = RxEventBus_.getInstance_(app);
        Subscription s = bus.observeEvent(NotificationBadgeEvent.class).subscribe(e -> received.add(e.value()));
        NotificationManager.getNotificationBadgeCount(app); // posts the count it receives
        TestSupport.waitFor("badge event", () -> !received.isEmpty());
        s.unsubscribe();

        assertEquals(Integer.valueOf(4), received.get(0));
        assertEquals(4, NotificationManager.getPushCount(app));
    }

    @Test
    public void serverAnswerParsesIntoContentsAndCards() {
        Contents contents = RetrofitManager.getRestAdapter().create(PikiServerApi.class)
                .getContentsLight("101").toBlocking().first();

        assertEquals(Integer.valueOf(101), contents.getContentsId());
        assertEquals("Five small morning habits", contents.getTitle());
        assertEquals(3, contents.getCardList().size());
        assertEquals("A glass of water", contents.getCardList().get(1).getDescription());
        assertTrue(contents.getCardList().get(0).getUrl().endsWith("/images/seed/c101-1.png"));
    }
}
