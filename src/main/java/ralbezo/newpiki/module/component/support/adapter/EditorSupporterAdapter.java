/*
 * List adapter that binds one supporter row per Support item, showing a rank or level label,
 * profile and badge images, the name, coins and share. The flag set through setVisiableLevel
 * chooses which label each row shows. A click on the profile image is passed on to the adapter's
 * child-click listener.
 */
package ralbezo.newpiki.module.component.support.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.service.ImageBaseService;

public class EditorSupporterAdapter extends BaseQuickAdapter<Support, BaseViewHolder> {

    /**
     * When true, rows show the user level instead of the rank. The change only affects rows bound
     * afterwards, so existing rows keep their label until they are bound again.
     */
    private boolean isVisiableLevel = false;

    public EditorSupporterAdapter() {
        super(R.layout.item_editor_supporter_view);
    }

    public void setVisiableLevel(boolean visiableLevel) {
        isVisiableLevel = visiableLevel;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Support support) {
        AppCompatTextView tvNumber = helper.getView(R.id.tv_number);
        // Background and colour are set on every bind because row views are recycled, so nothing
        // carries over from a previous item.
        tvNumber.setBackgroundResource(R.drawable.shape_gray_line);
        tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_9b9b9b));
        // For example, rank 3 gives "3 위", and level 7 with the flag on gives "Lv.7".
        tvNumber.setText(isVisiableLevel ? "Lv." + support.getUserLevel() : String.format("%d 위", support.getRank()));

        //프로필 이미지
        SimpleDraweeView ivProfile = helper.getView(R.id.iv_profile);
        SimpleDraweeView ivBadge = helper.getView(R.id.iv_badge);
        SimpleDraweeView ivCrownBadge = helper.getView(R.id.iv_crown_badge);

        if(!TextUtils.isEmpty(support.getPhoto())) {
            ivProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(support.getPhoto()));
        } else {
            // Clearing with a null URI keeps a recycled row from showing the previous user's
            // photo.
            ivProfile.setImageURI((String) null);
        }

        // Badges are set to GONE when the URL is empty, so they take up no space in the row.
        if(!TextUtils.isEmpty(support.getBadgeUrl())) {
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(support.getBadgeUrl()));
        } else {
            ivBadge.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(support.getCrownBadgeUrl())) {
            ivCrownBadge.setVisibility(View.VISIBLE);
            ivCrownBadge.setImageURI(ImageBaseService.getInstance().getFullImageUrl(support.getCrownBadgeUrl()));
        } else {
            ivCrownBadge.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_username, support.getName());
        helper.setText(R.id.tv_coin, String.format("%s 코인", support.getCoinStr()));
        // The doubled percent sign prints a literal %, so a share string of 12.5 shows as "12.5%".
        helper.setText(R.id.tv_share, String.format("%s%%", support.getShareStr()));

        // Registers the profile image as a child click target; handling is left to whoever sets
        // the adapter's child click listener.
        helper.addOnClickListener(R.id.iv_profile);
    }
}
