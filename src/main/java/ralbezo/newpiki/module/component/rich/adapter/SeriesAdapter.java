/*
 * Binds each Contents to a series row that shows its thumbnail, its title and a check mark for
 * edit selection.
 */
package ralbezo.newpiki.module.component.rich.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.service.ImageBaseService;

public class SeriesAdapter extends BaseQuickAdapter<Contents, BaseViewHolder> {
    public SeriesAdapter() {
        super(R.layout.item_series_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Contents item) {
        SimpleDraweeView ivThumbnail = helper.getView(R.id.iv_thumbnail);
        // An empty URL skips the load, and the view's current image is cleared.
        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            // The stored thumbnail value is turned into a full URL by ImageBaseService before it
            // is loaded.
            ivThumbnail.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()));
        } else {
            ivThumbnail.setImageURI((String) null);
        }

        helper.setText(R.id.tv_series_title, item.getTitle());
        // The check mark's visibility is set from isCheckedForEdit on every bind, so a recycled
        // row never keeps a stale mark.
        helper.setVisible(R.id.iv_series_check, item.isCheckedForEdit());
    }
}
