/*
 * Paged list of popular contents. The subclass calls init after binding views; init sets up the
 * toolbar, installs an empty adapter, requests the first page with skip 0 and registers a
 * load-more listener. Each later request uses the adapter's current item count as skip.
 * onItemsLoaded drops null items, sets each item's type, replaces or appends the data, and turns
 * load-more off after a page shorter than ITEM_LIMIT.
 */
package ralbezo.newpiki.module.component.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.adapter.ThumbListAdapter;
import ralbezo.newpiki.livekit.widget.CommonTitleBar;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;

public class PopularMoreListActivity extends BaseActivity {

	public CommonTitleBar toolbar;

	/**
	 * Page size sent with every request and used to detect the last page.
	 */
	private static final Integer ITEM_LIMIT = 50;
	
	public RecyclerView recyclerView;
	
    
	private ThumbListAdapter adapter;
	
	
	public void init() {
		initToolbar();
		
		WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        adapter = new ThumbListAdapter(Collections.<Contents>emptyList());
        recyclerView.setAdapter(adapter);
		requestData(0);
        // Registered after the first request starts; the adapter then calls loadMoreItems when the
        // list is scrolled to its end.
        adapter.setOnLoadMoreListener(() -> loadMoreItems(), recyclerView);
	}
	
	private void loadMoreItems() {
		// Skip equals the number of items shown, e.g. 50 after one full page, so the next request
		// starts at item 50.
		int itemCount = adapter.getData().size();
		requestData(itemCount);
	}
	
	private void initToolbar(){
		toolbar.getLeftImageButton().setOnClickListener(v -> onBackButtonClick(v));
		toolbar.getLeftImageButton().setScaleType(ImageView.ScaleType.FIT_CENTER);
		android.view.ViewGroup.LayoutParams param = toolbar.getLeftImageButton().getLayoutParams();
		// The back button is sized to 22dp square, converted to pixels for this screen.
		param.height = ScreenUtils.dip2px(this, 22.0F);
		param.width = ScreenUtils.dip2px(this, 22.0F);
		toolbar.getLeftImageButton().setLayoutParams(param);
		// A view holds a single click listener, so this one replaces the one set above; both call
		// onBackPressed.
		toolbar.getLeftImageButton().setOnClickListener(v -> onNavigationBackClick(v));
		toolbar.getCenterTextView().setText(R.string.txt_top_title);
	}
	
	private void onBackButtonClick(View v){
		onBackPressed();
	}

	private void onNavigationBackClick(View v) {
		onBackPressed();
	}
	
	
	private void requestData(final int skip) {
		// The request is dropped on DESTROY so results never reach a destroyed activity, and
		// results are delivered on the main thread where the adapter is changed.
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).getMorePopularList(skip, ITEM_LIMIT)
			.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(list -> onItemsLoaded(skip, list), throwable -> adapter.loadMoreComplete());
	}
	
	private void onItemsLoaded(int skip, @NonNull List<Contents> list) {
		Iterator<Contents> iterator = list.iterator();
		// Removing through the iterator lets nulls be dropped while walking, which requires the
		// list to be mutable.
		while(iterator.hasNext()) {
			Contents content = iterator.next();
			if(content != null) {
				// every loaded item is shown as a popular list entry
				content.setType(2);
			} else {
				iterator.remove();
			}
		}
		// Skip 0 is the first page and replaces the adapter's data; any other skip appends.
		if(skip == 0) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
      
        adapter.loadMoreComplete();
        
        // Counted after nulls are removed: 50 returned with one null leaves 49, which is below 50
        // and ends loading.
        if(list.size() < ITEM_LIMIT) {
        	adapter.loadMoreEnd();
        	 //完全关闭上拉加载
            adapter.setEnableLoadMore(false);
        }
        
	}
}
