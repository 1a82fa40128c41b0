/*
 * Drives the single-video screen, the video-commerce viewer, UGC cards, rating history, the series
 * lists and the in-app browser under Robolectric against the stub backend. Content screens are
 * opened through `ContentTest.dispatch`, which must pick the expected activity class. Each screen
 * is built, set up and made visible with that intent, and the tests then poll with
 * `TestSupport.waitFor`, because loads and posts finish asynchronously. Checks cover both the
 * views and the shared `Store`, whose collections are read and changed only while holding its
 * lock. Data a test adds to the store is removed again in a `finally` block.
 */
package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ralbezo.newpiki.activity.AnotherSeriesActivity;
import ralbezo.newpiki.activity.OutSideActivity;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.VCProduct;
import ralbezo.newpiki.model.PointProductInfo;
import ralbezo.newpiki.module.component.comment.CommentActivity_;
import ralbezo.newpiki.module.component.curationcard.SingleVideoActivity_;
import ralbezo.newpiki.module.component.curationcard.videocommerce.VideoTagProductActivity;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.BaseVideoCommerceFragment;
import ralbezo.newpiki.module.component.curationcard.videocommerce.viewer.VideoCommerceViewerActivity_;
import ralbezo.newpiki.module.component.curationcard.viewer.video.VideoViewerActivity_;
import ralbezo.newpiki.module.component.rating.RatingHistoryActivity_;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.series.SeriesSheetDialog;
import ralbezo.newpiki.module.component.ugcard.UgcCardActivity_;
import ralbezo.newpiki.module.component.ugcard.UgcCardStoryViewGroup;
import ralbezo.newpiki.utils.PikiListDialog;
import ralbezo.newpiki.view.share.AppShareBottomSheetDialog;
import ralbezo.newpiki.view.webview.CustomWebView;
import stubs.server.BackendServer;
import stubs.server.Store;

