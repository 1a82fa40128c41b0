package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import com.zhouyou.http.exception.ApiException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.LiveViewModel;
import ralbezo.newpiki.livekit.activity.LiveAnswerActivity;
import ralbezo.newpiki.livekit.activity.PikiWebActivity;
import ralbezo.newpiki.livekit.model.Channel;
import ralbezo.newpiki.livekit.model.SprintCategories;
import stubs.server.BackendServer;
import stubs.server.Store;

/** LiveKit against the live server's replacement, through its RxEasyHttp requests (LiveQuiz*Request, LiveViewModel). */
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

    @Test
    public void playLiveOpensTheQuizScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

        LiveAnswerActivity quiz = Robolectric.buildActivity(LiveAnswerActivity.class, started).setup().get();
        assertFalse(quiz.isFinishing());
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
