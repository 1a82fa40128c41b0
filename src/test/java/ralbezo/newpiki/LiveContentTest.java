/*
 * Robolectric tests that drive the live content screen, the two comment card screens and sprint
 * recordings against the BackendServer's Store. Each test seeds the Store with the JSON the screen
 * will fetch, synchronized on the Store as every Store access in these tests is, then builds the
 * activity from the intent a dispatcher or LiveKit starts. It polls with TestSupport.waitFor until
 * the asynchronous loads settle, and removes its seed in a finally block so later tests find the
 * shared Store as before. The two helpers at the end put a recording in place with a signed-in
 * owner, and bind LivePlayerService for the players the recording screens use.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.jingewenku.abrahamcaijin.loopviewpagers.LoopViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.player.LivePlayManager;
import ralbezo.newpiki.livekit.player.LivePlayerService;
import ralbezo.newpiki.livekit.widget.dialog.ShopSheetDialog;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.livechat.ChatMessage;
import ralbezo.newpiki.model.livechat.LiveChatManager;
import ralbezo.newpiki.module.component.content.comment.CommentContentActivity_;
import ralbezo.newpiki.module.component.content.comment.CommentDrawActivity_;
import ralbezo.newpiki.module.component.content.comment.CommentWriteActivity_;
import ralbezo.newpiki.module.component.content.live.LiveChatActivity;
import ralbezo.newpiki.module.component.content.live.LiveChatViewFragment;
import ralbezo.newpiki.module.component.content.live.LiveContentActivity;
import ralbezo.newpiki.module.component.vod.VodPlayActivity;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The live content screen the dispatchers open, the comment card screens and a sprint's recording. */
@RunWith(RobolectricTestRunner.class)
public class LiveContentTest {

    @Test
    public void liveContentOpensFromTheDispatcherWithItsVideoAndChat() throws Exception {
        // Signs in with a seed account; the message sent from the chat screen is later expected
        // back under that account's user name.
        ContentTest.login("mina@example.com");
        Store store = BackendServer.store();
        // An id used by this test alone; the finally block removes it from the Store again.
        int id = 9145;
        // One VIDEO card, whose stream URL sits under store.baseUrl, and one IMAGE card. The
        // screen is expected to show the VIDEO card's description as its title, not the content's
        // own title field.
        JsonObject live = JsonParser.parseString("{\"contentsId\":" + id + ",\"uid\":1,\"contentsType\":\"LIVE\","
                + "\"title\":\"Live from the market\",\"cardList\":["
                + "{\"cardType\":\"VIDEO\",\"url\":\"" + store.baseUrl + "/live/stream/market.m3u8\",\"description\":\"Market at dusk\",\"shapeType\":1,\"width\":1280,\"height\":720},"
                + "{\"cardType\":\"IMAGE\",\"url\":\"" + store.baseUrl + "/images/seed/c101.png\"}]}").getAsJsonObject();
        // fillContents and the put run under one lock, so no request handled meanwhile can read
        // the id before the object is complete.
        synchronized (store) {
            store.fillContents(live);
            store.contents.put(id, live);
        }
        // The finally block runs even when an assertion fails, so a failed run never leaves
        // content 9145 in the shared Store.
        try {
            // Only the id and the type are set, so every title, card and chat detail the screen
            // shows must come from the Store by that id.
            Contents contents = new Contents();
            contents.setContentsId(id);
            contents.setContentsType("LIVE");
            Intent next = ContentTest.dispatch(contents, null, LiveContentActivity.class);
            LiveContentActivity screen = Robolectric.buildActivity(LiveContentActivity.class, next).setup().visible().get();
            TextView title = screen.findViewById(R.id.live_title);
            // The title arrives only after the content request answers, so it is polled rather
            // than read once.
            TestSupport.waitFor("the live card's title", () -> "Market at dusk".equals(title.getText().toString()));
            assertEquals("Mina Park", ((TextView) screen.findViewById(R.id.editor_name)).getText().toString());
            Fragment chat = screen.getSupportFragmentManager().findFragmentByTag(LiveChatViewFragment.TAG);
            assertTrue("no chat under the video", chat instanceof LiveChatViewFragment && chat.isAdded());
            // The video pager fragment is added after the content loads, later than the chat
            // fragment checked above.
            TestSupport.waitFor("the video pager", () -> screen.getSupportFragmentManager()
                    .findFragmentById(R.id.video_pager_fragment_container) != null);

            // its chat joins the content's room through the chat socket; a message sent from the chat screen comes back
            TextView chatInput = chat.getView().findViewById(R.id.chat_input);
            // The chat input is enabled only once the fragment has joined the room, so a click
            // before that would test nothing.
            TestSupport.waitFor("the chat joined", chatInput::isEnabled);
            // Tapping the input under the video does not type there; it starts LiveChatActivity,
            // read back from the shadow's queue of started intents.
            chatInput.performClick();
            Intent chatIntent = shadowOf(screen).getNextStartedActivity();
            assertEquals(LiveChatActivity.class.getName(), chatIntent.getComponent().getClassName());
            LiveChatActivity chatScreen = Robolectric.buildActivity(LiveChatActivity.class, chatIntent).setup().visible().get();
            // The nanoTime suffix makes the text unique, so the search below cannot match a
            // message left by an earlier test in the same process.
            String text = "Fresh figs " + System.nanoTime();
            ((EditText) chatScreen.findViewById(R.id.chat_input)).setText(text);
            chatScreen.findViewById(R.id.chat_send).performClick();
            // Scans LiveChatManager's recent messages for this text. When the text is found under
            // the wrong user name, this poll returns false and waitFor keeps polling until it
            // times out.
            TestSupport.waitFor("the message back from the room", () -> {
                for (ChatMessage m : LiveChatManager.getRecentMessages()) {
                    if (text.equals(m.getMessage().getContent())) return "Mina Park".equals(m.getUser().getUserName());
                }
                return false;
            });
        } finally {
            synchronized (store) {
                store.contents.remove(id);
            }
        }
    }

