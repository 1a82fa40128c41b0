/*
 * Shows series thumbnails in a single-layout list. For each Contents item, convert fills the
 * thumbnail, the title and a story count. A tap on the whole row starts SeriesListingActivity_
 * with that item's contents id as the parent.
 */
package ralbezo.newpiki.module.component.profile.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.SeriesListingActivity_;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;

public class SeriesAdapter extends BaseQuickAdapter<Contents, BaseViewHolder> {
    public SeriesAdapter(@Nullable List<Contents> data) {
        super(R.layout.item_thumb_series, data);
    }

    /**
     * Only the item's contents id is passed on; the view argument is not read.
     */
    private void openSeriesListing(Contents item, View v) {
        SeriesListingActivity_.intent(mContext).parentContentsId(item.getContentsId()).start();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Contents item) {
        SimpleDraweeView iv_thumb = helper.getView(R.id.iv_thumbnail);
        AppCompatTextView tv_title = helper.getView(R.id.tv_title);
        AppCompatTextView tv_series_desc = helper.getView(R.id.tv_series_desc);
        iv_thumb.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()));
        tv_title.setText(item.getTitle());
        // For example, a count of 5 shows as "5개 스토리".
        tv_series_desc.setText(String.format("%d개 스토리", item.getSeriesCount()));

        // Each bind replaces the row's listener, so a recycled view always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener((view) -> openSeriesListing(item, view));
    }
}
