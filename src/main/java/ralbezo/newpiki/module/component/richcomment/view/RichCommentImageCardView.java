/*
 * Image card. After the AndroidAnnotations subclass inflates the layout and assigns the view
 * fields, afterViews loads the full-size image and binds the user header with name and
 * description. It also wires the more button to expand the description and hands the index and
 * card to the sidebar.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.service.ImageBaseService;

/**
 RichComment IMAGE ( 포스팅 CARD )
 구성
 - UserInfoView
 - 컨텐츠 ( 이미지 )
 - SidebarView
 */
public class RichCommentImageCardView extends BaseRichCommentCardView {

    public SimpleDraweeView ivContent;

    public ImageView cardMore;

    public RichCommentImageCardView(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
    }

    /**
     * Relies on userInfoView, userInfoSidebarView, ivContent and cardMore already being assigned;
     * the subclass calls it right after assigning them.
     */
    public void afterViews() {

        if (mUserRichCommentCard != null) {
            // picture
            ivContent.setImageURI(ImageBaseService.getInstance().getFullImageUrl(mUserRichCommentCard.getUrl()));

        }

        // The more button follows the description's hidden/shown state.
        userInfoView.setOnHidenListener(new UserInfoViewGroup.OnHidenListener() {
            @Override
            public void hiden() {
                cardMore.setVisibility(GONE);
            }

            @Override
            public void show() {
                cardMore.setVisibility(VISIBLE);
            }
        });

        cardMore.setOnClickListener(this::onCardMoreClicked);

        // The header receives the user photo as a full URL built by ImageBaseService, plus the
        // name and description text taken from the card.
        userInfoView.bindData(ImageBaseService.getInstance().getFullUserPhotoUrl(mUserRichCommentCard.getUserPhoto()), // userProfileUrl
                mUserRichCommentCard.getUserName(),     // userName,
                mUserRichCommentCard.getDescription()); // description

        userInfoSidebarView.bindData(index, mUserRichCommentCard);
    }


    /**
     * The three lifecycle hooks do nothing here, since a still image has no playback to start,
     * pause or release.
     */
    @Override
    public void startPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {

    }

    private void onCardMoreClicked(View view) {
        userInfoView.showMaxLineDescription();
    }

}
