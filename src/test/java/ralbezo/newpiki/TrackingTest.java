/*
 * Checks that an in-app event posted through the tracking library reaches the stub backend with
 * the install referrer attached, and that the referrer broadcast receiver stores a referrer only
 * for the store's install action. Two tests stub the store's install-referrer service on the
 * package manager before sending. They then poll the shared `BackendServer.store()` until the
 * asynchronous post lands. Every read and write of its `trackingEvents` list holds the store's
 * lock.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.eltetec.tracking.EltetecTracking;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.utils.Setting;
import stubs.server.BackendServer;

/** The tracking library's in-app events (as login sends them) and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * The referrer string the stubbed service hands back; the tests expect it verbatim in the
     * posted event and expect `getPinKey` to yield the `pinkey` value from it.
     */
    private static final String REFERRER = "utm_source=test&pinkey=abc123";

    @Test
    public void loginEventIsPostedWithTheInstallReferrer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlayStoreReferrerService(app);

        EltetecTracking.getInstance().inappevent(app, "login", "token-1"); // as LoginActivity calls it
        // Posting is asynchronous, so the test polls until an `inapp` event shows up in the store
        // before reading it.
        TestSupport.waitFor("tracking event", () -> inappEvent() != null);

        JsonObject e = inappEvent();
        assertEquals("login", e.get("evt_type").getAsString());
        assertEquals("token-1", e.get("evt_data").getAsString());
        assertEquals(REFERRER, e.get("referrer").getAsString());
        assertEquals("YOUR_ELTETEC_APP_ID", e.get("app_code").getAsString()); // MainApplication's init
        assertEquals("abc123", EltetecTracking.getInstance().getPinKey(app));
    }

    @Test
    public void eventsLoggedInQuickSuccessionEachSendTheirOwnTypeAndData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlayStoreReferrerService(app);
        List<String> data = Arrays.asList("token-2", "token-3");

        EltetecTracking.getInstance().inappevent(app, "login", "token-2");
        // Both calls go out before either post is checked, so each must keep its own type and data
        // rather than one overwriting the other.
        EltetecTracking.getInstance().inappevent(app, "register", "token-3"); // before the first is sent
        try {
            // The size check comes first, so the set comparison below cannot pass on a single
            // entry; the set ignores the order the posts arrived in.
            TestSupport.waitFor("both events", () -> sent(data).size() == 2);
            assertEquals(new HashSet<>(Arrays.asList("login token-2", "register token-3")), new HashSet<>(sent(data)));
        } finally {
            // Only events carrying this test's two data values are removed, and under the store's
            // lock, so other entries in the shared list are left in place.
            synchronized (BackendServer.store()) {
                BackendServer.store().trackingEvents.removeIf(e -> e.has("evt_data") && data.contains(e.get("evt_data").getAsString()));
            }
        }
    }

    @Test
    public void referrerReceiverStoresOnlyThePlayStoreReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        ReferrerReceiver receiver = new ReferrerReceiver();

        // A different action carrying a `referrer` extra must be ignored.
        receiver.onReceive(app, new Intent("some.other.ACTION").putExtra("referrer", "utm_source=other"));
        assertEquals("-1", Setting.getReferrer(app)); // none stored

        // The store's install action does store its `referrer` extra.
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", REFERRER));
        assertEquals(REFERRER, Setting.getReferrer(app));
    }

    /**
     * Returns the first stored event whose `event` field is `inapp`, or null if none has arrived
     * yet; the null lets `waitFor` keep polling.
     */
    private static JsonObject inappEvent() {
        synchronized (BackendServer.store()) {
            for (JsonObject e : BackendServer.store().trackingEvents) {
                if ("inapp".equals(e.get("event").getAsString())) return e;
            }
        }
        return null;
    }

    /** "type data" of each in-app event sent with one of the given data. */
    private static List<String> sent(List<String> data) {
        // One `"type data"` entry per matching event, so a duplicate post would show up as a
        // second entry.
        List<String> out = new ArrayList<>();
        synchronized (BackendServer.store()) {
            for (JsonObject e : BackendServer.store().trackingEvents) {
                if (e.has("evt_data") && data.contains(e.get("evt_data").getAsString())) {
                    out.add(e.get("evt_type").getAsString() + " " + e.get("evt_data").getAsString());
                }
            }
        }
        return out;
    }

    /** The device's Play Store install-referrer service, which the referrer client binds to. */
    private static void installPlayStoreReferrerService(Application app) {
        // A package named after the store, with both the int and long version codes set, so the
        // referrer client finds an installed store package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        store.setLongVersionCode(90000000L);
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        // The referrer service's component, plus an intent filter for its bind action, so a bind
        // intent with that action resolves to it.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new android.content.IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding that component returns this stub; its `c` answers every request with the
        // referrer and two fixed timestamps.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", REFERRER);
                details.putLong("referrer_click_timestamp_seconds", 1L);
                details.putLong("install_begin_timestamp_seconds", 2L);
                return details;
            }
        });
    }
}
