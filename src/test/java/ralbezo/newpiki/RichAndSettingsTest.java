/*
 * Drives the app's screens under Robolectric against the in-process stub backend, and checks both
 * what each screen shows and what lands in the shared Store. The tests cover the version screen,
 * the settings rows, the block list, push and quiet-hour settings, history, posting on a card,
 * rich comments and rich content publishing. Activities are built directly, and each result an
 * option or posting screen hands back is fed to its caller by hand through receiveResult. Server
 * state is read and written inside synchronized(store) blocks. Helpers at the bottom do things
 * Robolectric cannot: they stand in for the editor's web page and for the device gallery.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbezo.newpiki.TestSupport.nextStarted;
import static ralbezo.newpiki.TestSupport.texts;
import static ralbezo.newpiki.TestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbezo.newpiki.activity.OutSideActivity;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.posting.PostingActivity_;
import ralbezo.newpiki.module.component.rich.OptionCategoryActivity_;
import ralbezo.newpiki.module.component.rich.OptionHashTagActivity_;
import ralbezo.newpiki.module.component.rich.OptionSeriesActivity_;
import ralbezo.newpiki.module.component.rich.OptionVisibilityActivity_;
import ralbezo.newpiki.module.component.rich.PublishActivity_;
import ralbezo.newpiki.module.component.rich.RichContentsActivity_;
import ralbezo.newpiki.module.component.rich.RichSavedListActivity_;
import ralbezo.newpiki.module.component.rich.widget.RichEditor;
import ralbezo.newpiki.module.component.richcomment.RichCommentPostingActivity_;
import ralbezo.newpiki.module.component.richcomment.RichCommentSheetDialogFragment;
import ralbezo.newpiki.module.component.richcomment.RichCommentViewerActivity_;
import ralbezo.newpiki.module.component.block.BlockListActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.setting.ModifyPasswordActivity_;
import ralbezo.newpiki.module.component.setting.ModifyProfileActivity_;
import ralbezo.newpiki.module.component.setting.SettingActivity_;
import ralbezo.newpiki.module.component.setting.VersionActivity_;
import ralbezo.newpiki.module.component.setting.history.HistoryActivity_;
import ralbezo.newpiki.module.component.setting.push.NewPushDetailActivity_;
import ralbezo.newpiki.module.component.setting.push.PushAlarmTimeBlockActivity_;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.ServiceHelper;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.webview.WebViewConstant;
import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * Rich contents, rich comments, posting on a card and the settings (version, push, history) through their screens
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class RichAndSettingsTest {

    /**
     * The stub backend's shared data; tests seed it, then read back what the screens sent to it.
     */
    private Store store;

    @Before
    public void setUp() {
        // The Store is fetched again before each test, so every test reads and writes the store
        // the backend currently serves.
        store = BackendServer.store();
    }

    /**
     * Makes one hello call to the server and blocks until it answers, whether it succeeds or
     * fails; the result itself is dropped.
     */
    private static void hello() throws InterruptedException {
        // A one-element array, because the anonymous callbacks can only capture effectively final
        // locals but still need to set a flag.
        boolean[] done = {false};
        ServiceHelper.hello(new AsyncCallback<Service>() {
            @Override
            public void success(Service result) {
                // Success and failure both end the wait; the version test needs only the call to
                // have happened.
                done[0] = true;
            }

            @Override
            public void failure(Throwable e) {
                // A failure also sets the flag, so an unreachable server cannot hang the test
                // here.
                done[0] = true;
            }
        });
        // Polls the flag until either callback has run.
        waitFor("hello", () -> done[0]);
    }

    // ---- version -----------------------------------------------------------------------------------------------

    @Test
    public void versionShowsTheServersLatestAndOffersTheUpdate() throws Exception {
        // The seed's service object; the version property is added to it and then removed, so the
        // seed is changed only for the length of the test.
        JsonObject service = store.seed.getAsJsonObject("service");
        try {
            hello(); // the server names this build as the latest
            VersionActivity_ a = Robolectric.buildActivity(VersionActivity_.class).setup().get();
            // With no version in the seed, the version shown is 1.0.0 and the button reads as the
            // newest-version label rather than an update offer.
            assertEquals("1.0.0", a.versionTextView.getText().toString());
            assertEquals(a.getString(R.string.SETTING_NEWVERSION), a.updateButton.getText().toString());

            // Advertising a higher version than the app's own should flip the button to the update
            // label once hello runs again.
            service.addProperty("version", "1.0.1");
            hello();
            // A new activity is built because the version and button text are read at setup, after
            // hello has stored the server's answer.
            a = Robolectric.buildActivity(VersionActivity_.class).setup().get();
            assertEquals("1.0.1", a.versionTextView.getText().toString());
            assertEquals(a.getString(R.string.SETTING_UPDATE), a.updateButton.getText().toString());
            a.updateButton.performClick();
            // The update tap opens the store page for this package through its market details URI.
            assertEquals("market://details?id=ralbezo.newpiki",
                    shadowOf(a).getNextStartedActivity().getDataString());
        } finally {
            // Removing the property and clearing the stored app version keeps later tests from
            // seeing the raised version.
            service.remove("version");
            Setting.setAppVersion(RuntimeEnvironment.getApplication(), null);
        }
    }

    // ---- settings rows -----------------------------------------------------------------------------------------

    /** Scrolls the view into sight, as a user would, and taps it. */
    static void scrollAndTap(View v) {
        // The rectangle is in the view's own coordinates and covers the whole view; true asks for
        // an immediate scroll, so the view is on screen before the tap.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        TestSupport.tapOnScreen(v);
    }

    @Test
    public void eachSettingsRowOpensItsScreen() throws Exception {
        // A logged-in user is needed for the settings screen and the rows it opens.
        ContentTest.login("sora@example.com");
        // visible() attaches the window so the views get a size and can be tapped by position.
        SettingActivity_ a = Robolectric.buildActivity(SettingActivity_.class).setup().visible().get();
        // Each row pairs a view id with what its tap should open: either an activity class name
        // or, for web pages, the URL passed to the in-app browser.
        Object[][] rows = {
                {R.id.profileLayout, ModifyProfileActivity_.class.getName()},
                {R.id.historyTextView, HistoryActivity_.class.getName()},
                {R.id.pushSwitchLayout, NewPushDetailActivity_.class.getName()},
                {R.id.versionLayout, VersionActivity_.class.getName()},
                {R.id.changePasswordTextView, ModifyPasswordActivity_.class.getName()},
                {R.id.noticeTextView, "https://m.service.example/notice/"},
                {R.id.serviceTermsTextView, "https://m.service.example/policy/#service"},
                {R.id.privacyPolicyTextView, "https://m.service.example/policy/#user"},
                {R.id.tvBlock, BlockListActivity_.class.getName()},
        };
        // The rows are tapped in order on the same screen, and each started intent is consumed
        // before the next tap.
        for (Object[] row : rows) {
            scrollAndTap(a.findViewById((Integer) row[0]));
            Intent next = shadowOf(a).getNextStartedActivity();
            // For the in-app web screen the URL extra is compared, since every web row opens the
            // same activity; for any other target the component class name is compared.
            assertEquals(row[1], OutSideActivity.class.getName().equals(next.getComponent().getClassName())
                    ? next.getStringExtra(WebViewConstant.EXTRA_URL) : next.getComponent().getClassName());
        }
        // inquiry: the contact sheet, whose service row writes an e-mail
        scrollAndTap(a.inquiryTextView);
        // The inquiry row shows a dialog rather than starting an activity, so the latest dialog is
        // taken as the contact sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.contactService).performClick();
        // The service contact row starts a chooser for the mail intent, not the mail app directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void blockListPagesToTheEndWithoutASkip() throws Exception {
        // A set, because the check below is only about which uids are shown, not their order.
        Set<Integer> blocked = new HashSet<>();
        // Each new reader is a separate user, so the set should hold 45 uids.
        for (int i = 0; i < 45; i++) blocked.add(DiscoverTest.newReader().getUid()); // pages of 20, 20 and 5
        User me = DiscoverTest.newUser("NORMAL");
        // The store is shared with the backend's threads, so it is written under its own lock.
        synchronized (store) {
            // The blocks are recorded against the current user, the one newUser just created.
            Store.setOf(store.blocks, me.getUid()).addAll(blocked);
        }
        // The activity is built from its generated intent builder, the way the app would start it.
        BlockListActivity_ a = Robolectric.buildActivity(BlockListActivity_.class,
                BlockListActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        // Scrolling to the end makes the list ask for each following page until the last one.
        TestSupport.scrollToTheEnd(a.rvBlockList);
        List<Integer> shown = new ArrayList<>();
        // The adapter rows are read as User models, not the drawn views, so rows scrolled out of
        // sight still count.
        for (Object u : TestSupport.rows(a.rvBlockList)) shown.add(((User) u).getUid());
        // Set equality holds only if every blocked uid was shown and no other uid was; a page that
        // was skipped would leave its uids out.
        assertEquals(blocked, new HashSet<>(shown));
    }

    @Test
    public void tappingABlockedUsersPhotoOpensTheirProfile() throws Exception {
        // Only one user is blocked, so the first row of the list is that user.
        int blocked = DiscoverTest.newReader().getUid();
        User me = DiscoverTest.newUser("NORMAL");
        synchronized (store) {
            Store.setOf(store.blocks, me.getUid()).add(blocked);
        }
        BlockListActivity_ a = Robolectric.buildActivity(BlockListActivity_.class,
                BlockListActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        // The first row's holder exists only after the list has loaded and drawn its data.
        waitFor("the row", () -> a.rvBlockList.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to the photo inside the row rather than the row itself; tapOnScreen hits it
        // at its drawn position.
        TestSupport.tapOnScreen(a.rvBlockList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editorImage));
        Intent next = shadowOf(a).getNextStartedActivity();
        // A null intent would mean the photo's click did nothing, which the message names before
        // the next line fails.
        assertNotNull("the tap opened nothing", next);
        assertEquals(UserProfileActivity_.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the blocked user's uid; 0 is only the default used when the
        // extra is missing.
        assertEquals(blocked, next.getIntExtra(UserProfileActivity_.USER_ID_EXTRA, 0));
    }

    // ---- push settings -----------------------------------------------------------------------------------------

    @Test
    public void adPushSwitchIsSentAndKept() throws Exception {
        // An editor user is created and is the one whose push config the screen loads.
        User me = DiscoverTest.newUser("EDITOR");
        NewPushDetailActivity_ a = Robolectric.buildActivity(NewPushDetailActivity_.class).setup().visible().get();
        // The server's push config for the user must exist before the switch's starting state
        // means anything.
        waitFor("the push config", () -> store.pushConfigs.containsKey(me.getUid()));
        // A condition that holds at once, placed so the switch is read only after this waitFor
        // call has returned.
        waitFor("idle", () -> true);
        // The test works from whichever state the switch starts in, expecting only that it flips.
        boolean before = a.switchAdPush.isChecked();

        a.switchAdPush.performClick();
        // The server's adYn must come to differ from the starting state, which proves the tap was
        // sent.
        waitFor("the change on the server", () -> {
            synchronized (store) {
                return store.pushConfigs.get(me.getUid()).get("adYn").getAsBoolean() != before;
            }
        });
        // The push config kept on the device must also flip, and so must the separate stored
        // PUSH_AD flag below it.
        waitFor("the change kept", () -> Setting.getPushConfig(a).isAdYn() != before);
        waitFor("the stored switch", () -> Setting.getPush(a, "PUSH_AD") != before);
    }

    @Test
    public void quietHoursAreSentAndASameStartAndEndRefused() throws Exception {
        User me = DiscoverTest.newUser("EDITOR");
        // Quiet hours are turned on through the push settings screen first; see openQuietHoursOn.
        PushAlarmTimeBlockActivity_ a = openQuietHoursOn();
        // Before times are picked, the server must already record quiet hours as on.
        waitFor("quiet hours on", () -> {
            synchronized (store) {
                return store.pushConfigs.get(me.getUid()).get("alarmBlockYn").getAsBoolean();
            }
        });

        // start 22:30
        a.llStartTime.performClick();
        // Tapping the start row shows a time picker, taken here as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 22:30 should reach the server as the string 2230: hours then minutes, with no separator.
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the start on the server", () -> {
            synchronized (store) {
                return "2230".equals(Store.s(store.pushConfigs.get(me.getUid()), "alarmBlockStartTime"));
            }
        });
        // The stored quiet-hours summary must begin with the start time now shown on screen.
        waitFor("the summary kept", () -> Setting.getPushAlarmTimeBlock(a).startsWith(a.tvSubStartTime.getText().toString()));

        // an end equal to the start is refused and not sent
        String endBefore = a.tvSubEndTime.getText().toString();
        a.llEndTime.performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The same 22:30 as the start, which the screen must refuse.
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the refused pick time to show its toast before the checks.
        waitFor("idle", () -> true);
        // The refusal is shown as this toast.
        assertEquals(a.getString(R.string.SETTING_PUSH_ALARM_TIME_TOAST), ShadowToast.getTextOfLatestToast());
        assertEquals(endBefore, a.tvSubEndTime.getText().toString());
        // The server still has the default end of 0800, so the refused time was never sent.
        assertEquals("0800", Store.s(store.pushConfigs.get(me.getUid()), "alarmBlockEndTime"));
    }

    @Test
    public void aPushInQuietHoursOverMidnightIsNotShownAndOneAtNoonIs() throws Exception {
        User me = DiscoverTest.newUser("EDITOR");
        // The existing comment gives the window; a 1 am push falls inside it across midnight, and
        // a noon push falls outside.
        PushAlarmTimeBlockActivity_ a = openQuietHoursOn(); // 23:00-08:00
        // The shadow of this manager counts the notifications that were posted.
        NotificationManager shown = a.getSystemService(NotificationManager.class);

        pushAt(1, me.getUid());
        // Zero posted notifications means the push at 1 am was held back.
        assertEquals("a push at 1 am in quiet hours", 0, shadowOf(shown).size());
        pushAt(12, me.getUid());
        // The noon push is the only one posted, so the count is exactly 1.
        assertEquals("a push at noon", 1, shadowOf(shown).size());
    }

    /** The quiet-hours screen, opened from the push settings, with quiet hours (by default 23:00-08:00) turned on and kept. */
    private static PushAlarmTimeBlockActivity_ openQuietHoursOn() throws Exception {
        // The push settings screen loads the config from the server and keeps it on the device.
        NewPushDetailActivity_ detail = Robolectric.buildActivity(NewPushDetailActivity_.class).setup().visible().get();
        // An end time of 0800 in the kept config shows that the server's default config has
        // arrived.
        waitFor("the push config", () -> "0800".equals(Setting.getPushConfig(detail).getAlarmBlockEndTime()));
        // Calls the row's click handler method directly, which starts the quiet-hours screen.
        detail.llAlarmTimeBlock();
        // The quiet-hours screen is built from the very intent the settings screen started, so it
        // gets the same extras.
        PushAlarmTimeBlockActivity_ a = Robolectric.buildActivity(PushAlarmTimeBlockActivity_.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        // Turning the switch on sends the change; the wait below needs it kept on the device
        // before the screen is used.
        a.switchUsed.setChecked(true);
        waitFor("kept", () -> Setting.getPushConfig(a).isAlarmBlockYn());
        return a;
    }

    /** A new-content push for the user, handed to the app's push service at that hour of the local day. */
    private static void pushAt(int hour, int uid) {
        // The bundle carries the same keys the push service reads from a delivered message.
        Bundle push = new Bundle();
        push.putString(PikiGcmListenerService.LOC_KEY, "CONTENT_NEW");
        // The arguments are a JSON object whose uid is the receiving user, spliced in as a number.
        push.putString(PikiGcmListenerService.LOC_ARGS, "{\"id\":\"7\",\"uid\":" + uid + ",\"contentId\":\"101\"}");
        push.putString(PikiGcmListenerService.HEAD, "Mina Park");
        push.putString(PikiGcmListenerService.BODY, "Mina posted her habits");
        // The default zone is saved so it can be put back even if the service throws.
        TimeZone zone = TimeZone.getDefault();
        // The current UTC hour, the base for working out the offset.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a zone whose local hour is the wanted one. The +36 keeps the sum positive, and %24
        // - 12 maps it to an offset from -12 to +11 hours. Example: hour 1 at UTC hour 15 gives
        // (1-15+36)%24-12 = 22-12 = 10, so UTC+10 and 15+10 = 25, which is 1 am. For noon at UTC
        // hour 3: (12-3+36)%24-12 = 9, so UTC+9 and 12.
        TimeZone.setDefault(new SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3600000, "local"));
        try {
            // The service is created and handed the push as a start command while the shifted zone
            // is in force, so its quiet-hours check sees the chosen hour.
            Robolectric.buildService(PikiGcmListenerService.class, new Intent().putExtras(push)).create().startCommand(0, 1);
        } finally {
            // Restores the zone whatever the service did, so later code and tests see the real
            // local time.
            TimeZone.setDefault(zone);
        }
    }

    // ---- history -----------------------------------------------------------------------------------------------

    @Test
    public void historyListsWhatTheUserDid() throws Exception {
        // The history belongs to the logged-in editor, so a fresh user is created first.
        DiscoverTest.newUser("EDITOR");
        ralbezo.newpiki.utils.network.RetrofitManager.getRestAdapter().create(ralbezo.newpiki.utils.network.PikiServerApi.class)
                .addContentsLike(101).toBlocking().first(); // a like made today, as the content screen sends it
        // The screen is built only after the like is stored, so the history it fetches includes
        // it.
        HistoryActivity_ a = Robolectric.buildActivity(HistoryActivity_.class).setup().visible().get();
        // The month label in the yyyy.MM form, worked out in UTC; for March 2024 it is 2024.03.
        String month = java.time.YearMonth.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM"));
        waitFor("the history under this month", () -> {
            // The history screen may hold more than one RecyclerView, so every one in the window
            // is searched.
            for (RecyclerView rv : recyclerViews(a.getWindow().getDecorView())) {
                String shown = String.join("\n", texts(rv));
                // A list passes when its first text is this month's label and it also shows the
                // liked content's title.
                if (shown.startsWith(month + "\n") && shown.contains("Five small morning habits")) return true;
            }
            // If no list matches yet, returning false lets waitFor keep polling.
            return false;
        });
    }

    /**
     * Collects every RecyclerView at or below v, depth first, parent before children; a view that
     * is not a ViewGroup adds only itself if it matches.
     */
    private static List<RecyclerView> recyclerViews(View v) {
        // A new list at each level, which the caller merges into its own.
        List<RecyclerView> out = new java.util.ArrayList<>();
        // The root itself counts, so a RecyclerView passed in directly is found.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Recurses into each child, so lists nested inside other groups are found as well.
                out.addAll(recyclerViews(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    // ---- posting on a card -------------------------------------------------------------------------------------

    @Test
    public void postATextOnACardAndAnEmptyOneIsNotOffered() throws Exception {
        // The post must come from this editor; the uid is checked at the end.
        User me = DiscoverTest.newUser("EDITOR");
        // A fresh id, so the card's posting list on the server starts empty.
        int cardId = store.nextId();
        // The card is built from JSON so its post meta says text posts are allowed, with an upload
        // limit of 3.
        Card card = new Gson().fromJson("{\"cardId\":" + cardId + ",\"contentsId\":101,"
                + "\"cardPostMeta\":{\"cardId\":" + cardId + ",\"postType\":\"TEXT\",\"textFlag\":true,\"maxUploadCount\":3}}", Card.class);
        // The posting screen receives the card and the posting type worked out from it.
        PostingActivity_ a = Robolectric.buildActivity(PostingActivity_.class,
                PostingActivity_.intent(RuntimeEnvironment.getApplication()).card(card).postingType(card.getPostingCardType()).get())
                .setup().visible().get();

        a.postingTitle.setText("My morning");
        // A title alone leaves the submit button disabled; it becomes enabled once the message is
        // filled in.
        assertFalse("a message is required", a.submitButton.isEnabled());
        a.postingMessage.setText("Tea, then a walk.");
        assertTrue(a.submitButton.isEnabled());
        a.submitButton.performClick();
        // Confirms the submit dialog's positive choice, which sends the post.
        ContentTest.pressPositive();
        waitFor("the post on the server", () -> {
            synchronized (store) {
                // Waits until the card's posting list on the server holds an entry.
                return !Store.listOf(store.postings, cardId).isEmpty();
            }
        });
        // The first posting is the one just sent, since the card started with none.
        JsonObject post = Store.listOf(store.postings, cardId).get(0);
        assertEquals("My morning", Store.s(post, "title"));
        assertEquals("Tea, then a walk.", Store.s(post, "description"));
        assertEquals("TEXT", Store.s(post, "postType"));
        // The uid is cast to int so assertEquals compares ints rather than an Integer with an int.
        assertEquals((int) me.getUid(), Store.i(post, "uid"));
        // The result text appears once the screen has finished posting.
        waitFor("the done message", () -> a.progressResultText.getVisibility() == View.VISIBLE);
    }
    // ---- rich comment with an image ----------------------------------------------------------------------------

    /** The gallery: one PNG file, as MediaStore describes a picked image. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The file the next query describes; it must be set before any query, since query reads
         * its path and length.
         */
        static File file;

        @Override
        public boolean onCreate() {
            // Nothing to prepare; the cursor is built on each query.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Whatever the URI, projection or selection, the cursor has one row with the data
            // path, size and MIME type columns that the picker result is read through.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_data", "_size", "mime_type"});
            c.addRow(new Object[]{file.getPath(), file.length(), "image/png"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues v) {
            // Writes are ignored: insert returns null, and delete and update below report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void postARichCommentWithAnImageAndSeeItInTheViewer() throws Exception {
        // The comment's uid is later checked against this editor's.
        User me = DiscoverTest.newUser("EDITOR");
        int cardId = store.nextId();
        // An image-type rich comment card with no text required and room for one upload.
        Card card = new Gson().fromJson("{\"cardId\":" + cardId + ",\"contentsId\":101,\"cardRichCommentMetaModel\":{\"cardId\":"
                + cardId + ",\"richCommentType\":\"IMAGE\",\"textFlag\":false,\"maxUploadCount\":1}}", Card.class);
        RichCommentViewerActivity_ viewer = Robolectric.buildActivity(RichCommentViewerActivity_.class,
                RichCommentViewerActivity_.intent(RuntimeEnvironment.getApplication()).card(card).get()).setup().visible().get();
        // The viewer shows its empty state because the new card has no comments.
        waitFor("the empty list", () -> viewer.llEmpty.getVisibility() == View.VISIBLE);

        // Calls the empty view's click handler directly, which opens the posting screen.
        viewer.llEmpty(); // "add one"
        // The intent is kept, because the posting result must later be handed back with it.
        Intent toPosting = nextStarted(viewer);
        RichCommentPostingActivity_ posting = Robolectric.buildActivity(RichCommentPostingActivity_.class, toPosting).setup().visible().get();
        // The card's type is image, so submit stays disabled until an image is picked.
        assertFalse("no image yet", posting.submitButton.isEnabled());

        // pick an image from the gallery
        Gallery.file = File.createTempFile("pick", ".png");
        // A small PNG held as Base64; its bytes are written to the temp file and later compared
        // with the upload.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        java.nio.file.Files.write(Gallery.file.toPath(), png);
        // Registers the gallery under the authority used in the picked image's URI below.
        Robolectric.buildContentProvider(Gallery.class).create("rich.gallery");
        posting.postingFileLayout.performClick();
        // Tapping the file row must start the image picker.
        Intent picker = shadowOf(posting).getNextStartedActivity();
        assertNotNull("the gallery was not opened", picker);
        // Acts as the picker returning an image, whose content URI resolves to Gallery's single
        // row.
        shadowOf(posting).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://rich.gallery/images/1")));
        // With an image attached the submit button is enabled.
        assertTrue(posting.submitButton.isEnabled());
        posting.postingMessage.setText("Our view");

        posting.submitButton.performClick();
        ContentTest.pressPositive();
        waitFor("the rich comment on the server", () -> {
            synchronized (store) {
                // A linear search, since the store keys rich comments by id while the test knows
                // only the card.
                for (JsonObject c : store.richComments.values()) if (Store.i(c, "cardId") == cardId) return true;
                return false;
            }
        });
        JsonObject added = null;
        synchronized (store) {
            // Finds the same record again outside the wait, to check its fields.
            for (JsonObject c : store.richComments.values()) if (Store.i(c, "cardId") == cardId) added = c;
        }
        assertEquals((int) me.getUid(), Store.i(added, "uid"));
        assertEquals("Our view", Store.s(added, "description"));
        // The bytes uploaded under the comment's upload key must equal the picked file.
        assertTrue(java.util.Arrays.equals(png, store.uploads.get(Store.s(added, "uploadKey"))));

        // the posting screen hands back "refresh" and the viewer shows the new comment
        waitFor("the posting screen done", () -> { // the done mark shows a moment (an animation), then the screen closes
            // Moves the main looper on 100 ms per check, which lets the done animation run until
            // the screen finishes.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return posting.isFinishing();
        });
        // Passes the posting screen's result code and intent back to the viewer under the intent
        // that started it.
        shadowOf(viewer).receiveResult(toPosting, shadowOf(posting).getResultCode(),
                shadowOf(posting).getResultIntent());
        // The viewer reloads and shows one comment page.
        waitFor("the comment in the viewer", () -> viewer.viewPager.getAdapter().getCount() == 1);
        assertEquals(View.GONE, viewer.llEmpty.getVisibility());

        // the card takes one from each user: a second one is refused before the posting screen
        waitFor("the shown comment's add button", () -> viewer.findViewById(R.id.richCommentNew) != null);
        // The same user asking to add a second comment should get a dialog, not the posting
        // screen.
        viewer.findViewById(R.id.richCommentNew).performClick();
        String already = viewer.getString(R.string.POSTING_ALREADY_DIALOG_TITLE);
        // Waits for a visible MaterialDialog whose title is the already-posted text.
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && already.equals(String.valueOf(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText())));
        // Nothing was started, so the refusal came before the posting screen.
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).dismiss();

        // the comment's replies: one's own reply, sent from the sheet, goes through its drawn More's Delete
        viewer.findViewById(R.id.richCommentComment).performClick(); // the reply count, below the test screen's lower edge under an image comment
        // The sheet is a fragment, so its presence in the fragment manager shows it opened.
        waitFor("the sheet", () -> !viewer.getSupportFragmentManager().getFragments().isEmpty());
        // The first fragment is taken as the reply sheet, the only one the viewer has added.
        RichCommentSheetDialogFragment sheet = (RichCommentSheetDialogFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        sheet.commentEdit.setText("A reply");
        // Sends the reply by tapping the send button where it is drawn.
        TestSupport.tapOnScreen(sheet.sendCommentButton);
        // A one-element array, so the lambda can hand back the reply record it finds.
        JsonObject[] reply = {null};
        waitFor("the reply on the server", () -> {
            synchronized (store) {
                // The reply is stored as a rich comment too, found here by its text.
                for (JsonObject c : store.richComments.values()) if ("A reply".equals(Store.s(c, "description"))) reply[0] = c;
                return reply[0] != null;
            }
        });
        waitFor("the reply drawn", () -> ContentTest.drawnRowShows(sheet.rvReplyComment, "A reply"));
        // The reply is the only drawn row, so the first child's More button belongs to it.
        TestSupport.tapOnScreen(sheet.rvReplyComment.getChildAt(0).findViewById(R.id.ibMore));
        ContentTest.pickFromSheet("Delete");
        // Confirms the delete.
        ContentTest.pressPositive();
        // The id is read from the record captured before the delete, so it is still there
        // afterwards.
        int replyId = Store.i(reply[0], "richCommentId");
        waitFor("the reply gone from the server", () -> {
            synchronized (store) {
                // Gone from the store's map means the server handled the delete.
                return !store.richComments.containsKey(replyId);
            }
        });
        // The sheet's list must redraw without the reply as well.
        waitFor("the reply gone from the list", () -> !ContentTest.drawnRowShows(sheet.rvReplyComment, "A reply"));
    }

    // ---- rich content: write, choose the options, publish ------------------------------------------------------

    /** The result an option screen hands back to the editor (each finishes with "rich_contents"). */
    private static void returnTo(Activity editor, Intent started, Activity option) {
        // The option screen must have finished before its result is handed back.
        assertTrue(option.isFinishing());
        // Delivers the option's result code and intent to the editor as the answer to the intent
        // that started it.
        shadowOf(editor).receiveResult(started,
                shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
    }

    /**
     * Plays the editor page (editor/publish_v1.html) where Robolectric runs no script: answers the editor's
     * getTitle(), getDescription() and getRichText() calls as the page does (JSON strings, the body URI-encoded).
     */
    private static void answerEditor(PublishActivity_ a, String title, String description, String body) {
        // Keyed by the exact script the editor evaluates; each value is the JSON string the page
        // would return.
        java.util.Map<String, String> page = new java.util.HashMap<>();
        // Gson quotes the text, so a title of Slow mornings becomes "Slow mornings", quotes
        // included.
        page.put("javascript:getTitle()", new Gson().toJson(title));
        page.put("javascript:getDescription()", new Gson().toJson(description));
        // The body is URI-encoded first and then quoted: <p>Tea first.</p> becomes
        // "%3Cp%3ETea%20first.%3C%2Fp%3E".
        page.put("javascript:getRichText()", new Gson().toJson(Uri.encode(body)));
        org.robolectric.shadows.ShadowWebView web = shadowOf(a.webView);
        // Runs one main-looper task at a time, for at most 100 tasks, until all three scripts have
        // been answered.
        for (int i = 0; i < 100 && !page.isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            // Removing the entry answers each script once; a script not in the map, or one already
            // answered, gets no reply.
            String answer = page.remove(String.valueOf(web.getLastEvaluatedJavascript()));
            // Hands the answer to the callback the editor passed with the script, as the page
            // would.
            if (answer != null) web.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
        }
        // If any script was not evaluated within 100 tasks, the failure names the ones left.
        assertTrue("the editor was not asked for " + page.keySet(), page.isEmpty());
    }

    /** The page (editor/publish_v1.html) tells the bridge that title and body are filled. */
    private static void pageFilled(PublishActivity_ a) {
        ((RichEditor.EditorBridge) shadowOf(a.webView).getJavascriptInterface("editor")).statusChanged("1");
    }

    @Test
    public void publishARichContentWithItsOptions() throws Exception {
        // The content and the series are owned by this editor.
        User me = DiscoverTest.newUser("EDITOR");
        int seriesId;
        // The editor's own series is seeded in the store so the series option screen has a row to
        // pick.
        synchronized (store) { // one series of the editor's own
            seriesId = store.nextId();
            JsonObject series = new JsonObject();
            series.addProperty("contentsId", seriesId);
            series.addProperty("contentsType", "PAST");
            series.addProperty("uid", me.getUid());
            series.addProperty("title", "Morning series");
            store.fillContents(series);
            // Stored under its fresh id, which the published content must later name as its
            // parent.
            store.contents.put(seriesId, series);
        }
        // showDetail(true) makes the activity show the options dialog after done.
        PublishActivity_ a = Robolectric.buildActivity(PublishActivity_.class,
                PublishActivity_.intent(RuntimeEnvironment.getApplication()).showDetail(true).get()).setup().visible().get();
        // The editor page is the local asset, confirming the web view loaded it.
        assertEquals("file:///android_asset/editor/publish_v1.html", shadowOf(a.webView).getLastLoadedUrl());
        pageFilled(a);
        // The bridge call marks the page as filled, which enables the done button.
        assertTrue(a.btnDone.isEnabled());
        a.btnDone.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());

        // no thumbnail yet: publishing is refused
        options.findViewById(R.id.btn_done).performClick();
        MaterialDialog required = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The refusal is a MaterialDialog whose content text is the thumbnail-required message.
        assertEquals(a.getString(R.string.rich_thumbnail_required_msg), required.getContentView().getText().toString());
        required.dismiss();

        // thumbnail: picked and cropped, then uploaded
        options.findViewById(R.id.iv_thumbnail).performClick();
        // The camera or album chooser is closed; the cropped result is fed in directly below.
        ShadowDialog.getLatestDialog().dismiss(); // camera / album chooser
        File png = File.createTempFile("thumb", ".png");
        // A 40 by 40 bitmap saved as a PNG stands for the cropped picture.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls onActivityResult directly with the file's URI under EXTRA_OUTPUT, so the activity
        // takes it as its thumbnail and uploads it.
        a.onActivityResult(6709, Activity.RESULT_OK,
                new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(png)));
        // The thumbnail URL is set once the upload has finished.
        waitFor("the thumbnail uploaded", () -> a.richContents.getThumbnailUrl() != null);
        String thumb = a.richContents.getThumbnailUrl();
        // The upload key is the text after /upload/; 8 is that marker's length, so .../upload/abc
        // gives abc.
        assertNotNull(store.uploads.get(thumb.substring(thumb.indexOf("/upload/") + 8)));

        // category
        options.findViewById(R.id.ll_category).performClick();
        Intent toCategory = shadowOf(a).getNextStartedActivity();
        OptionCategoryActivity_ category = Robolectric.buildActivity(OptionCategoryActivity_.class, toCategory).setup().visible().get();
        // More than one row must be drawn, because the second row is tapped.
        waitFor("the categories", () -> category.recyclerView.getChildCount() > 1);
        category.recyclerView.getChildAt(1).performClick(); // "Life"
        category.btnDone.performClick();
        // Hands the category result back, and the options dialog's label shows it.
        returnTo(a, toCategory, category);
        assertEquals("Life", ((TextView) options.findViewById(R.id.tv_category)).getText().toString());

        // hashtags
        options.findViewById(R.id.ll_hashtag).performClick();
        Intent toTags = shadowOf(a).getNextStartedActivity();
        OptionHashTagActivity_ tags = Robolectric.buildActivity(OptionHashTagActivity_.class, toTags).setup().visible().get();
        tags.etTag.setText("morning tea");
        // Adds the typed tag; the saved content below stores morning tea as #morningtea, with the
        // space removed and a # in front.
        tags.btnAdd.performClick();
        tags.btnDone.performClick();
        returnTo(a, toTags, tags);

        // series
        options.findViewById(R.id.ll_series).performClick();
        Intent toSeries = shadowOf(a).getNextStartedActivity();
        OptionSeriesActivity_ series = Robolectric.buildActivity(OptionSeriesActivity_.class, toSeries).setup().visible().get();
        // More than one drawn row is waited for, and then the first row is picked.
        waitFor("the series", () -> series.recyclerView.getChildCount() > 1);
        // The first row is expected to be the seeded series, since parentContentsId is checked
        // against seriesId below.
        series.recyclerView.getChildAt(0).performClick();
        series.btnDone.performClick();
        returnTo(a, toSeries, series);

        // visibility: public
        options.findViewById(R.id.ll_visibility).performClick();
        Intent toVisibility = shadowOf(a).getNextStartedActivity();
        OptionVisibilityActivity_ visibility = Robolectric.buildActivity(OptionVisibilityActivity_.class, toVisibility).setup().visible().get();
        // Checking private and then public leaves public selected, so the content should be saved
        // as ACTV.
        visibility.rbPrivate.setChecked(true);
        visibility.rbPublic.setChecked(true);
        visibility.btnDone.performClick();
        // Gives the done tap's work time to run before the screen's result is read.
        waitFor("idle", () -> true);
        returnTo(a, toVisibility, visibility);

        // publish: the page answers title, description and body
        options.findViewById(R.id.btn_done).performClick();
        answerEditor(a, "Slow mornings", "How I start the day", "<p>Tea first.</p>");
        // After the save, the content's own screen is started.
        Intent shown = nextStarted(a);
        assertEquals(RichContentsActivity_.class.getName(), shown.getComponent().getClassName());

        JsonObject saved;
        synchronized (store) {
            // The started intent carries the contents as a Serializable; its id finds the record
            // on the server.
            saved = store.contents.get(((ralbezo.newpiki.model.Contents) shown.getSerializableExtra("contents")).getContentsId());
        }
        assertEquals("Slow mornings", Store.s(saved, "title"));
        assertEquals("How I start the day", Store.s(saved, "description"));
        // The body is stored decoded, as the page wrote it.
        assertEquals("<p>Tea first.</p>", Store.s(saved, "richText"));
        assertEquals(2, Store.i(saved, "categoryId"));
        assertEquals("#morningtea", Store.s(saved, "hashTags"));
        assertEquals(seriesId, Store.i(saved, "parentContentsId"));
        // ACTV is the published status; a draft saved later in this file has ING.
        assertEquals("ACTV", Store.s(saved, "status"));
        assertEquals((int) me.getUid(), Store.i(saved, "uid"));

        // The detail screen is built from the very intent the publish started.
        RichContentsActivity_ detail = Robolectric.buildActivity(RichContentsActivity_.class, shown).setup().visible().get();
        // The fragment holds the loaded contents once the title matches the published one.
        waitFor("the published content", () -> detail.curationFragment.getContents() != null
                && "Slow mornings".equals(detail.curationFragment.getContents().getTitle()));

        // the reader's More: Report, then a reason (the report mail)
        waitFor("the content's menu button", () -> detail.findViewById(R.id.moreBtn) != null);
        // Opens the content's More menu by tapping its button.
        ContentTest.tap(detail.findViewById(R.id.moreBtn), "More");
        ContentTest.pickFromSheet("Report");
        // Picking a reason sends a mail whose subject names the reason and the content id.
        ContentTest.pickFromSheet("Info report illegal");
        assertEquals("Report: Info report illegal (content " + Store.i(saved, "contentsId") + ")",
                shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }
    @Test
    public void saveADraftThenMakeItPublicFromTheSavedList() throws Exception {
        // The draft must be found by this user's uid.
        User me = DiscoverTest.newUser("EDITOR");
        // Built without showDetail, so leaving the editor goes through the save dialog.
        PublishActivity_ a = Robolectric.buildActivity(PublishActivity_.class).setup().visible().get();
        // The page must report itself filled, or leaving would not offer to save.
        pageFilled(a);
        a.onBackPressed(); // keep editing, discard or save
        // The positive button saves the draft, which then asks the page for its contents.
        ContentTest.pressPositive();
        // An empty description; a draft still saves with only a title and body.
        answerEditor(a, "Half a story", "", "<p>To be continued</p>");
        // The editor closes itself once the draft is saved.
        waitFor("the draft saved", a::isFinishing);
        JsonObject draft = null;
        synchronized (store) {
            for (JsonObject c : store.contents.values()) {
                // Matches on owner and title; if several matched, the last one in the loop would
                // be kept.
                if (Store.i(c, "uid") == me.getUid() && "Half a story".equals(Store.s(c, "title"))) draft = c;
            }
        }
        assertNotNull("no draft on the server", draft);
        // ING is the saved-but-unpublished status.
        assertEquals("ING", Store.s(draft, "status"));

        RichSavedListActivity_ list = Robolectric.buildActivity(RichSavedListActivity_.class).setup().visible().get();
        // Waits for exactly one saved item in the adapter and for at least one drawn row.
        waitFor("the saved list", () -> list.savedAdapter.getData().size() == 1 && list.recyclerView.getChildCount() > 0);
        assertEquals("Half a story", list.savedAdapter.getData().get(0).getTitle());
        // Each saved row has a menu button that opens a dialog of actions.
        list.recyclerView.getChildAt(0).findViewById(R.id.btn_menu).performClick();
        // The visibility action opens the visibility option screen for that draft.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_action_visibility).performClick();
        Intent toVisibility = nextStarted(list);
        OptionVisibilityActivity_ visibility = Robolectric.buildActivity(OptionVisibilityActivity_.class, toVisibility).setup().visible().get();
        visibility.rbPublic.setChecked(true);
        // Done here sends the change straight to the server rather than returning to an editor.
        visibility.btnDone.performClick();
        // draft is assigned in a loop and so is not effectively final; this copy lets the lambda
        // capture it.
        JsonObject sent = draft;
        waitFor("public on the server", () -> {
            synchronized (store) {
                // Reads the status from the record object found above, so this passes only if the
                // server's update changes that object.
                return "ACTV".equals(Store.s(sent, "status"));
            }
        });
        // The visibility screen finishes once the change is made.
        waitFor("the change shown", visibility::isFinishing);
        // The success toast confirms the change to the user.
        assertEquals(visibility.getString(R.string.contents_visibility_success), ShadowToast.getTextOfLatestToast());
    }
}
