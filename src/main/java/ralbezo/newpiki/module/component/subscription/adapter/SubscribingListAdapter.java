/*
 * Binds each User in the subscribed-creators list into one row: the profile photo, an optional
 * badge icon, the name, and a follow button whose label, background and text colour depend on the
 * user's follow flag. Taps on the follow button and on the profile image are registered as child
 * clicks, so the hosting screen handles them through the adapter's item-child click listener and
 * tells them apart by view id.
 */
package ralbezo.newpiki.module.component.subscription.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.service.ImageBaseService;

//구독중인 크리에이터 리스트
public class SubscribingListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public SubscribingListAdapter() {
        // Every item uses this single row layout, which convert then fills.
        super(R.layout.item_subscribing_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, User item) {
        SimpleDraweeView imageProfile = holder.getView(R.id.iv_profile);
        SimpleDraweeView imageIcon = holder.getView(R.id.iv_icon);

        // 프로필 image
        if (!TextUtils.isEmpty(item.getPhoto())) {
            imageProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getPhoto()));
        } else {
            // Passing null clears the image, so a recycled row does not keep the previous user's
            // photo.
            imageProfile.setImageURI((String) null);
        }

        // 아이콘 image
        imageIcon.setVisibility(TextUtils.isEmpty(item.getBadgeUrl()) ? View.GONE : View.VISIBLE);
        // The badge is loaded only when a URL exists; the line above has already hidden the view
        // when it is empty.
        if (!TextUtils.isEmpty(item.getBadgeUrl())) {
            imageIcon.setImageURI(ImageBaseService.getInstance().getFullImageUrl(item.getBadgeUrl()));
        }

        // 크리에이터 이름
        holder.setText(R.id.tv_name, item.getName());

        // 팔로우
        int title = R.string.PROFILE_FOLLOW;
        int backGroundRes = R.drawable.common_button_r3_29acfb_bg;
        int color = R.color.comm_white;
        // The defaults describe the not-following style. A followed user swaps all three values to
        // the grey "following" style. All three are set on every bind, so recycled rows never keep
        // a stale style.
        if (item.getFollowUser()) {
            title = R.string.PROFILE_FOLLOWING;
            backGroundRes = R.drawable.common_button_r3_e5e5e5_bg;
            color = R.color.color_606060;
        }
        AppCompatButton btnFollow = holder.getView(R.id.btn_follow);
        btnFollow.setText(title);
        btnFollow.setBackgroundResource(backGroundRes);
        btnFollow.setTextColor(ContextCompat.getColor(mContext, color));

        // Registered on every bind, so recycled holders keep reporting these clicks.
        holder.addOnClickListener(R.id.btn_follow);
        holder.addOnClickListener(R.id.iv_profile);
    }
}
