/*
 * Robolectric tests that drive the app's log buffer and its share code against the in-process stub
 * server, then poll with TestSupport.waitFor until the effect shows up. Log cases look in two
 * places: the Realm buffer of LogItem rows on the device side, and the Store's list of lines the
 * log server received. Share cases check the toast, the clipboard, the intents the activity
 * started and the content's shareCount on the Store. Every read of the Store's collections happens
 * inside synchronized (store), as the stub server may change them while a case is waiting.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.bumptech.glide.Glide;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.ContentsCommonExtraInfo;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.log.LogItem;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.home.coocha.ShoppingBoxLog;
import ralbezo.newpiki.utils.network.LogManager;
import ralbezo.newpiki.utils.share.ShareProvider;
import ralbezo.newpiki.utils.share.VCShareProvider;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Logs sent to the log server's replacement, and sharing a content with its short URL. */
@RunWith(RobolectricTestRunner.class)
public class LogsAndShareTest {

    /**
     * Shared state of the stub server that answers the app's requests; read only while holding its
     * lock.
     */
    private final Store store = BackendServer.store();

    /** The app starts Glide on the main thread (its module must); the shares below first reach it from a worker. */
    @Before
    public void startGlide() {
        Glide.get(RuntimeEnvironment.getApplication());
    }

    /** Whether one of the log server's lines, from index from on, holds the part. */
    private static boolean logged(Store store, int from, String part) {
        // Starting at from skips the lines that were already there before the case; when from
        // equals the size, the sublist is empty and the result is false.
        synchronized (store) {
            for (String l : store.logs.subList(from, store.logs.size())) if (l.contains(part)) return true;
            return false;
        }
    }

    /**
     * Scans the long URLs the stub keeps for each short code, so a marker such as "&m=kt&" tells
     * which share asked for a short URL.
     */
    private static boolean askedShortUrlFor(Store store, String part) {
        synchronized (store) {
            for (String u : store.shortUrls.values()) if (u.contains(part)) return true;
            return false;
        }
    }

    /**
     * Opens the default Realm on each call and closes it in finally, because waitFor polls this
     * many times; true when any buffered LogItem's data holds the part.
     */
    private static boolean buffered(String part) {
        Realm r = Realm.getDefaultInstance();
        try {
            for (LogItem i : r.where(LogItem.class).findAll()) if (i.getData().contains(part)) return true;
            return false;
        } finally {
            r.close();
        }
    }

    /**
     * Reads the shareCount field of the Store's record for that content id, under the lock.
     */
    private int shareCount(int id) {
        synchronized (store) {
            return Store.i(store.contents(id), "shareCount");
        }
    }

    @Test
    public void leavingTheAppSendsTheBufferedLogs() throws Exception {
        // Counts the lines already received so that an END line from an earlier case can't satisfy
        // the check below.
        int sent;
        synchronized (store) {
            sent = store.logs.size();
        }
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();  // the app goes to the background: a SESSION END line, sent 300 ms later
        TestSupport.waitFor("the END line in the buffer", () -> buffered("SESSION|END|"));
        // Moving the main looper 400 ms ahead passes the 300 ms delay, so the delayed send runs;
        // without it the END line would stay in the buffer.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        TestSupport.waitFor("the END line on the log server", () -> logged(store, sent, "SESSION|END|"));
        // The buffer drops the batch only once the server takes it, so this is the last of the
        // three states the line goes through.
        TestSupport.waitFor("the sent batch leaves the buffer", () -> !buffered("SESSION|END|"));
    }

    /**
     * Returns -1 when no buffered row has exactly this data, otherwise its send index; the case
     * reads 0 as pending and a positive value as claimed by a batch in flight.
     */
    private static int sendIndexOf(String data) {
        Realm r = Realm.getDefaultInstance();
        try {
            LogItem item = r.where(LogItem.class).equalTo("data", data).findFirst();
            return item == null ? -1 : item.getSendIndex();
        } finally {
            r.close();
        }
    }

    @Test
    public void aRefusedBatchStaysBufferedAndGoesWithTheNext() throws Exception {
        LogModel line = new LogModel(RuntimeEnvironment.getApplication());
        line.setCategoryType("COMMON");
        line.setEventType("RETRY");
        // A nanoTime field makes the line's data unique, so equalTo in sendIndexOf and contains in
        // logged match only this line.
        line.setField0(String.valueOf(System.nanoTime()));
        String data = line.toString();
        LogManager logs = LogManager.getInstance();
        logs.insertLog(line);
        // While this seed flag is set, the stub refuses log batches.
        store.seed.addProperty("logServerDown", true);
        try {
            logs.sendLogItems();
            // The assertion runs straight after sendLogItems, so the row has to be claimed before
            // the request comes back.
            assertTrue("not claimed for the batch", sendIndexOf(data) > 0);
            TestSupport.waitFor("the refused batch back to pending", () -> sendIndexOf(data) == 0);
        } finally {
            // Removed in finally so the later sends, and the other cases, reach a working log
            // server even if an assertion fails.
            store.seed.remove("logServerDown");
        }
        // From index 0 this searches every line received, proving the refused batch left nothing
        // on the server.
        assertFalse(logged(store, 0, data));
        logs.sendLogItems();
        TestSupport.waitFor("the line on the log server", () -> logged(store, 0, data));
        TestSupport.waitFor("the sent batch leaves the buffer", () -> sendIndexOf(data) == -1);
    }

