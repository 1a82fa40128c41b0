/*
 * Shows a horizontal, non-nested list of goods inside a home-feed row. The holder builds its
 * RecyclerView, spacing and an empty GoodsListAdapter once at construction; each bindData then
 * swaps in the goods list of the bound item. Data that is null or not a HomeGoodsItem leaves the
 * current list in place.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.GoodsListAdapter;
import ralbezo.newpiki.model.HomeGoodsItem;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.utils.Utils;

public class GoodsListViewHolder extends ContentsViewHolder<Object> {
    private GoodsListAdapter adapter;
    private RecyclerView recyclerView;

    public GoodsListViewHolder(Activity act, View view) {
        super(act, view);
        initView(view);
    }

    private void initView(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // With nested scrolling off, the horizontal list does not join the vertical scrolling of
        // the surrounding feed.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activityWeakReference.get(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Offsets by position: the first item gets 10dp on both sides, each middle item
                // 10dp on its right, and the last item stays at zero, so no trailing gap follows
                // it.
                if (itemPosition == 0) {
                    outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0,
                            Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0);
                } else if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, Utils.convertDIP2PX(activityWeakReference.get(), 10.0f), 0);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        // Starts empty until bindData supplies goods.
        adapter = new GoodsListAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(Object data, int position) {
        // The row accepts any object, so the type check decides whether it is bound; the
        // instanceof test alone already rejects null.
        if (data != null && data instanceof HomeGoodsItem) {
            adapter.setNewData(((HomeGoodsItem) data).getGoodsBeanList());
        }
    }
}
