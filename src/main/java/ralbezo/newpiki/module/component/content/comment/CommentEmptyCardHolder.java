/*
 * View holder that wraps an item view for a Contents list slot; bindData writes nothing into it.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;

import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.module.common.widget.BindableViewHolder;

public class CommentEmptyCardHolder extends BindableViewHolder<Contents> {
  public CommentEmptyCardHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bindData(Contents data, int pos) {

  }
}