    @Test
    public void copyingTheLinkGivesTheShortUrlAndCountsTheShare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Contents contents = ContentTest.contents(103);
        int before = shareCount(103);
        // The toast is checked at once; the short URL reaches the clipboard later, so it is polled
        // for.
        new ShareProvider(activity, contents, new ContentsCommonExtraInfo()).copyContentLink();
        assertEquals(activity.getString(R.string.SHARE_LINK_COPY), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        TestSupport.waitFor("the short URL in the clipboard",
                () -> clipboard.getText() != null && clipboard.getText().toString().startsWith(store.baseUrl + "/s/"));
        // The code is whatever follows baseUrl + "/s/"; a clip of baseUrl + "/s/abc" gives "abc",
        // which must be a key in shortUrls.
        String code = clipboard.getText().toString().substring((store.baseUrl + "/s/").length());
        synchronized (store) {
            assertNotNull("the server keeps no long URL for " + code, store.shortUrls.get(code));
        }
        // The count on the server changes after the copy returns, so it is polled rather than
        // asserted.
        TestSupport.waitFor("the share count", () -> shareCount(103) == before + 1);
    }

    @Test
    public void sharingToAnotherAppSendsTitleAndShortUrl() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Contents contents = ContentTest.contents(104);
        int before = shareCount(104);
        AppInfo app = new AppInfo();
        app.setPackageName("com.example.mail");
        app.setLauncherName("com.example.mail.Compose");
        new ShareProvider(activity, contents, new ContentsCommonExtraInfo()).appShareContentsInfomation(app);
        TestSupport.waitFor("the share intent", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.mail", send.getComponent().getPackageName());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must be the title, a newline, then the short URL, in that order.
        assertTrue(text, text.startsWith(contents.getTitle() + "\n" + store.baseUrl + "/s/"));
        TestSupport.waitFor("the share count", () -> shareCount(104) == before + 1);
    }

    @Test
    public void kakaoFacebookAndLineStandInsDoNotBreakTheShare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareProvider provider = new ShareProvider(activity, ContentTest.contents(101), new ContentsCommonExtraInfo());
        int before = shareCount(101);
        for (String pkg : new String[] {"com.kakao.talk", "com.facebook.katana", "jp.naver.line.android"}) {
            AppInfo app = new AppInfo();
            app.setPackageName(pkg);
            provider.appShareContentsInfomation(app);
        }
        // each asks for its short URL but Facebook, whose dialog can't show here; Line opens its link and counts
        TestSupport.waitFor("kakao's short URL", () -> askedShortUrlFor(store, "&m=kt&"));
        TestSupport.waitFor("the line intent", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertTrue(line.getDataString(), line.getDataString().startsWith("line://msg/text/"));
        assertTrue(line.getDataString(), line.getDataString().contains(store.baseUrl + "/s/"));
        // Waiting for Line's count first gives the Kakao and Facebook shares time to run, so the
        // two checks below see their final state.
        TestSupport.waitFor("only Line's share counted", () -> shareCount(101) == before + 1);
        assertTrue(askedShortUrlFor(store, "&m=ln&"));
        assertFalse(askedShortUrlFor(store, "&m=fb&"));
    }

    @Test
    public void snapshotsAndShoppingBoxLogsKeepWhatTheyAreGiven() throws Exception {
        Contents first = ContentTest.contents(101), second = ContentTest.contents(102);
        first.setChildContentsList(Collections.singletonList(ContentTest.contents(103)));
        second.setChildContentsList(Collections.singletonList(ContentTest.contents(104)));
        // Each parent becomes an entry keyed "t_" plus its id, listing its child ids: 101 with
        // child 103 gives {"t_101":[103]}, and the order of the given list is kept.
        JSONArray entries = new JSONObject(new LogModel(RuntimeEnvironment.getApplication())
                .getPikitoonSnapshot(Arrays.asList(first, second))).getJSONArray("contents");
        assertEquals(2, entries.length());
        assertEquals("{\"t_101\":[103]}", entries.get(0).toString());
        assertEquals("{\"t_102\":[104]}", entries.get(1).toString());

        Map<String, String> params = new ShoppingBoxLog.Builder(RuntimeEnvironment.getApplication())
                .setByCategoryId("7").build().toMapParams();
        // The category id set on the builder comes back under the key spelled "catagoryId".
        assertEquals("7", params.get("catagoryId"));
    }

    @Test
    public void sharingAProductToAnotherAppHandsItsImageThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCProduct product = new VCProduct();
        product.setProductName("Mug");
        product.setUrl(store.baseUrl + "/p/1");
        product.setProductImage(store.imageUrl("product-1"));
        AppInfo app = new AppInfo();
        app.setPackageName("com.example.mail");
        app.setLauncherName("com.example.mail.Compose");
        new VCShareProvider(activity, "1", "2", product).appShareContentsInfomation(app);
        TestSupport.waitFor("the share intent", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The product image must come as a content URI under the app's file provider authority,
        // with read permission granted to the receiving app.
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("ralbezo.newpiki.provider", image.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
