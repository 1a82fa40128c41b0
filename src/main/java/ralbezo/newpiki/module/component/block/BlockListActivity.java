/*
 * Lists the accounts the user has blocked, paged from the server DEFAULT_LIMIT rows at a time.
 * afterViews loads offset 0. Reaching the end of the list requests the next page at the current
 * row count, and each response either replaces or extends the adapter's data. Tapping a row's
 * image opens that user's profile; tapping unblock calls the server and reloads from the start.
 */
package ralbezo.newpiki.module.component.block;

import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseRxAppCompatActivity;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class BlockListActivity extends BaseRxAppCompatActivity {

    public Toolbar toolbar;

    public RecyclerView rvBlockList;

    private BlockAdapter blockAdapter;

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        User user = (User) adapter.getItem(position);

        switch (view.getId()) {
            case R.id.editorImage:
                UserProfileActivity_.intent(BlockListActivity.this)
                        .userId(user.getUid())
                        .start();
                break;
            case R.id.btnUnBlock:
                unBlock(user.getUid());
                break;
        }
    }

    /**
     * Needs toolbar and rvBlockList already bound, as BlockListActivity_.onViewChanged does before
     * calling this.
     */
    public void afterViews() {
        initToolbar();
        initViews();
        requestData(0);
    }

    /**
     * The offset is the number of rows already shown: after one full page of 20, the next request
     * starts at 20.
     */
    private void loadMore() {
        requestData(blockAdapter.getData().size());
    }

    private void onBlockListLoaded(int offset, List<User> items) {

        // A null body counts as an empty page, which also turns load-more off.
        if (items == null) {
            items = new ArrayList<>();
        }

        // Offset 0 replaces the rows, for the first load and the reload after an unblock; other
        // offsets append and close the load-more row.
        if (offset == 0) {
            blockAdapter.setNewData(items);
        } else {
            blockAdapter.addData(items);
            blockAdapter.loadMoreComplete();
        }

        // A full page hints at more: 20 rows keep load-more on, 13 rows turn it off.
        boolean hasMore = items.size() == DEFAULT_LIMIT;
        blockAdapter.setEnableLoadMore(hasMore);
    }

    /**
     * Errors are logged and mark the load-more row failed; the list keeps its current rows.
     */
    private void onLoadError(Throwable throwable) {
        logger.d(throwable);
        blockAdapter.loadMoreFail();
    }

    /**
     * Reloads from offset 0 so the unblocked user drops out and paging restarts.
     */
    private void onUnblockSuccess(Success success) {
        requestData(0);
    }

    /**
     * A failed unblock is only logged; the row stays.
     */
    private void onUnblockError(Throwable throwable) {
        logger.d(throwable);
    }

    private void initToolbar() {

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        if (Build.VERSION.SDK_INT >= 21) {
            // extend the toolbar below the status bar
            toolbar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_height_with_status_bar);
            // Top padding equal to the status bar height keeps the toolbar's content below the
            // status bar.
            toolbar.setPadding(0, (int) DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void initViews() {
        rvBlockList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvBlockList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.alpha_32_black))
                .sizeResId(R.dimen.divider_height_1px)
                .build());
        blockAdapter = new BlockAdapter();
        blockAdapter.setOnLoadMoreListener(() -> loadMore(), rvBlockList);
        blockAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        rvBlockList.setAdapter(blockAdapter);
    }

    public static final int DEFAULT_LIMIT = 20;

    /**
     * retry(2) resubscribes up to twice, so a page is tried at most three times. Binding to PAUSE
     * drops any response that arrives after the activity pauses. observeOn delivers results on the
     * main thread, where the adapter is changed.
     */
    private void requestData(int offset) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getBlockList(offset, DEFAULT_LIMIT)
                .retry(2L)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onBlockListLoaded(offset, list),
                        throwable -> onLoadError(throwable));
    }

    private void unBlock(Integer accountId) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .unblockAccounts(accountId)
                .compose(bindUntilEvent(com.trello.rxlifecycle.ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> onUnblockSuccess(success)
                        , throwable -> onUnblockError(throwable));
    }

}
