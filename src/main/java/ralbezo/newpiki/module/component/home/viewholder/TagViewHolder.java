/*
 * Shows the tags of a HomeTagItem as wrapping chips in a flexbox RecyclerView backed by
 * TagAdapter. The adapter is created once with an empty list. bindData sets every tag's type to 2,
 * puts an all tag, titled from TOON_ALL_MSG, at the front when one is not already there, and hands
 * the list to the adapter.
 */
package ralbezo.newpiki.module.component.home.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.Collections;

import ralbezo.newpiki.R;
import ralbezo.newpiki.adapter.TagAdapter;
import ralbezo.newpiki.model.HomeTagItem;
import ralbezo.newpiki.module.model.KeyParent;

public class TagViewHolder extends ContentsViewHolder<Object> {
    private RecyclerView recyclerView;
    private TagAdapter adapter;

    public TagViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        initView(itemView);
    }

    @SuppressLint("CheckResult")
    private void initView(View itemView) {
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        // Tags run left to right, wrap onto new lines and are packed toward the start of each
        // line.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(itemView.getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(manager);

        adapter = new TagAdapter(Collections.emptyList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Object item, int position) {
        if(item == null || !(item instanceof HomeTagItem)) return;

        final HomeTagItem homeTagItem = (HomeTagItem)item;

        //tag type set
        for(final KeyParent.KeywordListBean keywordListBean:homeTagItem.getTagList()){
            // The type is overwritten on the item's own list objects, so the change stays with the
            // item across binds.
            keywordListBean.type = 2;
        }

        //tag all
        if(!CollectionUtils.isEmpty(homeTagItem.getTagList())){
            // The all tag is inserted only when the first title differs from the localized all
            // text; because the list is changed in place, [A, B] becomes [all, A, B], and a second
            // bind of the same item finds the all tag first and adds nothing. An empty list gets
            // no all tag.
            if(!homeTagItem.getTagList().get(0).title.equals(activityWeakReference.get().getString(R.string.TOON_ALL_MSG))){
                final KeyParent.KeywordListBean allTag = new KeyParent.KeywordListBean();
                allTag.type = 2;
                allTag.title = activityWeakReference.get().getString(R.string.TOON_ALL_MSG);
                homeTagItem.getTagList().add(0, allTag);
            }
        }

        // The adapter receives the same list object that was just changed above, including the
        // inserted all tag.
        adapter.setNewData(homeTagItem.getTagList());
    }
}
