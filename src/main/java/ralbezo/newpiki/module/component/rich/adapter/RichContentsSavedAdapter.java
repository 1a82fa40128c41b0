/*
 * Binds each saved RichContents to a list row: a thumbnail loaded from the full image URL that
 * ImageBaseService builds, the title, a status label with an icon, and a menu button whose clicks
 * reach the adapter's item-child click listener.
 */
package ralbezo.newpiki.module.component.rich.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.model.RichContents;
import ralbezo.newpiki.service.ImageBaseService;

public class RichContentsSavedAdapter extends BaseQuickAdapter<RichContents, BaseViewHolder> {
    public RichContentsSavedAdapter() {
        super(R.layout.item_rich_contents_saved_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RichContents item) {
        SimpleDraweeView ivThumbnail = helper.getView(R.id.iv_thumbnail);
        // An empty thumbnail URL or title clears the view's current
        // content.
        if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            ivThumbnail.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getThumbnailUrl()));
        } else {
            ivThumbnail.setImageURI((String) null);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, item.getTitle());
        } else {
            helper.setText(R.id.tv_title, "");
        }

        // Only the exact status "ACTV" shows the schedule label and icon; any other status, null
        // included, shows the private label and the lock icon. The constant is on the left, so a
        // null status does not throw.
        if ("ACTV".equals(item.getStatus())) {
            helper.setText(R.id.tv_type, R.string.editor_publish_schedule);
            helper.setImageResource(R.id.iv_type, R.drawable.ic_schedule_s);
        } else {
            helper.setText(R.id.tv_type, R.string.editor_publish_type_private);
            helper.setImageResource(R.id.iv_type, R.drawable.ic_lock_s);
        }

        // Registers the menu button for child clicks; without this, the screen's onItemChildClick
        // never receives its taps.
        helper.addOnClickListener(R.id.btn_menu);
    }
}
