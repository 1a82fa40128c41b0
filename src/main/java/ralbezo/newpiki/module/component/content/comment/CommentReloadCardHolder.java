/*
 * Provides a view holder for a reload card that keeps only its item view, typed with the raw
 * BindableViewHolder so bindData takes a plain Object.
 */
package ralbezo.newpiki.module.component.content.comment;

import android.view.View;

import ralbezo.newpiki.module.common.widget.BindableViewHolder;

public class CommentReloadCardHolder extends BindableViewHolder {
    public CommentReloadCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object bind, int position) {

    }
}
