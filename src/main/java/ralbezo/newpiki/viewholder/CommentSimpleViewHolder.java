/*
 * Wraps a CommentItemSimpleView as a list row. setData gives the view its comment and listener
 * first, then asks it to load the comment's info, so that load runs with both already set.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;

import ralbezo.newpiki.model.Comment;
import ralbezo.newpiki.view.CommentItemSimpleView;

@Deprecated
public class CommentSimpleViewHolder extends BaseViewHolder {

    private CommentItemSimpleView convertView;

    public CommentSimpleViewHolder(CommentItemSimpleView itemView, Activity activity) {
        super(itemView, activity);
        convertView = itemView;
    }
    public void setData(Comment item, CommentItemSimpleView.onSimpleCommentItemListener listener) {
        if(convertView != null) {
            convertView.setComment(item);
            convertView.setmOnCommentItemListener(listener);
            convertView.loadingCommentInfo();
        }
	}
}
