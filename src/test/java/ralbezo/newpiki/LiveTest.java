/*
 * Robolectric tests of the LiveKit module against the BackendServer: the home Live tab's list and
 * its coming-live time, headline taps, the quiz screen's question, chat, pik balance and coupon,
 * an editor starting a broadcast, and the web page's close bridge. Tests change the Store under
 * its lock, act on real screens built with Robolectric, poll with TestSupport.waitFor while HTTP
 * requests and the chat socket answer, and restore what they changed in finally blocks. enterQuiz
 * and signIn give a signed-in user 1 and the LiveAnswerActivity that playLiveOrVod starts for
 * sprint 1. drawn and shows find a view only once a list row has been laid out on screen.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.timmy.tdialog.TDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.zhouyou.http.exception.ApiException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.adapter.ChannelAdapter;
import ralbezo.newpiki.livekit.adapter.HeadLineAdapter;
import ralbezo.newpiki.livekit.adapter.MessageAdapter2;
import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.activity.PikiWebActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.EnterInfo;
import ralbezo.newpiki.livekit.model.LiveItem;
import ralbezo.newpiki.livekit.model.SprintInfo;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.player.LivePlayerService;
import ralbezo.newpiki.livekit.stream.EditLiveInfoActivity;
import ralbezo.newpiki.livekit.stream.LiveStreamActivity;
import ralbezo.newpiki.livekit.widget.CouponSheetDialog;
import ralbezo.newpiki.livekit.widget.dialog.LiveChooseDialog;
import ralbezo.newpiki.model.NavigationPage;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.module.component.home.PikiLiveFragment;
import ralbezo.newpiki.utils.Setting;
import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * LiveKit against the live server's replacement, through its RxEasyHttp requests (LiveQuiz*Request, LiveViewModel),
 * its chat socket and the streaming stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Test
    public void liveListLoadsAndAMissingSprintIsAnError() throws Exception {
        ContentTest.login("sora@example.com");  // logged in, each row compares its sprint's editor with the user
        Setting.setAdDialog(RuntimeEnvironment.getApplication(), true);  // the push agreement answered
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        PikiLiveFragment tab = liveTab(home);
        // The banner pager sits in a row near the top of the list, so it can be found before any
        // scrolling.
        TestSupport.waitFor("the banner drawn", () -> drawn(tab.listView, R.id.lq_viewpager) != null);
        assertTrue(((ViewPager) drawn(tab.listView, R.id.lq_viewpager)).getChildCount() > 0);
        // A RecyclerView only has children for the positions it shows, so the list is scrolled to
        // its last item before the sprint's row can be found by drawn.
        tab.listView.scrollToPosition(tab.listView.getAdapter().getItemCount() - 1);
        TestSupport.waitFor("the sprint's row drawn", () -> drawn(tab.listView, R.id.lq_live_title) != null);
        // The title's parent is taken as the row, whose click opens the sprint.
        View row = (View) drawn(tab.listView, R.id.lq_live_title).getParent();
        assertEquals("Evening quiz", ((TextView) row.findViewById(R.id.lq_live_title)).getText().toString());
        // The sprint's editor is not the signed-in user, so the subscribe button must show.
        assertEquals("another's sprint can be subscribed to", View.VISIBLE, row.findViewById(R.id.btn_subcribe).getVisibility());
        row.performClick();
        Intent quiz = TestSupport.nextStarted(home);
        assertEquals(LiveAnswerActivity.class.getName(), quiz.getComponent().getClassName());
        // The clicked row should carry sprint 1, the seeded sprint, in the started intent's
        // channel.
        assertEquals(Integer.valueOf(1), ((Channel) quiz.getSerializableExtra("channel")).getSprintInfo().getSprintId());

        List<Channel> channels = new ArrayList<>();
        List<ApiException> errors = new ArrayList<>();
        // Sprint "999" is not in the Store, so only the error callback should fire and no channel
        // should be delivered.
        new LiveViewModel(home).getLiveInfo("999", new ralbezo.newpiki.livekit.model.CommonParam("Android", ""), channels::add, errors::add);
        TestSupport.waitFor("missing sprint error", () -> !errors.isEmpty());
        assertTrue(channels.isEmpty());
    }

    @Test
    public void aComingLiveShowsItsTimeOnTheTwelveHourClock() throws Exception {
        Store st = BackendServer.store();
        // Today at 12:30 local time. Seconds and milliseconds keep their current values, which the
        // expected text below never shows.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 12);
        at.set(Calendar.MINUTE, 30);
        int id;
        // A deep copy of sprint 1 under a fresh id, so the title, status 0 and nextUpTime changes
        // leave sprint 1 itself untouched.
        synchronized (st) {  // a quiz coming up today at 12:30
            JsonObject coming = st.sprints.get(1).deepCopy();
            id = st.nextId();
            coming.addProperty("sprintId", id);
            coming.addProperty("title", "Lunch quiz");
            coming.addProperty("status", 0);
            coming.addProperty("nextUpTime", at.getTimeInMillis());
            st.sprints.put(id, coming);
        }
        try {
            ContentTest.login("sora@example.com");
            Setting.setAdDialog(RuntimeEnvironment.getApplication(), true);
            PikiLiveFragment tab = liveTab(Robolectric.buildActivity(HomeActivity_.class).setup().visible().get());
            TestSupport.waitFor("the banner drawn", () -> drawn(tab.listView, R.id.lq_viewpager) != null);
            tab.listView.scrollToPosition(tab.listView.getAdapter().getItemCount() - 1);
            TestSupport.waitFor("the coming quiz's time drawn", () -> drawn(tab.listView, R.id.lq_tv_next_up) != null);
            // The expected text in the app's own wording. Hour of day 12 stays 12 on the
            // twelve-hour clock and does not become 0.
            assertEquals("오늘 오후 12:30", ((TextView) drawn(tab.listView, R.id.lq_tv_next_up)).getText().toString());
        } finally {
            synchronized (st) {
                st.sprints.remove(id);
            }
        }
    }

    @Test
    public void quickTapsOnAHeadlineOpenItsLiveOnce() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One empty SprintInfo is enough, since only the click handling is under test.
        HeadLineAdapter adapter = new HeadLineAdapter(host, Collections.singletonList(new SprintInfo()));
        List<SprintInfo> opened = new ArrayList<>();
        adapter.setOnLiveClickListener(new ChannelAdapter.OnLiveClickListener() {
            @Override public void onMoreLiveListClick(LiveItem item) {}
            @Override public void onSubCribeClick(SprintInfo item) {}
            @Override public void onClick(SprintInfo item) { opened.add(item); }
        });
        // instantiateItem inflates the card for position 0 into the given container and returns
        // it.
        View card = (View) adapter.instantiateItem(new FrameLayout(host), 0);
        // Two clicks with no time between them; the adapter must pass on only the first, so the
        // listener sees one item.
        card.performClick();
        card.performClick();
        assertEquals(1, opened.size());
    }

    /** The home's Live tab, shown. */
    private static PikiLiveFragment liveTab(HomeActivity_ home) throws InterruptedException {
        // The tab index is looked up from the LIVE page type, not hard-coded.
        home.setCurrentTab(home.getFragmentIndexByPageType(NavigationPage.HomePageType.LIVE), 0);
        TestSupport.waitFor("the live tab", () -> HomeTest.shownPage(home) instanceof PikiLiveFragment);
        return (PikiLiveFragment) HomeTest.shownPage(home);
    }

    /** The view of that id in a row the list shows, laid out with a size (null while there is none). */
    private static View drawn(RecyclerView list, int id) {
        // Only the list's attached children are searched, and the first match that shows is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && shows(v)) return v;
        }
        return null;
    }

    /** Whether some of the view shows on the screen (not clipped away), after a frame of the main looper. */
    private static boolean shows(View v) {
        // Each call advances the main looper by 20 ms, so every waitFor poll that calls drawn also
        // lets pending layout and bind work run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Rect onScreen = new Rect();
        // isShown checks the view and its ancestors for visibility; getGlobalVisibleRect is false
        // when the view is clipped away entirely; the height check rejects a zero-height strip.
        return v.isShown() && v.getGlobalVisibleRect(onScreen) && onScreen.height() > 0;
    }

    /** Enters sprint 1 as seed user 1, the way the home live tab does, and starts the quiz screen it opens. */
    static LiveAnswerActivity enterQuiz() throws Exception {
        signIn();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        List<Boolean> loaded = new ArrayList<>();
        LiveKit.getInstance().playLiveOrVod(home, 1, loaded::add); // as the home live tab calls it
        TestSupport.waitFor("quiz screen started", () -> shadowOf(home).peekNextStartedActivity() != null);
        // The load callback must have been given TRUE before the screen's intent is used.
        assertEquals(Boolean.TRUE, loaded.get(0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getSerializableExtra("userInfo"));
        return Robolectric.buildActivity(LiveAnswerActivity.class, started).setup().visible().get();
    }

    /**
     * Opens a session for user 1 under the Store's lock and gives the token to MainApplication,
     * which the app's requests then use; the token is also returned.
     */
    private static String signIn() {
        Store st = BackendServer.store();
        String token;
        synchronized (st) {
            token = st.openSession(1);
        }
        MainApplication.setFentanoToken(token);
        return token;
    }

    @Test
    public void aQuestionOfTheLiveShowsAndTheAnswerPickedReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store st = BackendServer.store();
        // Question 7 has two options: answerId "1" (Stone) and answerId "2" (Pear, the correct
        // one).
        JsonObject question = JsonParser.parseString("{\"questionId\":7,\"questionTitle\":\"Which one is a fruit?\",\"questionType\":\"TEXT_TEXT\","
                + "\"options\":[{\"answerId\":\"1\",\"answerDesc\":\"Stone\",\"correct\":false},{\"answerId\":\"2\",\"answerDesc\":\"Pear\",\"correct\":true}]}").getAsJsonObject();
        synchronized (st) {
            JsonArray questions = new JsonArray();
            questions.add(question);
            // The question list is attached to sprint 1, and the finally block removes it again.
            st.sprints.get(1).add("questions", questions);
        }
        try {
            // The player service is bound before enterQuiz sets up the quiz screen, which binds to
            // it.
            LivePlayerService service = Robolectric.setupService(LivePlayerService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LivePlayerService.class),
                    service.onBind(new Intent(app, LivePlayerService.class)));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            // Every MediaPlayer shadow created from here on is recorded, so the question sound can
            // be found among them.
            ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
            LiveAnswerActivity quiz = enterQuiz();
            TestSupport.waitFor("the live playing", () -> LivePlayManager.getPlayer() != null && LivePlayManager.getPlayer().isPlaying());
            // the broadcast's SEI message that starts question 7, as the player hands it to the screen
            java.lang.reflect.Field sei = AliVcMediaPlayer.class.getDeclaredField("seiDataListener");
            sei.setAccessible(true);
            ((MediaPlayer.MediaPlayerSEIDataListener) sei.get(LivePlayManager.getPlayer()))
                    .onSeiUserUnregisteredData("{\"type\":\"startAnswer\",\"questionId\":\"7\"}");
            TestSupport.waitFor("the question shown", () -> quiz.mLiveAnswerView.getVisibility() == View.VISIBLE);
            assertEquals("Which one is a fruit?", ((TextView) quiz.mLiveAnswerView.findViewById(R.id.tv_question_title)).getText().toString());
            DataSource sound = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.question);
            // Either STARTED or PLAYBACK_COMPLETED counts as played, since a short sound may
            // already have ended by the time this is checked.
            assertTrue("the question's sound did not play", players.stream().anyMatch(p -> sound.equals(p.getDataSource())
                    && EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(p.getState())));

            ViewGroup options = quiz.mLiveAnswerView.findViewById(R.id.answer_list);
            assertEquals(2, options.getChildCount());
            // The option at index 1 is Pear, in the order the question's options were given.
            View pear = options.getChildAt(1);
            TestSupport.waitFor("the options drawn", () -> shows(pear));
            assertEquals("Pear", ((TextView) pear.findViewById(R.id.answer_msg)).getText().toString());
            pear.performClick();
            // The server sets "answers" on the same question object, so the poll reads it under
            // the Store's lock.
            TestSupport.waitFor("the answer on the server", () -> {
                synchronized (st) {
                    return question.has("answers");
                }
            });
            synchronized (st) {
                // The recorded value "2" is Pear's answerId.
                assertEquals("{\"1\":\"2\"}", question.get("answers").toString());
            }
        } finally {
            synchronized (st) {
                st.sprints.get(1).remove("questions");
            }
        }
    }

    @Test
    public void chatMessageGoesThroughTheChatSocketAndShowsButABlankOneIsNotSent() throws Exception {
        LiveAnswerActivity quiz = enterQuiz();
        EditText input = quiz.findViewById(R.id.lq_et_chat_input);
        RecyclerView chat = quiz.findViewById(R.id.lq_lv_chat);
        String text = "hello room " + System.nanoTime();

        // The three-space message is sent first; the final loop checks that it never reached the
        // chat.
        input.setText("   ");
        quiz.findViewById(R.id.lq_btn_chat_send).performClick();
        input.setText(text);
        quiz.findViewById(R.id.lq_btn_chat_send).performClick();
        // The input is cleared once a real message is sent.
        assertEquals("", input.getText().toString());
        TestSupport.waitFor("the message relayed back to the room", () -> shown(chat, text));
        for (Message m : ((MessageAdapter2) chat.getAdapter()).getData()) {
            // Messages with an extraMessage are left out, so only a plain blank text counts as a
            // failure.
            assertFalse("a blank message was sent", m.message != null && m.message.trim().isEmpty() && m.extraMessage == null);
        }
    }

    private static boolean shown(RecyclerView chat, String text) {
        // The chat adapter is null until the screen has set up its chat, so early polls return
        // false.
        if (chat.getAdapter() == null) return false;
        for (Message m : ((MessageAdapter2) chat.getAdapter()).getData()) {
            if (text.equals(m.message)) return true;
        }
        return false;
    }

    @Test
    public void editorFillsInALiveAndStartsItsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store st = BackendServer.store();
        ContentTest.login("mina@example.com");
        // Camera, storage and audio are granted before the broadcast flow, so no permission prompt
        // stops it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Setting.setAdDialog(app, true);
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().visible().get();
        openLiveMenu(home);  // not broadcasting: the choose dialog
        TestSupport.waitFor("the choose dialog", () -> ShadowDialog.getLatestDialog() instanceof LiveChooseDialog);
        // The video choice in the choose dialog starts EditLiveInfoActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        Intent intent = TestSupport.nextStarted(home);
        assertEquals(EditLiveInfoActivity.class.getName(), intent.getComponent().getClassName());
        EditLiveInfoActivity edit = Robolectric.buildActivity(EditLiveInfoActivity.class, intent).setup().visible().get();
        String title = "Broadcast " + System.nanoTime();
        // An empty title must disable submit; a filled one enables it.
        edit.etTitle.setText("");
        assertFalse("submit needs a title", edit.tvRight.isEnabled());
        edit.etTitle.setText(title);
        assertTrue(edit.tvRight.isEnabled());
        edit.tvRight.performClick();
        // Submitting asks for confirmation first; the positive button creates the sprint and
        // starts the stream screen.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the stream screen", () -> shadowOf(edit).peekNextStartedActivity() != null);

        JsonObject sprint = null;
        synchronized (st) {
            // The sprint is found by its unique title; if several matched, the last one seen would
            // be kept.
            for (JsonObject sp : st.sprints.values()) if (title.equals(Store.s(sp, "title"))) sprint = sp;
        }
        try {
            assertNotNull("no sprint on the server", sprint);
            assertEquals("VIDEO", Store.s(sprint, "sprintType"));
            assertEquals(1, Store.i(sprint, "status"));
            Intent next = shadowOf(edit).getNextStartedActivity();
            assertEquals(LiveStreamActivity.class.getName(), next.getComponent().getClassName());
            // The edit screen finishes itself after starting the stream screen.
            assertTrue(edit.isFinishing());

            LiveStreamActivity stream = Robolectric.buildActivity(LiveStreamActivity.class, next).setup().visible().get();
            // The streaming manager is private, so reflection is used to poll its isStreaming
            // state.
            java.lang.reflect.Field f = LiveStreamActivity.class.getDeclaredField("mMediaStreamingManager");
            f.setAccessible(true);
            TestSupport.waitFor("streaming", () -> {
                try {
                    return ((MediaStreamingManager) f.get(stream)).isStreaming();
                } catch (IllegalAccessException e) {
                    // The lambda cannot throw a checked exception, so the access failure is
                    // rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            });
            openLiveMenu(home);  // broadcasting: the same call resumes the live sprint
            Intent resumed = TestSupport.nextStarted(home);
            assertEquals(LiveStreamActivity.class.getName(), resumed.getComponent().getClassName());
            // The resumed stream screen carries the new sprint's id in its enterInfo extra.
            assertEquals(sprint.get("sprintId").getAsInt(), ((EnterInfo) resumed.getSerializableExtra("enterInfo")).getSprintInfo().getSprintId().intValue());
        } finally {
            synchronized (st) {
                // If no sprint was found there is nothing to remove, which the null check covers.
                if (sprint != null) st.sprints.remove(Store.i(sprint, "sprintId"));
            }
        }
    }

    /** The home's add menu, its live item (startLiveMenuFromOutSide, then checkPushLive). */
    private static void openLiveMenu(HomeActivity_ home) {
        home.showMenuDialog();
        // Idling the looper commits the menu's TDialog fragment, so the lookup by the "TDialog"
        // tag below can find it.
        ShadowLooper.idleMainLooper();
        ((TDialog) home.getSupportFragmentManager().findFragmentByTag("TDialog")).getDialog().findViewById(ralbezo.newpiki.R.id.tv_piki_live).performClick();
    }

    @Test
    public void theQuizScreenShowsTheUsersPikBalanceAndThePikShopOfTheServer() throws Exception {
        Store st = BackendServer.store();
        int had;
        synchronized (st) {
            // User 1's pik balance is saved and set to 1234; the finally block puts the old value
            // back.
            had = st.piks.get(1);
            st.piks.put(1, 1234);
        }
        try {
            LiveAnswerActivity quiz = enterQuiz();
            TextView myPik = quiz.findViewById(R.id.lq_tv_my_pik);
            RecyclerView shop = quiz.findViewById(R.id.lq_rv_pik);
            // A balance of 1234 shows as "1,234" with a grouping separator; the shop must list as
            // many items as the seed's pikProducts array holds.
            TestSupport.waitFor("the balance and the products", () -> "1,234".equals(myPik.getText().toString())
                    && shop.getAdapter().getItemCount() == st.seed.getAsJsonArray("pikProducts").size());
            // the 100 piks chosen first take the colours of the server's tier from 100 piks up
            assertEquals(Color.parseColor("#FF8A00"), ((TextView) quiz.findViewById(R.id.lq_tv_support_input)).getCurrentTextColor());
        } finally {
            synchronized (st) {
                st.piks.put(1, had);
            }
        }
    }

    @Test
    public void aSoldOutCouponIsRefusedWithItsPageAndOneLeftIsDownloaded() throws Exception {
        Store st = BackendServer.store();
        JsonObject coupon;
        int left;
        synchronized (st) {
            // The coupon object of sprint 1 is changed in place; its left count is saved, set to 0
            // so it is sold out, and restored in the finally block.
            coupon = st.sprints.get(1).getAsJsonObject("coupon");
            left = Store.i(coupon, "left");
            coupon.addProperty("left", 0);
        }
        try {
            LiveAnswerActivity quiz = enterQuiz();
            // The coupon sign turning INVISIBLE shows that the coupon info has arrived from the
            // server.
            TestSupport.waitFor("the coupon info", () -> quiz.findViewById(R.id.lq_btn_couppon_sign).getVisibility() == View.INVISIBLE);
            assertTrue("no coupon button", shows(quiz.findViewById(R.id.lq_btn_couppon)));
            quiz.findViewById(R.id.lq_btn_couppon).performClick();
            View get = ((CouponSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_get);
            get.performClick();
            // A sold-out coupon brings a refusal dialog; its positive button opens PikiWebActivity
            // on the coupon's alimUrl.
            TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            PikiWebActivity page = Robolectric.buildActivity(PikiWebActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
            synchronized (st) {
                assertEquals(Store.s(coupon, "alimUrl"), shadowOf(page.webView).getLastLoadedUrl());
                // One coupon is made available again for the second tap.
                coupon.addProperty("left", 1);
            }
            // The same get button is tapped again; it becomes disabled once the download succeeds.
            get.performClick();
            TestSupport.waitFor("the coupon downloaded", () -> !get.isEnabled());
            synchronized (st) {
                // The download used up the last coupon, and the downloaded list now holds [1].
                assertEquals(0, Store.i(coupon, "left"));
                assertEquals("[1]", coupon.get("downloaded").toString());
            }
        } finally {
            synchronized (st) {
                // Restores the saved left count and removes the downloaded list, so sprint 1's
                // coupon is as before.
                coupon.addProperty("left", left);
                coupon.remove("downloaded");
            }
        }
    }

    @Test
    public void thePagesCloseCallClosesTheScreenOnTheMainThread() throws Exception {
        PikiWebActivity page = Robolectric.buildActivity(PikiWebActivity.class).setup().get();
        // The bridge is the JavaScript interface the page registers under the name "piki".
        PikiWebActivity.JSInterface bridge = (PikiWebActivity.JSInterface) shadowOf(page.webView).getJavascriptInterface("piki");
        // The bridge is called from its own thread, so closeWindow must hand the finish to the
        // main thread.
        Thread script = new Thread(bridge::closeWindow); // the WebView calls its bridge on a thread of its own
        script.start();
        script.join();
        // The page is not finishing right after the thread ends; it finishes only once the main
        // looper runs the posted work.
        assertFalse("closed from the script's thread", page.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
