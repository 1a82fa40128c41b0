/*
 * Drives the app's social screens under Robolectric against an in-process replacement backend
 * whose Store each test seeds and then inspects. The screens cover renaming and deleting albums,
 * unfollowing an editor, blocking and unblocking a user, converting points, giving piks as
 * support, and deleting a community reply. Each test builds its activity, uses TestSupport.waitFor
 * to wait for answers that arrive on other threads, acts on views or MaterialDialogs, then checks
 * both the screen and the Store's maps. Writes to the Store are done inside synchronized (store),
 * as are several of its reads. Several tests replace the user from setUp with one from
 * DiscoverTest.newReader and seed that user's balances or follows.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ralbezo.newpiki.model.EditorLevel;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.AlbumActivity_;
import ralbezo.newpiki.module.component.profile.PointConversionActivity_;
import ralbezo.newpiki.module.component.profile.ProfileSupportActivity_;
import ralbezo.newpiki.module.component.profile.ReplyCommunityActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileFragment;
import ralbezo.newpiki.module.component.profile.tab.BookMarkActivity_;
import ralbezo.newpiki.module.component.profile.tab.MyBoxGridFragment;
import ralbezo.newpiki.module.component.profile.tab.MyBoxItemViewGroup;
import ralbezo.newpiki.module.component.subscribe.SubscribeActivity_;
import ralbezo.newpiki.module.component.support.SupportActivity_;
import ralbezo.newpiki.module.model.Community;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Albums, following, blocking, supporting, point conversion and community replies, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Shared state of the replacement backend; tests seed its maps before opening a screen and
     * assert on them afterwards.
     */
    private Store store;
    /**
     * The signed-in user whose uid keys the Store's follows, blocks, points and piks entries; some
     * tests reassign it.
     */
    private User me;

    /**
     * Runs before each test, so every test starts logged in; tests that reassign me from
     * DiscoverTest.newReader use that user's uid instead.
     */
    @Before
    public void setUp() throws Exception {
        store = BackendServer.store();
        me = ContentTest.login("sora@example.com");
    }

    @Test
    public void renameAndDeleteAnAlbumOpenedFromTheSavedList() throws Exception {
        // Seeds the albums below under a fresh reader's uid rather than the logged-in user's.
        me = DiscoverTest.newReader();
        // After the loop, aid holds the id of the last album added, the Weekend one, which weekend
        // keeps for the Store checks.
        int aid = 0;
        synchronized (store) {
            for (String text : new String[]{"MyBox", "Weekend"}) {  // the default album comes first, as the server makes it
                JsonObject album = new JsonObject();
                // nextId is called while holding the Store's lock, and the assignment also updates
                // aid for use after the loop.
                album.addProperty("aid", aid = store.nextId());
                album.addProperty("uid", me.getUid());
                album.addProperty("text", text);
                // MyBox gets ordering 0 and Weekend gets 1, so the default album sorts first.
                album.addProperty("ordering", "MyBox".equals(text) ? 0 : 1);
                store.albums.put(aid, album);
                // Each album holds one content, id 101, so the album screen's wait for a non-empty
                // adapter can end.
                store.albumContents.put(aid, new ArrayList<>(Collections.singletonList(101)));
            }
        }
        int weekend = aid;
        // isMyPage(true) opens the saved list as the owner's page; setup and visible bring it to
        // resumed with an attached window so the grid lays out its children.
        ActivityController<BookMarkActivity_> saved = Robolectric.buildActivity(BookMarkActivity_.class,
                BookMarkActivity_.intent(RuntimeEnvironment.getApplication()).isMyPage(true).get()).setup().visible();
        // The grid fragment is found by a tag equal to its simple class name, and its recyclerView
        // field is read directly.
        RecyclerView grid = ((MyBoxGridFragment) saved.get().getSupportFragmentManager()
                .findFragmentByTag(MyBoxGridFragment.class.getSimpleName())).recyclerView;
        // Maps each drawn album cell's title to its view, rebuilt on every call because only
        // laid-out rows are children and RecyclerView rebinds them.
        Supplier<Map<String, View>> cells = () -> {
            Map<String, View> byTitle = new HashMap<>();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i) instanceof MyBoxItemViewGroup) {
                    byTitle.put(((MyBoxItemViewGroup) grid.getChildAt(i)).albumTitle.getText().toString(), grid.getChildAt(i));
                }
            }
            return byTitle;
        };
        // Albums load from the backend on another thread, so the cells are polled until Weekend is
        // drawn.
        TestSupport.waitFor("the albums", () -> cells.get().containsKey("Weekend"));
        // Puts the list in the paused state it has while the album screen is on top; the resume
        // after the deletion is what lets the final wait see the list without the album.
        saved.pause();
        // The click on the cell's rootView starts the album screen, and Robolectric records the
        // intent instead of launching it.
        cells.get().get("Weekend").findViewById(R.id.rootView).performClick();
        Intent open = shadowOf(saved.get()).getNextStartedActivity();
        // The recorded intent is fed to a new controller, so the album screen gets whatever extras
        // the list put in it.
        AlbumActivity_ screen = Robolectric.buildActivity(AlbumActivity_.class, open).setup().visible().get();
        TestSupport.waitFor("the album's contents", () -> screen.albumRecyclerView.getAdapter() != null
                && screen.albumRecyclerView.getAdapter().getItemCount() > 0);

        // The menu action is invoked by its id through the toolbar's menu rather than by a tap.
        screen.albumToolbar.getMenu().performIdentifierAction(R.id.changeAlbumNameButton, 0);
        MaterialDialog rename = ContentTest.latestMaterialDialog();
        rename.getInputEditText().setText("Sunday");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        // The title changes only after the server answers; the Store check after it proves the
        // rename was sent and not only shown.
        TestSupport.waitFor("the new name shown", () -> "Sunday".equals(screen.albumTitle.getText().toString()));
        synchronized (store) {
            assertEquals("Sunday", Store.s(store.albums.get(weekend), "text"));
        }

        // Delete asks for confirmation first, and the positive button of that dialog sends it.
        screen.albumToolbar.getMenu().performIdentifierAction(R.id.albumDeleteButton, 0);
        ContentTest.latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The album screen finishes itself once the delete completes, which the wait observes
        // through isFinishing.
        TestSupport.waitFor("the screen closed", screen::isFinishing);
        synchronized (store) {
            assertFalse(store.albums.containsKey(weekend));
        }
        // After resuming, the list must still show MyBox and neither the old nor the new name of
        // the deleted album.
        saved.resume();
        TestSupport.waitFor("the saved list without it", () -> cells.get().containsKey("MyBox")
                && !cells.get().containsKey("Sunday") && !cells.get().containsKey("Weekend"));
    }

    @Test
    public void unfollowAnEditorFromTheRecommendedListAfterConfirming() throws Exception {
        me = DiscoverTest.newReader();
        synchronized (store) {
            // Makes the reader follow user 1 before the screen loads, so that row opens in the
            // following state.
            Store.setOf(store.follows, me.getUid()).add(1);
        }
        SubscribeActivity_ screen = Robolectric.buildActivity(SubscribeActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity_.class)).setup().visible().get();
        TestSupport.waitFor("the editors", () -> screen.adapter.getItemCount() > 0);
        int pos = -1;
        // Scans the whole list for uid 1, keeping the last match; comparing from
        // Integer.valueOf(1) keeps a null uid from throwing, and pos stays -1 if none matches.
        for (int i = 0; i < screen.adapter.getUserList().size(); i++) {
            if (Integer.valueOf(1).equals(screen.adapter.getUser(i).getUid())) pos = i;
        }
        assertTrue("editor 1 not listed", pos >= 0);
        // A final copy, because the lambdas below can only capture effectively final locals and
        // pos is reassigned in the loop.
        final int row = pos;
        // Scrolling brings the row into layout; until then its view holder is null, which the
        // supplier returns as a null button.
        screen.recyclerView.scrollToPosition(row);
        // Looks the holder up again on each call, since the view bound to a position can change.
        Supplier<Button> button = () -> {
            RecyclerView.ViewHolder holder = screen.recyclerView.findViewHolderForAdapterPosition(row);
            return holder == null ? null : holder.itemView.findViewById(R.id.subscribeBtn);
        };
        TestSupport.waitFor("the row shown followed", () -> button.get() != null
                && screen.getString(R.string.PROFILE_FOLLOWING).equals(button.get().getText().toString()));

        button.get().performClick();
        MaterialDialog confirm = ContentTest.latestMaterialDialog();
        // The click only opens the confirmation, so the follow must still be in the Store before
        // the positive button is pressed.
        assertTrue("still followed until confirmed", Store.setOf(store.follows, me.getUid()).contains(1));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the row shown unfollowed", () -> button.get() != null
                && screen.getString(R.string.PROFILE_FOLLOW).equals(button.get().getText().toString()));
        // The row's label flips to the follow string first, then the Store must no longer hold the
        // follow.
        assertFalse(Store.setOf(store.follows, me.getUid()).contains(1));
    }

    @Test
    public void blockAndUnblockAUserFromTheirProfilesMoreSheet() throws Exception {
        // Opens the profile of user 2 as the user logged in by setUp.
        UserProfileActivity_ screen = Robolectric.buildActivity(UserProfileActivity_.class,
                UserProfileActivity_.intent(RuntimeEnvironment.getApplication()).userId(2).get()).setup().visible().get();
        UserProfileFragment profile = (UserProfileFragment) screen.getSupportFragmentManager().findFragmentByTag(UserProfileFragment.TAG);
        // btnReport must be shown before tapOnScreen, which throws for hidden views or ones
        // smaller than 40 dp.
        TestSupport.waitFor("the profile", () -> profile.btnReport.isShown());

        TestSupport.tapOnScreen(profile.btnReport);
        // The more sheet is the latest dialog; its block row leads to a MaterialDialog
        // confirmation.
        TestSupport.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.ll_block));
        ContentTest.latestMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The block is checked on the server side: the user's block set in the Store must contain
        // 2.
        TestSupport.waitFor("blocked", () -> Store.setOf(store.blocks, me.getUid()).contains(2));

        // Once blocked, the profile shows btnUnBlock; the same sheet then offers the unblock row,
        // and the test presses no confirmation before the Store changes.
        TestSupport.waitFor("the block shown", () -> profile.btnUnBlock.isShown());
        TestSupport.tapOnScreen(profile.btnReport);
        TestSupport.tapOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.ll_unblock));
        TestSupport.waitFor("unblocked", () -> !Store.setOf(store.blocks, me.getUid()).contains(2));
    }

    @Test
    public void convertPointsRefusedBelowTheMinimum() throws Exception {
        synchronized (store) {
            // Seeds a balance of 500 points for the logged-in user.
            store.points.put(me.getUid(), 500);
        }
        PointConversionActivity_ screen = Robolectric.buildActivity(PointConversionActivity_.class).setup().visible().get();
        // The fixed pause lets the screen's load answer arrive; a wait whose condition is always
        // true only idles the main looper once.
        Thread.sleep(300);
        TestSupport.waitFor("idle", () -> true);

        // With 50 entered the button must stay disabled; with 200 it becomes enabled.
        screen.tvPointInputAmount.setText("50");
        TestSupport.waitFor("idle", () -> true);
        assertFalse(screen.btnConversion.isEnabled());

        screen.tvPointInputAmount.setText("200");
        TestSupport.waitFor("conversion enabled", screen.btnConversion::isEnabled);
        screen.btnConversion.performClick();
        // The balance drops from 500 by the 200 converted, to 300.
        TestSupport.waitFor("the points converted", () -> store.points.get(me.getUid()) == 300);
    }

    @Test
    public void convertPointsCapsALongAmountToTheBalance() throws Exception {
        synchronized (store) {
            store.points.put(me.getUid(), 500);
        }
        PointConversionActivity_ screen = Robolectric.buildActivity(PointConversionActivity_.class).setup().visible().get();
        // Waits for the 500 balance to be shown, so the cap below has a loaded balance to compare
        // with.
        TestSupport.waitFor("the balance", () -> "500".equals(screen.tvPointAmount.getText().toString()));

        // An 11-digit amount such as 12345678901 is larger than the int maximum of 2147483647; the
        // screen replaces it with the 500 balance and still enables the button.
        screen.tvPointInputAmount.setText("12345678901");
        TestSupport.waitFor("conversion enabled", screen.btnConversion::isEnabled);
        assertEquals("500", screen.tvPointInputAmount.getText().toString());
    }

    @Test
    public void supportAnEditorFromItsSupportPageRefusedOutsideTheBalanceAndMinimum() throws Exception {
        me = DiscoverTest.newReader();  // no other class moves a new reader's piks (seed users get supports, bonuses...)
        synchronized (store) {
            // Gives the reader 30 piks, enough to give 20 but not 40.
            store.piks.put(me.getUid(), 30);
        }
        // the editor's support page: its quick amounts open the support screen with the amount filled in
        ProfileSupportActivity_ page = Robolectric.buildActivity(ProfileSupportActivity_.class,
                ProfileSupportActivity_.intent(RuntimeEnvironment.getApplication()).editorId(1).contentsId(101).get())
                .setup().visible().get();
        // The support page lists six quick amounts once loaded, and the third one, at index 2, is
        // 10 piks.
        TestSupport.waitFor("the quick amounts", () -> page.adapter.getData().size() == 6);
        assertEquals(10, ((EditorLevel) page.adapter.getData().get(2)).getPik());
        page.recyclerView.scrollToPosition(2);
        // Waits until the holder at position 2 exists before reading its button.
        TestSupport.waitFor("the row laid out", () -> page.recyclerView.findViewHolderForAdapterPosition(2) != null);
        // Uses the tap helper rather than performClick on the button.
        tap(page.recyclerView, page.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_support));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The page records the start of the support screen; its class is checked before the intent
        // is fed to a new controller.
        assertEquals(SupportActivity_.class.getName(), intent.getComponent().getClassName());
        SupportActivity_ screen = Robolectric.buildActivity(SupportActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the editor's info", () -> "Mina Park".equals(screen.tvEditorName.getText().toString()));
        // After the editor's info has loaded, the input must hold the quick amount 10.
        assertEquals("10", screen.supportInputLayout.getText());

        // 40 exceeds the 30 balance, and 5 is below the editor's minimum of 10, whose error
        // message names that amount.
        screen.supportInputLayout.getEditText().setText("40");
        TestSupport.waitFor("idle", () -> true);
        assertFalse("more than the balance", screen.btnSupport.isEnabled());
        screen.supportInputLayout.getEditText().setText("5");
        TestSupport.waitFor("idle", () -> true);
        assertFalse("less than the editor's minimum", screen.btnSupport.isEnabled());
        assertEquals(screen.getString(R.string.pik_support_min_amount_msg, "10"),
                screen.supportInputLayout.inputErrorMessage.getText().toString());

        // 20 is within both limits: at least 10 and at most 30.
        screen.supportInputLayout.getEditText().setText("20");
        TestSupport.waitFor("support enabled", screen.btnSupport::isEnabled);
        screen.btnSupport.performClick();
        TestSupport.waitFor("the result shown", () -> screen.supportResultView.getVisibility() == android.view.View.VISIBLE);
        // 30 minus the 20 given leaves 10 piks.
        assertEquals(10, (int) store.piks.get(me.getUid()));
        synchronized (store) {
            // The newest support record is the last in the list; it must name the reader, editor 1
            // and 20 piks.
            JsonObject given = store.supports.get(store.supports.size() - 1);  // the editor's side of the move
            assertEquals(me.getUid().intValue(), Store.i(given, "uid"));
            assertEquals(1, Store.i(given, "editorUid"));
            assertEquals(20, Store.i(given, "pik"));
        }
    }

    @Test
    public void supportRefusedByTheServerWhenTheBalanceFellShort() throws Exception {
        me = DiscoverTest.newReader();
        synchronized (store) {
            store.piks.put(me.getUid(), 30);
        }
        // Opens the support screen directly for editor uid 1, without the support page or a
        // filled-in amount.
        Intent intent = SupportActivity_.intent(RuntimeEnvironment.getApplication()).editorUid(1).get();
        SupportActivity_ screen = Robolectric.buildActivity(SupportActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the editor's info", () -> "Mina Park".equals(screen.tvEditorName.getText().toString()));
        // The balance is lowered only after the screen has loaded 30, so the screen still allows
        // 20 and only the server can refuse it.
        synchronized (store) {
            store.piks.put(me.getUid(), 5);  // spent elsewhere after the screen loaded
        }
        screen.supportInputLayout.getEditText().setText("20");
        TestSupport.waitFor("support enabled", screen.btnSupport::isEnabled);
        screen.btnSupport.performClick();
        // The refusal is shown as the support error message under the input, and the button ends
        // up disabled.
        TestSupport.waitFor("the refusal shown", () -> screen.getString(R.string.support_error_msg)
                .equals(screen.supportInputLayout.inputErrorMessage.getText().toString()));
        assertFalse(screen.btnSupport.isEnabled());
        // The balance stays 5: no piks moved.
        assertEquals(5, (int) store.piks.get(me.getUid()));
    }

    @Test
    public void deleteOnesOnlyReplyToACommunityPostFromItsSheet() throws Exception {
        // A community post by user 2 for editor 2, stored under a fresh id; the same JsonObject is
        // turned into a Community by Gson for the intent.
        JsonObject post = new JsonObject();
        synchronized (store) {
            post.addProperty("communityId", store.nextId());
            post.addProperty("uid", 2);
            post.addProperty("editorUid", 2);
            store.communities.put(Store.i(post, "communityId"), post);
        }
        ReplyCommunityActivity_ screen = Robolectric.buildActivity(ReplyCommunityActivity_.class, ReplyCommunityActivity_.intent(
                RuntimeEnvironment.getApplication()).community(new Gson().fromJson(post, Community.class)).editorId(2).get()).setup().visible().get();
        // Sends a reply, which, as the only one, is the first child of the comment list.
        screen.commentEdit.setText("My only reply");
        screen.sendCommentButton.performClick();
        TestSupport.waitFor("the reply shown", () -> ContentTest.drawnRowShows(screen.commentRecyclerView, "My only reply"));
        // Only child 0's more button is pressed, which relies on the reply being the only row
        // drawn.
        screen.commentRecyclerView.getChildAt(0).findViewById(R.id.btn_more).performClick();
        // The sheet's list must have drawn both of its rows before Delete is picked from it.
        TestSupport.waitFor("the sheet drawn", () -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getChildCount() == 2);
        ContentTest.pickFromSheet("Delete");
        // The server marks a reply deleted rather than removing it: the wait takes the first entry
        // whose parentCommunityId is the post's id and requires its status to be DELETED.
        TestSupport.waitFor("the reply deleted on the server", () -> {
            synchronized (store) {
                for (JsonObject c : store.communities.values()) if (Store.i(c, "parentCommunityId") == Store.i(post, "communityId")) return "DELETED".equals(Store.s(c, "status"));
                return false;
            }
        });
        TestSupport.waitFor("the reply gone from the list", () -> !ContentTest.drawnRowShows(screen.commentRecyclerView, "My only reply"));
    }

    /** A finger tap on a row's child view (the rows' child clicks come from the list's touch listener). */
    private static void tap(RecyclerView list, View child) {
        // The child's screen position, later turned into coordinates relative to the list.
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        // Aims at the child's centre in screen coordinates; for example, a child at x 100 with a
        // width of 40 gives x 120.
        float x = at[0] + child.getWidth() / 2f, y = at[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the time t, making a zero-length press.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            // Shifts the event by the list's screen origin, so its coordinates are relative to the
            // list that receives it.
            e.offsetLocation(-origin[0], -origin[1]);
            list.dispatchTouchEvent(e);
            // Returns the event to the pool once it has been dispatched.
            e.recycle();
        }
    }
}
