/*
 * Binds keyword tags laid out by FlexboxLayoutManager, with two row layouts chosen by each item's
 * type. convert sizes every tag to wrap its content with left and bottom margins, then styles it
 * by type: type 1 shows emoji plus keyword, and type 2 shows the title with the first row
 * highlighted. Taps end in showSearchActivity, which opens the search screen with a keyword, an id
 * and a search type. The one exception is type 1 outside home, which only registers a child click
 * for the adapter's listener.
 */
package ralbezo.newpiki.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.KeyParent;
import ralbezo.newpiki.module.search.view.SearchActivity_;
import ralbezo.newpiki.utils.ScreenUtils;

public class TagAdapter extends BaseMultiItemQuickAdapter<KeyParent.KeywordListBean, BaseViewHolder> {

    /**
     * Set through setFromHome. When true, type 1 tags never look selected and a tap opens search
     * directly. Rows already bound keep their old look and listener until they are bound again.
     */
    private boolean isFromHome;

    public TagAdapter(@Nullable List<KeyParent.KeywordListBean> data) {
        super(data);

        // The base adapter picks the layout from each bean's item type, so every bean must report
        // 1 or 2.
        addItemType(TYPE_1, R.layout.item_key_tag);
        addItemType(TYPE_2, R.layout.item_home_tag);
    }

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;


    private void onKeywordClick(KeyParent.KeywordListBean item, View it) {
        // The numeric id becomes a string by concatenation, and the search type is "keyword".
        showSearchActivity(item.keyword, item.keywordId + "", "keyword");
    }

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }


    @SuppressLint("WrongConstant")
    @Override
    public void convert(@NonNull BaseViewHolder helper, KeyParent.KeywordListBean item) {

        // Both layouts must declare tv_tag as an AppCompatTextView, and the RecyclerView must use
        // FlexboxLayoutManager, or the casts here and below fail.
        TextView tv_tag = (AppCompatTextView) helper.getView(R.id.tv_tag);

        FlexboxLayoutManager.LayoutParams layoutParams = (FlexboxLayoutManager.LayoutParams) tv_tag.getLayoutParams();
        layoutParams.width = FlexboxLayoutManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FlexboxLayoutManager.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = ScreenUtils.dip2px(mContext, 8);
        layoutParams.bottomMargin = ScreenUtils.dip2px(mContext, 8);
        tv_tag.setLayoutParams(layoutParams);
        switch (helper.getItemViewType()) {
            case TYPE_1:

                tv_tag.setTextColor((item.selected && !isFromHome) ? ContextCompat.getColor(mContext, R.color.comm_white) : ContextCompat.getColor(mContext, R.color.color_9B9B9B));
                tv_tag.setBackground((item.selected && !isFromHome) ? ContextCompat.getDrawable(mContext, R.drawable.shape_blue_4) : ContextCompat.getDrawable(mContext, R.drawable.shape_gray_f5f5f5));
                // Emoji and keyword are joined with no separator; a null emoji prints as "null".
                tv_tag.setText(String.format("%s%s", item.emoji, item.keyword));
                if (isFromHome) {
                    helper.itemView.setOnClickListener(view -> onKeywordClick(item, view));
                } else {
                    // A registered child click goes to the adapter's item-child-click listener
                    // instead of starting search here.
                    helper.addOnClickListener(R.id.tv_tag);
                }
                break;

            case TYPE_2:
                // Adapter position 0 gets white text on blue; every other row is gray.
                tv_tag.setTextColor(helper.getAdapterPosition() == 0 ? ContextCompat.getColor(mContext, R.color.comm_white) : ContextCompat.getColor(mContext, R.color.color_CCCCCC));
                tv_tag.setBackground(helper.getAdapterPosition() == 0 ? ContextCompat.getDrawable(mContext, R.drawable.shape_blue_20) : ContextCompat.getDrawable(mContext, R.drawable.shape_gray_f5f5f5_20));
                tv_tag.setText(item.title);
                helper.itemView.setOnClickListener(it -> onHomeTagClick(helper, item,it));
                break;
        }
    }

    private void onHomeTagClick(@NonNull BaseViewHolder item, KeyParent.KeywordListBean bean, View view) {
        // Tapping position 0 does nothing. Other rows search by title with an empty id and type
        // "tag".
        if (item.getAdapterPosition() != 0) {
            showSearchActivity(bean.title, "", "tag");
        }
    }

    public void showSearchActivity(String keyword, String keywordId, String searchType) {
        // The source key passed to the search screen is always "m".
        SearchActivity_.intent(mContext).fromKey("m").deeplinkSearchKeyword(keyword)
                .keywordId(keywordId).searchType(searchType).start();
    }
}
