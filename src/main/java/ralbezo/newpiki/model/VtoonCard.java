/*
 * List item that pairs a Card and a Comment with a contents id, a comment total and a type code.
 * The type code backs getItemType, which the multi-item adapter interface uses to choose a view
 * for each row.
 */
package ralbezo.newpiki.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VtoonCard implements MultiItemEntity  {
    public Card card;
    public Comment comment;

    public String contentsId;
    public String totalComment;

    public int type;

    public Card getCard() {
        return card;
    }

    public Comment getComment() {
        return comment;
    }

    public String getContentsId() {
        return contentsId;
    }

    /**
     * getItemType and getType return the same field, so setType, or a direct write to the public
     * type field, changes which view the adapter picks.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
