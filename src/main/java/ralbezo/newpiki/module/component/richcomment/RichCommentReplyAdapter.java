/*
 * Holds the ordered list of reply cards for a RecyclerView and binds each card, with its position
 * and one shared item listener, to a RichCommentViewHolder that wraps a RichCommentItemView.
 * setData replaces the whole list, addData appends a page, and remove drops one entry; all three
 * call notifyDataSetChanged, so every visible row is rebound. Each bind passes the listener's
 * value at that moment, so rows reach it only after it has been set.
 */
package ralbezo.newpiki.module.component.richcomment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentItemView;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentItemView_;
import ralbezo.newpiki.utils.Utils;

public class RichCommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once and changed only in place, never reassigned here, so getItemCount never sees
     * null.
     */
    private List<UserRichCommentCard> mUserRichCommentCards = new ArrayList<>();

    private RichCommentItemView.OnRichCommentItemListener onRichCommentItemListener;

    /**
     * Appends the next page after the current cards; input that Utils.isEmpty reports empty is
     * ignored and triggers no refresh.
     */
    public void addData(List<UserRichCommentCard> userRichCommentCardList) {
        if (!Utils.isEmpty(userRichCommentCardList)) {
            mUserRichCommentCards.addAll(userRichCommentCardList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mUserRichCommentCards.size();
    }

    /**
     * A position at or past the end returns null, for example position 5 when 5 cards are held.
     */
    public UserRichCommentCard getUserRichCommentCard(int position) {
        if (mUserRichCommentCards == null || position >= getItemCount()) {
            return null;
        }
        UserRichCommentCard card = mUserRichCommentCards.get(position);
        return card;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates RichCommentViewHolder
        // instances.
        RichCommentViewHolder viewHolder = (RichCommentViewHolder) holder;

        UserRichCommentCard userRichCommentCard = mUserRichCommentCards.get(position);
        viewHolder.setData(userRichCommentCard, position, onRichCommentItemListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is not read and every row is a
        // RichCommentItemView built from the parent's context.
        RichCommentItemView richCommentItemView = RichCommentItemView_.build(parent.getContext());
        return new RichCommentViewHolder(richCommentItemView);
    }

    /**
     * Positions at or beyond the size are ignored. A full refresh follows, so the positions passed
     * to later binds match the shifted list.
     */
    public void remove(int position){
        if(position<mUserRichCommentCards.size()){
            mUserRichCommentCards.remove(position);
            notifyDataSetChanged();

        }

    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty and still refreshes, unlike
     * addData.
     */
    public void setData(List<UserRichCommentCard> userRichCommentCards) {
        mUserRichCommentCards.clear();
        if (!Utils.isEmpty(userRichCommentCards)) {
            mUserRichCommentCards.addAll(userRichCommentCards);
        }
        notifyDataSetChanged();
    }

    public void setOnRichCommentItemListener(RichCommentItemView.OnRichCommentItemListener onRichCommentItemListener) {
        this.onRichCommentItemListener = onRichCommentItemListener;

    }

}
