/*
 * Abstract base for rich-comment card views. The constructor stores the card and its index, and a
 * subclass assigns userInfoView and userInfoSidebarView once its layout is inflated. Later calls,
 * such as listener binding and like refresh, go through those two views. Subclasses supply the
 * playback lifecycle hooks startPlay, onPause and release.
 */
package ralbezo.newpiki.module.component.richcomment.view;

import android.content.Context;
import android.widget.RelativeLayout;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;

/**
 * RichComment CardView 최상위 BaseClass
 *
 * 각 RichComment CardView는 이 클래스를 상속받아 Implements 한다.
 */
public abstract class BaseRichCommentCardView extends RelativeLayout {

    public final Logger logger = LoggerFactory.getLogger("richComment", getClass());

    public UserRichCommentCard mUserRichCommentCard;

    public UserInfoViewGroup userInfoView;

    public UserInfoSidebarViewGroup userInfoSidebarView;

    public UserInfoSidebarViewGroup.OnRichCommentSidBarListener onRichCommentSidBarListener;

    public int index;

    public BaseRichCommentCardView(Context context, int index, UserRichCommentCard userRichCommentCard) {
        super(context);
        this.index = index;
        this.mUserRichCommentCard = userRichCommentCard;
    }

    public Card.RichCommentType getRichCommentCardType() {
        return mUserRichCommentCard.getCardRichCommentType();
    }

    public abstract void startPlay();

    public abstract void onPause();

    public abstract void release();

    public UserRichCommentCard getUserRichCommentCard() {
        return mUserRichCommentCard;
    }


    /**
     * Only a non-null listener is forwarded to the sidebar, so passing null clears the stored
     * field but leaves the sidebar's earlier listener attached. userInfoSidebarView must already
     * be assigned before this is called.
     */
    public void setOnRichCommentSidBarListener(UserInfoSidebarViewGroup.OnRichCommentSidBarListener listener) {
        this.onRichCommentSidBarListener = listener;
        if(listener != null) {
            userInfoSidebarView.setOnRichCommentSidBarListener(listener);
        }
    }

    public void updateLike() {
        userInfoSidebarView.updateLikeView();
    }
}