    /**
     * Content 9146 is never put in the Store, so the screen's fetch fails; the screen should toast
     * the no-contents message and finish.
     */
    @Test
    public void aMissingLiveContentIsShownAsAnErrorAndClosesTheScreen() throws Exception {
        Contents contents = new Contents();
        contents.setContentsId(9146);
        contents.setContentsType("LIVE");
        // The intent carries the Contents under "contents" directly, without the dispatcher, and
        // the screen is set up without being made visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveContentActivity.class).putExtra("contents", contents);
        LiveContentActivity screen = Robolectric.buildActivity(LiveContentActivity.class, intent).setup().get();
        // The failure arrives asynchronously, so finishing is polled before the toast is checked.
        TestSupport.waitFor("the screen closed", screen::isFinishing);
        assertEquals(screen.getString(R.string.ERROR_NO_AVAILABLE_CONTENTS_MSG), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentCardScreensOpenFromTheBarAndSendWaitsForContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the intent made by CommentContentActivity_'s intent builder, with no extras
        // added.
        CommentContentActivity_ cards = Robolectric.buildActivity(CommentContentActivity_.class,
                CommentContentActivity_.intent(app).get()).setup().visible().get();
        cards.findViewById(R.id.commentButton).performClick();
        // getNextStartedActivity takes the intent off the queue, so the draw button's check below
        // sees only its own start.
        assertEquals(CommentWriteActivity_.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        cards.findViewById(R.id.drawButton).performClick();
        assertEquals(CommentDrawActivity_.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());

        // write: send is enabled only with text; Enter adds no line
        CommentWriteActivity_ write = Robolectric.buildActivity(CommentWriteActivity_.class).setup().visible().get();
        View send = write.findViewById(R.id.send);
        assertFalse(send.isEnabled());
        // The newline typed with the text is dropped from the field, so Enter adds no line and
        // only "Hot soup" remains.
        write.mEditText.setText("Hot soup\n");
        assertEquals("Hot soup", write.mEditText.getText().toString());
        assertTrue(send.isEnabled());
        // Clearing the text disables send again; whitespace-only input is not tried here.
        write.mEditText.setText("");
        assertFalse(send.isEnabled());

        // draw: a stroke enables send and undo; undoing it disables them again
        CommentDrawActivity_ draw = Robolectric.buildActivity(CommentDrawActivity_.class).setup().visible().get();
        View canvas = draw.findViewById(R.id.drawing_view);
        // Touches are sent only after the view has a width, so the points from (10,10) to (60,60)
        // fall inside a laid-out area.
        TestSupport.waitFor("the canvas laid out", () -> canvas.getWidth() > 0);
        assertFalse(draw.findViewById(R.id.send).isEnabled());
        // DOWN, MOVE and UP at t, t+10 and t+20 form a single stroke from (10,10) to (60,60), with
        // no meta keys.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 60, 0));
        assertTrue(draw.findViewById(R.id.send).isEnabled());
        assertTrue(draw.findViewById(R.id.undo).isEnabled());
        // Undo removes the only stroke, so the canvas is empty again: send turns off and redo
        // turns on.
        draw.findViewById(R.id.undo).performClick();
        assertFalse(draw.findViewById(R.id.send).isEnabled());
        assertTrue(draw.findViewById(R.id.redo).isEnabled());
    }

    /**
     * NATIVE graphics mode makes drawing into a Canvas produce real pixels, which the pixel
     * comparison below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDrawingCanvasShowsTheBackgroundImageItIsGiven() throws Exception {
        String url = BackendServer.store().baseUrl + "/images/seed/drawing.png";
        // The same image is decoded straight from the server to give the expected colour.
        Bitmap given = BitmapFactory.decodeStream(new URL(url).openStream());
        CommentDrawActivity_ draw = Robolectric.buildActivity(CommentDrawActivity_.class, CommentDrawActivity_
                .intent(RuntimeEnvironment.getApplication()).mBackgroundImageUrl(url).get()).setup().visible().get();
        View canvas = draw.findViewById(R.id.drawing_view);
        // The canvas draws into a 100x100 bitmap. Its pixel at (2,2), near the top-left corner, is
        // compared with the image's top-left pixel. The drawing is redone on each poll, since the
        // image loads asynchronously.
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        TestSupport.waitFor("the image on the canvas", () -> {
            canvas.draw(new Canvas(shown));
            return shown.getPixel(2, 2) == given.getPixel(0, 0);
        });
    }

    @Test
    public void sprintVodPlaysInTheQuizScreenAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = BackendServer.store();
        int id = 9201;
        // A sprint with isLive false and a sprintVod whose play URL lies under store.baseUrl, so
        // LiveKit treats it as a recording.
        JsonObject sprint = JsonParser.parseString("{\"sprintId\":" + id + ",\"channelId\":1,\"title\":\"Last week's quiz\","
                + "\"sprintType\":\"VIDEO\",\"status\":3,\"isLive\":false,\"chatRoomId\":\"room-" + id + "\",\"userId\":1,"
                + "\"editorName\":\"Ahn Sora\",\"sprintVod\":{\"id\":1,\"sprintId\":" + id + ",\"vodPlayUrl\":\""
                + store.baseUrl + "/live/vod/" + id + ".mp4\"}}").getAsJsonObject();
        AppCompatActivity from = signInWithRecording(store, id, sprint);
        try {
            List<Boolean> loaded = new ArrayList<>();
            LiveKit.getInstance().playLiveOrVod(from, id, loaded::add); // as the VOD list opens a recording
            // peekNextStartedActivity leaves the intent in the queue, and getNextStartedActivity
            // on the next line takes it.
            TestSupport.waitFor("the recording's screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(LiveAnswerActivity.class.getName(), next.getComponent().getClassName());
            // The channel extra must be in VOD mode for LiveAnswerActivity to play the recording
            // rather than a live stream.
            assertTrue(((Channel) next.getSerializableExtra("channel")).isVodMode());
            // The binding is registered before the screen is set up, because setup is when the
            // screen binds to the player service.
            bindPlayerService(app);
            LiveAnswerActivity vod = Robolectric.buildActivity(LiveAnswerActivity.class, next).setup().visible().get();
            // LivePlayManager holds the player statically; it is null until the screen has created
            // it, hence the null check first.
            TestSupport.waitFor("the recording playing", () -> LivePlayManager.getPlayer() != null
                    && LivePlayManager.getPlayer().isPlaying());
            // The playback control toggles: one tap pauses, a second tap resumes.
            vod.findViewById(R.id.videoPlayback).performClick();
            assertFalse(LivePlayManager.getPlayer().isPlaying());
            vod.findViewById(R.id.videoPlayback).performClick();
            assertTrue(LivePlayManager.getPlayer().isPlaying());
        } finally {
            synchronized (store) {
                store.sprints.remove(id);
            }
        }
    }

    @Test
    public void aSignedInViewerOfARecordingOpensItsShop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = BackendServer.store();
        int id = 9202;
        // The same kind of recording as the test above, plus a shopUrl and a goodsList holding one
        // item, which gives the pager one goods page.
        JsonObject sprint = JsonParser.parseString("{\"sprintId\":" + id + ",\"channelId\":1,\"title\":\"Market replay\","
                + "\"sprintType\":\"VIDEO\",\"status\":3,\"isLive\":false,\"chatRoomId\":\"room-" + id + "\",\"userId\":1,"
                + "\"editorName\":\"Mina Park\",\"shopUrl\":\"" + store.baseUrl + "/web/pikshop\","
                + "\"goodsList\":[{\"goodsId\":1,\"name\":\"Pear\",\"price\":1000}],\"sprintVod\":{\"id\":2,\"sprintId\":" + id
                + ",\"vodPlayUrl\":\"" + store.baseUrl + "/live/vod/" + id + ".mp4\"}}").getAsJsonObject();
        AppCompatActivity from = signInWithRecording(store, id, sprint);
        try {
            LiveKit.getInstance().playLiveOrVod(from, id, loaded -> {}); // signs the viewer in to the live server
            TestSupport.waitFor("the recording's channel", () -> shadowOf(from).peekNextStartedActivity() != null);
            // The channel that playLiveOrVod put in its intent is handed to playVod, which starts
            // VodPlayActivity instead of the quiz screen.
            LiveKit.getInstance().playVod(from, (Channel) shadowOf(from).getNextStartedActivity().getSerializableExtra("channel"));
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(VodPlayActivity.class.getName(), next.getComponent().getClassName());
            bindPlayerService(app);
            VodPlayActivity vod = Robolectric.buildActivity(VodPlayActivity.class, next).setup().visible().get();
            // LoopViewPager wraps a ViewPager; its pages appear only after the goods load, so
            // their count is polled.
            ViewPager goods = ((LoopViewPager) vod.findViewById(R.id.pager)).getViewPager();
            TestSupport.waitFor("the goods", () -> goods.getChildCount() > 0);
            goods.getChildAt(0).performClick();
            // With the viewer signed in, tapping a goods page opens ShopSheetDialog; any other
            // latest dialog fails with the message given.
            assertTrue("the login dialog instead of the shop", ShadowDialog.getLatestDialog() instanceof ShopSheetDialog);
        } finally {
            synchronized (store) {
                store.sprints.remove(id);
            }
        }
    }

    /** Puts the recording on the server and signs its owner, user 1, in; returns a screen to open it from. */
    private static AppCompatActivity signInWithRecording(Store store, int id, JsonObject sprint) {
        String token;
        // The sprint is stored and the session opened under one lock, so the owner's token and the
        // recording become visible together.
        synchronized (store) {
            store.sprints.put(id, sprint);
            token = store.openSession(1);
        }
        MainApplication.setFentanoToken(token);
        // A bare AppCompatActivity serves as the launcher, and the intents it starts can be read
        // back through its shadow.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The host binds the player service that a recording's screen asks for. */
    private static void bindPlayerService(Application app) {
        // setupService creates the service; its binder is then registered for the component name,
        // so the app's bindService calls for LivePlayerService connect to this instance.
        LivePlayerService service = Robolectric.setupService(LivePlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LivePlayerService.class),
                service.onBind(new Intent(app, LivePlayerService.class)));
    }
}
