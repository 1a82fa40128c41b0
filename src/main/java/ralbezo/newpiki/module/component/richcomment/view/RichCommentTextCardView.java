/*
 * Text card. afterViews puts the card's description into tvContent with a link handler, binds the
 * user header with photo and name but an empty description, and passes the index and card to the
 * sidebar. Tapped links go through openLinkIfUrl, which opens http and https URLs in
 * LandingADSActivity_ and reports other links as unhandled.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import ralbezo.newpiki.activity.LandingADSActivity_;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.util.PikiLinkMovementMethod;
import ralbezo.newpiki.service.ImageBaseService;

/**
 * RichComment TEXT
 *
 * 구성 :
 *  1. userInfoView ( Profile + Name )
 *  2. contentView ( Text ( web link ) + SideBar )
 */
public class RichCommentTextCardView extends BaseRichCommentCardView {

    public AppCompatTextView tvContent;

    public RichCommentTextCardView(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context, index, userRichCommentCard);
    }

    public void afterViews() {

        /**
         *
         * TEXT Card UI Layout
         * UserInfoView ( Profile + Name )
         * ContentView
         * 1. Web Link Text,
         * 2. SideBar
         */

        if(mUserRichCommentCard != null) {

            if(!TextUtils.isEmpty(mUserRichCommentCard.getDescription())) {
                tvContent.setText(mUserRichCommentCard.getDescription());
                // The handler's boolean result, from openLinkIfUrl, is returned to
                // PikiLinkMovementMethod for each tapped link.
                tvContent.setMovementMethod(new PikiLinkMovementMethod((url) -> openLinkIfUrl(url)));
            }
        }

        // The header gets an empty description, since the card's text already appears in
        // tvContent.
        userInfoView.bindData(
                ImageBaseService.getInstance().getFullUserPhotoUrl(mUserRichCommentCard.getUserPhoto()), // userProfileUrl
                mUserRichCommentCard.getUserName(),     // userName,
                "");                                    // description

        userInfoSidebarView.bindData(index,mUserRichCommentCard);
    }

    // Opens http(s) links in the in-app web view; returns whether the link was handled.
    private boolean openLinkIfUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                showAppWebView(url);
                return true;
            }
        }

        return false;
    }

    private void showAppWebView(String url) {

        LandingADSActivity_.intent(getContext()).url(
                url
        ).start();
    }


    @Override
    public void startPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void release() {

    }
}
