/*
 * Shows notices as a two-level expandable list, where level-0 rows are headers with a title, a
 * date and an expand icon, and level-1 rows show a subtitle. The constructor maps each item type
 * to its layout, and convert picks the binding by the holder's view type. Clicking a header calls
 * the base adapter's expand or collapse at that header's current position, which shows or hides
 * its child rows, and then updates the icon.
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
import ralbezo.newpiki.livekit.util.CommonUtils;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must match the item types the entities report, or convert will bind nothing for
     * them.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public NoticeAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.lq_item_notice_lv0_view);
        addItemType(TYPE_LEVEL_1, R.layout.lq_item_notice_lv1_view);
    }

    @Override
    public void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // The cast assumes every type-0 entity is a Level0Item; any other class throws
                // ClassCastException.
                final Level0Item lv0Item = (Level0Item) item;
                helper.setText(R.id.tv_notice_title, lv0Item.getTitle());
                helper.setText(R.id.tv_notice_date, CommonUtils.getDtate(lv0Item.getTimestamp()));

                AppCompatImageView ivDetail = helper.getView(R.id.iv_notice_detail);
                // The icon is chosen from the expansion state at bind time, so rebinding a header
                // after a scroll keeps it correct.
                ivDetail.setImageResource(lv0Item.isExpanded() ? R.drawable.lq_ic_close_detail : R.drawable.lq_ic_more_detail);

                // The listener is replaced on every bind so it always refers to the item currently
                // in this holder.
                helper.itemView.setOnClickListener(v-> toggleExpand(helper, lv0Item, v));
                break;

            case TYPE_LEVEL_1:
                final Level1Item lv1Item = (Level1Item) item;
                helper.setText(R.id.tv_notice_subtitle, lv1Item.getSubTitle());
                break;
        }

    }

    private void toggleExpand(final BaseViewHolder helper, final Level0Item lv0Item, View v) {
        // The position is read at click time rather than bind time, because expanding or
        // collapsing earlier headers shifts the positions of later rows.
        int pos = helper.getAdapterPosition();
        if (lv0Item.isExpanded()) {
            collapse(pos);
        } else {
            expand(pos);
        }

        // The icon is refreshed after expand or collapse, since those calls change the item's
        // expanded state.
        AppCompatImageView ivDetail = helper.getView(R.id.iv_notice_detail);
        ivDetail.setImageResource(lv0Item.isExpanded() ? R.drawable.lq_ic_close_detail : R.drawable.lq_ic_more_detail);
    }
}
