package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import com.zhouyou.http.exception.ApiException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.adapter.MessageAdapter2;
import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.activity.PikiWebActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.SprintCategories;
import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.stream.EditLiveInfoActivity;
import ralbezo.newpiki.livekit.stream.LiveStreamActivity;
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
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveViewModel viewModel = new LiveViewModel(activity);

        List<SprintCategories> home = new ArrayList<>();
        viewModel.getLiveHomeList(home::add);
        TestSupport.waitFor("live home list", () -> !home.isEmpty());
        assertNotNull(home.get(0).getLiveSprints());
        assertFalse(home.get(0).getLiveSprints().getSprintList().isEmpty());

        List<Channel> channels = new ArrayList<>();
        List<ApiException> errors = new ArrayList<>();
        viewModel.getLiveInfo("999", new ralbezo.newpiki.livekit.model.CommonParam("Android", ""), channels::add, errors::add);
        TestSupport.waitFor("missing sprint error", () -> !errors.isEmpty());
        assertTrue(channels.isEmpty());
    }

    /** Enters sprint 1 as seed user 1, the way the home live tab does, and starts the quiz screen it opens. */
    static LiveAnswerActivity enterQuiz() throws Exception {
        Store st = BackendServer.store();
        String token;
        synchronized (st) {
            token = st.openSession(1);
        }
        MainApplication.setFentanoToken(token);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        List<Boolean> loaded = new ArrayList<>();
        LiveKit.getInstance().playLiveOrVod(home, 1, loaded::add); // as the home live tab calls it
        TestSupport.waitFor("quiz screen started", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Boolean.TRUE, loaded.get(0));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getSerializableExtra("userInfo"));
        return Robolectric.buildActivity(LiveAnswerActivity.class, started).setup().get();
    }

    @Test
    public void playLiveOpensTheQuizScreen() throws Exception {
        LiveAnswerActivity quiz = enterQuiz();
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void chatMessageGoesThroughTheChatSocketAndShowsButABlankOneIsNotSent() throws Exception {
        LiveAnswerActivity quiz = enterQuiz();
        EditText input = quiz.findViewById(R.id.lq_et_chat_input);
        RecyclerView chat = quiz.findViewById(R.id.lq_lv_chat);
        String text = "hello room " + System.nanoTime();

        input.setText("   ");
        quiz.findViewById(R.id.lq_btn_chat_send).performClick();
        input.setText(text);
        quiz.findViewById(R.id.lq_btn_chat_send).performClick();
        assertEquals("", input.getText().toString());
        TestSupport.waitFor("the message relayed back to the room", () -> shown(chat, text));
        for (Message m : ((MessageAdapter2) chat.getAdapter()).getData()) {
            assertFalse("a blank message was sent", m.message != null && m.message.trim().isEmpty() && m.extraMessage == null);
        }
    }

    private static boolean shown(RecyclerView chat, String text) {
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
        String token;
        synchronized (st) {
            token = st.openSession(1);
        }
        MainApplication.setFentanoToken(token);
        List<Boolean> connected = new ArrayList<>();
        LiveKit.getInstance().connectLiveQuiz(token, connected::add);
        TestSupport.waitFor("live user info", () -> !connected.isEmpty());
        LiveUserInfo me = LiveKit.getInstance().getUserInfo();
        assertNotNull("an editor has a channel", me.getUserChannelInfo());

        Intent intent = new Intent(app, EditLiveInfoActivity.class) // as the home live tab's "go live" opens it
                .putExtra("userchannelinfo", me.getUserChannelInfo()).putExtra("liveuserinfo", me)
                .putExtra("chattoken", LiveKit.getInstance().getChatToken()).putExtra("livetype", EditLiveInfoActivity.VIDEO);
        EditLiveInfoActivity edit = Robolectric.buildActivity(EditLiveInfoActivity.class, intent).setup().visible().get();
        String title = "Broadcast " + System.nanoTime();
        edit.etTitle.setText("");
        assertFalse("submit needs a title", edit.tvRight.isEnabled());
        edit.etTitle.setText(title);
        assertTrue(edit.tvRight.isEnabled());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        edit.tvRight.performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the stream screen", () -> shadowOf(edit).peekNextStartedActivity() != null);

        JsonObject sprint = null;
        synchronized (st) {
            for (JsonObject sp : st.sprints.values()) if (title.equals(Store.s(sp, "title"))) sprint = sp;
        }
        try {
            assertNotNull("no sprint on the server", sprint);
            assertEquals("VIDEO", Store.s(sprint, "sprintType"));
            assertEquals(1, Store.i(sprint, "status"));
            Intent next = shadowOf(edit).getNextStartedActivity();
            assertEquals(LiveStreamActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(edit.isFinishing());

            LiveStreamActivity stream = Robolectric.buildActivity(LiveStreamActivity.class, next).setup().visible().get();
            java.lang.reflect.Field f = LiveStreamActivity.class.getDeclaredField("mMediaStreamingManager");
            f.setAccessible(true);
            TestSupport.waitFor("streaming", () -> {
                try {
                    return ((MediaStreamingManager) f.get(stream)).isStreaming();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            synchronized (st) {
                if (sprint != null) st.sprints.remove(Store.i(sprint, "sprintId"));
            }
        }
    }

    @Test
    public void couponsPageOpensItsAddress() {
        Application app = RuntimeEnvironment.getApplication();
        String url = BackendServer.baseUrl() + "/live-web/coupon";
        Intent intent = new Intent(app, PikiWebActivity.class).putExtra("url", url); // as CouponSheetDialog opens it
        PikiWebActivity page = Robolectric.buildActivity(PikiWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }
}
