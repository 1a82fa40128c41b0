/*
 * RecyclerView holder that binds one Comment to a CommentItemView, passing along its position, a
 * district label and an item listener.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.text.TextUtils;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.view.CommentItemView;

public class CommentViewHolder extends BaseViewHolder {
    private CommentItemView convertView;

    public CommentViewHolder(CommentItemView commentItemView, Activity activity) {
        super(commentItemView, activity);
        if (commentItemView != null) {
            this.convertView = commentItemView;
        }
    }

    /**
     * Does nothing when the holder was built with a null view. The comment, district and listener
     * are set before loadingCommentInfo runs, and the position after it; the bottom line is shown
     * only when log equals "CURATION".
     */
    public void setData(Comment comment, int position, String log, CommentItemView.OnCommentItemListener onCommentItemListener) {
        if (this.convertView != null) {
            this.convertView.setComment(comment);
            this.convertView.setDistrict(log);
            this.convertView.setmOnCommentItemListener(onCommentItemListener);
            this.convertView.loadingCommentInfo();
            this.convertView.setPosition(position);
            if (!TextUtils.isEmpty(log) && "CURATION".equals(log)) {
                this.convertView.showBottomLine();
            }
        }
    }
}
