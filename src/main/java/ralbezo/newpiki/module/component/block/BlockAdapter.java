/*
 * Fills one row of item_block_layout per User with photo, badge, name and intro text.
 */
package ralbezo.newpiki.module.component.block;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;

/**
 * Rows of blocked users. Taps on the unblock button and on the editor image go to the adapter's
 * item child click listener.
 */
public class BlockAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public BlockAdapter() {
        super(R.layout.item_block_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, User item) {

        SimpleDraweeView editorImage = helper.getView(R.id.editorImage);
        SimpleDraweeView badge = helper.getView(R.id.editorBadge);

        // Both the photo and the badge path become full URLs through the same getFullUserPhotoUrl
        // call.
        editorImage.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getPhoto()));
        badge.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getBadgeUrl()));

        helper.setText(R.id.editorName, item.getName());
        helper.setText(R.id.editorIntroMessage, item.getIntroMessage());

        // BlockListActivity tells these two apart by view id: the image opens the user's profile
        // and the button unblocks them.
        helper.addOnClickListener(R.id.btnUnBlock, R.id.editorImage);
    }

}
