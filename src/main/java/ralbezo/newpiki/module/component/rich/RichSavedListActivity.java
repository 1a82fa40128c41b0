/*
 * Shows the user's saved rich contents as a paged vertical list. Once the views are bound,
 * afterViews sets up the contents manager, the toolbar and the adapter. Each onResume then fetches
 * the first page again, and scrolling to the end asks for the next page, starting at the current
 * item count. Every reply goes through onSavedListLoaded, which replaces or appends the adapter
 * data and decides whether more pages may exist. Tapping a row opens the detail screen, and a
 * row's menu button opens an action dialog whose callback reloads the list from the top.
 */
package ralbezo.newpiki.module.component.rich;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.component.rich.adapter.RichContentsSavedAdapter;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class RichSavedListActivity extends BaseRxAppCompatActivity {
    /**
     * Number of items asked for per call; a reply shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public RichContentsManager contentsManager;

    public RichContentsSavedAdapter savedAdapter;

    /**
     * Needs the view fields and contentsManager assigned before it runs, and must run before
     * onResume, because the load callbacks use savedAdapter.
     */
    public void afterViews(){
        contentsManager.init(this, RichContentsManager.RichContentInflowPath.LIST);
        initToolbar();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingData(0);
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void initViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        savedAdapter = new RichContentsSavedAdapter();
        recyclerView.setAdapter(savedAdapter);
        savedAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        savedAdapter.setOnItemChildClickListener(this::onItemChildClick);
        savedAdapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * start is an item offset, not a page number: 0 gives the first page and 20 the second. The
     * request runs on an IO thread, and its result or error is delivered on the main thread.
     */
    private void loadingData(int start) {
        PikiServerApi service = RetrofitManager.getRestAdapter().create(PikiServerApi.class);
        service.getSavedRichList(start, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentses -> onSavedListLoaded(start, contentses),
                        this::onLoadFailed);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void loadMore() {
        // The next offset is the number of items already shown, so after two full pages it is 40.
        int startIdx = savedAdapter.getData().size();
        loadingData(startIdx);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The menu button is the only child view the adapter registers for clicks; any other child
        // id is ignored.
        if (view.getId() == R.id.btn_menu) {
            RichContents richContents = (RichContents) adapter.getItem(position);
            showMenu(richContents);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RichContents richContents = (RichContents) adapter.getItem(position);

        // The detail screen gets a new Contents carrying only the id and type copied from the
        // tapped row.
        Contents contents = new Contents();
        contents.setContentsId(richContents.getContentsId());
        contents.setContentsType(richContents.getContentsType());

        RichContentsActivity_.intent(RichSavedListActivity.this).contents(contents).start();
    }

    private void onSavedListLoaded(int start, List<RichContents> contentses) {
        // The reply arrives asynchronously, so it is dropped if the screen is no longer usable.
        if (!isAvailable()) {
            return;
        }

        if (!Utils.isEmpty(contentses)) {
            // Offset 0 means a fresh load, so the rows are replaced rather than appended, which
            // keeps a reload from duplicating them.
            if (start == 0) {
                savedAdapter.setNewData(contentses);
            } else {
                savedAdapter.addData(contentses);
            }

            savedAdapter.loadMoreComplete();

            // With 20 items returned, paging stays on; with 7, nothing lies past them, so
            // load-more is ended and switched off.
            if (contentses.size() < PAGE_SIZE) {
                savedAdapter.loadMoreEnd();
                savedAdapter.setEnableLoadMore(false);
            }
        } else {
            // An empty first page clears the list and shows the empty message; an empty later page
            // only ends paging and leaves the rows in place.
            if (start == 0) {
                savedAdapter.setNewData(new ArrayList<>());
                savedAdapter.setEmptyView(getEmptyView());
            }
            savedAdapter.loadMoreEnd(true);
            savedAdapter.setEnableLoadMore(false);
        }
    }

    private void onLoadFailed(Throwable throwable) {
        // Puts the adapter's load-more footer into its failed state for this page.
        savedAdapter.loadMoreFail();
        throwable.printStackTrace();
    }

    private View getEmptyView() {
        recyclerView.setBackgroundResource(R.color.color_f5f5f5);

        View v = LayoutInflater.from(this).inflate(R.layout.item_common_empty_view,
                recyclerView, false);
        AppCompatTextView tvMessage = v.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.empty_saved_msg);
        // Sized to the full screen height so the empty message fills the list area.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MainApplication.screenHeight);
        v.setLayoutParams(params);

        return v;
    }

    private void showMenu(RichContents contents) {
        // After an action in the dialog, the list is loaded again from offset 0.
        contentsManager.showActionDialog(contents, true, this::reloadFirstPage);
    }

    private void reloadFirstPage() {
        loadingData(0);
    }
}
