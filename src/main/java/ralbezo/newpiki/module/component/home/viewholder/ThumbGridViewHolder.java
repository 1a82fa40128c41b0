/*
 * Shows a hashtag content block as a two-column grid of thumbnails inside a home list row. The
 * grid and its ThumbListAdapter are set up once in the constructor with an empty list, and
 * bindData replaces that list when it is handed a HomeHashContents.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.ThumbListAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeHashContents;
import ralbezo.newpiki.module.common.WrapContentGridLayoutManager;
import ralbezo.newpiki.module.component.home.GridSpacingItemDecoration;
import ralbezo.newpiki.utils.Utils;

/**
 * 해쉬테그 컨텐츠 노출 홀더
 *
 */
public class ThumbGridViewHolder extends ContentsViewHolder<Object> {


    private RecyclerView recyclerView;
    private ThumbListAdapter adapter;

    public ThumbGridViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        initView(itemView);
    }

    @SuppressLint("CheckResult")
    private void initView(View itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);

        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // The grid has two columns. Item prefetch is disabled on this layout manager, and the list
        // is declared fixed-size with up to 10 cached item views.
        RecyclerView.LayoutManager linearLayoutManager = new WrapContentGridLayoutManager(itemView.getContext(), 2);
        linearLayoutManager.setItemPrefetchEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The 8dp spacing is converted to pixels for the current screen density before it is
        // passed to the decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Utils.convertDIP2PX(itemView.getContext(), 8.0F), true, true));
        adapter = new ThumbListAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Object data, int position) {
        if (data != null && data instanceof HomeHashContents) {
            HomeHashContents homeHashContents = (HomeHashContents) data;
            // Each item is marked with type 3 in place before the same list goes to the adapter,
            // so the Contents objects keep that type afterwards.
            for (Contents item : homeHashContents.getHashTagContentsList()) {
                item.setType(3);
            }
            adapter.setNewData(homeHashContents.getHashTagContentsList());
        }
    }
}
