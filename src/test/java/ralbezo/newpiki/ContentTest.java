/*
 * Tests reading, commenting, rating and reporting on content screens in Robolectric against the
 * stub backend, along with the video cards' playback and download paths. Static helpers are shared
 * with other tests: login goes through the app's user service and waits for its callback, contents
 * builds a model from the store's seed data, dispatch opens content the way feeds do, and tap,
 * pickFromSheet and drawnRowShows act on what the screen actually draws. Server effects are
 * checked by reading the shared store under its lock and polling until the change lands.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ralbezo.newpiki.activity.RateCommentActivity_;
import ralbezo.newpiki.activity.ReportActivity;
import ralbezo.newpiki.cache.Downloader;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.comment.ReplyCommentActivity_;
import ralbezo.newpiki.module.component.curationcard.CurationActivity_;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoView;
import ralbezo.newpiki.module.component.curationcard.view.CurationVideoView_;
import ralbezo.newpiki.module.component.curationcard.view.CurationYoutubeView;
import ralbezo.newpiki.module.component.curationcard.view.CurationYoutubeView_;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.VideoCommerceMediaPlayerFragment;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.VideoCommerceMediaPlayerFragment_;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.VideoCommerceViewerActivity_;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.view.Cards.ContentsVideoCard;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Reading a content and its comments, rating and reporting it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /** MD5 of the seed users' password (seed.json). */
    static final String SEED_HASH = "b27aef0ce0c25816d96976527a8c6529";

    /**
     * Stub server's store, fetched again before each test; checks on its maps and lists read it
     * inside synchronized (store).
     */
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.store();
    }

    /** Logs in through the app's own UserService (POST /sessions/integrated). */
    static User login(String email) throws InterruptedException {
        // The callback may run on another thread, so its results go through atomic references that
        // the wait below polls.
        AtomicReference<User> user = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        UserService.getInstance(RuntimeEnvironment.getApplication()).login(email, SEED_HASH, new AsyncCallback<User>() {
            @Override
            public void success(User result) {
                user.set(result);
            }

            @Override
            public void failure(Throwable e) {
                error.set(e);
            }
        });
        // The wait ends on success or on failure, so a refused login fails the assert below with
        // the error in its message instead of timing out.
        TestSupport.waitFor("login", () -> user.get() != null || error.get() != null);
        assertNotNull("login failed: " + error.get(), user.get());
        return user.get();
    }

    static Contents contents(int id) {
        // Copies only the id, type, title, owner uid and creation date (seed cdate into udate);
        // every other field stays unset.
        JsonObject seed = BackendServer.store().contents(id);
        Contents c = new Contents();
        c.setContentsId(id);
        c.setContentsType(Store.s(seed, "contentsType"));
        c.setTitle(Store.s(seed, "title"));
        c.setUid(Store.i(seed, "uid"));
        c.setUdate(Store.s(seed, "cdate"));
        return c;
    }

    static MaterialDialog latestMaterialDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a MaterialDialog that is still showing, so a dismissed
        // dialog is never pressed.
        assertTrue("no dialog shown", d instanceof MaterialDialog && d.isShowing());
        return (MaterialDialog) d;
    }

    static void pressPositive() {
        latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Opens a content as the feeds do (the app's dispatcher) and returns the started screen's intent. */
    static Intent dispatch(Contents contents, String inflowPath, Class<?> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Zeroes the dispatcher's static last-call time before each dispatch, because that static
        // value carries over between calls and tests.
        ContentsActivityDispatcher.prevCallingTime = 0;
        ContentsActivityDispatcher.dispatch(from, contents, inflowPath);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("the dispatcher started nothing", next);
        // Compares the target class by name, so a wrong screen fails here, before the caller
        // builds it.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void curationCardOpensThroughTheDispatcherAndShowsItsCards() throws Exception {
        User me = login("sora@example.com");
        Intent next = dispatch(contents(101), null, CurationActivity_.class);
        CurationActivity_ screen = Robolectric.buildActivity(CurationActivity_.class, next).setup().get();
        // Cards load after setup, so the wait needs the adapter in place and at least one item.
        TestSupport.waitFor("the curation's cards", () -> screen.curationFragment.curationAdapter != null
                && screen.curationFragment.recyclerView.getAdapter() != null
                && screen.curationFragment.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals("Five small morning habits", screen.curationFragment.getContents().getTitle());
        assertEquals(3, screen.curationFragment.getContents().getCardList().size());
        assertEquals("A glass of water", screen.curationFragment.getContents().getCardList().get(1).getDescription());
        // Card URLs come back absolute, so only the end of the path is compared.
        assertTrue(screen.curationFragment.getContents().getCardList().get(0).getUrl().endsWith("/images/seed/c101-1.png"));

        // the reader's controls: comment, like, share and the card's menu
        tap(screen.findViewById(R.id.commentButton), "Comment");
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentActivity_.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra(CommentActivity_.CONTENTS_ID_EXTRA, 0));

        // The content must not be liked before the tap, or the tap would unlike it.
        assertFalse(Store.setOf(store.likes, me.getUid()).contains(101));
        tap(screen.findViewById(R.id.likeViewGroupWrapper), "Like");
        TestSupport.waitFor("the like on the server", () -> {
            synchronized (store) {
                return Store.setOf(store.likes, me.getUid()).contains(101);
            }
        });
        // The activated icon shows only after the like has taken effect, so it is polled on its
        // own.
        TestSupport.waitFor("the like shown on", () -> screen.curationFragment.likeViewGroup.likeButtonActivated.isShown());

        tap(screen.findViewById(R.id.shareButton), "Share");
        // Share opens the app's share bottom sheet as a dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppShareBottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());

        // The card's menu button appears only after the cards are drawn.
        TestSupport.waitFor("the card's menu button", () -> screen.findViewById(R.id.moreBtn) != null);
        tap(screen.findViewById(R.id.moreBtn), "More");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PikiListDialog && ShadowDialog.getLatestDialog().isShowing());
        // Picks Report and then a reason; the flow ends in a started intent whose subject names
        // the reason and content 101.
        pickFromSheet("Report");
        pickFromSheet("Info report illegal");
        assertEquals("Report: Info report illegal (content 101)", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Two YouTube cards on one screen: play on the second one plays its video in that card, not in the first. */
    @Test
    public void youtubeCardPlaysInItsOwnCard() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Setting.setWifiPlay(host, true);
        LinearLayout feed = new LinearLayout(host);
        feed.setOrientation(LinearLayout.VERTICAL);
        CurationYoutubeView[] cards = new CurationYoutubeView[2];
        for (int i = 0; i < 2; i++) {
            Card card = new Card();
            card.setCardType("YOUTUBE");
            // The two cards differ only in their URL, so a player placed in the wrong card shows
            // up in the parent check.
            card.setUrl("https://www.youtube.com/watch?v=video" + i);
            feed.addView(cards[i] = CurationYoutubeView_.build(host, card, 101));
        }
        host.setContentView(feed);
        cards[1].btnPlay.performClick();
        // Runs the fragment work the click posted before checking where the fragment landed.
        ShadowLooper.idleMainLooper();
        // The fragment's view must hang directly under the second card's own container, not under
        // the first card's.
        assertSame(cards[1].videoFragmentContainer, cards[1].youtubeFragment.getView().getParent());

        // a video card shows its video as it is built: the second one's in the second card
        CurationVideoView[] videos = new CurationVideoView[2];
        for (int i = 0; i < 2; i++) {
            Card card = new Card();
            card.setCardType("VIDEO");
            card.setUrl("https://example.com/video" + i + ".mp4");
            feed.addView(videos[i] = CurationVideoView_.build(host, card, 101));
        }
        ShadowLooper.idleMainLooper();
        View container = (View) videos[1].videoFragment.getView().getParent();
        // Looks the container's id up inside the second card; getting the same view back proves it
        // sits in that card and not in an earlier card using the same id.
        assertSame(container, videos[1].findViewById(container.getId()));
    }

    /** A video card whose download failed downloads its video again when it is shown. */
    @Test
    public void videoCardDownloadsAgainAfterAFailedDownload() {
        // Makes AsyncTasks run on the calling thread, so each download finishes before the next
        // line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the download runs in place
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Setting.setWifiPlay(host, true);
        String url = store.baseUrl + "/upload/video/card26.mp4";
        Card card = new Gson().fromJson("{\"cardId\":26,\"cardType\":\"VIDEO\",\"url\":\"" + url + "\",\"shapeType\":1,\"width\":640,\"height\":360}", Card.class);
        ContentsVideoCard view = new ContentsVideoCard(host, card, 1080, 0); // preloads: not on the server yet, so it fails
        // Only now does the file exist on the stub server: 4 bytes, typed video/mp4.
        store.uploads.put("video/card26.mp4", new byte[]{1, 2, 3, 4});
        store.uploadTypes.put("video/card26.mp4", "video/mp4");
        // Showing the card again must start the download anew.
        view.loadingContentData(false);
        ShadowLooper.idleMainLooper();
        // The file must now be in the downloader's storage under the same URL.
        assertTrue("the video was not downloaded again", new Downloader(host).existFile(url));
    }

    /** The video-commerce viewer's MediaPlayer player: the thumbnail that a new surface brings back goes once the video draws on it. */
    @Test
    public void videoCommerceThumbnailGoesWhenTheVideoDrawsOnANewSurface() throws Exception {
        VideoCommerceViewerArgs args = new VideoCommerceViewerArgs();
        // The JSON supplies the URL and a 1280x720 size; the ids 142 and 9001 only fill out the
        // args.
        args.card = new Gson().fromJson("{\"contentsId\":142,\"tvContentsId\":9001,\"url\":\"https://example.com/vc43.mp4\",\"width\":1280,\"height\":720}", Card.class);
        // Turns off the wifi-only check so playback does not depend on the network type.
        args.setWifiOnlyCheck(false);
        // Without registered media info the MediaPlayer shadow cannot prepare this URL; the length
        // is 10,000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(args.card.getUrl()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Intent intent = VideoCommerceViewerActivity_.intent(RuntimeEnvironment.getApplication()).viewerCommereceArgs(args).get();
        VideoCommerceViewerActivity_ viewer = Robolectric.buildActivity(VideoCommerceViewerActivity_.class, intent).setup().visible().get();
        VideoCommerceMediaPlayerFragment player = VideoCommerceMediaPlayerFragment_.builder().videoCommerceViewerArgs(args).build();
        // commitNow attaches the player synchronously, so the wait below already sees it.
        viewer.getSupportFragmentManager().beginTransaction().replace(R.id.rootContainer, player).commitNow();
        TestSupport.waitFor("the video playing", player::isPlaying);
        // the host's part: Robolectric draws nothing, so it hands over the new surface and its first frame itself
        SurfaceTexture surface = new SurfaceTexture(0);
        player.exoView.onSurfaceTextureAvailable(surface, 640, 360);
        // The updated callback acts as the first frame drawn on the new surface; only after it
        // must the thumbnail be hidden.
        player.exoView.onSurfaceTextureUpdated(surface);
        assertEquals("the thumbnail covers the playing video", View.INVISIBLE, player.videoThumbnail.getVisibility());
    }

    /** Taps a control as a user can: it shows on the screen, a finger high, with its word. */
    static void tap(View control, String word) {
        // Lets 20 ms of pending UI work run so the control's text and layout are current before
        // the check.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The control or its children must show the given word, so tapping the wrong view fails
        // loudly.
        assertTrue(word + " has no word", TestSupport.texts(control).contains(word));
        TestSupport.tapOnScreen(control);
    }

    /** Whether a row that the list draws, as a user scrolls through it, shows that text. */
    static boolean drawnRowShows(RecyclerView list, String text) {
        // Scrolls to each position in turn, idling 20 ms so rows there are laid out, and checks
        // every attached child; with no adapter the result is false.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows that are shown and have height count, so detached or unmeasured
                // children give no false match.
                if (row.isShown() && row.getHeight() > 0 && TestSupport.texts(row).contains(text)) return true;
            }
        }
        return false;
    }

    @Test
    public void commentsLoadAddReplyLikeAndDelete() throws Exception {
        User me = login("sora@example.com");
        Intent intent = CommentActivity_.intent(RuntimeEnvironment.getApplication()).contentsId(102).get();
        CommentActivity_ screen = Robolectric.buildActivity(CommentActivity_.class, intent).setup().visible().get();
        // Server-side count before any change; the later wait expects exactly one more.
        int before = store.commentCount(102);
        TestSupport.waitFor("the comment list", () -> screen.commentRecyclerView.getAdapter() != null);

        // an empty comment is refused by the screen itself
        screen.commentEdit.setText("   ");
        // Calls the send handler directly; the toast is compared with the app's own string
        // resource.
        screen.sendCommentButton();
        assertEquals(screen.getString(R.string.COMMENT_WRITE_EMPTY_MSG), ShadowToast.getTextOfLatestToast());

        screen.commentEdit.setText("Lovely films");
        screen.sendCommentButton.performClick();
        TestSupport.waitFor("the new comment on the server", () -> store.commentCount(102) == before + 1);
        JsonObject added = null;
        synchronized (store) {
            // Scans every stored comment for the text; if several match, the last one seen wins.
            for (JsonObject c : store.comments.values()) {
                if ("Lovely films".equals(Store.s(c, "text"))) added = c;
            }
        }
        assertNotNull(added);
        assertEquals((int) me.getUid(), Store.i(added, "uid"));
        TestSupport.waitFor("the list shows the new comment", () -> drawnRowShows(screen.commentRecyclerView, "Lovely films"));

        // A minimal Comment carrying just the ids the manager calls below use.
        Comment comment = new Comment();
        comment.setCommentId(Store.i(added, "commentId"));
        comment.setUid(me.getUid());
        comment.setContentsId(102);

        // reply, on the screen the comment list opens
        screen.commentManager.showReplyComment(comment, me.getUid(), contents(102), null);
        Intent replyIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplyCommentActivity_.class.getName(), replyIntent.getComponent().getClassName());
        ReplyCommentActivity_ reply = Robolectric.buildActivity(ReplyCommentActivity_.class, replyIntent).setup().visible().get();
        // a user writes once the first page is in, so its answer can't land after the reload that the reply asks for
        TestSupport.waitFor("the reply list", () -> reply.commentRecyclerView.getAdapter() != null);
        reply.commentEdit.setText("Me too");
        reply.sendCommentButton.performClick();
        // Kept in a local so the lambdas below capture a fixed int.
        int parentId = comment.getCommentId();
        TestSupport.waitFor("the reply on the server", () -> {
            synchronized (store) {
                for (JsonObject c : store.comments.values()) {
                    if ("Me too".equals(Store.s(c, "text")) && Store.i(c, "parentCommentId") == parentId) return true;
                }
                return false;
            }
        });
        TestSupport.waitFor("the reply list shows the reply", () -> drawnRowShows(reply.commentRecyclerView, "Me too"));

        // like
        AtomicBoolean liked = new AtomicBoolean();
        // Likes through the manager directly and waits for its completion callback before the
        // store is checked.
        screen.commentManager.like(comment, () -> liked.set(true));
        TestSupport.waitFor("the like", () -> liked.get());
        assertTrue(Store.setOf(store.commentLikes, me.getUid()).contains(comment.getCommentId()));

        // a long press on one's own comment: the sheet's drawn rows copy it, and delete it (asks first)
        pickFromLongPressSheet(screen.commentRecyclerView, "Lovely films", "Copy");
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the comment text as the first clip item.
        assertEquals("Lovely films", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pickFromLongPressSheet(screen.commentRecyclerView, "Lovely films", "Delete");
        // Delete asks first; the positive button confirms it.
        pressPositive();
        TestSupport.waitFor("the delete on the server", () -> {
            synchronized (store) {
                // The stored comment stays in the map and is marked DELETED instead of being
                // removed.
                return "DELETED".equals(Store.s(store.comments.get(parentId), "status"));
            }
        });
        TestSupport.waitFor("the row leaves the list", () -> !drawnRowShows(screen.commentRecyclerView, "Lovely films"));
    }

    /** Long-presses a comment's drawn text, then taps the row that the sheet's ListView drew for the word. */
    static void pickFromLongPressSheet(RecyclerView list, String comment, String word) throws InterruptedException {
        // The row must be drawn first, because findViewsWithText only finds views attached to the
        // list.
        TestSupport.waitFor("the comment drawn", () -> drawnRowShows(list, comment));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, comment, View.FIND_VIEWS_WITH_TEXT);
        // Long-presses the first view holding the text, which opens the sheet.
        found.get(0).performLongClick();
        pickFromSheet(word);
    }

    /** Taps the row that the shown sheet's ListView drew for the word. */
    static void pickFromSheet(String word) {
        // Idles first so the sheet's ListView has drawn its rows.
        ShadowLooper.idleMainLooper();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (!TestSupport.texts(sheet.getChildAt(i)).contains(word)) continue;
            // Child i sits at adapter position first-visible plus i, so the click reports the
            // right item even when the list is scrolled.
            int position = sheet.getFirstVisiblePosition() + i;
            sheet.performItemClick(sheet.getChildAt(i), position, sheet.getItemIdAtPosition(position));
            ShadowLooper.idleMainLooper();
            return;
        }
        // The failure message lists every text the sheet drew.
        throw new AssertionError("the sheet drew no row " + word + ": " + TestSupport.texts(sheet));
    }

    @Test
    public void rateAContent() throws Exception {
        User me = login("sora@example.com");
        Intent intent = RateCommentActivity_.intent(RuntimeEnvironment.getApplication())
                .contentsId(101).contentTitle("Five small morning habits").get();
        RateCommentActivity_ screen = Robolectric.buildActivity(RateCommentActivity_.class, intent).setup().visible().get();

        // two stars need a comment
        screen.rating.setRating(2);
        assertFalse(screen.btnOk.isEnabled());
        screen.rating.setRating(4);
        assertTrue(screen.btnOk.isEnabled());
        screen.btnOk.performClick();
        TestSupport.waitFor("the score on the server", () -> {
            synchronized (store) {
                return store.scores.containsKey(101) && store.scores.get(101).containsKey(me.getUid());
            }
        });
        synchronized (store) {
            // The stored score is compared as a float with zero tolerance.
            assertEquals(4f, store.scores.get(101).get(me.getUid()).get("score").getAsFloat(), 0f);
        }
    }

    @Test
    public void reportAContent() throws Exception {
        login("sora@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("reported", contents(102));
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().visible().get();
        int before = store.reports.size();

        // nothing chosen: nothing sent
        screen.commitClicked();
        // Gives any stray send time to reach the server before the count is compared.
        Thread.sleep(200);
        TestSupport.waitFor("idle", () -> true);
        assertEquals(before, store.reports.size());

        // The second reason row must already be laid out to be tapped.
        View second = screen.reportReasonList.getLayoutManager().findViewByPosition(1);
        assertNotNull("no report reasons", second);
        second.performClick();
        assertTrue(screen.commitBtn.isEnabled());
        screen.commitBtn.performClick();
        TestSupport.waitFor("the report on the server", () -> store.reports.size() == before + 1);
        assertEquals("CONTENTS", Store.s(store.reports.get(before), "kind"));
        assertEquals("102", Store.s(store.reports.get(before), "target"));
        // The stored reportType must be the second entry of the reportCode array, matching the row
        // at position 1.
        assertEquals(screen.getResources().getStringArray(R.array.reportCode)[1], Store.s(store.reports.get(before), "reportType"));
    }
}
