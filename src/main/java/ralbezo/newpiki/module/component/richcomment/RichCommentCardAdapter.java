/*
 * Pager adapter that supplies one card view per UserRichCommentCard and picks a text, video or
 * photo view by the card's rich comment type. addData appends cards and setData replaces them,
 * both notifying the pager. remove deletes one card and runs a callback without notifying.
 * instantiateItem builds a fresh view for each page, tags it with its position and comment id, and
 * adds it to the container; destroyItem removes it. The sidebar listener is passed to each view
 * built while it is set.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.component.richcomment.view.BaseRichCommentCardView;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentImageCardView_;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentTextCardView_;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentVideoCardView_;
import ralbezo.newpiki.module.component.richcomment.view.UserInfoSidebarViewGroup;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.callback.PikiCallback;

public class RichCommentCardAdapter extends PagerAdapter {

    private List<UserRichCommentCard> mUserRichCommentCards = new ArrayList<>();
    public UserInfoSidebarViewGroup.OnRichCommentSidBarListener onRichCommentSidBarListener;

    /**
     * 根据主体类型获取对应的view(千人千面)
     */
    private BaseRichCommentCardView getRichCommentCardByPosition(Context context, int position) {
        UserRichCommentCard item = mUserRichCommentCards.get(position);
        BaseRichCommentCardView view = null;
        // Types are compared by getValue; any type other than these three leaves view null.
        if (Card.RichCommentType.RICH_COMMENT_TEXT.getValue() == item.getCardRichCommentType().getValue()) {
            //文字
            view  = RichCommentTextCardView_.build(context, position, item);
        } else if (Card.RichCommentType.RICH_COMMENT_VIDEO.getValue() == item.getCardRichCommentType().getValue()) {
            //视频
            view  = RichCommentVideoCardView_.build(context, position, item);
        } else if (Card.RichCommentType.RICH_COMMENT_PHOTO.getValue()== item.getCardRichCommentType().getValue()) {
            //图片
            view  = RichCommentImageCardView_.build(context, position, item);
        }
        // The listener is attached only when a view is built, so pages created before
        // setOnRichCommentSidBarListener keep no listener.
        if(view != null && onRichCommentSidBarListener != null){
            view.setOnRichCommentSidBarListener(onRichCommentSidBarListener);
        }
        return view;
    }

    public void addData(List<UserRichCommentCard> userRichCommentCards) {
        // When Utils.isEmpty reports the input empty, nothing is appended and the pager is not
        // notified.
        if(Utils.isEmpty(userRichCommentCards)){
            return;
        }
        mUserRichCommentCards.addAll(userRichCommentCards);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return mUserRichCommentCards.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The objects passed in are the views from instantiateItem, never cards, so this returns
        // POSITION_NONE and ViewPager rebuilds every live page on each notifyDataSetChanged.
        if (mUserRichCommentCards.contains(object)) {
            return mUserRichCommentCards.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    /**
     * 为每个ViewPage加标记
     */
    public String getTagByPosition(int position) {
        if (mUserRichCommentCards.size() == 0) {
            return "";
        }
        // The tag is the position followed by the comment id, e.g. position 2 with id 57 gives
        // "257"; if no card exists at the position, it is just "2".
        return new StringBuffer().append(position).append(getUserRichCommentCard(position) == null? "" : getUserRichCommentCard(position).getRichCommentId()).toString();
    }

    public UserRichCommentCard getUserRichCommentCard(int position){
        // Positions at or past the end give null; a negative position reaches get and throws.
        if(mUserRichCommentCards == null || position >= getCount()){
            return null;
        }
        return mUserRichCommentCards.get(position);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A card of an unhandled type yields null, which is returned without adding anything to
        // the container.
        RelativeLayout tempView = getRichCommentCardByPosition(container.getContext(), position);
        if(tempView == null){
            return tempView;
        }
        tempView.setTag(getTagByPosition(position));
        // Index 0 places the new page first among the container's children.
        container.addView(tempView, 0);
        return tempView;
    }

    public void remove(int position, PikiCallback callback) {
        // An out-of-range position is ignored and the callback is not run; a removal itself does
        // not notify the pager.
        if(position < mUserRichCommentCards.size()){
            mUserRichCommentCards.remove(position);
            callback.call();
        }
    }

    public void setOnRichCommentSidBarListener(UserInfoSidebarViewGroup.OnRichCommentSidBarListener onRichCommentSidBarListener) {
        this.onRichCommentSidBarListener = onRichCommentSidBarListener;
    }

    public void setData(List<UserRichCommentCard> data){
        mUserRichCommentCards.clear();
        // The first notify lets the pager drop its pages while the list is empty; a null input is
        // then treated as an empty list before the second notify.
        notifyDataSetChanged();
        if(Utils.isEmpty(data)){
            data = new ArrayList<>();
        }
        mUserRichCommentCards.addAll(data);
        notifyDataSetChanged();
    }
}
