/*
 * Wraps one RichCommentItemView so the adapter can rebind it per position.
 */
package ralbezo.newpiki.module.component.richcomment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ralbezo.newpiki.model.richcomment.UserRichCommentCard;
import ralbezo.newpiki.module.component.richcomment.view.RichCommentItemView;

public class RichCommentViewHolder extends RecyclerView.ViewHolder {

    private RichCommentItemView richCommentItemView;

    public RichCommentViewHolder(@NonNull RichCommentItemView itemView) {
        super(itemView);
        this.richCommentItemView = itemView;
    }

    /**
     * Forwards the card, its adapter position and the shared listener to the item view's
     * loadingCommentInfo on every bind.
     */
    public void setData(UserRichCommentCard userRichCommentCard, int position, RichCommentItemView.OnRichCommentItemListener listener){
        richCommentItemView.loadingCommentInfo(position, userRichCommentCard, listener);

    }
}
