package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.module.component.notification.NotificationManager;
import ralbezo.newpiki.module.util.rx.RxEventBus_;
import ralbezo.newpiki.module.util.rx.event.NotificationBadgeEvent;
import ralbezo.newpiki.module.util.rx.event.RxEvent;
import rx.Subscription;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The app-wide event bus: a count from the server reaches the bus's subscribers. */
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
}