/** Single videos, the products tagged in a video, UGC cards, rating history, other series and the in-app browser, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The backend's shared store, fetched again before each test; its collections are also touched
     * by request handling, hence the `synchronized (store)` blocks.
     */
    private Store store;

    @Before
    public void setUp() {
        store = BackendServer.store();
    }

    /**
     * Dispatches the content to the single-video activity, builds it visible, and returns only
     * once the fragment's header view exists, so callers can use `singleMainView` and the
     * fragment's other views.
     */
    private static SingleVideoActivity_ singleVideo(int contentsId) throws InterruptedException {
        Intent intent = ContentTest.dispatch(ContentTest.contents(contentsId), null, SingleVideoActivity_.class);
        SingleVideoActivity_ screen = Robolectric.buildActivity(SingleVideoActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the single video's header", () -> screen.singleVideoFragment.singleMainView != null);
        return screen;
    }

    @Test
    public void singleVideoOpensThroughTheDispatcherAndPlaysInTheViewer() throws Exception {
        User me = ContentTest.login("sora@example.com");
        synchronized (store) {
            // Clears any earlier like of content 141 by this user, so the wait after the like tap
            // proves that this tap added it.
            Store.setOf(store.likes, me.getUid()).remove(141);
        }
        SingleVideoActivity_ screen = singleVideo(141);
        assertEquals("One minute of rain", screen.singleVideoFragment.getContents().getTitle());
        assertNotNull("no video card", screen.singleVideoFragment.curationVideoView);

        // the screen's controls, tapped where they show: comment, editor, more, share, like
        TextView comment = screen.findViewById(R.id.commentButton);
        assertEquals("Comment", comment.getText().toString());
        // `getNextStartedActivity` removes the intent it returns, so each assertion here sees only
        // the activity started by the tap just before it.
        TestSupport.tapOnScreen(comment);
        assertEquals(CommentActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The last child of the list's parent holds a `profileImage`, and tapping it must open the
        // user's profile.
        ViewGroup bar = (ViewGroup) screen.singleVideoFragment.recyclerView.getParent();
        TestSupport.tapOnScreen(bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.profileImage));
        assertEquals(UserProfileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        View more = screen.singleVideoFragment.singleMainView.moreBtn;
        screen.singleVideoFragment.recyclerView.scrollBy(0, more.getTop()); // the header's more button, scrolled up into view
        TestSupport.tapOnScreen(more);
        assertTrue("no menu", ShadowDialog.getLatestDialog() instanceof PikiListDialog && ShadowDialog.getLatestDialog().isShowing());
        // Each dialog is dismissed before the next tap, so `getLatestDialog` then refers to the
        // dialog that tap opened.
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.tapOnScreen(screen.findViewById(R.id.shareButton));
        assertTrue("no share sheet", ShadowDialog.getLatestDialog() instanceof AppShareBottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.tapOnScreen(screen.findViewById(R.id.likeViewGroupWrapper));
        // Two waits, because the server-side like and the activated like icon update separately.
        TestSupport.waitFor("the like on the server", () -> Store.setOf(store.likes, me.getUid()).contains(141));
        TestSupport.waitFor("the like shown", () -> screen.singleVideoFragment.likeViewGroup.likeButtonActivated.getVisibility() == View.VISIBLE);

        // The video card's click target opens the full-screen viewer, which must report playing
        // once built.
        screen.singleVideoFragment.curationVideoView.findViewById(R.id.videoClick).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoViewerActivity_.class.getName(), next.getComponent().getClassName());
        VideoViewerActivity_ viewer = Robolectric.buildActivity(VideoViewerActivity_.class, next).setup().visible().get();
        TestSupport.waitFor("the video playing", () -> viewer.baseVideoFragment != null && viewer.baseVideoFragment.isPlaying());
    }

    @Test
    public void taggedProductsOfAVideoShowWhenPausedAndAtTheEnd() throws Exception {
        // Content 142 carries a video-commerce card instead of a plain video card.
        SingleVideoActivity_ screen = singleVideo(142);
        assertNotNull("no video-commerce card", screen.singleVideoFragment.curationVideoCommerceView);
        screen.singleVideoFragment.curationVideoCommerceView.findViewById(R.id.videoClick).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCommerceViewerActivity_.class.getName(), next.getComponent().getClassName());
        VideoCommerceViewerActivity_ viewer = Robolectric.buildActivity(VideoCommerceViewerActivity_.class, next).setup().visible().get();
        TestSupport.waitFor("the player", () -> viewer.baseVideoFragment != null && viewer.baseVideoFragment.videoTouchView != null);
        BaseVideoCommerceFragment player = viewer.baseVideoFragment;
        // The viewer counts a view on the server; the `views` field of seed entry `9001` going
        // above zero shows that request arrived.
        TestSupport.waitFor("the video's view beacon", () -> {
            synchronized (store) {
                return Store.i(store.seed.getAsJsonObject("videoCommerce").getAsJsonObject("9001"), "views") > 0;
            }
        });

        // a tap pauses and shows the tagged points; a point opens its product
        player.videoTouchView.performClick();
        // The tapped video has two tag points, one view each in `videoTagPointView`.
        TestSupport.waitFor("the tag points", () -> player.videoTagPointView.getChildCount() == 2);
        player.videoTagPointView.getChildAt(0).performClick();
        // `peek` leaves the intent queued, so the following `getNextStartedActivity` still gets
        // it.
        TestSupport.waitFor("the product popup", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent popup = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoTagProductActivity.class.getName(), popup.getComponent().getClassName());
        PointProductInfo product = (PointProductInfo) popup.getSerializableExtra("videoCommerceProduct");
        assertEquals("Canvas tote bag", product.getProducts().get(0).getProductName());
        VideoTagProductActivity products = Robolectric.buildActivity(VideoTagProductActivity.class, popup).setup().visible().get();
        // The point's product info holds one product, so the popup lists one row.
        assertEquals(1, products.mRecyclerView.getAdapter().getItemCount());

        // at the end, every product of the video
        player.presenter.onPlayCompletely();
        TestSupport.waitFor("the end list", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        @SuppressWarnings("unchecked")
        List<VCProduct> end = (List<VCProduct>) shadowOf(viewer).getNextStartedActivity().getSerializableExtra("videoCommerceEnd");
        assertEquals(2, end.size());

        // a tag with no product: the "no product" message
        player.presenter.onVideoTagProductInfo(999, "BASIC", 0f);
        TestSupport.waitFor("the no-product message", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(viewer.getString(R.string.empty_point_msg), message.getText().toString());
    }

    @Test
    public void ugcCardShowsItsCommentsAndTakesANewOne() throws Exception {
        User me = ContentTest.login("sora@example.com");
        Intent intent = ContentTest.dispatch(ContentTest.contents(143), null, UgcCardActivity_.class);
        UgcCardActivity_ screen = Robolectric.buildActivity(UgcCardActivity_.class, intent).setup().visible().get();
        TestSupport.waitFor("the cover", () -> "Your favourite rainy-day snack".equals(screen.title.getText().toString()));

        // an empty card is refused
        int before = store.commentCount(143);
        screen.writeContentButton.performClick();
        TestSupport.waitFor("the write card", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lets its slide-in animation run
            // The write card slides upward, so a translation below its top offset means the
            // slide-in has started.
            return screen.writeContentWrapper.getTranslationY() < screen.writeContentWrapperTopOffset;
        });
        // Whitespace-only text counts as empty: a toast appears and nothing is posted.
        screen.writeContentEditText.setText("  ");
        screen.submitContentWrite();
        assertEquals(screen.getString(R.string.UGC_CARD_WRITE_EMPTY_MSG), ShadowToast.getTextOfLatestToast());

        screen.writeContentEditText.setText("Hot corn soup");
        screen.submitContentWrite();
        TestSupport.waitFor("the card on the server", () -> store.commentCount(143) == before + 1);
        // The new card must become the first content view, not merely appear somewhere in the
        // list.
        TestSupport.waitFor("the new card in front", () -> {
            View first = screen.contentsWrapper.getContentViews().get(0);
            return first instanceof UgcCardStoryViewGroup
                    && "Hot corn soup".equals(((UgcCardStoryViewGroup) first).commentText.getText().toString());
        });
        // The comment saved with this text must carry the logged-in user's uid.
        synchronized (store) {
            for (JsonObject c : store.comments.values()) {
                if ("Hot corn soup".equals(Store.s(c, "text"))) assertEquals((int) me.getUid(), Store.i(c, "uid"));
            }
        }

        // a second visit reads the cards from the server
        Intent revisit = ContentTest.dispatch(ContentTest.contents(143), null, UgcCardActivity_.class);
        UgcCardActivity_ again = Robolectric.buildActivity(UgcCardActivity_.class, revisit).setup().visible().get();
        TestSupport.waitFor("the saved card", () -> {
            View first = again.contentsWrapper.getContentViews().get(0);
            return first instanceof UgcCardStoryViewGroup
                    && "Hot corn soup".equals(((UgcCardStoryViewGroup) first).commentText.getText().toString());
        });
    }

    @Test
    public void ratingHistoryListsTheRatingsOnTheServer() throws Exception {
        // A rating for content 141 by uid 2 with score 4, put into `scores`, which is keyed by
        // content id and then uid; the `finally` removes it again.
        JsonObject rating = new JsonObject();
        rating.addProperty("contentsId", 141);
        rating.addProperty("uid", 2);
        rating.addProperty("name", "Joon Lee");
        rating.addProperty("score", 4f);
        rating.addProperty("comment", "Calming");
        rating.addProperty("cdate", Store.now());
        synchronized (store) {
            store.scores.computeIfAbsent(141, k -> new java.util.LinkedHashMap<>()).put(2, rating);
        }
        try {
            // the rating button of the video's top bar
            SingleVideoActivity_ video = singleVideo(141);
            // The rating button in the video's top bar opens the rating history for that content.
            video.singleVideoFragment.singleTopView.findViewById(R.id.btn_evaluation).performClick();
            Intent intent = shadowOf(video).getNextStartedActivity();
            assertEquals(RatingHistoryActivity_.class.getName(), intent.getComponent().getClassName());
            RatingHistoryActivity_ screen = Robolectric.buildActivity(RatingHistoryActivity_.class, intent).setup().visible().get();
            // Waits for both a non-empty list and the card view becoming visible before reading
            // the first row.
            TestSupport.waitFor("the ratings", () -> screen.ratingListView.getAdapter().getItemCount() > 0
                    && screen.cardView.getVisibility() == View.VISIBLE);
            View row = screen.ratingListView.getLayoutManager().findViewByPosition(0);
            assertEquals("Joon Lee", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
            assertEquals("Calming", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
            // The float score 4 is shown as `4`, with no decimal part.
            assertEquals("4", ((TextView) row.findViewById(R.id.tv_rating)).getText().toString());
        } finally {
            synchronized (store) {
                store.scores.get(141).remove(2);
            }
        }

        // none yet: the empty message
        Intent intent = RatingHistoryActivity_.intent(RuntimeEnvironment.getApplication()).contentsId(144).get();
        RatingHistoryActivity_ empty = Robolectric.buildActivity(RatingHistoryActivity_.class, intent).setup().visible().get();
        // The empty state is a view inside the list carrying `tv_message`, so the test finds it
        // through the list.
        TestSupport.waitFor("the empty view", () -> empty.ratingListView.findViewById(R.id.tv_message) != null);
        assertEquals(empty.getString(R.string.rating_empty_msg),
                ((TextView) empty.ratingListView.findViewById(R.id.tv_message)).getText().toString());
    }

    /** The row of a series list whose title is the given one. */
    private static View row(RecyclerView list, String title) {
        // Scans only the children currently attached to the list, so a row not yet laid out gives
        // null, which the callers' waits poll past.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.another_series_title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void anotherSeriesOpensFromTheSeriesSheetAndTheEditorsSeriesList() throws Exception {
        // the series button of a video by an editor with series
        SingleVideoActivity_ screen = singleVideo(141);
        // The series icon is tapped only once the editor's series list has loaded and is
        // non-empty.
        TestSupport.waitFor("the editor's series", () -> screen.singleVideoFragment.getSeriesContentsList() != null
                && !screen.singleVideoFragment.getSeriesContentsList().isEmpty());
        screen.singleVideoFragment.singleTopView.findViewById(R.id.series_icon).performClick();
        SeriesSheetDialog sheet = (SeriesSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.anotherSeriesListView);
        TestSupport.waitFor("the sheet's row", () -> row(list, "Slow weekend breakfasts") != null);
        row(list, "Slow weekend breakfasts").findViewById(R.id.another_series_container).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SeriesListingActivity_.class.getName(), next.getComponent().getClassName());
        // The row passes the picked series' parent content id, 144, to the series listing.
        assertEquals(144, next.getIntExtra(SeriesListingActivity_.PARENT_CONTENTS_ID_EXTRA, 0));

        // the editor's series screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnotherSeriesActivity.class).putExtra("userId", 1);
        AnotherSeriesActivity all = Robolectric.buildActivity(AnotherSeriesActivity.class, intent).setup().visible().get();
        RecyclerView seriesList = all.findViewById(R.id.anotherSeriesList);
        TestSupport.waitFor("the editor's series", () -> row(seriesList, "Week of tiny plants") != null);
        row(seriesList, "Week of tiny plants").findViewById(R.id.another_series_container).performClick();
        next = shadowOf(all).getNextStartedActivity();
        assertEquals(SeriesListingActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(105, next.getIntExtra(SeriesListingActivity_.PARENT_CONTENTS_ID_EXTRA, 0));
    }

    @Test
    public void certificateErrorStopsThePageEvenWhenTheUserTapsOk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutSideActivity.class).putExtra("extra_url", store.baseUrl + "/");
        OutSideActivity browser = Robolectric.buildActivity(OutSideActivity.class, intent).setup().visible().get();
        WebView web = browser.findViewById(R.id.wv_main);
        // Holds the name of whichever handler method the browser calls.
        String[] answer = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answer[0] = "proceed"; }
            @Override public void cancel() { answer[0] = "cancel"; }
        };
        // An expired-certificate error, fed straight to the web view's client instead of loading a
        // real page.
        SslError error = new SslError(SslError.SSL_EXPIRED, new SslCertificate("pay.example.com", "ca", "2020-01-01", "2021-01-01"), "https://pay.example.com/");
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button and running the main looper must still end in `cancel`,
        // never `proceed`.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", answer[0]);
    }

    @Test
    public void aSocialCardsPageReportsItsFinishOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutSideActivity.class).putExtra("extra_url", store.baseUrl + "/");
        // The host only supplies a context for the card's web view, so it is not made visible.
        OutSideActivity host = Robolectric.buildActivity(OutSideActivity.class, intent).setup().get();
        CustomWebView card = new CustomWebView(host);
        // A card of type `SNS_TW` parsed from JSON, then turned into a web view by `createView`.
        card.setCard(new Gson().fromJson("{\"cardType\":\"SNS_TW\"}", Card.class));
        card.createView();
        int[] finished = {0};
        card.setOnPageLoadFinished(new CustomWebView.OnPageLoadFinished() {
            @Override public void onPageLoadFinished(WebView view, String url) { finished[0]++; }
            @Override public void onReceivedTitle(WebView view, String title) {}
        });
        WebView web = (WebView) card.getChildAt(0);
        // One `onPageFinished` call from the web view client must reach the listener exactly once.
        shadowOf(web).getWebViewClient().onPageFinished(web, store.baseUrl + "/");
        assertEquals(1, finished[0]);
    }
}
