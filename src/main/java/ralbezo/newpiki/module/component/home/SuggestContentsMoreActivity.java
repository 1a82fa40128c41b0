/*
 * Lists suggested contents in a two-column grid and loads them in pages. Each request asks for
 * ITEM_LIMIT items from an offset; offset 0 replaces the list and any other offset appends to it.
 * A short page turns off further loading. init needs toolbar and recyclerView to be set first; it
 * configures the grid, requests the first page and registers loadMore with the adapter. Requests
 * are cut off when the activity is destroyed.
 */
package ralbezo.newpiki.module.component.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.adapter.ThumbListAdapter;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class SuggestContentsMoreActivity extends BaseActivity {
    /**
     * Serves as both the page size sent to the server and the threshold that marks the last page.
     */
    private static final Integer ITEM_LIMIT = 50;

    public CommonTitleBar toolbar;

    public RecyclerView recyclerView;
    private ThumbListAdapter adapter;

    public void init() {
        initToolbar();

        RecyclerView.LayoutManager gridLayoutManager = new WrapContentGridLayoutManager(this, 2);
        gridLayoutManager.setItemPrefetchEnabled(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Two columns with 8dp spacing, converted to pixels for this display.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, Utils.convertDIP2PX(this, 8), true, true));

        // The adapter starts empty, so the grid can be shown before the first response arrives.
        adapter = new ThumbListAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
        requestData(0);
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    private void loadMore() {
        // The next offset is the number of items already shown; for example, after two full pages
        // of 50 the request starts at 100.
        requestData(adapter.getData().size());
    }

    private void initToolbar() {
        toolbar.getLeftImageButton().setOnClickListener(v -> onBackClick(v));
        toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams layoutParams1 = toolbar.getLeftImageButton().getLayoutParams();
        // The back button is resized to a 22dp square, converted to pixels.
        layoutParams1.height = ScreenUtils.dip2px(this, 22);
        layoutParams1.width = ScreenUtils.dip2px(this, 22);
        toolbar.getLeftImageButton().setLayoutParams(layoutParams1);
        toolbar.getLeftImageButton().setOnClickListener(v -> onToolbarBackClick(v));
        toolbar.getCenterTextView().setText(R.string.txt_suggest_title);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onToolbarBackClick(View v) {
        onBackPressed();
    }

    private void requestData(int offset) {
        RetrofitManager.getRestAdapter()
                .create(PikiServerApi.class)
                .getMoreSuggestContentsList(offset, ITEM_LIMIT)
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onContentsLoaded(offset, list),
                        throwable -> adapter.loadMoreComplete());
    }

    private void onContentsLoaded(int offset, List list) {
        List<Contents> contentsList = (List<Contents>) list;
        for (Contents contents: contentsList) {
            // Every item gets type 3 before it reaches the adapter.
            contents.setType(3);
        }

        // Offset 0 means a fresh load, so it replaces the list instead of appending to it.
        if (offset == 0) {
            adapter.setNewData(contentsList);
        } else {
            adapter.addData(contentsList);
        }

        adapter.loadMoreComplete();

        // A full page of 50 leaves loading on; a page of 37, or an empty page, is treated as the
        // last one and turns it off.
        if (contentsList.size() < ITEM_LIMIT) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
    }
}
