/*
 * Shows a FAQ list of question rows (level 0) and answer rows (level 1); tapping a question
 * expands or collapses its answers in place and swaps its arrow icon. Each Level0Item holds its
 * own expanded state, and the base adapter's expand and collapse insert or remove the answer rows
 * below it.
 */
package ralbezo.newpiki.livekit.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.Level0Item;
import ralbezo.newpiki.livekit.model.Level1Item;

public class FAQAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public FAQAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.lq_item_faq_lv0_view);
        addItemType(TYPE_LEVEL_1, R.layout.lq_item_faq_lv1_view);
    }


    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                Level0Item level0Item = (Level0Item) item;
                helper.setText(R.id.tv_question_title, level0Item.getTitle());

                AppCompatImageView ivExpand = helper.getView(R.id.iv_question_detail);
                // The icon is set on every bind, so a recycled row shows the state of its new
                // item.
                ivExpand.setImageResource(level0Item.isExpanded() ? R.drawable.lq_ic_close_detail : R.drawable.lq_ic_more_detail);

                helper.itemView.setOnClickListener((v) -> {
                    toggleExpand(helper, level0Item, v);
                });
                break;
            case TYPE_LEVEL_1:
                Level1Item level1Item = (Level1Item) item;
                helper.setText(R.id.tv_question_subtitle, level1Item.getSubTitle());
                break;
            default:
                break;
        }
    }

    private void toggleExpand(BaseViewHolder helper, Level0Item level0Item, View v) {
        // The position is read at click time, because expanding a group above shifts this row's
        // position after it was bound.
        int adapterPosition = helper.getAdapterPosition();
        if (level0Item.isExpanded()) {
            collapse(adapterPosition);
        } else {
            expand(adapterPosition);
        }
        AppCompatImageView ivIndicator = helper.getView(R.id.iv_question_detail);
        // The state is read again after the toggle, so the icon follows what expand or collapse
        // just set.
        ivIndicator.setImageResource(level0Item.isExpanded() ? R.drawable.lq_ic_close_detail : R.drawable.lq_ic_more_detail);
    }
}
