/*
 * Binds a mixed feed of subscribed creators' posts into three row layouts: contents, VOD and
 * community. Every item is cast to SubscriptionContents in convert, so the data list must hold
 * only that type. Parts shared by all rows are bound first: the creator photo, a menu icon shown
 * only for "CONTENTS", and the profile and menu clicks. The view-type switch then fills the fields
 * of each layout. Community rows turn mentioned users into clickable spans that open a profile.
 * Their images go through a Fresco controller that resizes the view to the image's aspect ratio
 * once the image arrives.
 */
package ralbezo.newpiki.module.component.subscription.adapter;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ralbezo.newpiki.R;
import ralbezo.newpiki.livekit.util.GsonUtil;
import ralbezo.newpiki.livekit.util.TimeUtils;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.module.model.SubscriptionContents;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.RichUtils;
import ralbezo.newpiki.utils.ScreenUtils;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.view.AtTextView;

// 구독한 크리에이터의 콘텐츠, VOD, 커뮤니티 피드 어댑터
public class SubscriptionContentsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View-type keys; the constructor maps each one to a layout, and the switch in convert
     * branches on them.
     */
    public static final int CONTENTS_TYPE = 1;
    public static final int VOD_TYPE = 2;
    public static final int COMMUNITY_TYPE = 3;

    /**
     * Registers one layout per view-type constant; an item's own item type selects which layout is
     * used.
     */
    public SubscriptionContentsAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addItemType(CONTENTS_TYPE, R.layout.item_subscription_contents_feed_layout);
        addItemType(COMMUNITY_TYPE, R.layout.item_subscription_community_feed_layout);
        addItemType(VOD_TYPE, R.layout.item_subscription_vod_feed_layout);
    }

    /**
     * Serves as the click callback for mentioned-user spans in community text, passing both the
     * user object and its uid to the profile screen.
     */
    private void openUserProfile(User user) {
        UserProfileActivity_.intent(mContext)
                .user(user)
                .userId(user.getUid())
                .start();
    }

    /**
     * Handing over the view's current controller lets Fresco reuse it instead of building a fresh
     * one on every bind; auto-play starts animated images such as GIFs.
     */
    private void loadPhoto(SimpleDraweeView ivCover, String url) {
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(ivCover.getController())
                .setAutoPlayAnimations(true) // 자동으로 애니메이션 시작
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // Without image info there are no dimensions to size the view by, so the
                        // layout is left as it is.
                        if (imageInfo == null) return;

                        // The cast requires the thumbnail's parent to be a LinearLayoutCompat; any
                        // other parent would throw a ClassCastException here.
                        ViewGroup.MarginLayoutParams layoutParams =
                                (LinearLayoutCompat.LayoutParams) ivCover.getLayoutParams();
                        int screenWidth = ScreenUtils.getScreenWidth(mContext);
                        int margin = ScreenUtils.dp2PxInt(mContext, 30);
                        // The width fills the screen minus 30dp, and the height keeps the image's
                        // aspect ratio. Example: a 1080px screen at density 3 gives a margin of 90
                        // and a width of 990; an 800x600 image then gives 990*600/800 = 742.5,
                        // truncated to 742.
                        int originWidth = screenWidth - margin;
                        int originHeight = (int) ((originWidth * imageInfo.getHeight()) / (float) imageInfo.getWidth());

                        layoutParams.width = originWidth;
                        layoutParams.height = originHeight;
                        ivCover.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }
                })
                .build();
        ivCover.setController(controller);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        // An unchecked cast; any other MultiItemEntity in the data would throw here.
        SubscriptionContents item = (SubscriptionContents) multiItemEntity;
        // The type string is compared without regard to case; every other type hides the menu
        // icon.
        holder.setVisible(R.id.iv_menu, "CONTENTS".equalsIgnoreCase(item.getType()));
        holder.addOnClickListener(R.id.iv_profile);
        holder.addOnClickListener(R.id.iv_menu);

        SimpleDraweeView imageProfile = holder.getView(R.id.iv_profile);
        SimpleDraweeView imageThumbnail = holder.getView(R.id.iv_thumbnail);

        if (!TextUtils.isEmpty(item.getCreatorPhoto())) {
            imageProfile.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getCreatorPhoto()));
        } else {
            imageProfile.setImageURI((String) null);
        }

        // The branch follows the holder's view type and not item.getType(), so a VOD-layout row
        // whose type string is not "VOD" gets no duration or badge.
        switch (holder.getItemViewType()) {
            case CONTENTS_TYPE:
            case VOD_TYPE:
                holder.setText(R.id.tv_title, item.getTitle());
                // Shows the creator name and the relative time, joined by " . ".
                holder.setText(R.id.tv_desc, item.getCreatorName() + " . " + DateUtils.getTimeAgo(item.getDate()));
                if (!TextUtils.isEmpty(item.getPhoto())) {
                    imageThumbnail.setVisibility(View.VISIBLE);
                    // Contents and VOD thumbnails are built with the user-photo URL builder and a
                    // fixed-size setImageURI, unlike the community branch.
                    imageThumbnail.setImageURI(ImageBaseService.getInstance().getFullUserPhotoUrl(item.getPhoto()));
                } else {
                    imageThumbnail.setVisibility(View.GONE);
                }
                // When the VOD type is empty, the iv_type icon is not touched on this bind.
                // Otherwise video is the default, AUDIO becomes voice and COMMERCE becomes
                // commerce.
                if ("VOD".equalsIgnoreCase(item.getType())) {
                    holder.setText(R.id.tv_vod_time, TimeUtils.formatTime(item.getDuration()));
                    if (!TextUtils.isEmpty(item.getVodType())) {
                        int iconRes = R.drawable.lq_ic_badge_video;
                        if ("AUDIO".equalsIgnoreCase(item.getVodType())) {
                            iconRes = R.drawable.lq_ic_badge_voice;
                        } else if ("COMMERCE".equalsIgnoreCase(item.getVodType())) {
                            iconRes = R.drawable.lq_ic_badge_commerce;
                        }
                        holder.setImageResource(R.id.iv_type, iconRes);
                    }
                }
                break;

            //커뮤니티
            case COMMUNITY_TYPE:
                holder.setText(R.id.tv_title, item.getCreatorName());
                holder.setText(R.id.tv_desc, DateUtils.getTimeAgo(item.getDate()));
                // Any failure while parsing mentions or building spans is only printed. The row
                // still gets its counts, like icon and image below.
                try {
                    AtTextView textCommunity = holder.getView(R.id.tv_comment);
                    if (!TextUtils.isEmpty(item.getText())) {
                        //@User 파싱해오기
                        List atList = new ArrayList<>();
                        if (!TextUtils.isEmpty(item.getMentionedUsers())) {
                            // The same trimmed plain-text string is used here and for display
                            // below, so the mention positions line up with the displayed text.
                            atList = textCommunity.getAtUserList(RichUtils.returnOnlyTextAll(item.getText().trim()),
                                    (Map) GsonUtil.fromJsonMap(item.getMentionedUsers(),
                                            new TypeToken<Map<String, String>>() {}.getType()));
                        }
                        textCommunity.setText(
                                textCommunity.getClickSpannableString(RichUtils.returnOnlyTextAll(item.getText().trim()), atList));
                        // Clickable spans react to taps only with a link movement method.
                        textCommunity.setMovementMethod(LinkMovementMethod.getInstance());
                        textCommunity.setOnAtClickListener(this::openUserProfile);
                    } else {
                        // Clears text left over from a recycled row.
                        textCommunity.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null count is shown as "0"; any other count goes through
                // Utils.formatIntNumber.
                holder.setText(R.id.tv_like_count, item.getLikeCount() == null ? String.valueOf(0) : Utils.formatIntNumber(item.getLikeCount().intValue(), mContext));
                holder.setText(R.id.tv_comment_count, item.getCommentCount() == null ? String.valueOf(0) : Utils.formatIntNumber(item.getCommentCount().intValue(), mContext));
                holder.setImageResource(R.id.iv_like, item.getLiked() ? R.drawable.ic_outline_like_active_20 : R.drawable.ic_outline_like_normal_20);
                if (!TextUtils.isEmpty(item.getPhoto())) {
                    imageThumbnail.setVisibility(View.VISIBLE);
                    // Community images go through loadPhoto, so the view takes the image's aspect
                    // ratio.
                    loadPhoto(imageThumbnail, ImageBaseService.getInstance().getFullImageUrl(item.getPhoto()));
                } else {
                    imageThumbnail.setVisibility(View.GONE);
                }
                // The like and comment groups report child clicks only in community rows.
                holder.addOnClickListener(R.id.ll_like_group);
                holder.addOnClickListener(R.id.ll_comment_group);
                break;

            default:
                break;
        }
    }
}
