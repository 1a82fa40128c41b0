/*
 * Shows LiveContents rows as a thumbnail, title and selection marks, and remembers the last tapped
 * item. A tap reports the row position, sets that item's select flag, rebinds every row and stores
 * the item in liveContents. During that rebind, convert shows the marks for the flagged item and
 * clears the flag, so the marks stay only until that row is bound again.
 */
package ralbezo.newpiki.livekit.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.livekit.LiveKit;
import ralbezo.newpiki.livekit.R;
import ralbezo.newpiki.livekit.model.LiveContents;

public class LiveContentsAdapter extends BaseQuickAdapter<LiveContents, BaseViewHolder> {
    /**
     * The item the user tapped last; it stays null until the first tap, and getLiveContents
     * returns it.
     */
    public LiveContents liveContents;
    public OnSelectListener onSelectListener;

    public LiveContentsAdapter(@Nullable List<LiveContents> data) {
        super(R.layout.lq_adapter_contents, data);
    }

    public LiveContents getLiveContents() {
        return liveContents;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void convert(BaseViewHolder helper, LiveContents item) {
        SimpleDraweeView ivContent = helper.getView(R.id.iv_content);
        AppCompatTextView tvDesc = helper.getView(R.id.tv_desc);
        SimpleDraweeView ivSelect = helper.getView(R.id.ivSelect);
        AppCompatImageView ivSign = helper.getView(R.id.iv_sign);

        ivContent.setImageURI(LiveKit.getInstance().getFullImageUrl(item.getThumbnailUrl()));
        tvDesc.setText(item.getTitle());
        // INVISIBLE keeps the marks' space in the layout, so rows do not shift when the selection
        // changes.
        ivSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        ivSign.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // Clearing the flag right after drawing leaves at most the newly tapped item flagged when
        // the next tap calls notifyDataSetChanged.
        if (item.isSelect()) {
            item.setSelect(false);
        }
        helper.itemView.setOnClickListener(v -> onContentClick(helper, item, v));
    }

    private void onContentClick(BaseViewHolder helper, LiveContents item, View v) {
        if (onSelectListener != null) {
            // The listener gets the holder's adapter position at the moment of the click, not the
            // position the row was bound at.
            onSelectListener.onSelect(helper.getAdapterPosition());
        }
        item.setSelect(true);
        // A full refresh rebinds every row, which removes the marks from the previous selection
        // and draws them on the new one.
        notifyDataSetChanged();
        liveContents = item;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

}
