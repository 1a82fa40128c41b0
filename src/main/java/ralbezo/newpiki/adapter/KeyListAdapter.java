/*
 * Shows home-screen keywords in a BaseQuickAdapter list using the item_home_keyword layout, one
 * row per KeywordListBean. convert fills in the emoji and keyword texts and makes the row open
 * SearchActivity_ for that keyword.
 */
package ralbezo.newpiki.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.search.view.SearchActivity_;

public class KeyListAdapter extends BaseQuickAdapter<KeyParent.KeywordListBean, BaseViewHolder> {

    public KeyListAdapter(List<KeyParent.KeywordListBean> data) {
        super(R.layout.item_home_keyword, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyParent.KeywordListBean keywordListBean) {
        // A null or empty emoji is shown as an empty string.
        helper.setText(R.id.tv_emoji, TextUtils.isEmpty(keywordListBean.emoji) ? "" : keywordListBean.emoji);
        helper.setText(R.id.tv_word, keywordListBean.keyword);

        helper.itemView.setOnClickListener(view -> {
            openSearchKeyword(keywordListBean, view);
        });
    }

    private void openSearchKeyword(KeyParent.KeywordListBean keyword, View view) {
        // Starts a keyword search carrying the keyword text, its id as a string, source "m" and
        // search type "keyword"; the clicked view is not used.
        SearchActivity_
                .intent(mContext)
                .fromKey("m")
                .deeplinkSearchKeyword(keyword.keyword)
                .keywordId(keyword.keywordId + "")
                .searchType("keyword")
                .start();
    }
}
