package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbezo.newpiki.TestSupport.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.support.v4.view.CenterAlignViewPager;
import android.support.v4.widget.PikiSwipeRefreshLayout;
import ralbezo.newpiki.activity.BootActivity;
import ralbezo.newpiki.activity.MyBoxEditActivity;
import ralbezo.newpiki.adapter.CommentListAdapter;
import ralbezo.newpiki.adapter.MyboxPickAdapter;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.module.common.widget.AutoFitEditText;
import ralbezo.newpiki.module.common.widget.HashTagGroupView;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.VideoBaseUrl;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.CustomRelativeWrapper;
import ralbezo.newpiki.view.MyboxPickView;
import ralbezo.newpiki.view.PermissionInfoDialog;
import ralbezo.newpiki.view.RoundRelativeLayout;
import ralbezo.newpiki.view.player.VideoPlayerView;
import ralbezo.newpiki.view.waterfall.MultiColumnListView;
import ralbezo.newpiki.view.waterfall.PLA_AbsListView;
import stubs.server.BackendServer;
import stubs.server.Store;

/** The custom views' jobs: the album picker, the video player, the first-start permission info, pull to refresh (the bottom tabs: HomeTest). */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** The album picker of the bookmark screen: the albums load, picking one bookmarks the content there. */
    @Test
    public void pickAnAlbumBookmarksTheContentThere() throws Exception {
        ContentTest.login("sora@example.com");
        PikiServerApi api = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        Album mine = api.addAlbum("Rainy walks").toBlocking().first();
        Store store = BackendServer.store();
        try {
            MyboxPickView pick = openPicker();
            pick.setContentsId(141);
            pick.setAdapter();
            GridView grid = pick.findViewById(R.id.mybox_pick_gridview);
            TestSupport.waitFor("the albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
            int last = grid.getAdapter().getCount() - 1;
            grid.performItemClick(null, last, last);
            assertEquals(mine.getAid(), ((MyboxPickAdapter) grid.getAdapter()).getAid());

            pick.findViewById(R.id.mybox_save).performClick();
            TestSupport.waitFor("the bookmark on the server", () -> {
                synchronized (store) {
                    return store.albumContents.get(mine.getAid()).contains(141);
                }
            });
        } finally {
            api.deleteAlbum(mine.getAid()).toBlocking().first();
        }
    }

    /** The picker's add tile asks for a title: a blank one is refused, a named one is made on the server and listed. */
    @Test
    public void addAlbumTileRefusesABlankTitle() throws Exception {
        ContentTest.login("sora@example.com");
        Store store = BackendServer.store();
        MyboxPickView pick = openPicker();
        pick.setAdapter();
        GridView grid = pick.findViewById(R.id.mybox_pick_gridview);
        TestSupport.waitFor("the albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        int albums = store.albums.size();
        int shown = grid.getAdapter().getCount();

        grid.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        find(ask.getWindow().getDecorView(), EditText.class).setText("   ");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice != ask && notice.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MYBOX_ALBUM_ADD_CONTENT_MSG),
                shadowOf(notice).getMessage().toString());
        assertEquals(albums, store.albums.size());

        grid.performItemClick(null, 0, 0);
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        find(named.getWindow().getDecorView(), EditText.class).setText("Snow days");
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the new album in the grid", () -> grid.getAdapter().getCount() == shown + 1);
        Integer aid = null;
        synchronized (store) {
            for (JsonObject a : store.albums.values()) if ("Snow days".equals(Store.s(a, "text"))) aid = Store.i(a, "aid");
        }
        assertTrue("no album on the server", aid != null);
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).deleteAlbum(aid).toBlocking().first();
    }

    /** The move picker's save, tapped before the album list has loaded, is ignored rather than crashing. */
    @Test
    public void moveSaveBeforeTheAlbumsLoadIsIgnored() throws Exception {
        ContentTest.login("sora@example.com");
        MyboxPickView pick = openPicker();
        pick.setSaveAction(MyboxPickView.SaveAction.MOVE);
        pick.setFromAid(-101);
        pick.setContentsIds("141");
        pick.findViewById(R.id.mybox_save).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(((GridView) pick.findViewById(R.id.mybox_pick_gridview)).getAdapter());
    }

    /** A video card's player plays through the media player stand-in, pauses, and offers a replay at its end. */
    @Test
    public void videoPlayerPlaysACardsVideo() throws Exception {
        AtomicReference<MediaPlayer> media = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media.set(mp));
        VideoPlayerView player = playCardVideo(8000, 640, 360);
        assertTrue(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media.get()).getState());
        String shown = String.join("\n", texts(player));
        assertTrue("no total time shown: " + shown, shown.contains("00:08"));

        player.pause();
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media.get()).getState());

        // played to its end with no repeats left, it stops and shows the replay button (brought to the front: its last child)
        player.setLoopCount(0);
        player.play();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(media.get()).getState());
        View replay = player.getChildAt(player.getChildCount() - 1);
        assertTrue(replay instanceof android.widget.Button && replay.getVisibility() == View.VISIBLE);

        // a vertical video (the home feed's) shows no full-screen control
        player.setVerticalMode(true, 640);
        assertEquals(View.GONE, player.findViewById(R.id.buttonFullScreenWrapper).getVisibility());
    }

    /** On a phone's wide bar, the elapsed time of an hour-long video follows the thumb: at 50 of 60 minutes it shows right of the middle. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void elapsedTimeOfALongVideoFollowsTheThumb() throws Exception {
        VideoPlayerView player = playCardVideo(3_600_000, 1080, 608);

        // paused, the bar is moved to 50 minutes as the progress poll moves it
        player.pause();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        player.setCurrentProgress(3_000_000);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View bar = player.findViewById(R.id.seekbar);
        View elapsed = null;
        for (int i = 0; i < player.getChildCount(); i++) {
            View v = player.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("50:")) elapsed = v;
        }
        assertTrue("no elapsed time shown: " + texts(player), elapsed != null);
        assertTrue("elapsed time at x " + elapsed.getX() + " on a bar " + bar.getWidth() + " wide", elapsed.getX() > bar.getWidth() / 2f);
    }

    /** Content 141's first card's video, of the given length, in a player of the given size, started through the media player stand-in. */
    private static VideoPlayerView playCardVideo(int durationMs, int width, int height) {
        JsonObject card = BackendServer.store().contents(141).getAsJsonArray("cardList").get(0).getAsJsonObject();
        String url = VideoBaseUrl.getVideoUrl(Store.s(card, "mp4Url"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        VideoPlayerView player = new VideoPlayerView(host, VideoPlayerView.ShapeType.HORIZONTAL.getValue(), false, width, height);
        player.setControllerMode(VideoPlayerView.ControllerType.SWITCH);
        host.setContentView(player);
        player.setDataSource(url);
        // The host's part: Robolectric draws no hardware layer, so it hands the video surface over itself.
        find(player, TextureView.class).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), width, height);

        player.play();
        // Task by task: a free-running looper would run the progress poll on to the video's end at once.
        for (int i = 0; i < 20 && !player.isPlaying(); i++) shadowOf(host.getMainLooper()).runOneTask();
        return player;
    }

    /** A tag group declared without chip backgrounds (as when built in code) shows its tags as chips on no background. */
    @Test
    public void hashTagsShowWithoutChipBackgrounds() {
        HashTagGroupView tags = new HashTagGroupView(Robolectric.buildActivity(Activity.class).setup().get());
        tags.setHashTags("#tea #walks");
        assertEquals(Arrays.asList("#tea", "#walks"), texts(tags));
    }

    /** A tag group bound again (a card reused for other contents) shows the new tags only. */
    @Test
    public void hashTagsBoundAgainReplaceTheOldOnes() {
        HashTagGroupView tags = new HashTagGroupView(Robolectric.buildActivity(Activity.class).setup().get());
        tags.setHashTags("#tea #walks");
        tags.setHashTags("#rain");
        assertEquals(Arrays.asList("#rain"), texts(tags));
    }

    /** The one-argument text size is in sp, as on any TextView: 20 at three times the density lets short text grow to 60 px. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void autoFitTextSizeIsInScaledPoints() {
        AutoFitEditText edit = new AutoFitEditText(Robolectric.buildActivity(Activity.class).setup().get());
        edit.setText("Hi");
        edit.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        edit.setTextSize(20f);
        assertEquals(59f, edit.getTextSize(), 1f);
    }

    /** Turning the centre lock off while a page shows lines the pages up from the left edge at once. */
    @Test
    public void centreLockOffLinesThePagesUpAtOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        CenterAlignViewPager pager = new CenterAlignViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object page) { return view == page; }
            @Override public float getPageWidth(int position) { return 0.5f; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(host);
                container.addView(page);
                return page;
            }
        });
        host.setContentView(pager);
        ShadowLooper.idleMainLooper();
        assertTrue(pager.getChildAt(0).getTranslationX() > 0);
        pager.enableCenterLockOfChilds(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0f, pager.getChildAt(0).getTranslationX(), 0f);
    }

    /** A round layout with no background of its own still rounds its corners. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundLayoutWithoutBackgroundRoundsItsCorners() {
        Bitmap shot = drawn(new RoundRelativeLayout(Robolectric.buildActivity(Activity.class).setup().get()), 0);
        assertEquals(0, Color.alpha(shot.getPixel(0, 0)));
        assertEquals(Color.RED, shot.getPixel(50, 50));
    }

    /** A tap that stops a running fling only stops it: no row is clicked and the list comes to rest. */
    @Test
    public void tapThatStopsAFlingClicksNoRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        MultiColumnListView list = new MultiColumnListView(host);
        String[] rows = new String[60];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, rows));
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ShadowLooper.idleMainLooper();
        AtomicReference<Integer> state = new AtomicReference<>(), clicked = new AtomicReference<>();
        list.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(PLA_AbsListView view, int scrollState) { state.set(scrollState); }
            @Override public void onScroll(PLA_AbsListView view, int first, int visible, int total) {}
        });
        list.setOnItemClickListener((parent, row, position, id) -> clicked.set(position));
        drag(list, 50, 350, 50);
        assertEquals(Integer.valueOf(PLA_AbsListView.OnScrollListener.SCROLL_STATE_FLING), state.get());
        drag(list, 50, 200, 200);
        assertNull(clicked.get());
        assertEquals(Integer.valueOf(PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE), state.get());
    }

    /** A clipping wrapper that sits away from its parent's corner still shows its children over its whole area. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clipWrapperAwayFromTheCornerShowsItsChildren() {
        assertEquals(Color.RED, drawn(new CustomRelativeWrapper(Robolectric.buildActivity(Activity.class).setup().get()), 50).getPixel(60, 60));
    }

    /** At first start, back on the permission info closes the app and goes no further (StartTest covers its OK button). */
    @Test
    public void permissionInfoBackClosesTheStart() throws Exception {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        TestSupport.waitFor("the permission info", () -> ShadowDialog.getLatestDialog() instanceof PermissionInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        info.onBackPressed();
        assertTrue(boot.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(boot).getNextStartedActivity());
        assertFalse(Setting.getShowPermissionInfo(boot));
    }

    /** Pulling the comment list down runs its refresh listener, which reloads the list from the server. */
    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        ContentTest.login("sora@example.com");
        Store store = BackendServer.store();
        Intent intent = CommentActivity_.intent(RuntimeEnvironment.getApplication()).contentsId(141).get();
        CommentActivity_ screen = Robolectric.buildActivity(CommentActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the comment list", () -> screen.commentRecyclerView.getAdapter() != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // meanwhile a comment reaches the server
        Map<String, String> fields = new HashMap<>();
        fields.put("contentsId", "141");
        fields.put("text", "Heard on the server");
        int id = RetrofitManager.getRestAdapter().create(PikiServerApi.class).addComment(fields).toBlocking().first().getCommentId();
        try {
            PikiSwipeRefreshLayout pull = screen.swipeRefreshLayout;
            drag(pull, pull.getWidth() / 2f, 5, 600);
            assertTrue("the pull did not start a refresh", pull.isRefreshing());
            // The host's part: Robolectric never ends the spinner's view animation, which is where the layout
            // calls the screen's refresh listener; so the test calls that listener.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            assertFalse("the screen's refresh listener did not run", pull.isRefreshing());
            TestSupport.waitFor("the new comment listed", () -> {
                for (Comment listed : ((CommentListAdapter) screen.commentRecyclerView.getAdapter()).getCommnets()) {
                    if (listed != null && "Heard on the server".equals(listed.getText())) return true;
                }
                return false;
            });
        } finally {
            synchronized (store) {
                store.comments.remove(id);
            }
        }
    }

    private static MyboxPickView openPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBoxEditActivity.class)
                .putExtra(MyBoxEditActivity.KEY_EXTRA_ALBUM, new Album());
        MyBoxEditActivity screen = Robolectric.buildActivity(MyBoxEditActivity.class, intent).setup().visible().get();
        return screen.findViewById(R.id.mybox_pick_view);
    }

    /** The group, holding a red child that fills it, drawn 100 px square at (at, at) in a 200 px frame. */
    private static Bitmap drawn(ViewGroup group, int at) {
        View fill = new View(group.getContext());
        fill.setBackgroundColor(Color.RED);
        group.addView(fill, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(group.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        params.leftMargin = params.topMargin = at;
        frame.addView(group, params);
        frame.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 200, 200);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shot));
        return shot;
    }

    private static void drag(View v, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
