/*
 * Shows either the suggested or the popular content block of the home screen, chosen by the
 * orientation passed to the constructor. A horizontal holder lays out a sideways strip with custom
 * spacing, and its more button opens the suggested-content list. Any other value gives a vertical
 * list whose more button opens the popular list. The adapter starts empty, and bindData fills it
 * from a HomeHorizontalItem or a HomeVerticalItem after tagging each item's type.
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
import ralbezo.newpiki.adapter.ThumbListAdapter;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.HomeHorizontalItem;
import ralbezo.newpiki.model.HomeVerticalItem;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.home.PopularMoreListActivity_;
import ralbezo.newpiki.module.component.home.SuggestContentsMoreActivity_;
import ralbezo.newpiki.utils.Utils;

/**
 * 추천/인기 컨텐츠 노출 홀더
 *
 */
public class ThumbListViewHolder extends ContentsViewHolder<Object> {

    /**
     * Compared with RecyclerView.HORIZONTAL to pick both the layout and the more-button target;
     * any other value counts as vertical.
     */
    private int oritention;
    private ThumbListAdapter adapter;
    private RecyclerView recyclerView;

    public ThumbListViewHolder(Activity activity, int oritention, View itemView) {
        super(activity, itemView);
        this.oritention = oritention;
        // initView runs only after the orientation is stored, since it branches on that field.
        initView(itemView);
    }

    /**
     * The click payload passed in as data is not used; only the orientation decides which screen
     * starts.
     */
    private void openMoreList(View itemView, Object data) throws Exception {
        if (oritention == RecyclerView.HORIZONTAL) {
            SuggestContentsMoreActivity_.intent(itemView.getContext()).start();
        } else {
            PopularMoreListActivity_.intent(itemView.getContext()).start();
        }
    }

    @SuppressLint("CheckResult")
    private void initView(View itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        if (oritention == RecyclerView.HORIZONTAL) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activityWeakReference.get(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerView.ItemDecoration mDecortaion = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    // Worked through for four items: position 0 gets 10dp on the left and right,
                    // positions 1 and 2 get 10dp on the right, and position 3, the last, gets no
                    // offset from these branches.
                    if (itemPosition == 0) {
                        outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 10), 0,
                                Utils.convertDIP2PX(activityWeakReference.get(), 10), 0); // 좌우 간격 부여
                    } else if (itemPosition != (parent.getAdapter().getItemCount() - 1)) {
                        outRect.set(0, 0, Utils.convertDIP2PX(activityWeakReference.get(), 10), 0); // 오른쪽 간격 부여
                    }
                }
            };
            recyclerView.addItemDecoration(mDecortaion);
        } else {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activityWeakReference.get(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        adapter = new ThumbListAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);

        // Clicks on the more button are observed through RxView, and each one calls openMoreList.
        RxView.clicks(itemView.findViewById(R.id.btn_more))
                .subscribe(o -> openMoreList(itemView, o));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindData(Object data, int position) {
        if (data != null) {
            // The two type checks are independent. Horizontal items are tagged type 1 and vertical
            // items type 2, in place on the same list that is then handed to the adapter. Any
            // other non-null data leaves the current list unchanged.
            if (data instanceof HomeHorizontalItem) {
                HomeHorizontalItem item = (HomeHorizontalItem) data;
                for (Contents contents : item.getSuggestContentsList()) {
                    contents.setType(1);
                }
                adapter.setNewData(item.getSuggestContentsList());
            }
            if (data instanceof HomeVerticalItem) {
                HomeVerticalItem item = (HomeVerticalItem) data;
                for (Contents contents : item.getTopContentsList()) {
                    contents.setType(2);
                }
                adapter.setNewData(item.getTopContentsList());
            }

        }
    }
}
