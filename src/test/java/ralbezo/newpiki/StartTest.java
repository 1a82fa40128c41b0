/*
 * Runs the app's start under Robolectric against the replacement backend. BootActivity reads the
 * service status and incident from the backend's seed and may show the permission info on first
 * start. It then opens the guide or home, shows a stop or update dialog, or opens the incident
 * screen, and deep links go through home to a content screen. Tests edit the seed's service and
 * incident objects in place to steer the backend's answers, and setUp and restoreSeed save and put
 * back copies of them. MMKV and Setting flags choose between the first-start path and the quick
 * path that startBoot sets up, and started screens are read from the activity's shadow and then
 * built from the recorded intents.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ralbezo.newpiki.TestSupport.nextStarted;
import static ralbezo.newpiki.TestSupport.texts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import ralbezo.newpiki.activity.BootActivity;
import ralbezo.newpiki.activity.GuideActivity;
import ralbezo.newpiki.activity.IncidentActivity;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.module.ads.AdsFullVideoActivity_;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.utils.Setting;
import stubs.server.BackendServer;

/** The start: BootActivity -> incident check -> permissions -> hello -> guide or home, its stops, deep links, the home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.PlayServices.class)
public class StartTest {
    /**
     * The shared seed the backend answers from; edits to it change what the next start sees.
     */
    private JsonObject seed;
    private JsonObject service;
    private JsonObject incident;

    @Before
    public void setUp() {
        seed = BackendServer.store().seed;
        // Deep copies taken before any test edits the seed, so restoreSeed can put the unedited
        // objects back.
        service = seed.getAsJsonObject("service").deepCopy();
        incident = seed.getAsJsonObject("incident").deepCopy();
        // Grants both storage permissions up front, before any activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void restoreSeed() {
        // seed.add replaces the edited objects with the saved copies, so a STOP status or forced
        // update does not carry into later tests reading the same seed.
        seed.add("service", service);
        seed.add("incident", incident);
    }

    @Test
    public void firstStartShowsTheGuideOnceThenHome() throws Exception {
        // firsrload set to false selects the first-start path with the permission info dialog.
        MMKVUtils.getInstance().putBoolean("firsrload", false);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        Dialog info = waitForDialog();  // the permission info at first start
        info.findViewById(R.id.btn_ok).performClick();
        Intent guide = nextStarted(boot);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // Boot finishes after starting the guide, and a UUID is stored by then.
        assertTrue(boot.isFinishing());
        assertTrue(Setting.getUUID(boot) != null && Setting.getUUID(boot) != 0); // hello's answer was applied

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Entering from the guide leads to home.
        guideActivity.btnEnter.performClick();
        assertEquals(HomeActivity_.class.getName(), nextStarted(guideActivity).getComponent().getClassName());

        // A second boot goes straight to home, so the guide shows only once.
        BootActivity again = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertEquals(HomeActivity_.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void stoppedServiceShowsItsMessageAndGoesNoFurther() throws Exception {
        // A STOP status with a message makes boot show that message in a MaterialDialog and start
        // nothing; its positive button finishes boot.
        seed.getAsJsonObject("service").addProperty("status", "STOP");
        seed.getAsJsonObject("service").addProperty("statusMessage", "Closed for maintenance");
        BootActivity boot = startBoot();
        MaterialDialog dialog = (MaterialDialog) waitForDialog();
        assertEquals("Closed for maintenance", dialog.getContentView().getText().toString());
        assertNull(Shadows.shadowOf(boot).getNextStartedActivity());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(boot.isFinishing());
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialogAndOpensTheMarket() throws Exception {
        // Sets the installed version to 1.0.0 through the package manager's shadow, so the seed's
        // 2.0.0 with forceUpdate is newer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.0";
        seed.getAsJsonObject("service").addProperty("version", "2.0.0");
        seed.getAsJsonObject("service").addProperty("forceUpdate", true);
        BootActivity boot = startBoot();
        MaterialDialog dialog = (MaterialDialog) waitForDialog();
        assertNull(Shadows.shadowOf(boot).getNextStartedActivity());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts a market intent for the app's package and finishes boot.
        Intent market = Shadows.shadowOf(boot).getNextStartedActivity();
        assertEquals("market://details?id=ralbezo.newpiki", market.getDataString());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void incidentNoticeOpensTheIncidentPage() throws Exception {
        // An incident notice whose page is served by the replacement backend sends boot to the
        // incident screen instead of home.
        seed.getAsJsonObject("incident").addProperty("message_type", "incident");
        seed.getAsJsonObject("incident").addProperty("page_url", BackendServer.store().baseUrl + "/incident/piki-info.html");
        BootActivity boot = startBoot();
        assertEquals(IncidentActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
        assertTrue(boot.isFinishing());
    }

    @Test
    public void deepLinkOpensTheContentScreen() throws Exception {
        // The same flags as startBoot, set here because the deep-link intent has to be given to
        // the controller.
        MMKVUtils.getInstance().putBoolean("firsrload", true);
        Setting.setShowPermissionInfo(RuntimeEnvironment.getApplication());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("piki://contents/101"),
                RuntimeEnvironment.getApplication(), BootActivity.class);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, link).setup().get();
        Intent home = nextStarted(boot);
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        Activity homeActivity = Robolectric.buildActivity(HomeActivity_.class, home).setup().get();
        // Skips a push agreement screen if home starts one, so the content screen opened for
        // contents 101 is what gets checked.
        Intent content = nextStartedOtherThanPushAgreement(homeActivity);
        assertEquals("ralbezo.newpiki.module.component.curationcard.CurationActivity_", content.getComponent().getClassName());
    }

    @Test
    public void liveDeepLinkWithoutAnIdLeavesHomeUpWithNoLoading() throws Exception {
        // For a live link without an id, home must stay open and no ProgressDialog may still be
        // showing after the looper idles.
        MMKVUtils.getInstance().putBoolean("firsrload", true);
        Setting.setShowPermissionInfo(RuntimeEnvironment.getApplication());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("piki://live"),
                RuntimeEnvironment.getApplication(), BootActivity.class);
        Intent home = nextStarted(Robolectric.buildActivity(BootActivity.class, link).setup().get());
        Activity homeActivity = Robolectric.buildActivity(HomeActivity_.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(homeActivity.isFinishing());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog is left", d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void homeFeedShowsTheSeedContents() throws Exception {
        Setting.setAdDialog(RuntimeEnvironment.getApplication(), true);
        Intent next = nextStarted(startBoot()); // the home feed rests on what the start's hello stored
        Activity home = Robolectric.buildActivity(HomeActivity_.class, next).setup().get();
        // Needs a feed with rows and, anywhere in the window's joined text, at least one seed
        // content title.
        TestSupport.waitFor("the home feed", () -> {
            RecyclerView feed = home.findViewById(R.id.feedView);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0
                    && seedTitleShown(String.join("\n", texts(home.getWindow().getDecorView())));
        });
    }

    @Test
    public void backKeyOnHomeShowsTheClosingAdThenCloses() throws Exception {
        Setting.setAdDialog(RuntimeEnvironment.getApplication(), true);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, nextStarted(startBoot())).setup().get();
        // The closing ad's info is a private field read by reflection, and the back press has
        // nothing to show until it is loaded.
        TestSupport.waitFor("the closing ad", () -> ReflectionHelpers.getField(home, "interstitialNitmusAdsInfo") != null);
        // The first back press shows the interstitial instead of closing.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.mainAdsInterstitialLayout.getVisibility());
        TestSupport.waitFor("the ad's image", () -> home.mainAdsInterstitialImage.getDrawable() != null);
        // Clears earlier recorded starts, so the next one read is the ad's player.
        Shadows.shadowOf(home).clearNextStartedActivities();
        home.mainAdsInterstitialImage.performClick(); // the house video ad opens its player
        assertEquals(AdsFullVideoActivity_.class.getName(), nextStarted(home).getComponent().getClassName());
        // Close hides the ad; back shows it again, and a back press right after that does not
        // finish.
        home.img_btn_close.performClick();
        assertEquals(View.GONE, home.mainAdsInterstitialLayout.getVisibility());
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.mainAdsInterstitialLayout.getVisibility());
        home.onBackPressed();
        assertFalse(home.isFinishing()); // within a second of the ad
        // Waiting 1.1 s passes the one-second window, so the next back press finishes home.
        Thread.sleep(1100);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Whether one of the seed contents' titles is on the screen (the feed's order is the server's). */
    private boolean seedTitleShown(String shown) {
        // Returns on the first seed content title found in the text.
        for (com.google.gson.JsonElement c : seed.getAsJsonArray("contents")) {
            if (shown.contains(c.getAsJsonObject().get("title").getAsString())) return true;
        }
        return false;
    }

    /**
     * Quick path: firsrload set to true and the permission info marked as shown, so boot goes on
     * without the first-start dialog.
     */
    private BootActivity startBoot() {
        MMKVUtils.getInstance().putBoolean("firsrload", true);
        Setting.setShowPermissionInfo(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(BootActivity.class).setup().get();
    }

    /**
     * Polls until the latest dialog exists and is showing, then returns it; callers cast it when
     * they expect a MaterialDialog.
     */
    private static Dialog waitForDialog() throws InterruptedException {
        TestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Like TestSupport.nextStarted, but keeps polling past a started PushAgreementActivity, whose
     * intent is consumed and dropped; each poll runs the main looper 100 ms ahead so delayed
     * starts fire.
     */
    private static Intent nextStartedOtherThanPushAgreement(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the content screen", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
            return next[0] != null && !next[0].getComponent().getClassName().endsWith("PushAgreementActivity");
        });
        return next[0];
    }
}
