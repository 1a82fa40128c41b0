/*
 * Shows a vertical list of suggested creators inside a home feed row, backed by
 * SuggestCreatorAdapter. The list and adapter are built once in the constructor with an empty
 * list. Each bindData swaps in the creators of a HomeSuggestCreator item, and the more button
 * opens SuggestListActivity_.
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
import ralbezo.newpiki.adapter.SuggestCreatorAdapter;
import ralbezo.newpiki.model.HomeSuggestCreator;
import ralbezo.newpiki.module.component.subscription.SuggestListActivity_;
import ralbezo.newpiki.utils.Utils;

public class SuggestedViewHolder extends ContentsViewHolder<Object> {
    private RecyclerView recyclerView;
    private SuggestCreatorAdapter adapter;

    public SuggestedViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        initView(itemView);
    }

    @SuppressLint("CheckResult")
    private void initView(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // Nested scrolling is turned off, leaving scrolling to the outer list that holds this row.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activityWeakReference.get(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Each creator row gets a 10 dp bottom gap and no other offset.
                outRect.set(0, 0, 0, Utils.convertDIP2PX(activityWeakReference.get(), 10));
            }
        };
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new SuggestCreatorAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);

        RxView.clicks(itemView.findViewById(R.id.btn_more))
                .subscribe(v -> {
                    // Starts the full suggestion list from the context of the holder's view; the
                    // click subscription is set up once in the constructor.
                    SuggestListActivity_.intent(itemView.getContext()).start();
                });
    }

    @Override
    public void bindData(Object item, int position) {
        // Null or any type other than HomeSuggestCreator returns early, so the adapter keeps the
        // list from the previous bind.
        if(item == null || !(item instanceof HomeSuggestCreator)) return;
        final HomeSuggestCreator homeSuggestCreator = (HomeSuggestCreator)item;
        adapter.setNewData(homeSuggestCreator.getSuggestCreatorList());
    }
}
