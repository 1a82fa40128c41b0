/*
 * Shows a vertical, paged list of series for the user id passed in the launching intent, fetched
 * from the server through Retrofit. onCreate reads the extra, builds the RecyclerView and adapter,
 * wires the back button, then requests the first page at offset 0. Later pages are requested by
 * the adapter's load-more listener, which uses the current item count as the next offset. The
 * callback replaces or appends the data and decides whether load-more stays enabled. Tapping an
 * item's child view opens SeriesListingActivity_ for that item's contents id.
 */
package ralbezo.newpiki.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.series.AnotherSeriesAdapter;
import ralbezo.newpiki.service.GATrackerService;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class AnotherSeriesActivity extends BaseActivity {
    /**
     * Page size sent with every request; only a response of exactly this many items keeps
     * load-more enabled.
     */
    public static final int DEFAULT_LIMIT = 20;

    private RecyclerView anotherSeriesListView;

    /**
     * Stays 0 when the intent carries no "userId" extra, and is then sent as 0 in every request.
     */
    private int userId;

    private AnotherSeriesAdapter seriesAdapter;

    private void bindEvents() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackButtonClick);
    }

    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * A null item is ignored instead of launching a listing screen with no id.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final Contents data = (Contents) adapter.getItem(position);
        if(data != null) {
            SeriesListingActivity_.intent(this)
                    .parentContentsId(data.getContentsId())
                    .start();
        }

    }

    private void onLoadMore() {
        // The offset is the number of items already shown, so after one full page of 20 the next
        // request starts at offset 20.
        getEditorAnotherSeries(seriesAdapter.getData().size());
    }

    private void getEditorAnotherSeries(final int offset) {
        RetrofitManager.getRestAdapter().create(PikiServerApi.class).getEditorSeriesList(userId, offset, DEFAULT_LIMIT, new Callback<List<Contents>>() {
            @Override
            public void success(List<Contents> contentsList, Response response) {
                // For example, 20 items returned keeps paging on, 7 items turns it off, and a null
                // or empty list turns it off without touching the shown data.
                if (contentsList != null && (!contentsList.isEmpty())) {
                    // Offset 0 replaces whatever the adapter held; any larger offset appends and
                    // also ends the load-more footer's loading state.
                    if(offset == 0) {
                        seriesAdapter.setNewData(contentsList);
                    } else {
                        seriesAdapter.addData(contentsList);
                        seriesAdapter.loadMoreComplete();
                    }

                    // a full page means there may be more to load
                    seriesAdapter.setEnableLoadMore(DEFAULT_LIMIT == contentsList.size());
                } else {
                    seriesAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the load-more state changes here, so a failed first request leaves the list
                // empty.
                seriesAdapter.loadMoreFail();
            }
        });
    }

    private void initViews() {
        anotherSeriesListView = (RecyclerView) findViewById(R.id.anotherSeriesList);

        LinearLayoutManager anotherSeriesLayoutManager = new WrapContentLinearLayoutManager(this);
        anotherSeriesLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        anotherSeriesListView.setLayoutManager(anotherSeriesLayoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        anotherSeriesListView.setHasFixedSize(true);
        anotherSeriesListView.setItemAnimator(new DefaultItemAnimator());

        seriesAdapter =  new AnotherSeriesAdapter();
        seriesAdapter.setOnItemChildClickListener(this::onItemChildClick);
        // Ties load-more to scrolling of this RecyclerView, which calls onLoadMore for the next
        // page.
        seriesAdapter.setOnLoadMoreListener(this::onLoadMore, anotherSeriesListView);

        anotherSeriesListView.setAdapter(seriesAdapter);
    }

    /**
     * Both launchers put the id under "userId", the key injectExtras reads back.
     */
    public static void startActivity(Activity activity, Integer userId) {
        Intent intent = new Intent(activity, AnotherSeriesActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Integer userId, int requestCode)
    {
        final Intent intent = new Intent(activity, AnotherSeriesActivity.class);
        intent.putExtra("userId", userId);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Must run before the first getEditorAnotherSeries call, which sends userId in the request.
     */
    private void injectExtras() {
        final Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }

        if (extras.containsKey("userId")) {
            userId = extras.getInt("userId");
        }
    }

    private void sendGALog() {
        GATrackerService.getInstance(getBaseContext()).sendEventAppIn2GA("AOS_series_editor");
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override Methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideStatusBar();

        setContentView(R.layout.activity_another_series);

        injectExtras();
        initViews();
        bindEvents();
        // First page; every later page comes from onLoadMore.
        getEditorAnotherSeries(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is hidden again on resume and on focus changes because these non-sticky
        // system UI flags can be cleared by the system.
        hideStatusBar();
        sendGALog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideStatusBar();
    }
}
