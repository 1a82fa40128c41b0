/*
 * Shows a horizontal strip of keyword entries inside a home list row and opens the full keyword
 * list from its "more" button. The constructor sets up the strip once: layout manager, spacing, an
 * empty adapter and the click handler. Each later bindData call only swaps the adapter's data.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.Collections;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.KeyListAdapter;
import ralbezo.newpiki.model.HomeKeyListItem;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.profile.KeyWordListActivity_;
import ralbezo.newpiki.utils.Utils;

public class KeyWordViewHolder extends ContentsViewHolder<Object> {

    private RecyclerView recyclerView;
    private KeyListAdapter adapter;

    public KeyWordViewHolder(Activity activity, View view) {
        super(activity, view);
        initView(view);
    }

    @SuppressLint("CheckResult")
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so this horizontal strip does not join the vertical
        // scrolling of the list that holds it.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activityWeakReference.get(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Adds only a left inset: 20dp before the first item, so the strip starts away from the
        // edge, and 26dp before each later item as the gap.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 20), 0, 0, 0);
                } else {
                    outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 26), 0, 0, 0);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);

        // Starts empty so the strip has an adapter before any data arrives.
        adapter = new KeyListAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);

        // Each click opens the keyword list screen flagged as coming from home.
        RxView.clicks(view.findViewById(R.id.btn_more)).subscribe(aVoid -> {
            KeyWordListActivity_.intent(view.getContext())
                    .isFromHome(true)
                    .start();
        });
    }

    @Override
    public void bindData(Object itemData, int position) {
        // Data that is not a HomeKeyListItem, null included, is ignored and the strip keeps its
        // previous entries.
        if (itemData != null && itemData instanceof HomeKeyListItem) {
            adapter.setNewData(((HomeKeyListItem) itemData).getList());
        }
    }

}
