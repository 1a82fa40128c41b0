package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ralbezo.newpiki.adapter.ReportReasonAdapter;
import ralbezo.newpiki.livekit.util.MMKVUtils;
import ralbezo.newpiki.model.ReportItem;
import ralbezo.newpiki.module.ads.AdsLogController;
import ralbezo.newpiki.module.ads.AdsLogDAO_;
import ralbezo.newpiki.module.ads.model.AdsLogRequestContainer;
import ralbezo.newpiki.module.ads.model.NitmusTrackingLog;

/** The library replacements through the app's own code: Realm (ads log DAO), MMKV (MMKVUtils), the quick adapter. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    @Test
    public void adsLogIsStoredInRealmAndReadBackOnce() {
        AdsLogController controller = new AdsLogController(RuntimeEnvironment.getApplication());
        controller.initAdsLog(7, 3);
        // the tracking log as the ad server's answer carries it
        NitmusTrackingLog log = new Gson().fromJson("{\"ads_id\":42,\"creative_id\":5}", NitmusTrackingLog.class);
        controller.addAdsLog(log, AdsLogRequestContainer.EventLogType.IMP, 0);
        controller.saveAdsLog();

        AdsLogDAO_ dao = AdsLogDAO_.getInstance_(RuntimeEnvironment.getApplication());
        AdsLogRequestContainer stored = dao.loadAndRemoveAdsLogFromRealm(controller.getAdsLogRequestKey());
        assertEquals(1, stored.getArr().size());
        assertEquals("IMP", stored.getArr().get(0).getEvent());
        assertEquals(Integer.valueOf(42), stored.getArr().get(0).getAds_id());
        assertEquals(Integer.valueOf(3), stored.getPage_id());
        // read and removed: a second load finds nothing
        assertNull(dao.loadAndRemoveAdsLogFromRealm(controller.getAdsLogRequestKey()));
    }

    @Test
    public void mmkvUtilsKeepsValuesAcrossInstances() {
        MMKVUtils.getInstance().putString("live.name", "Evening quiz");
        MMKVUtils.getInstance().putInt("live.count", 3);
        MMKVUtils.getInstance().putList("live.ids", Arrays.asList("a", "b"));

        MMKVUtils other = new MMKVUtils(); // same default store
        assertEquals("Evening quiz", other.getString("live.name", null));
        assertEquals(Integer.valueOf(3), other.getInt("live.count"));
        assertEquals(Arrays.asList("a", "b"), other.getList("live.ids", String[].class));

        other.remove("live.name");
        assertEquals("gone", MMKVUtils.getInstance().getString("live.name", "gone"));
    }

    @Test
    public void quickAdapterShowsTheAppsRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1000, 2000));
        activity.setContentView(root);

        ReportReasonAdapter adapter = new ReportReasonAdapter(); // as ReportActivity uses it
        list.setAdapter(adapter);
        List<ReportItem> reasons = Arrays.asList(new ReportItem("SPAM", "Spam"), new ReportItem("ABUSE", "Abuse"));
        adapter.setNewData(reasons);
        adapter.setSelectSeq(1);
        root.measure(1000, 2000);
        root.layout(0, 0, 1000, 2000);

        assertEquals(2, list.getChildCount());
        assertEquals("Spam", ((TextView) list.getChildAt(0).findViewById(R.id.reason_txt)).getText().toString());
        assertEquals("Abuse", ((TextView) list.getChildAt(1).findViewById(R.id.reason_txt)).getText().toString());
        assertEquals("ABUSE", adapter.getSelectedReportCode());
    }
}
