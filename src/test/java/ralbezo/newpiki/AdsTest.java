/*
 * Drives the app's ad code in Robolectric against the stub backend's store. A house ad is fetched
 * through the app's own ad API, opened through the ad dispatcher into the full-screen video
 * screen, and then checked for its texts, info page, likes and the tracking logs that reach the
 * store. houseAd, openFullVideo and row are static so other tests can reuse them, while adLogs and
 * lastDuration read the store's adLogs list under its lock. Log checks compare against counts
 * taken before the action, because the store is shared and logs from other tests may still arrive.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ralbezo.newpiki.activity.SearchActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.ads.AdsEventDispatcher_;
import ralbezo.newpiki.module.ads.AdsFullVideoActivity_;
import ralbezo.newpiki.module.ads.AdsInfomationActivity_;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.AdsLogDAO_;
import ralbezo.newpiki.module.ads.model.AdsBaseRequest;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusAdsInfo;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The app's own ads against the ad server's replacement: the full-screen video ad, its info page, likes and logs. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Shared stub-server state, looked up again before each test; tests read its collections
     * inside synchronized (store) blocks.
     */
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.store();
    }

    /** The house video ad, asked of the ad server the way the app asks it (its ad adapter and API). */
    static NitmusAdsInfo houseAd() {
        // Builds the API from the app's ad-server adapter and blocks on the first emitted result,
        // so callers get the ad synchronously; the request passes zero for both numeric arguments.
        return RetrofitManager.getAdServerRestAdapter().create(PikiServerApi.class)
                .getInterstitialAdsInfo(new AdsBaseRequest(RuntimeEnvironment.getApplication(), 0, 0))
                .toBlocking().first();
    }

    /** Opens the ad through the app's dispatcher (a video ad in a MAIN slot opens the full-screen player). */
    static ActivityController<AdsFullVideoActivity_> openFullVideo(NitmusAdsInfo ad) {
        // A plain throwaway activity is the context the dispatcher starts from, so its shadow
        // records the intent that would be launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The click's boolean result is expected to be false here; the real effect under test is
        // the started intent.
        assertFalse(AdsEventDispatcher_.getInstance_(from).click(from, ad, "MAIN", null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("the dispatcher started nothing", next);
        assertEquals(AdsFullVideoActivity_.class.getName(), next.getComponent().getClassName());
        // Builds the screen from the exact intent the dispatcher produced, so the ad reaches it
        // through the intent's extras; setup runs create, start and resume.
        return Robolectric.buildActivity(AdsFullVideoActivity_.class, next).setup();
    }

    private int adLogs(String event) {
        // Defaults to the house ad's id, 9001, which the first test pins down.
        return adLogs(event, 9001);
    }

    private int adLogs(String event, int adsId) {
        synchronized (store) {
            int n = 0;
            // A log counts only when both its event and its ads_id match; for example, a STAY log
            // for ad 7001 is not counted by adLogs("STAY").
            for (JsonObject l : store.adLogs) if (event.equals(Store.s(l, "event")) && Store.i(l, "ads_id") == adsId) n++;
            return n;
        }
    }

    @Test
    public void aVideoAdFromTheAdServerPlaysFullScreenAndOpensItsInfoPage() throws Exception {
        NitmusAdsInfo ad = houseAd();
        // Pins the id that adLogs and lastDuration default to.
        assertEquals(Integer.valueOf(9001), ad.getAds_id());
        AdsFullVideoActivity_ screen = openFullVideo(ad).visible().get();
        assertEquals("Greenleaf Tea", screen.brandName.getText().toString());
        assertEquals("See the tea", screen.completeLandingText.getText().toString());
        assertEquals(NitmusAdsInfo.AdsCardType.ADS_VIDEO.getValue(), screen.nitmusAdsInfo.getCard_type());

        // the sponsored mark opens its tooltip, whose question opens the guide
        TestSupport.tapOnScreen(screen.sponsoredButton);
        // Runs the tooltip's pending main-thread work before its question is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.tapOnScreen(screen.sponsoredTooltipQuestion);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdsInfomationActivity_.class.getName(), info.getComponent().getClassName());
        AdsInfomationActivity_ page = Robolectric.buildActivity(AdsInfomationActivity_.class, info).setup().get();
        // The guide's text arrives after the page is set up, so the title is polled rather than
        // asserted at once.
        TestSupport.waitFor("the sponsored-ad guide", () -> "What is a sponsored video?".equals(page.adsInfoTitle.getText().toString()));
        assertTrue(page.adsInfoDescription.getText().toString().startsWith("A sponsored video"));
        assertEquals("Sponsored", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void likeAndUnlikeAnAdCreative() throws Exception {
        User me = ContentTest.login("sora@example.com");
        // The like set is keyed by the string 9001/1 and holds each liker as "uid:" plus the
        // user's id.
        String key = "9001/1", liker = "uid:" + me.getUid();
        synchronized (store) {
            // Drops any leftover like from earlier tests, so the first tap is a like and not an
            // unlike.
            Store.setOf(store.adLikes, key).remove(liker);
        }
        AdsFullVideoActivity_ screen = openFullVideo(houseAd()).visible().get();
        // The expected count is read from the store after the screen opens, and the label is
        // polled until it shows that number.
        int before = Store.setOf(store.adLikes, key).size();
        TestSupport.waitFor("the like count", () -> String.valueOf(before).equals(screen.likeCount.getText().toString()));
        assertEquals(View.VISIBLE, screen.likeIconNormal.getVisibility());

        TestSupport.tapOnScreen(screen.likeButtonWrapper);
        TestSupport.waitFor("the like on the server", () -> Store.setOf(store.adLikes, key).contains(liker));
        // By now the server holds the like, and the label must show one more than before; for
        // example, 3 becomes 4.
        assertEquals(String.valueOf(before + 1), screen.likeCount.getText().toString());

        // the next tap waits for the server's answer to the last one, then unlikes
        TestSupport.waitFor("the like answered", () -> {
            // performClick repeats on every poll, and polling ends once the label is back at the
            // starting count, that is, as soon as a click has taken the like off.
            screen.likeButtonWrapper.performClick();
            return String.valueOf(before).equals(screen.likeCount.getText().toString());
        });
        TestSupport.waitFor("the unlike on the server", () -> !Store.setOf(store.adLikes, key).contains(liker));
    }

    @Test
    public void clickAndStayLogsOfTheFullScreenAdAreSentToTheAdServer() throws Exception {
        // Baselines are taken before the screen opens; the final wait expects exactly one more of
        // each.
        int clicks = adLogs("BTNCLK"), stays = adLogs("STAY");
        ActivityController<AdsFullVideoActivity_> controller = openFullVideo(houseAd());
        AdsFullVideoActivity_ screen = controller.get();
        long t = SystemClock.uptimeMillis();
        // Dispatches a real down/up touch pair at (1,1), 50 ms apart, instead of performClick, so
        // the button's touch handling runs.
        screen.completeLandingButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        screen.completeLandingButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The landing tap starts an activity right away, but the server has no new BTNCLK log yet.
        assertNotNull("the landing page did not open", shadowOf(screen).getNextStartedActivity());
        assertEquals(clicks, adLogs("BTNCLK"));

        // The test expects tearing the screen down to send the click log together with a STAY log;
        // both counts are then polled.
        controller.pause().stop().destroy();
        TestSupport.waitFor("the logs on the ad server", () -> adLogs("BTNCLK") == clicks + 1 && adLogs("STAY") == stays + 1);
    }

    /** The quarter and half logs of a 10 s video ad played full screen carry its play time then, in seconds. */
    @Test
    public void theQuarterAndHalfLogsOfAPlayedVideoAdCarryItsPlayTime() throws Exception {
        NitmusAdsInfo ad = houseAd();
        // Registers a 10,000 ms length for the ad's URL with the MediaPlayer shadow so the player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getUrl()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        int quarters = adLogs("QUARTER"), halves = adLogs("HALF");
        ActivityController<AdsFullVideoActivity_> controller = openFullVideo(ad).visible();
        // The host's part: Robolectric draws no hardware layer, so it hands the video surface over itself.
        controller.get().textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Six seconds of looper time pass a quarter (2.5 s) and half (5 s) of the 10 s video, but
        // not three quarters (7.5 s).
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        controller.pause().stop().destroy();
        TestSupport.waitFor("the logs on the ad server", () -> adLogs("QUARTER") == quarters + 1 && adLogs("HALF") == halves + 1);
        // The play time is in whole seconds: the quarter log at 2.5 s carries 2 and the half log
        // at 5 s carries 5.
        assertEquals(2, lastDuration("QUARTER"));
        assertEquals(5, lastDuration("HALF"));
    }

    /** The play time (duration_time, in seconds) of the last such log the ad server got. */
    private int lastDuration(String event) {
        synchronized (store) {
            // Stays -1 when no log matches; later entries overwrite earlier ones, so the last
            // match in list order wins.
            int last = -1;
            for (JsonObject l : store.adLogs) if (event.equals(Store.s(l, "event")) && Store.i(l, "ads_id") == 9001) last = Store.i(l, "duration_time");
            return last;
        }
    }

    @Test
    public void logsTheAdServerRefusesStayStoredAndStoredLogsAreSentAtTheNextStart() throws Exception {
        AdsLogDAO_ dao = AdsLogDAO_.getInstance_(RuntimeEnvironment.getApplication());
        // A tracking log holding only creative_id 5 and no ad id, which the local server refuses.
        NitmusTrackingLog noAd = new Gson().fromJson("{\"creative_id\":5}", NitmusTrackingLog.class);
        AdsLogController refused = new AdsLogController(RuntimeEnvironment.getApplication());
        // initAdsLog(0, 0) comes before any log is added, the order every controller in this file
        // follows.
        refused.initAdsLog(0, 0);
        refused.addAdsLogAllowRepetition(noAd, AdsLogRequestContainer.EventLogType.IMP, 0);
        refused.sendAdsLog();
        Thread.sleep(1000); // the local server's refusal is back by then
        // The condition is already true, so this call only gives queued work one chance to run
        // before the store is checked.
        TestSupport.waitFor("idle", () -> true);
        synchronized (store) {
            // other tests' logs may still come in meanwhile, so only this creative's are looked for
            for (JsonObject l : store.adLogs) assertFalse("the server took a log that names no ad", Store.i(l, "creative_id") == 5);
        }
        // The refused log is expected under the controller's request key in local storage; loading
        // it also removes it.
        AdsLogRequestContainer kept = dao.loadAndRemoveAdsLogFromRealm(refused.getAdsLogRequestKey());
        assertNotNull("a refused log was not kept", kept);
        assertEquals(1, kept.getArr().size());

        // a log kept from an earlier run goes out with the start's resend (under an ad id of its own, as other
        // tests' house-ad logs may still come in)
        int imps = adLogs("IMP", 7001);
        // Takes a real tracking log from the house ad and gives it its own id, 7001, so this
        // test's counts are kept apart.
        NitmusTrackingLog log = houseAd().getTracking_log();
        log.setAds_id(7001);
        AdsLogController earlier = new AdsLogController(RuntimeEnvironment.getApplication());
        earlier.initAdsLog(0, 0);
        earlier.addAdsLog(log, AdsLogRequestContainer.EventLogType.IMP, 0);
        // Stores the log locally without sending it, to play the part of a log left over from an
        // earlier run.
        earlier.saveAdsLog();
        // The start-time resend finds stored logs and sends them; the IMP count for 7001 must then
        // rise by one.
        dao.findFailAdsLogsForSend();
        TestSupport.waitFor("the kept log on the ad server", () -> adLogs("IMP", 7001) == imps + 1);
        // Polled because removal follows the server's answer; each poll also deletes whatever it
        // loads, so the wait ends once nothing is left.
        TestSupport.waitFor("the kept log removed", () -> dao.loadAndRemoveAdsLogFromRealm(earlier.getAdsLogRequestKey()) == null);
    }

    /** A log added while a send is on its way stays for the next send once the server has taken the sent ones. */
    @Test
    public void aLogAddedWhileASendIsOnItsWayIsKept() throws Exception {
        int imps = adLogs("IMP", 7002);
        NitmusTrackingLog log = houseAd().getTracking_log();
        log.setAds_id(7002);
        AdsLogController controller = new AdsLogController(RuntimeEnvironment.getApplication());
        controller.initAdsLog(0, 0);
        controller.addAdsLog(log, AdsLogRequestContainer.EventLogType.IMP, 0);
        boolean[] answered = {false};
        // The callback sets the flag when the send's answer is handled; a one-element array lets
        // the lambda write to it.
        controller.setSendCallback(() -> answered[0] = true);
        controller.sendAdsLog();
        // the server has the log; its answer waits on the main looper until the test idles it
        for (int i = 0; i < 1500 && adLogs("IMP", 7002) == imps; i++) Thread.sleep(20);
        // Added after the batch left but before its answer is handled, so this log is not part of
        // the sent batch.
        controller.addAdsLog(log, AdsLogRequestContainer.EventLogType.START, 0);
        TestSupport.waitFor("the server's answer", () -> answered[0]);
        // Saving after the answer stores only what remains, which the asserts require to be the
        // single START log.
        controller.saveAdsLog();
        AdsLogRequestContainer kept = AdsLogDAO_.getInstance_(RuntimeEnvironment.getApplication()).loadAndRemoveAdsLogFromRealm(controller.getAdsLogRequestKey());
        assertEquals(1, kept.getArr().size());
        assertEquals("START", kept.getArr().get(0).getEvent());
    }

    /** Row {@code position} of a list as its adapter builds and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Creates and binds a holder directly, without attaching it to the list, so rows that are
        // off screen can be read too.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theSeriesScreenListsTheEditorsOtherSeries() throws Exception {
        // Opens the series screen for content 105 through the generated intent builder.
        Intent intent = SeriesListingActivity_.intent(RuntimeEnvironment.getApplication()).parentContentsId(105).get();
        SeriesListingActivity_ screen = Robolectric.buildActivity(SeriesListingActivity_.class, intent).setup().visible().get();
        // The other-series list gets its adapter once its data has loaded, so that is the signal
        // to wait for.
        TestSupport.waitFor("the other series", () -> screen.anotherSeriesListView.getAdapter() != null);
        assertEquals(View.VISIBLE, screen.anotherSeriesWrapper.getVisibility());
        java.util.Map<String, String> counts = new java.util.HashMap<>();
        for (int i = 0; i < screen.anotherSeriesListView.getAdapter().getItemCount(); i++) {
            View series = row(screen.anotherSeriesListView, i);
            if (series.findViewById(R.id.another_series_title) == null) continue; // the list's header and footer
            // Maps each series title to its count label; one seeded series must show 1, and
            // another only needs to be present.
            counts.put(((TextView) series.findViewById(R.id.another_series_title)).getText().toString(),
                    ((TextView) series.findViewById(R.id.another_series_count)).getText().toString());
        }
        assertEquals("1", counts.get("Week of tiny plants"));
        assertTrue(counts.containsKey("Slow weekend breakfasts"));
    }

    @Test
    public void theOlderSearchScreenBindsContentsAndEditorRows() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText input = screen.findViewById(R.id.search_txt);
        RecyclerView grid = screen.findViewById(R.id.activity_search_result_list);
        input.setText("habits");
        // Submits the query through the editor action, as the keyboard's done key would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor("the contents rows", () -> grid.getAdapter().getItemCount() > 0);
        assertEquals("Five small morning habits", ((TextView) row(grid, 0).findViewById(R.id.title)).getText().toString());

        // Clears the field before switching to the editor search, so the contents query does not
        // carry over.
        input.setText("");
        screen.findViewById(R.id.search_user_btn).performClick();
        input.setText("Mina");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView users = screen.findViewById(R.id.search_result_list_view);
        TestSupport.waitFor("the editor rows", () -> users.getAdapter().getCount() > 0);
        // Builds the first row straight from the ListView's adapter; the row's toString serves as
        // the failure message.
        View editor = users.getAdapter().getView(0, null, users);
        assertTrue(editor.toString(), TestSupport.texts(editor).contains("Mina Park"));
    }
}
