/*
 * Shows a home row of best community posts in a horizontal list backed by a CommunityAdapter.
 * bindData accepts only a HomeBestCommunity, marks each post as item type 1 and replaces the
 * adapter's data. It also sets a callback in which tapping a user opens that user's profile.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.HomeBestCommunity;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.common.WrapContentLinearLayoutManager;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.component.profile.adapter.CommunityAdapter;
import ralbezo.newpiki.module.model.Community;
import ralbezo.newpiki.utils.Utils;

public class CommunityViewHolder extends ContentsViewHolder<Object> {

    private RecyclerView recyclerView;
    private CommunityAdapter adapter;

    public CommunityViewHolder(Activity activity, View view) {
        super(activity, view);
        initView(view);
    }


    @SuppressLint("CheckResult")
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Nested scrolling is off so the inner horizontal list does not take part in the outer
        // feed's nested scroll.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(activityWeakReference.get(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first item gets 10 dp on both sides, middle items 10 dp on the right, and
                // the last none. With 3 items, item 0 gets left and right, item 1 right only and
                // item 2 nothing; a single item counts as first.
                if (itemPosition == 0) {
                    outRect.set(Utils.convertDIP2PX(activityWeakReference.get(), 10.0F), 0, Utils.convertDIP2PX(activityWeakReference.get(), 10.0F), 0);
                } else if (itemPosition != parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, Utils.convertDIP2PX(activityWeakReference.get(), 10.0F), 0);
                }
            }
        });
        // Starts empty and is reused; each bind swaps its data.
        adapter = new CommunityAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(final Object data, final int position) {
        // Any other data, null included, leaves the row as it was.
        if (data != null && data instanceof HomeBestCommunity) {
            List<MultiItemEntity> entityList = new ArrayList<>();
            HomeBestCommunity bestCommunity = (HomeBestCommunity) data;
            // The item type is written into the Community objects themselves before they reach the
            // multi-item adapter.
            for (Community community : bestCommunity.getBestCommunityList()) {
                community.itemType = 1;
            }
            entityList.addAll(bestCommunity.getBestCommunityList());
            adapter.setNewData(entityList);
            // Each bind installs a new callback in place of the last; a user tap passes both the
            // User and its uid to the profile screen.
            adapter.setEventCallBack(new CommunityAdapter.EventCallBack() {
                @Override
                public void more(Community community, int position) {

                }

                @Override
                public void atUserClick(User user) {
                    UserProfileActivity_.intent(activityWeakReference.get()).user(user).userId(user.getUid()).start();
                }

                @Override
                public void like(Community community, int position) {

                }

                @Override
                public void comment(Community community, int position) {

                }
            });
            adapter.notifyDataSetChanged();
        }
    }
}
